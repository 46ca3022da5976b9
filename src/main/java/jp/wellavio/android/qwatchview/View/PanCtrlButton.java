/*
 * Draws a nine-cell pan pad into an offscreen bitmap and turns touches on it into camera pan
 * commands. A touch-down is mapped to a 3x3 grid cell. DrawBitmap then shades the pad toward that
 * edge or corner, or grays it for the center, and sends the matching PanType through
 * CamManager.CtrlCamCurrentPan. Release or cancel redraws the idle pad and sends PanStop. The
 * bitmap and canvas are made in onSizeChanged and onDraw only copies the bitmap, so nothing is
 * drawn or sent until a nonzero size is known and SetCAMM has been called.
 */
package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Constsdef;

import timber.log.Timber;

public class PanCtrlButton extends View {
	//定数定義
	private static final int TOUCH_TOPLEFT = 0;	//タッチ位置 左上
	/**
	 * Cell indices are column + row * 3, as getTouchIndexWithPoint builds them; this one is column
	 * 1 of row 0.
	 */
	private static final int TOUCH_TOP = 1;			//タッチ位置 上
	private static final int TOUCH_TOPRIGHT = 2;	//タッチ位置 右上
	private static final int TOUCH_LEFT = 3;		//タッチ位置 左
	private static final int TOUCH_HOME = 4;		//タッチ位置 ホーム
	private static final int TOUCH_RIGHT = 5;		//タッチ位置 右
	private static final int TOUCH_DOWNLEFT = 6;	//タッチ位置 左下
	private static final int TOUCH_DOWN = 7;		//タッチ位置 下
	private static final int TOUCH_DWONRIGHT = 8;	//タッチ位置 右下
	/**
	 * 9 lies outside the grid's 0..8, so it is only ever passed in directly, meaning no cell is
	 * pressed.
	 */
	private static final int TOUCH_NONE = 9;		//タッチ位置 未定
	/**
	 * Corner radius shared by every rounded rectangle drawn on the pad.
	 */
	private static final float RAD = 25.0f;

	//変数定義
	Path mPath;
	/**
	 * Used for the arrows and the home circle, and also by onDraw to copy the bitmap. Its color is
	 * set anew before each drawing.
	 */
	Paint mPaint;
	/**
	 * Fills the pad with a gradient; the shader is replaced for each direction.
	 */
	Paint PaintShader;
	/**
	 * Shared by the three clear methods, which each reset its color and style, because
	 * BitmapClearWhite leaves it in stroke mode.
	 */
	Paint PaintClear;
	/**
	 * Offscreen image that all drawing goes to; it is recreated on each size change.
	 */
	Bitmap mBitmap;
	/**
	 * Draws into mBitmap and stays null until onSizeChanged gets a nonzero size.
	 */
	Canvas mCanvas;

	//外部参照
	CamManager CAMM;

	/**
	 * for LayoutParser init.
	 * @param context
	 * @param attrs
	 */
	public PanCtrlButton(Context context, AttributeSet attrs){
		// No drawing happens here; the first image is made when onSizeChanged supplies a size.
		super(context, attrs);
		setFocusable(true);
		// 描画セットアップ ペイント
		initPaint();
		initPaintShader();
		initPaintClear();
	}

	public PanCtrlButton(final Context context) {
		super(context);
		setFocusable(true);
		// 描画セットアップ ペイント
		initPaint();
		initPaintShader();
		initPaintClear();
		// mCanvas is still null at this point, so this call returns without drawing or sending a
		// command.
		DrawBitmap(TOUCH_NONE);
	}

	/**
	 * Until this is set, DrawBitmap returns early, so no pad is drawn and no pan command is sent.
	 */
	public void SetCAMM(CamManager icam){
		CAMM = icam;
	}

	private void initPaint() {
		// 線の描画
		mPath = new Path();
		mPaint = new Paint();
		// アンチエイリアス
		mPaint.setAntiAlias(true);
		// 滑らかな線
		mPaint.setDither(true);
		mPaint.setColor(0xBDBDBD);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(4);
	}

