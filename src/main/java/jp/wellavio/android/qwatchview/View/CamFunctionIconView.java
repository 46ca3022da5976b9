/*
 * Draws a two-column grid of ten function tiles into an offscreen bitmap and copies that bitmap to
 * the screen. onSizeChanged allocates the bitmap and canvas, then works out margins, tile size and
 * a font size that fits the privacy label. Refresh renders every tile through DrawIcon and
 * invalidates, so onDraw can blit the result. Each tile's fill and text colour come from the
 * matching enable flag in the CamFunctionList passed to the setters, and tile 0 shows the User
 * name instead of its label.
 */
package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.R;

import timber.log.Timber;

public class CamFunctionIconView extends View {
    /* arc rectangle radius. */
    private float RAD = 10;
    /* pencil instance */
    private Paint mPaintRect;
    private Paint mPaintFont;

    /* resource instance */
    private Resources mRes = null;
    /**
     * Tile labels in drawing order: index i is tile i in DrawIcon and case i in both switch
     * statements, so the add order in the constructor must stay in step with those switches.
     */
    private List<String> ItemFuncName = new ArrayList<>();

    private MainActivityQwatchview activity = null;
    /* Bitmap is allocated in onSizeChanged, and Canvas is set to draw into it. */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    /* view size */
    private int width;
    private int height;
    /**
     * Gap between tiles and at the edges, w / 30 or h / 30 with a minimum of 1.
     */
    private int marw;
    private int marh;
    /**
     * Tile width and height in pixels, set in onSizeChanged.
     */
    private int itemw;
    private int itemh;

    /* number of drawing items */
    private int cnt = 10;
    /* number of grid column */
    private int columnCount = 2;
    /**
     * Rows per column, fixed at field initialisation: 10 / 2 = 5. Tiles fill column by column, so
     * tiles 0-4 go down the left column and 5-9 down the right.
     */
    private int cnty = cnt / columnCount;

    /**
     * Every flag starts false, so until a setter is called only tile 0 is drawn in enabled
     * colours.
     */
    private CamFunctionList functionList = new CamFunctionList();

