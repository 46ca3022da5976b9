/*
 * Lets the user paint which cells of a 16 by 12 motion detection grid are active, and syncs them
 * with the current camera. loadMdAreas fetches six 32-bit blocks, decodes them into the areas
 * array, stores the context and enables touch. Pencil or eraser strokes are collected as small
 * rectangles; when the finger lifts, every cell they hit is set or cleared and the whole array is
 * sent back. All drawing goes into an offscreen bitmap through one shared Paint whose settings
 * setPaint switches, and onDraw only copies that bitmap to the screen.
 */
package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.List;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Common.Xmldic;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.R;

import timber.log.Timber;

public class MotionDetectAreaView extends View {
    private static final String TAG = "MotionDetectAreaView";

    /**
     * Cells are indexed row-major, index = y * 16 + x, so the 192 cells fill exactly six 32-bit
     * blocks, two grid rows per block.
     */
    private static final int GRIDCNT_X = 16;
    private static final int GRIDCNT_Y = 12;

    private static final int PAINTTYPE_GRID = 0;
    private static final int PAINTTYPE_EDIT = 1;
    private static final int PAINTTYPE_ERASE = 2;
    private static final int PAINTTYPE_AREA = 3;
    int paintType = PAINTTYPE_GRID;

    private static final int EDITMODE_PENCIL = 0;
    private static final int EDITMODE_ERASER = 1;
    int editMode = EDITMODE_PENCIL;

    Context context;

    Canvas mCanvas;
    Path mPath;
    Paint mPaint;
    Bitmap mBitmap;

    float mX;
    float mY;

    /**
     * Active state per cell, in the same row-major order as gridList.
     */
    boolean[] areas = new boolean[GRIDCNT_X * GRIDCNT_Y];
    /**
     * Set only when a load succeeds; touch input is ignored until then.
     */
    boolean areasLoaded;

    List<RectF> gridList = new ArrayList<>();
    List<RectF> pointList = new ArrayList<>();

    public MotionDetectAreaView(Context context) {
        this(context, null);
    }

