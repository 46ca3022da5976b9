/*
 * Draws the scanning overlay over the camera preview. It dims everything outside a finder
 * rectangle, outlines that rectangle, and writes multi-line guidance text rotated by -90 degrees.
 * Until setFinderRect supplies a rectangle, only the default view drawing happens. Setting a
 * rectangle does not itself request a redraw.
 */
package jp.wellavio.android.wificonnect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CaptureOverlayView extends View {
    private Rect mFinderRect;

    public CaptureOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CaptureOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaptureOverlayView(Context context) {
        super(context);
    }

    public void setFinderRect(Rect rect) {
        mFinderRect = rect;
    }

    public Rect getFinderRect() {
        return mFinderRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mFinderRect == null) {
            super.onDraw(canvas);
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Paint paint = new Paint();
        paint.setColor(0x80404040);
        // Four bands cover the left, the top middle, the right and the bottom middle, so the
        // finder is the only undimmed area; 0x80404040 is a half-transparent dark grey.
        canvas.drawRect(0, 0, mFinderRect.left, height, paint);
        canvas.drawRect(mFinderRect.left, 0, mFinderRect.right, mFinderRect.top, paint);
        canvas.drawRect(mFinderRect.right, 0, width, height, paint);
        canvas.drawRect(mFinderRect.left, mFinderRect.bottom, mFinderRect.right, height, paint);

        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setAlpha(0x80);
        canvas.drawRect(mFinderRect, paint);
        Matrix matrix = new Matrix();
        // After rotating by -90 degrees, a point drawn at (x, y) appears at view position (y, -x),
        // so text runs upward on screen and x must be negative.
        matrix.setRotate(-90.0f);
        canvas.setMatrix(matrix);
        Paint notePaint = new Paint();
        notePaint.setAntiAlias(true);
        notePaint.setTextSize(getContext().getResources().getDimension(R.dimen.guidance_text_size));
        notePaint.setColor(Color.WHITE);
        String notice = getContext().getString(R.string.capture_notice);
        String[] messages = notice.split("\n");
        Rect rect = new Rect();
        int yoffset = 0;
        for (String message : messages) {
            notePaint.getTextBounds(message, 0, message.length(), rect);
            // An x of -(height + textWidth) / 2 centres each line vertically. A y of (finder right
            // + width) / 2 places it midway between the finder's right edge and the view's edge.
            canvas.drawText(message, (height-rect.width())/2.0f - height, (mFinderRect.right+width)/2.0f + yoffset, notePaint);
            // Each further line shifts one text height to the right on screen.
            yoffset += rect.height();
        }
    }
}