    public CamFunctionIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cast needs the context to be a MainActivityQwatchview; the null check only covers a
        // null context.
        activity = (MainActivityQwatchview) context;
        if (activity != null) {
            mRes = activity.getResources();
            if (mRes != null) {
                // One label per tile; without Resources the list stays empty.
                ItemFuncName.add(mRes.getString(R.string.string_administrator));
                ItemFuncName.add(mRes.getString(R.string.string_record));
                ItemFuncName.add(mRes.getString(R.string.string_pantilt));
                ItemFuncName.add(mRes.getString(R.string.string_patrol));
                ItemFuncName.add(mRes.getString(R.string.string_push));
                ItemFuncName.add(mRes.getString(R.string.string_privacy));
                ItemFuncName.add(mRes.getString(R.string.string_night_vision));
                ItemFuncName.add(mRes.getString(R.string.string_telephone));
                ItemFuncName.add(mRes.getString(R.string.string_watch_share));
                ItemFuncName.add(mRes.getString(R.string.string_sensor));
            }
        }
        initPaint();
    }

    /**
     * Keeps the caller's object, not a copy, so later changes to it appear on the next Refresh;
     * nothing is redrawn here.
     */
    public void SetCamFunctionList(CamFunctionList info) {
        functionList = info;
    }

    /**
     * Clears the flags on the caller's own object. The push and sensor flags and User are left as
     * given, so those tiles and tile 0 keep their look.
     */
    public void SetCamDisconnectFunctionList(CamFunctionList info) {
        functionList = info;
        functionList.bIsIREnable = false;
        functionList.bIsPatrolEnable = false;
        functionList.bIsPrivacyEnable = false;
        functionList.bIsSpeakerEnable = false;
        functionList.bIsPanEnable = false;
        functionList.bIsRecEnable = false;
        functionList.bIsLiveLimitEnable = false;
        functionList.bIsShareEnable = false;
    }

    /**
     * The text size of 20 is only a starting value; onSizeChanged replaces it with the fitted
     * size.
     */
    private void initPaint() {
        /* initializing the pencil */
        mPaintRect = new Paint();
        mPaintRect.setAntiAlias(true);
        mPaintRect.setColor(Color.rgb(245, 245, 245));
        mPaintRect.setStyle(Paint.Style.FILL);
        mPaintFont = new Paint();
        mPaintFont.setAntiAlias(true);
        mPaintFont.setColor(Color.GRAY);
        mPaintFont.setTextSize(20);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero or negative sizes keep the previous bitmap, canvas and metrics.
        if(w <= 0 || h <= 0){ return; }
        try {
            /* Generate a bitmap for updating the window and associate it with Canvas.
             * (That's why you can do it with just one bitmap and one canvas.) */
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            mCanvas = new Canvas(mBitmap);
        } catch (Exception e) {
            // On allocation failure the old bitmap and all size values stay as they were.
            Timber.w("createBitmap throws exception !!!");
            Timber.w(e);
            return;
        }
        // The new bitmap is blank here; nothing shows until Refresh draws into it.
        width = getWidth();
        height = getHeight();

        /* calculate the margins between items and the size of the items */
        marw = w / 30;
        marh = h / 30;

        if (marw == 0) {
            marw = 1;
        }
        if (marh == 0) {
            marh = 1;
        }

        // Example: w = 300, h = 600 gives marw = 10, marh = 20, itemw = (300 - 30) / 2 = 135 and
        // itemh = (600 - 120) / 5 = 96.
        itemw = (w - marw * (columnCount + 1)) / columnCount;
        itemh = (h - marh * (cnty + 1)) / cnty;

        //Change the character size so that the string fits within the width of the icon
        int fontsize = 40;
        mPaintFont.setTextSize(fontsize);
        // Steps down one point at a time from 40 until the privacy label fits in a tile less one
        // margin. With itemw = 135 and marw = 10 it must measure at most 125 px. No other label is
        // measured.
        String str = getResources().getString(R.string.string_privacy);
        while (mPaintFont.measureText(str) > (itemw - marw)) {
            fontsize--;
            mPaintFont.setTextSize(fontsize);
        }
    }

    /**
     * Call after a setter or a size change; it draws every tile into the offscreen bitmap and
     * schedules onDraw.
     */
    public void Refresh() {
        DrawIcon();
        invalidate();
    }

    /* Function to display characters inside the item area */
    private void DrawFncListFont(int index, int x, int y, int w, int h, String func) {
        // Tile 0 always shows functionList.User; an empty text draws nothing, so the bare tile
        // remains. Here w and h are the tile's width and height.
        if (index == 0) {
            func = functionList.User;
        }

        if (func.length() == 0) {
            return;
        }
        Rect bounds = new Rect();
        mPaintFont.getTextBounds(func, 0, func.length(), bounds);
        float textwidth = bounds.width();
        float textheight = bounds.height();
        // Centres the text across the tile and puts the baseline so the bounds sit mid-tile.
        // Example: w = 135, h = 96 with 60 x 20 bounds gives offsets 37.5 and 57 (58 minus 1).
        float dispPostionX = ((float) w - textwidth) / 2F;
        float dispPostionY = ((float) h + textheight) / 2F;
        dispPostionY = dispPostionY - 1;

        // Light grey is the disabled default. Each case switches to grey only when its enable flag
        // is set, and tile 0 is always grey.
        mPaintFont.setColor(Color.rgb(220, 220, 220));
        switch (index) {
            case 0:
                mPaintFont.setColor(Color.GRAY);
                break;
            case 1:
                if (functionList.bIsRecEnable) {
                    mPaintFont.setColor(Color.GRAY);
                }
                break;
            case 2:
                if (functionList.bIsPanEnable) {
                    mPaintFont.setColor(Color.GRAY);
                }
                break;
            case 3:
                if (functionList.bIsPatrolEnable) {
                    mPaintFont.setColor(Color.GRAY);
                }
                break;
            case 4:
                if (functionList.bIsPushEnable) {
                    mPaintFont.setColor(Color.GRAY);
                }
                break;
            case 5:
                if (functionList.bIsPrivacyEnable) {
                    mPaintFont.setColor(Color.GRAY);
                }
                break;
            case 6:
                if (functionList.bIsIREnable) {
                    mPaintFont.setColor(Color.GRAY);
                }
                break;
            case 7:
                if (functionList.bIsSpeakerEnable) {
                    mPaintFont.setColor(Color.GRAY);
                }
                break;
            case 8:
                if (functionList.bIsShareEnable) {
                    mPaintFont.setColor(Color.GRAY);
                }
                break;
            case 9:
                if (functionList.bIsSensorEnable) {
                    mPaintFont.setColor(Color.GRAY);
                }
                break;
            default:
                break;
        }
        mCanvas.drawText(func, x + dispPostionX, y + dispPostionY, mPaintFont);
    }

    /* Function to display a item with a rectangle */
    private void DrawFncListRect(int index, int x, int y, int w, int h) {
        // Disabled tiles get the slightly darker fill. The cases mirror DrawFncListFont, and tile
        // 0 always gets the enabled fill.
        mPaintRect.setColor(Color.rgb(240, 240, 240));
        switch (index) {
            case 0:
                mPaintRect.setColor(Color.rgb(245, 245, 245));
                break;
            case 1:
                if (functionList.bIsRecEnable) {
                    mPaintRect.setColor(Color.rgb(245, 245, 245));
                }
                break;
            case 2:
                if (functionList.bIsPanEnable) {
                    mPaintRect.setColor(Color.rgb(245, 245, 245));
                }
                break;
            case 3:
                if (functionList.bIsPatrolEnable) {
                    mPaintRect.setColor(Color.rgb(245, 245, 245));
                }
                break;
            case 4:
                if (functionList.bIsPushEnable) {
                    mPaintRect.setColor(Color.rgb(245, 245, 245));
                }
                break;
            case 5:
                if (functionList.bIsPrivacyEnable) {
                    mPaintRect.setColor(Color.rgb(245, 245, 245));
                }
                break;
            case 6:
                if (functionList.bIsIREnable) {
                    mPaintRect.setColor(Color.rgb(245, 245, 245));
                }
                break;
            case 7:
                if (functionList.bIsSpeakerEnable) {
                    mPaintRect.setColor(Color.rgb(245, 245, 245));
                }
                break;
            case 8:
                if (functionList.bIsShareEnable) {
                    mPaintRect.setColor(Color.rgb(245, 245, 245));
                }
                break;
            case 9:
                if (functionList.bIsSensorEnable) {
                    mPaintRect.setColor(Color.rgb(245, 245, 245));
                }
                break;
            default:
                break;
        }
        // Here w and h are the right and bottom edges, not sizes, because DrawIcon passes ix +
        // itemw and iy + itemh.
        mCanvas.drawRoundRect(new RectF(x, y, w, h), RAD, RAD, mPaintRect);
    }

    /**
     * Does nothing until onSizeChanged has created the canvas and a function list is present.
     */
    private void DrawIcon() {
        int marginx;
        int marginy;
        int ix;
        int iy;
        int fx;
        int fy;

        if (functionList == null || mCanvas == null || width <= 0 || height <= 0) {
            return;
        }

        for (int x = 0; x < cnt; x++) {
            // Column is x / cnty and row is x % cnty. In the 300 x 600 example, tile 6 is column
            // 1, row 1: left = 10 + 145 = 155, top = 20 + 116 = 136, right 290, bottom 232.
            marginx = marw + (x / cnty) * (marw + itemw);
            marginy = marh + (x % cnty) * (marh + itemh);

            ix = marginx;
            iy = marginy;
            fx = ix + itemw;
            fy = iy + itemh;

            DrawFncListRect(x, ix, iy, fx, fy);
            DrawFncListFont(x, ix, iy, itemw, itemh, ItemFuncName.get(x));
        }
    }

    /**
     * Only copies the offscreen bitmap; all tile drawing happens in Refresh.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        /* draw a bitmap allocated on the canvas here */
        canvas.drawBitmap(mBitmap, 0, 0, mPaintRect);
    }

}