    public MotionDetectAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotionDetectAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
        setFocusable(true);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }

    private void initPaint() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        setPaint(PAINTTYPE_GRID);
    }

    private void setPaint(int type) {
        // Every draw call reuses mPaint, so the type must be set right before drawing; the accent
        // colors read this.context, which loadMdAreas assigns.
        paintType = type;

        switch (type) {
            case PAINTTYPE_GRID:
                mPaint.setStrokeWidth(5.0F);
                mPaint.setColor(0xa0ffffff);
                mPaint.setStyle(Paint.Style.STROKE);
                break;
            case PAINTTYPE_EDIT:
                mPaint.setStrokeWidth(30.0F);

                mPaint.setColor(Utils.getTranslucentColorResource(this.context, 160, R.color.colorAccent));
                mPaint.setStyle(Paint.Style.STROKE);
                break;
            case PAINTTYPE_ERASE:
                mPaint.setStrokeWidth(30.0F);

                mPaint.setColor(0xa0ffffff);
                mPaint.setStyle(Paint.Style.STROKE);
                break;
            case PAINTTYPE_AREA:
                mPaint.setStrokeWidth(0.0F);

                mPaint.setColor(Utils.getTranslucentColorResource(this.context, 160, R.color.colorAccent));
                mPaint.setStyle(Paint.Style.FILL);
                break;
        }
    }

    //kakuchou region
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (View.MeasureSpec.getSize(widthMeasureSpec));
        // Keeps a 16:9 aspect from the width; integer division truncates first, so a width of 1080
        // gives a height of 607.
        int h = Math.round(9 * w / 16);
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.getMode(widthMeasureSpec));
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.getMode(heightMeasureSpec));
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A new bitmap replaces the old one, so earlier drawing is lost; initGrid redraws the
        // lines and, once the context is set, drawGrid restores the fills.
        if (w > 0 && h > 0) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

            initGrid();
            if (context != null) {
                drawGrid();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0f, 0f, mPaint);
    }

    private void initGrid() {
        setPaint(PAINTTYPE_GRID);

        // Cell size is the truncated quotient, while each left and top edge is computed from the
        // full product; e.g. at width 1080, column 2 starts at 135 and is 67 wide.
        float gridW = getWidth() / GRIDCNT_X;
        float gridH = getHeight() / GRIDCNT_Y;
        // Cleared first because this runs on each size change and the list must hold exactly 192
        // rectangles for the current size.
        gridList.clear();
        for (int y = 0; y < GRIDCNT_Y; y++) {
            for (int x = 0; x < GRIDCNT_X; x++) {
                RectF rect = new RectF(getWidth() * x / GRIDCNT_X, getHeight() * y / GRIDCNT_Y,
                        getWidth() * x / GRIDCNT_X + gridW, getHeight() * y / GRIDCNT_Y + gridH);
                gridList.add(rect);
                mCanvas.drawRect(rect, mPaint);
            }
        }
    }

    private void drawGrid() {
        // Clearing the bitmap also wipes any pencil or eraser strokes, so afterwards only cell
        // fills and grid lines remain.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // 塗りつぶし
        setPaint(PAINTTYPE_AREA);
        for (RectF g : gridList) {
            if (areas[gridList.indexOf(g)]) {
                mCanvas.drawRect(g, mPaint);
            }
        }

        // 罫線
        setPaint(PAINTTYPE_GRID);
        for (RectF g : gridList) {
            mCanvas.drawRect(g, mPaint);
        }
    }

    //region 0 タッチ処理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Returning false before loading leaves the gesture to other views; afterwards every event
        // is consumed so the rest of the gesture keeps arriving here.
        if (!areasLoaded) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled stroke changes no cells, and redrawing from areas erases the partial
                // stroke.
                pointList.clear();
                drawGrid();
                invalidate();
                break;
        }
        return true;
    }

    private void touch_start(float x, float y) {
        mX = x;
        mY = y;
        mPath.reset();
        mPath.moveTo(x, y);

        // The paint type is chosen once per stroke, so a mode change during a stroke takes effect
        // on the next touch.
        setPaint(editMode == EDITMODE_PENCIL ? PAINTTYPE_EDIT : PAINTTYPE_ERASE);
        mCanvas.drawPath(mPath, mPaint);

        // 当該ポイントを保存する（矩形）
        pointList.add(new RectF(x, y, x, y));
    }

    private void touch_move(float x, float y) {
        float dx = x - mX;
        float dy = y - mY;
        mX = x;
        mY = y;

        mPath.lineTo(x, y);
        mCanvas.drawPath(mPath, mPaint);
        mPath.moveTo(x, y);

        // 当該ポイントを保存する（矩形）
        pointList.add(new RectF(x - 15, y - 15, x + 15, y + 15));

        // 30px以上離れた場合、中間点を補完する
        if (Math.abs(dx) + Math.abs(dy) > 30f) {
            // Because mX was already updated, mX - dx/2 is the midpoint of the old and new
            // positions; moving from (100,100) to (140,100) gives a sum of 40, over 30, and adds a
            // 30-pixel box centred at (120,100).
            x = mX - (dx / 2);
            y = mY - (dy / 2);
            pointList.add(new RectF(x - 15, y - 15, x + 15, y + 15));
        }
    }

    private void touch_up() {
        // ガイド線との当たり判定
        for (RectF g : gridList) {
            // A cell changes as soon as any point overlaps it: the pencil sets it and the eraser
            // clears it, while untouched cells keep their state.
            for (RectF p : pointList) {
                if (RectF.intersects(g, p)) {
                    areas[gridList.indexOf(g)] = (editMode == EDITMODE_PENCIL);
                    break;
                }
            }
        }

        drawGrid();
        pointList.clear();

        // 機能設定保存
        saveMdAreas(context);
    }
    //endregion

    //region 1 動体検知エリア
    public void saveMdAreas(Context context) {
        // Sends all 192 cells every time; on an error the areas are read back from the camera so
        // the local grid matches it again.
        Caminfo caminfo = ((MainActivityQwatchview) context).GetCamManager().GetCurrentCaminfo();

        // The context must be MainActivityQwatchview; its camera manager supplies the camera the
        // areas are written to.
        RequestCgi requestCgi = new RequestCgi();
        requestCgi.requestSetMdAreaSetting(caminfo,
                encodeMdAreaBlock(),
                response -> {
                    // 通信成功

                },
                error -> {
                    // 通信エラー
                    loadMdAreas(context);
                });
    }

    public void loadMdAreas(Context context) {
        // Storing the context enables the accent colors in setPaint, saving from touch_up and the
        // fill redraw in onSizeChanged.
        this.context = context;
        Caminfo caminfo = ((MainActivityQwatchview) context).GetCamManager().GetCurrentCaminfo();

        RequestCgi requestCgi = new RequestCgi();
        requestCgi.requestGetMdAreaSetting(caminfo,
                response -> {
                    // 通信成功
                    String xmlstring = new String(response.data);

                    Xmldic xmldic = new Xmldic();
                    // Tags block1 to block6 fill blocks 0 to 5, each covering cells block*32
                    // through block*32+31.
                    decodeMdAreaBlock(0, xmldic.get(xmlstring, "/Area/block1"));
                    decodeMdAreaBlock(1, xmldic.get(xmlstring, "/Area/block2"));
                    decodeMdAreaBlock(2, xmldic.get(xmlstring, "/Area/block3"));
                    decodeMdAreaBlock(3, xmldic.get(xmlstring, "/Area/block4"));
                    decodeMdAreaBlock(4, xmldic.get(xmlstring, "/Area/block5"));
                    decodeMdAreaBlock(5, xmldic.get(xmlstring, "/Area/block6"));

                    // Editing is enabled only here, after all six blocks have been decoded.
                    areasLoaded = true;
                    drawGrid();
                    invalidate();
                },
                error -> {
                    // 通信エラー
                    areasLoaded = false;
                });
    }

    /**
     * 動体検知エリア（192グリッド）を32bitずつ、0x********形式にエンコードする
     *
     * @return エンコードされたブロック配列（文字列）
     */
    private String[] encodeMdAreaBlock() {
        String[] block = new String[6];
        for (int i = 0; i < 6; i++) {
            // Bit k of block i holds cell i*32+k; e.g. with only cell 3 active, block 0 is
            // 0x00000008 and the others are 0x00000000.
            int t = 0;
            for (int k = 0; k < 32; k++) {
                if (areas[i * 32 + k]) {
                    t |= 1 << k;
                }
            }
            block[i] = String.format("0x%08x", t);
        }
        return block;
    }

    private void decodeMdAreaBlock(int index, String s) {
        Timber.d("decodeMdAreaBlock : " + s);
        // Stripping every non-hex character removes the x of the prefix and leaves a leading zero
        // that does not change the value: 0x00000008 becomes 000000008, parsed as 8.
        s = s.replaceAll("[^0-9a-fA-F]", "");
        // Parsed as a long so values with bit 31 set, up to ffffffff, do not overflow as they
        // would with parseInt.
        long k = Long.parseLong(s, 16);
        for (int i = 0; i < 32; i++) {
            // Inverse of encodeMdAreaBlock: bit i of the parsed value sets cell index*32+i.
            areas[index * 32 + i] = ((1 << i) & k) != 0;
        }
    }

    public void setEditModePencil() {
        editMode = EDITMODE_PENCIL;
    }

    public void setEditModeEraser() {
        editMode = EDITMODE_ERASER;
    }

    public void deleteAllArea() {
        // Clearing, redrawing and saving happen together so the screen and camera agree; the save
        // uses the context stored by loadMdAreas.
        for (int i = 0; i < areas.length; i++) {
            areas[i] = false;
        }
        drawGrid();
        invalidate();

        saveMdAreas(this.context);
    }
    //endregion
}
