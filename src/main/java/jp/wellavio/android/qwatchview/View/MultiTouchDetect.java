/*
 * Turns touches on an overlay into zoom, pan and reset of one registered display: pinches scale
 * it, drags move it and a double tap restores it. Each setVideoView overload stores its view and
 * sets mode (0 to 3), and mode picks the target every handler acts on; while mode is -1, pinch and
 * drag move no view. onTouchEvent passes each event to the scale detector, then the tap detector,
 * then the drag handler. _scaleFactor is the zoom shared by all three paths, and oldx/oldy hold
 * the previous touch point.
 */
package jp.wellavio.android.qwatchview.View;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.android.gl2jni.GL2JNIView;
import com.camera.simplemjpeg.MjpegView;
import com.google.android.exoplayer.AspectRatioFrameLayout;

import icepick.Icepick;

/*マルチタッチを検出するViewクラス*/
public class MultiTouchDetect extends View {
	private ScaleGestureDetector _gestureDetector;
	private GestureDetector _gestureDetectord;

	private AspectRatioFrameLayout hlsView;

	private GL2JNIView rtspView;

	private MjpegView mjpegView;

	private ImageView snapView;

	/**
	 * Stays -1 until a setVideoView call. The last call wins: earlier view fields are not cleared,
	 * but they are no longer selected.
	 */
	int mode = -1;

	/**
	 * Position of the previous event, rewritten after every event so each move delta is measured
	 * from the event just before it.
	 */
	int oldx,oldy;

	/**
	 * Icepick wraps the superclass state here, and onRestoreInstanceState must unwrap it before
	 * passing it on to super.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		return Icepick.saveInstanceState(this, super.onSaveInstanceState());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
	}

	/*変数*/
	private float _scaleFactor = 1.f;

	 // コンストラクタ
	public MultiTouchDetect(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    // Both listeners are field initializers, which run before this body, so they are already
	    // assigned when the detectors are built.
	    _gestureDetector = new ScaleGestureDetector(context, _simpleListener);
		_gestureDetectord = new GestureDetector(context,this.onGestureListener);
	}

	//---------------------
	//  PUBLIC Methods
	//---------------------
	public void setVideoScale(float scale){
		// Only records the zoom and changes no view. The next pinch multiplies from this value,
		// and onScaleEnd compares against it.
		_scaleFactor = scale;
	}

	public void setVideoView(AspectRatioFrameLayout hlsView){
		this.hlsView = hlsView;
		mode = 0;
	}

	public void setVideoView(GL2JNIView rtspView){
		this.rtspView = rtspView;
		mode = 1;
	}

	public void setVideoView(MjpegView mjpegView){
		this.mjpegView = mjpegView;
		mode = 2;
	}

	public void setVideoView(ImageView snapView){
		this.snapView = snapView;
		mode = 3;
	}


// 検出 Event ///////////////////////////////////////
	// タッチキャッチ
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		//ピンチ, ダブルタップ判定
		_gestureDetector.onTouchEvent(e); //ピンチ検出
		// Every event goes to both detectors and then to the drag handler, so a two-finger pinch
		// also pans by the movement of the first pointer.
		_gestureDetectord.onTouchEvent(e); //ダブルタップ検出

