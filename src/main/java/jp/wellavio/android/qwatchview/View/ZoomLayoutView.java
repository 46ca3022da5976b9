/*
 * Zooms and pans all children together by setting their scale and translation. A
 * ScaleGestureDetector changes the scale, a GestureDetector's scroll changes the offset, and
 * apply() clamps the offset to the current scale before writing both to every child. Touches are
 * taken from the children only for multi-finger gestures or while zoomed, so at 1x single taps and
 * drags still reach the players.
 */
package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around the players that zooms its children by pinching (1x to 4x) and pans them by
 * dragging while zoomed; fitSize() returns to 1x, centred.
 */
public class ZoomLayoutView extends FrameLayout {

    private static final float MAX_SCALE = 4.0F;

    private float mScale = 1.0F;
    private float mTransX;
    private float mTransY;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomLayoutView(Context context) {
        this(context, null);
    }

    public ZoomLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..4: 3.0 × 1.5 = 4.5 becomes 4.0, and 1.2 × 0.5 = 0.6 becomes 1.0.
                mScale = Math.max(1.0F, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                apply();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the previous position minus the current one, so subtracting
                // them moves the children with the finger.
                mTransX -= dx;
                mTransY -= dy;
                apply();
                return true;
            }
        });
    }

    public void fitSize() {
        mScale = 1.0F;
        mTransX = 0;
        mTransY = 0;
        apply();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // At 1x a single-finger touch stays with the children; a second finger or any zoom routes
        // it to this frame.
        return ev.getPointerCount() > 1 || mScale > 1.0F;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);
        // Panning is skipped during a pinch so the two gestures do not both move the view.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(ev);
        }
        // Always true, so this frame keeps getting the rest of the gesture.
        return true;
    }

    /** Scales the children about the centre and keeps them covering the frame. */
    private void apply() {
        // Example: width 1000 at scale 2 gives a 2000-wide child centred on the frame, 500 past
        // each side, so the offset is held within ±500; at 1x the limit is 0 and there is no pan.
        float maxX = getWidth() * (mScale - 1) / 2;
        float maxY = getHeight() * (mScale - 1) / 2;
        mTransX = Math.max(-maxX, Math.min(maxX, mTransX));
        mTransY = Math.max(-maxY, Math.min(maxY, mTransY));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setScaleX(mScale);
            child.setScaleY(mScale);
            child.setTranslationX(mTransX);
            child.setTranslationY(mTransY);
        }
    }
}