	private void initPaintShader() {
		// 線の描画
		PaintShader = new Paint();
		// アンチエイリアス
		PaintShader.setAntiAlias(true);
		// 滑らかな線
		PaintShader.setDither(true);
		// Once a shader is set, the gradient supplies the visible colors in place of this one.
		PaintShader.setColor(0xFFFF0000);
		PaintShader.setStyle(Paint.Style.FILL);
		PaintShader.setStrokeJoin(Paint.Join.ROUND);
		PaintShader.setStrokeCap(Paint.Cap.ROUND);
		PaintShader.setStrokeWidth(4);
	}

	private void initPaintClear() {
		// 線の描画
		PaintClear = new Paint();
		// アンチエイリアス
		PaintClear.setAntiAlias(true);
		// 滑らかな線
		PaintClear.setDither(true);
		PaintClear.setColor(0xFFFFFFFF);
		PaintClear.setStyle(Paint.Style.FILL);
		PaintClear.setStrokeJoin(Paint.Join.ROUND);
		PaintClear.setStrokeCap(Paint.Cap.ROUND);
		PaintClear.setStrokeWidth(4);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		if (w > 0 && h > 0) {
			// A new bitmap for each size discards the old drawing, so the idle pad is redrawn.
			// That redraw also sends PanStop when CAMM is set.
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
			DrawBitmap(TOUCH_NONE);
		}
	}

