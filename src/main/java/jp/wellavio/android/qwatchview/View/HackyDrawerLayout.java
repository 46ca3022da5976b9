/*
 * Lets the drawer still intercept a two-finger touch after a child has asked it not to intercept.
 * The last disallow flag is remembered. For multi-pointer events only, the flag is lifted for one
 * dispatch and then set again.
 */
package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class HackyDrawerLayout extends DrawerLayout {
    private boolean mIsDisallowIntercept = false;

    public HackyDrawerLayout(Context context) {
        super(context);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept; // ユーザによる値設定を覚える
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If we think we should intercept and we are disallowing it
        // Then this is a two finger gesture, so allow us to intercept
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            // Requesting true again afterwards restores both the remembered flag and the parent's
            // state for later single-finger events.
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
