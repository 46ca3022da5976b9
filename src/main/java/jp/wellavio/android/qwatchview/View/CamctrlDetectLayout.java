/*
 * RelativeLayout that watches touches passing to its children and reports each lift to the
 * registered CamctrlDetect, in this layout's coordinates truncated to int, without taking the
 * event away from the children.
 */
package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CamctrlDetectLayout    extends RelativeLayout {
    private CamctrlDetect CamDetect = null;

    public CamctrlDetectLayout(Context context) {
        super(context);
    }

    public CamctrlDetectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(CamctrlDetect callback) {
        this.CamDetect = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is not masked, so only a plain ACTION_UP matches; a second finger lifting
        // arrives as ACTION_POINTER_UP and is ignored.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (CamDetect != null) {
                    CamDetect.TouchDetect((int) ev.getX(), (int) ev.getY());
                }
                break;
        }
        // Returning false leaves every event with the children, so this layout only observes.
        return false;
    }
}