	/**
	 * Draws into mCanvas, so it needs a prior nonzero size. A disabled view gets the flat disabled
	 * look instead.
	 */
	public void BitmapClearWhite() {
		if(!this.isEnabled()){
			BitmapDisableGray();
			return;
		}

		PaintClear.setColor(0xFFFFFFFF);
		PaintClear.setStyle(Paint.Style.FILL);
		// The same rectangle is filled white, then outlined with a 3 px gray border, before the
		// arrows and home circle go on top.
		mCanvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), RAD, RAD, PaintClear);

		//枠線を描画する
		PaintClear.setColor(Color.rgb(216, 216, 216));
		PaintClear.setStyle(Paint.Style.STROKE);
		PaintClear.setStrokeWidth(3);
		mCanvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), RAD, RAD, PaintClear);

		DrawArrow();
		DrawHome();
		invalidate();
	}

	private void BitmapClearGray() {
		// Pressed-home look: a gray fill with no border.
		PaintClear.setColor(Color.rgb(216, 216, 216));
		PaintClear.setStyle(Paint.Style.FILL);
		mCanvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), RAD, RAD, PaintClear);

		DrawArrow();
		DrawHome();
		invalidate();
	}

	private void BitmapDisableGray() {
		// Disabled look: a lighter gray than the pressed one, also with no border.
		PaintClear.setColor(Color.rgb(242, 242, 242));
		PaintClear.setStyle(Paint.Style.FILL);
		mCanvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), RAD, RAD, PaintClear);

		DrawArrow();
		DrawHome();
		invalidate();
	}

	/**
	 * Each chevron points outward from 3 px inside an edge, with 10 px arms. For a width of 120,
	 * the top one runs from (60,3) to (50,10) and to (70,10). Integer halves drop odd pixels.
	 */
	private void DrawArrow() {
		int w = this.getWidth();
		int h = this.getHeight();

		mPaint.setColor(Color.argb(255, 189, 189, 189));

		// 上
		mCanvas.drawLine(w / 2, 3, w / 2 - 10, 10, mPaint);	//左上
		mCanvas.drawLine(w / 2, 3, w / 2 + 10, 10, mPaint);	//右上
		// 下
		mCanvas.drawLine(w / 2, h - 3, w / 2 - 10, h - 10, mPaint);	//左下
		mCanvas.drawLine(w / 2, h - 3, w / 2 + 10, h - 10, mPaint);	//右下
		// 左
		mCanvas.drawLine(3, h / 2, 10, h / 2 - 10, mPaint);	//左上
		mCanvas.drawLine(3, h / 2, 10, h / 2 + 10, mPaint); 	//左下
		// 右
		mCanvas.drawLine(w - 3, h / 2, w - 10, h / 2 - 10, mPaint); 	//右上
		mCanvas.drawLine(w - 3, h / 2, w - 10, h / 2 + 10, mPaint); 	//右下
	}

	private void DrawHome() {
		int w = this.getWidth();
		int h = this.getHeight();

		// mPaint is shared with DrawArrow, so its color is set again here. The circle has a 15 px
		// radius and sits at the center.
		mPaint.setColor(Color.argb(255, 244, 245, 245));
		mCanvas.drawCircle(w / 2, h / 2, 15, mPaint);
	}

	// インデックスに応じて描画し、カメラ方向を設定
	private void DrawBitmap(int index) {
		// Every case draws and most send a command, so both the canvas and the camera manager are
		// needed.
		if (mCanvas == null || CAMM == null) {
			return;
		}
		int w = this.getWidth();
		int h = this.getHeight();

		Shader mShader;
		switch (index) {	//座標系から各種設定
			case TOUCH_NONE:
				BitmapClearWhite();

				//カメラ方向設定
				CAMM.CtrlCamCurrentPan(Constsdef.PanType.PanStop);
				break;
			case TOUCH_TOPLEFT:
				// Each direction runs its gradient from white at the center to gray at the touched
				// corner or edge, and CLAMP keeps the gray beyond that point. Here it ends at
				// (0,0).
				mShader = new LinearGradient(w / 2, h / 2, 0, 0, 0xffffffff, Color.rgb(216, 216, 216), Shader.TileMode.CLAMP);
				PaintShader.setShader(mShader);
				mCanvas.drawRoundRect(new RectF(0, 0, w, h), RAD, RAD, PaintShader);
				DrawArrow();

				//カメラ方向設定
				CAMM.CtrlCamCurrentPan(Constsdef.PanType.PanUpLeft);
				break;
			case TOUCH_TOP:
				mShader = new LinearGradient(w / 2, h / 2, w / 2, 0, 0xffffffff, Color.rgb(216, 216, 216), Shader.TileMode.CLAMP);
				PaintShader.setShader(mShader);
				mCanvas.drawRoundRect(new RectF(0, 0, w, h), RAD, RAD, PaintShader);
				DrawArrow();

				//カメラ方向設定
				CAMM.CtrlCamCurrentPan(Constsdef.PanType.PanUp);
				break;
			case TOUCH_TOPRIGHT:
				mShader = new LinearGradient(w / 2, h / 2, w, 0, 0xffffffff, Color.rgb(216, 216, 216), Shader.TileMode.CLAMP);
				PaintShader.setShader(mShader);
				mCanvas.drawRoundRect(new RectF(0, 0, w, h), RAD, RAD, PaintShader);
				DrawArrow();

				//カメラ方向設定
				CAMM.CtrlCamCurrentPan(Constsdef.PanType.PanUpRight);
				break;
			case TOUCH_LEFT:
				mShader = new LinearGradient(w / 2, h / 2, 0, h / 2, 0xffffffff, Color.rgb(216, 216, 216), Shader.TileMode.CLAMP);
				PaintShader.setShader(mShader);
				mCanvas.drawRoundRect(new RectF(0, 0, w, h), RAD, RAD, PaintShader);
				DrawArrow();

				//カメラ方向設定
				CAMM.CtrlCamCurrentPan(Constsdef.PanType.PanLeft);
				break;
			case TOUCH_HOME:
				// The center cell shows the pressed gray pad instead of a gradient.
				BitmapClearGray();

				//カメラ方向設定
				CAMM.CtrlCamCurrentPan(Constsdef.PanType.PanHome);
				break;
			case TOUCH_RIGHT:
				mShader = new LinearGradient(w / 2, h / 2, w, h / 2, 0xffffffff, Color.rgb(216, 216, 216), Shader.TileMode.CLAMP);
				PaintShader.setShader(mShader);
				mCanvas.drawRoundRect(new RectF(0, 0, w, h), RAD, RAD, PaintShader);
				DrawArrow();

				//カメラ方向設定
				CAMM.CtrlCamCurrentPan(Constsdef.PanType.PanRight);

				break;
			case TOUCH_DOWNLEFT:
				mShader = new LinearGradient(w / 2, h / 2, 0, h, 0xffffffff, Color.rgb(216, 216, 216), Shader.TileMode.CLAMP);
				PaintShader.setShader(mShader);
				mCanvas.drawRoundRect(new RectF(0, 0, w, h), RAD, RAD, PaintShader);
				DrawArrow();

				//カメラ方向設定
				CAMM.CtrlCamCurrentPan(Constsdef.PanType.PanDownLeft);
				break;
			case TOUCH_DOWN:
				mShader = new LinearGradient(w / 2, h / 2, w / 2, h, 0xffffffff, Color.rgb(216, 216, 216), Shader.TileMode.CLAMP);
				PaintShader.setShader(mShader);
				mCanvas.drawRoundRect(new RectF(0, 0, w, h), RAD, RAD, PaintShader);
				DrawArrow();

				//カメラ方向設定
				CAMM.CtrlCamCurrentPan(Constsdef.PanType.PanDown);
				break;
			case TOUCH_DWONRIGHT:
				mShader = new LinearGradient(w / 2, h / 2, w, h, 0xffffffff, Color.rgb(216, 216, 216), Shader.TileMode.CLAMP);
				PaintShader.setShader(mShader);
				mCanvas.drawRoundRect(new RectF(0, 0, w, h), RAD, RAD, PaintShader);
				DrawArrow();

				//カメラ方向設定
				CAMM.CtrlCamCurrentPan(Constsdef.PanType.PanDownRight);
				break;
			default :
				break;
		}
		// Schedules onDraw so the updated bitmap reaches the screen.
		invalidate();
	}

	// タッチキャッチ
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if(!this.isEnabled()){
			// Returning false when disabled leaves the events unconsumed and sends no command.
			return false;
		}

		Point p = new Point();
		p.x = (int) event.getX();
		p.y = (int) event.getY();
		// The action is not masked, so only the first pointer's DOWN and UP match. The direction
		// goes out on DOWN and PanStop on UP or CANCEL.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {	//座標系から各種設定
				// The pan command goes out once, on the touch-down, for the cell under the finger.
				DrawBitmap(getTouchIndexWithPoint(p, getWidth(), getHeight()));
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {	//座標系から各種設定
				DrawBitmap(TOUCH_NONE);
				// The release cell is only logged and sends no command of its own.
				Timber.d("TouchPOS:" + getTouchIndexWithPoint(p, getWidth(), getHeight()));
				break;
			}
			default:
				break;
		}
		return true;
	}

	// タッチ座標から該当座標のインデックスを取得
	public int getTouchIndexWithPoint(final Point point, final int width, final int height) {
		int x = getCellIndex(point.x, width);
		int y = getCellIndex(point.y, height);
		// Example with a 120 by 120 view: a touch at (10,60) gives column 0 and row 1, so index 3,
		// which is TOUCH_LEFT.
		return x + y * 3;
	}

	/**
	 * Draw
	 */
	@Override protected void onDraw(final Canvas canvas) {
		// Copies the offscreen bitmap; all real drawing happens in DrawBitmap and the clear
		// methods.
		canvas.drawBitmap(mBitmap, 0f, 0f, mPaint);
	}

	// X or Y軸の変数、ViewのWIDTH or HEIGHT からインデックス取得
	public int getCellIndex(final float var, final float LW) {
		// Rounds var*2/LW to the nearest whole number, so each outer cell spans a quarter of LW
		// and the center cell half. With LW 120, 0..29 gives 0, 30..89 gives 1 and 90..120 gives
		// 2.
		int result = (int) ((var * 2) / LW + 0.5);
		return result;
	}
}
