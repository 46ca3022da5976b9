// Stand-in for simplemjpeg's MjpegView (with the app's zoom and move members): shows the latest frame of an
// MjpegInputStream, read on its own thread, fitted to the view, zoomed about its centre and moved by drags.
package com.camera.simplemjpeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.IOException;

public class MjpegView extends View {
    private static final int SIZE_STANDARD = 1;
    private static final int SIZE_BEST_FIT = 4;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int resolutionX = 640;
    private int resolutionY = 480;
    private int displayMode = SIZE_BEST_FIT;
    private int dispWidth;
    private int dispHeight;
    private float zoom = 1f;
    private boolean zoomReset = true;
    private int left;
    private int top;
    private volatile Bitmap frame;
    private volatile Thread reader;

    public MjpegView(Context context) {
        this(context, null);
    }

    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing to do: the view works with the context it was made with. */
    public void setContext(Context context) {
    }

    /** The camera's picture size, used until the first frame arrives. */
    public void setResolution(int width, int height) {
        if (width > 0 && height > 0) {
            resolutionX = width;
            resolutionY = height;
        }
    }

    public boolean isStreaming() {
        return reader != null;
    }

    /** Shows the frames of source (null: none) until stopPlayback or its end. */
    public void setSource(MjpegInputStream source) {
        stopPlayback();
        if (source == null) return;
        Thread t = new Thread(() -> {
            Thread self = Thread.currentThread();
            try {
                while (reader == self) {
                    Bitmap b = source.readMjpegFrame();
                    if (b != null && reader == self) {
                        frame = b;
                        postInvalidate();
                    }
                }
            } catch (IOException e) {
                // the stream ended or was shut down
            } finally {
                if (reader == self) reader = null;
                try {
                    source.close();
                } catch (IOException e) {
                    // closed anyway
                }
            }
        }, "MjpegView");
        t.setDaemon(true);
        reader = t;
        t.start();
    }

    /** The reader stops after the frame it is reading. */
    public void stopPlayback() {
        Thread t = reader;
        reader = null;
        if (t != null) t.interrupt();
    }

    /** 1 picture size, 4 best fit, else the whole view. */
    public void setDisplayMode(int mode) {
        displayMode = mode;
        postInvalidate();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        dispWidth = width;
        dispHeight = height;
        setMove(0, 0);
    }

    /** Keeps the offset; the next resetVideoLayout goes back to zoom 1. */
    public void setZoom(float zoom) {
        this.zoom = zoom;
        zoomReset = false;
        setMove(0, 0);
    }

    /** Toggles zoom 2 about (x, y) and zoom 1; returns the new zoom. */
    public float resetVideoLayout(float x, float y) {
        if (zoomReset) {
            zoomReset = false;
            zoom = 2f;
            setMove((int) (width() / 2f - x), (int) (height() / 2f - y));
        } else {
            zoomReset = true;
            zoom = 1f;
            left = 0;
            top = 0;
            postInvalidate();
        }
        return zoom;
    }

    /** Moves the picture by (dx, dy), no further than its edges allow; none at zoom 1. */
    public void setMove(int dx, int dy) {
        RectF base = baseRect();
        left = clamp(left + dx, base.width() * zoom, width());
        top = clamp(top + dy, base.height() * zoom, height());
        if (zoom == 1f) {
            left = 0;
            top = 0;
        }
        postInvalidate();
    }

    private static int clamp(int offset, float picture, int display) {
        float limit = Math.abs(picture - display) / 2f;
        return (int) Math.max(-limit, Math.min(limit, offset));
    }

    private int width() {
        return dispWidth > 0 ? dispWidth : getWidth();
    }

    private int height() {
        return dispHeight > 0 ? dispHeight : getHeight();
    }

    /** The picture at zoom 1, centred in the display. */
    private RectF baseRect() {
        Bitmap f = frame;
        float bw = f != null ? f.getWidth() : resolutionX;
        float bh = f != null ? f.getHeight() : resolutionY;
        float w = width();
        float h = height();
        if (displayMode == SIZE_BEST_FIT) {
            float scale = Math.min(w / bw, h / bh);
            bw *= scale;
            bh *= scale;
        } else if (displayMode != SIZE_STANDARD) {
            bw = w;
            bh = h;
        }
        return new RectF((w - bw) / 2f, (h - bh) / 2f, (w + bw) / 2f, (h + bh) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap f = frame;
        if (f == null) return;
        RectF r = baseRect();
        float cx = r.centerX() + left;
        float cy = r.centerY() + top;
        float hw = r.width() * zoom / 2f;
        float hh = r.height() * zoom / 2f;
        canvas.drawBitmap(f, null, new RectF(cx - hw, cy - hh, cx + hw, cy + hh), paint);
    }
}
