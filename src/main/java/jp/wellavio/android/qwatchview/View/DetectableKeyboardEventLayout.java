package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout that tells its listener when the soft keyboard shows or hides, judged by its own height
 * (the window must use adjustResize): shrinking by more than a quarter of the taller height means
 * shown, growing back means hidden.
 */
public class DetectableKeyboardEventLayout extends FrameLayout {

    public interface KeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }

    private KeyboardListener mListener;
    private boolean mShown;

    public DetectableKeyboardEventLayout(Context context) {
        super(context);
    }

    public DetectableKeyboardEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectableKeyboardEventLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // a width change is a rotation, not the keyboard
        if (oldh == 0 || w != oldw) {
            return;
        }
        boolean shown = h < oldh && oldh - h > oldh / 4;
        boolean hidden = h > oldh && h - oldh > h / 4;
        if (shown && !mShown) {
            mShown = true;
            if (mListener != null) mListener.onKeyboardShown();
        } else if (hidden && mShown) {
            mShown = false;
            if (mListener != null) mListener.onKeyboardHidden();
        }
    }
}