		//ドラッグ判定
		int _pointerAction = e.getAction() & MotionEvent.ACTION_MASK;
		onTouchDragEvent(e, _pointerAction);
		// Consuming every event, DOWN included, keeps the rest of the gesture coming to this view.
		return true;
	}

	//ダブルタップ始まり
	private final GestureDetector.SimpleOnGestureListener onGestureListener
			= new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// The tap point becomes the focus passed to resetVideoLayout for rtsp and mjpeg.
			float focusX = e.getX();
			float focusY = e.getY();
			// The scale starts again from 1.0, and only the rtsp or mjpeg view can report another
			// value. The hls and snap views are reset to unscaled and unmoved; every other mode
			// except 1 takes the mjpeg branch.
			_scaleFactor = 1.0f;
			if(mode == 1){
				if (rtspView != null) {
					_scaleFactor = rtspView.resetVideoLayout(focusX, focusY);
				}
			}else if(mode == 0 || mode == 3){
				View target = (mode == 0) ? hlsView : snapView;
				if (target != null) {
					target.setScaleX(1.0f);
					target.setScaleY(1.0f);
					target.setTranslationX(0.0f);
					target.setTranslationY(0.0f);
				}
			}else{
				if (mjpegView != null) {
					_scaleFactor = mjpegView.resetVideoLayout(focusX, focusY);
				}
			}
			return super.onDoubleTap(e);
		}
	};
	//ダブルタップ終わり

	//ピンチ始まり
	// マルチタッチイベントのリスナークラス
	private ScaleGestureDetector.SimpleOnScaleGestureListener _simpleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return super.onScaleBegin(detector);
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// A pinch ending below 1.1 snaps back. For example, ending at 1.05 resets hls or snap
			// to scale 1 and keeps their translation. rtsp and mjpeg reset with focus (0,0) and
			// report the new factor.
			if(_scaleFactor < 1.1f){
				switch(mode){
					case 0:
						//hls view
						hlsView.setScaleX(1.0f);
						hlsView.setScaleY(1.0f);
						break;
					case 1:
						//rtsp view
						_scaleFactor = rtspView.resetVideoLayout(0.0f,0.0f);
						break;
					case 2:
						//mjpeg view
						_scaleFactor = mjpegView.resetVideoLayout(0.0f,0.0f);
						break;
					case 3:
						//snap view
						snapView.setScaleX(1.0f);
						snapView.setScaleY(1.0f);
						break;
				}
			}
			super.onScaleEnd(detector);
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			//手動操作
			float factor = _scaleFactor *  detector.getScaleFactor();

			// 拡大・縮小範囲の制限
			if (factor > 4.0f) {
				return true;
			} else if (factor < 1.0f) {
				return true;
			}
			_scaleFactor = factor;

			// hls and snap are scaled as Android views, while rtsp and mjpeg receive the zoom
			// through setZoom.
			switch(mode){
				case 0:
					//hls view
					hlsView.setScaleX(_scaleFactor);
					hlsView.setScaleY(_scaleFactor);
					break;
				case 1:
					//rtsp view
					rtspView.setZoom(_scaleFactor);
					break;
				case 2:
					//mjpeg view
					mjpegView.setZoom(_scaleFactor);
					break;
				case 3:
					//snap view
					snapView.setScaleX(_scaleFactor);
					snapView.setScaleY(_scaleFactor);
					break;
			}
			return true;
		}
	};
	//ピンチ終わり

	//ドラッグ始まり
	private boolean onTouchDragEvent(MotionEvent e, int _pointerAction) {
		boolean r = false;
		// Coordinates of the first pointer, truncated to whole pixels.
		int x = (int) e.getX();
		int y = (int) e.getY();

		switch (_pointerAction) {
			case MotionEvent.ACTION_MOVE:
				// Since oldx/oldy are also set on DOWN, the first move is measured from the
				// touch-down point.
				int dx = x - oldx;
				int dy = y - oldy;
				switch(mode){
					case 0:
						//hls mode
						hlsView.setTranslationX(hlsView.getTranslationX() + dx);
						hlsView.setTranslationY(hlsView.getTranslationY() + dy);
						break;
					case 1:
						//rtsp mode
						rtspView.setMove(dx, dy);
						break;
					case 2:
						//mjpeg mode
						mjpegView.setMove(dx,dy);
						break;
					case 3:
						snapView.setTranslationX(snapView.getTranslationX() + dx);
						snapView.setTranslationY(snapView.getTranslationY() + dy);
						break;
				}
				// 移動時も処理済みとして扱う
			case MotionEvent.ACTION_DOWN:
				r = true;
				break;
			case MotionEvent.ACTION_UP:
				r = true;
				break;
			default:
				break;
		}
		// Updated for every action, not only moves, so a new touch never reuses a stale point.
		oldx = x;
		oldy = y;
		return r;
	}
	//ドラッグ終わり
}
