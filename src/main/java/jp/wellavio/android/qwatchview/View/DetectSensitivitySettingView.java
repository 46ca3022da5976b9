/*
 * Masks everything outside a rectangle with opaque white and leaves the rectangle itself undrawn,
 * so whatever lies beneath shows through. A caller passes the rectangle to setRect and then calls
 * refresh to repaint. Until a rectangle is set, onDraw paints nothing. onSizeChanged records the
 * view size, which bounds the four white bands.
 */
package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;

import timber.log.Timber;

public class DetectSensitivitySettingView extends View {
    private static final String TAG = "DetectSensitivitySettingView";

    // MainActivity
    MainActivityQwatchview activity;

    Canvas mCanvas;
    Path mPath;
    Paint mPaint;
    Bitmap mBitmap;

    Rect mRect;
    int width;
    int height;

    public DetectSensitivitySettingView(Context context) {
        super(context);

        // The hosting context must be MainActivityQwatchview; any other context throws
        // ClassCastException here.
        activity = (MainActivityQwatchview) context;

        initPaint();
        setFocusable(true);
    }

    public DetectSensitivitySettingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (MainActivityQwatchview) context;

        initPaint();
        setFocusable(true);
    }

    public DetectSensitivitySettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        activity = (MainActivityQwatchview) context;

        initPaint();
        setFocusable(true);
    }

    //region 公開メソッド
    public void refresh() {
        Timber.d("DetectSensitivitySettingView:refresh");

        // setRect does not invalidate, so this call is what makes a newly set rectangle appear on
        // screen.
        invalidate();
    }
    //endregion

    private void initPaint() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mPaint.setColor(0xffffffff);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeJoin(Paint.Join.BEVEL);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(1.0F);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Timber.d(TAG + ":onSizeChanged w:" + Integer.toString(w) + ",h:" + Integer.toString(h));

        // A zero size keeps the previous bitmap and dimensions, because a bitmap cannot be created
        // with a zero side.
        if (w > 0 && h > 0) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

            width = w;
            height = h;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Timber.d(TAG + ":onDraw");

        if (mRect != null) {
            canvas.drawBitmap(mBitmap, 0f, 0f, mPaint);

            // mRect の外側を塗りつぶす
            canvas.drawRect(0f, 0f, mRect.left, height, mPaint);
            // The left strip already covers the full height, so the top and bottom strips span
            // only the rectangle's width and the right strip takes the full height again. For
            // example, a 100x80 view with rect (20,10,60,50) fills x 0-20, x 20-60 above y 10, x
            // 20-60 below y 50, and x 60-100.
            canvas.drawRect(mRect.left, 0f, mRect.right, mRect.top, mPaint);
            canvas.drawRect(mRect.left, mRect.bottom, mRect.right, height, mPaint);
            canvas.drawRect(mRect.right, 0f, width, height, mPaint);
        }
    }

    public void setRect(Rect r) {
        mRect = r;
    }
}
