/*
 * Scans QR codes from the camera preview and returns the decoded fields to its caller as an
 * activity result. onCreate starts an AnalyzeThread wired to a main-thread handler. Camera setup
 * runs in onResume when the surface already exists, otherwise in surfaceCreated, and in both cases
 * initCamera is followed by initLayout to size the preview, the overlay and the finder frame.
 * onPreviewFrame hands frames to the thread, while messages reaching the handler finish the
 * activity with an ActivityResultKey of 1 (decoded), 3 (wrong format) or 4 (camera failure).
 * mShouldHandleMessages lets only the first outcome finish the activity, and while the preview
 * runs an autofocus loop passes between onAutoFocus and the handler.
 */
package jp.wellavio.android.wificonnect;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * QRコード読み取り処理を行うアクティビティ
 *
 */
public class QRCodeCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback, Camera.AutoFocusCallback {
	/// 解析スレッド
	private AnalyzeThread 		mAnalyzeThread;

	private SurfaceView 		mSurfaceView;	///< カメラキャプチャ描画用サーフェス
	private CaptureOverlayView 	mOverlayView; 	///< キャプチャ画面フレーム用サーフェス

	private boolean 			mHasSurface;	///< サーフェス生成済の有無
	/**
	 * Cleared by the first result message so that results from later frames are ignored; set again
	 * in onResume and after a RequestQRCodeWarning result.
	 */
	private boolean 			mShouldHandleMessages = true; ///< カメラからのキャプチャーを含むメッセージを処理すべきか否か
	private Camera 				mCamera;			///< カメラ
	private Camera.CameraInfo	mCameraInfo;		///< カメラ情報保持
	private int 				mCameraId;			///< カメラID
	/**
	 * Set when startPreview runs and cleared wherever the preview is stopped; the autofocus loop
	 * re-arms only while it is true.
	 */
	private boolean				mIsPreviewing = false;				///< プレビュー中か否か

	private QRCodeActivityHandler mHandler;			///< 自分自身のスレッドのハンドラ

	/**
	 * Starts false and is cleared in onPause; onPreviewFrame drops one frame to set it, and only
	 * later frames are sent for analysis.
	 */
	private boolean				analyzeFlag;		///< 解析用アナライズフラグ

	private final static int AutoFocusInterval = 1500; 				///< オートフォーカス間隔 [ms]
	/**
	 * Applied to the preview's short side in initCamera and to the stretched surface height in
	 * initLayout, so the analysed square and the drawn finder are both centred squares spanning
	 * 80% of the same side.
	 */
	private static final float AnalyzeHeightRatio = (float) 0.80;	///< 解析用画像ターゲットの幅サイズ比(画面からはみ出さないこと)

	public static final int MsgAnalyzeComplete 	= 1;	///< MessageWhat値：QRコード解析完了
	public static final int MsgWrongFormat		= 2;	///< MessageWhat値：QRコード認識失敗
	private static final int MsgAutoFocus		= 3;	///< MessageWhat値：オートフォーカスタイマ用起床通知
	private static final int MsgInitCameraFailure = 4;	///< MessageWhat値：カメラアクセス失敗

	private static final int RequestSettingConfirm = 1;	///< requestCode値：ＱＲコードと設定内容を一致確認の意思表示
	private static final int RequestQRCodeWarning = 2;	///< requestCode値：グループの違うＱＲコードの警告の返事

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);				// フルスクリーン表示に設定
		requestWindowFeature(Window.FEATURE_NO_TITLE);									// タイトルバーなし

		setContentView(R.layout.qrcode_capture);										// ViewのID設定

		mSurfaceView = (SurfaceView) findViewById(R.id.capture_surface_view);			// サーフェス取得
		mOverlayView = (CaptureOverlayView) findViewById(R.id.capture_overlay_view);	// オーバレイビュー取得

		// The handler is created on the main thread, so handleMessage runs there; it is given to
		// the thread before start.
		mAnalyzeThread = new AnalyzeThread();

		mHandler = new QRCodeActivityHandler();
		mAnalyzeThread.setActivityHandler(mHandler);
		mAnalyzeThread.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		// 解析スレッドを終了する
		mAnalyzeThread.quit();

		releaseCamera();


		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SurfaceHolder mSurfaceHolder = mSurfaceView.getHolder();

		// If the surface survived a pause, surfaceCreated will not fire again, so the camera is
		// opened here; otherwise registering the callback defers setup to surfaceCreated.
		if (mHasSurface) {
			if (!initCamera(mSurfaceHolder))
			{
				// The handler turns this into ActivityResultKey 4; returning early skips the
				// keep-screen-on flag and the reset of mShouldHandleMessages.
				Message.obtain(mHandler, QRCodeCaptureActivity.MsgInitCameraFailure).sendToTarget();
				return;
			}
			else
			{
				Camera.Parameters parameters =  mCamera.getParameters();
				Camera.Size previewSize = parameters.getPreviewSize();
				try
				{
					// 遅延
					Thread.sleep(500);
				}
				catch (InterruptedException e) {
				}

				// The preview size is read after initCamera set it, so the layout matches the
				// chosen preview size.
				initLayout(previewSize.width, previewSize.height);
			}
		} else {
			mSurfaceHolder.addCallback(this);
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);			// PUSH_BUFFER type
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			// スリープ抑止
		// 成功・失敗メッセージ排除の解除
		mShouldHandleMessages = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause() {
		super.onPause();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);			// スリープ抑止解除

		// Makes the first preview frame after resuming be dropped; see onPreviewFrame.
		analyzeFlag = false;

	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 設定終了検出
		if(data != null)
		{
			// Key 1 is what this activity itself returns on a successful decode, so a child
			// reporting it is passed upward with the same extras but RESULT_CANCELED.
			if(data.getIntExtra("ActivityResultKey", 0) == 1)
			{
				setResult(Activity.RESULT_CANCELED, data);
				finish();
				return;
			}
		}
		// Only the warning request resumes result handling; other request codes leave it as it
		// was.
		if(requestCode == QRCodeCaptureActivity.RequestQRCodeWarning)
		{
			// QRCode読み込み再開
			mShouldHandleMessages = true;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed()
	{
		mCamera.stopPreview();
		mIsPreviewing = false;
		super.onBackPressed();
	}



	/**
	 * {@inheritDoc}
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Set first so a later onResume knows the surface exists, even if camera setup fails.
		mHasSurface = true;

		if (!initCamera(holder))
		{
			Message.obtain(mHandler, QRCodeCaptureActivity.MsgInitCameraFailure).sendToTarget();
		}
		else
		{
			Camera.Parameters parameters =  mCamera.getParameters();
			Camera.Size previewSize = parameters.getPreviewSize();

			mCamera.setParameters(parameters);
			try
			{
				// 遅延
				Thread.sleep(500);
			}
			catch (InterruptedException e) {
			}

			initLayout(previewSize.width, previewSize.height);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Releasing here frees the camera whenever the surface goes away; because mCamera is null
		// again, the next surfaceCreated or onResume reopens it.
		mHasSurface = false;
		releaseCamera();
	}

	/**
	 * プレビュー用コールバック　プレビューフレームが更新される毎に呼ばれる
	 *
	 * @param data - プレビューフレーム byte配列
	 * @param camera - カメラ
	 */
	@Override
	 public void onPreviewFrame(byte[] data, Camera camera) {
		 // The first frame after creation or after onPause only sets the flag; the parameters are
		 // read again for each frame to pass the current preview size.
		 if (analyzeFlag == true) {
			 Camera.Parameters parameters = mCamera.getParameters();
			 Camera.Size previewSize = parameters.getPreviewSize();

			 // The rect set in initCamera uses these same preview pixels, with the longer side as
			 // x.
			 mAnalyzeThread.analyze(data, previewSize.width, previewSize.height);

		 } else {
			 analyzeFlag = true;
		 }

	 }


	/**
	 * オートフォーカス実行後のコールバック。一定間隔後、再びオートフォーカスを呼び出す。
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		Log.e("WiFiConnect", "onAutoFocus:" + success);

		// 一定間隔後に再フォーカス
		Message m = Message.obtain(mHandler, MsgAutoFocus);
		// Re-arms autofocus 1500 ms after each completion, successful or not; the handler calls
		// autoFocus again only while the camera is open and previewing, so the loop ends after
		// stopPreview or release.
		mHandler.sendMessageDelayed(m, AutoFocusInterval);

	}

	/**
	 * カメラの起動と設定
	 *
	 * @param surfaceHolder - カメラを紐付けるサーフェスホルダ
	 *
	 * @return true：成功 false：失敗
	 *
	 */
	private boolean initCamera(SurfaceHolder surfaceHolder) {
		// パーミッションの確認
		int granted = checkCallingOrSelfPermission(Manifest.permission.CAMERA);
		// Returning false makes the caller post MsgInitCameraFailure.
		if(granted != PackageManager.PERMISSION_GRANTED)
		{
			Log.e("QRCodeCaptureActivity", "CAMERA Permission denied : " + granted);
			return false;
		}
		// An already open camera counts as success, so repeated surfaceCreated or onResume calls
		// do not reopen it.
		if (mCamera == null)
		{
			try
			{
				// Camera.open() returns null on devices with no back-facing camera, so ids 0 and 1
				// are tried next; if all return null, getParameters below throws a
				// NullPointerException, which is caught as a RuntimeException and gives false.
				mCamera = Camera.open();
				if (mCamera == null)
				{
					mCamera = Camera.open(0);
				}
				if (mCamera == null)
				{
					mCamera = Camera.open(1);
				}
				if (mCamera == null)
				{
					Log.e("WiFiConnect", "Camera Open error");
				}

				mCameraId = 0;
				Camera.Parameters parameters = mCamera.getParameters();

				// プレビュー画像サイズセット
				Camera.Size sizePreview = getCapturePreviewSize(parameters.getSupportedPreviewSizes());	// サポート対象をへ絞り込み
				// An empty size list makes getCapturePreviewSize return null, so this throws and
				// initCamera returns false through the RuntimeException catch.
				parameters.setPreviewSize(sizePreview.width, sizePreview.height);
				// 対象画面サイズ
				mCameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(mCameraId, mCameraInfo);

				// オートフォーカス設定
				List<String> focusModes = parameters.getSupportedFocusModes();
				Boolean hasAutoFocus = false, hasContinuousPicture = false, hasNormal = false;
				for (String mode : focusModes)
				{
					Log.i("WiFiConnect", "Focus mode List: " + mode);
					// Matching uses substring search in an else-if chain, so each listed mode sets
					// at most one flag.
					if (mode.indexOf(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) != -1)
					{
						hasContinuousPicture = true;
					}
					else if (mode.indexOf(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO) != -1)
					{
						hasAutoFocus = true;
					}
					else if (mode.indexOf("normal") != -1)
					{
						hasNormal = true;
					}
				}

				if (hasAutoFocus)
				{
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				}
				// Continuous-picture is chosen only when both it and a mode containing "normal"
				// are listed, and it then replaces the auto mode set just above.
				if (hasContinuousPicture && hasNormal)
				{
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					Log.i("WiFiConnect", "set FOCUS_MODE_CONTINUOUS_PICTURE");
				}

				mCamera.setParameters(parameters);

				// The callback is registered before startPreview, so frames from the start of the
				// preview reach onPreviewFrame.
				mCamera.setPreviewCallback(this);

				mCamera.setPreviewDisplay(surfaceHolder);
				mCamera.startPreview();
				mIsPreviewing = true;


				// This first call starts the onAutoFocus loop; it runs whenever auto mode is
				// listed, even when continuous-picture was set.
				if (hasAutoFocus)
				{
					mCamera.autoFocus(this);	// 初回オートフォーカス
					Log.i("WiFiConnect", "set autoFocus(this)");
				}

				int width = parameters.getPreviewSize().width;
				int height = parameters.getPreviewSize().height;

				// Camera用framing解析矩形計算
				int shortLongLength;
				int longShortLength;

				// Example: a 1280x720 preview gives a 576-pixel square at left 352, top 72, i.e.
				// Rect(352, 72, 928, 648), centred with the long side as x.
				shortLongLength = Math.min(width, height);
				longShortLength = Math.max(width, height);

				int shortLengthForAnalyze = (int) (shortLongLength * AnalyzeHeightRatio);

				int left1 = (longShortLength - shortLengthForAnalyze) / 2;
				int top1  = (shortLongLength - shortLengthForAnalyze) / 2;
				int right1 = left1 + shortLengthForAnalyze;
				int bottom1 = top1 + shortLengthForAnalyze;

				Rect frameAnalyse = new Rect(left1, top1, right1, bottom1);
				mAnalyzeThread.setAnalyzeRect(frameAnalyse);
			}
			catch(IOException ex)
			{
				// surfaceViewがないとエラー
				return false;
			}
			catch(RuntimeException ex)
			{
				// カメラの異常エラー
				return false;
			}

			return true;
		}

		// カメラがすでに初期化済みの場合の戻り値
		return true;

	}

	/**
	 * カメラの解放
	 */
	private void releaseCamera() {
		// Clearing the preview callback before release stops frames reaching this activity;
		// nulling mCamera lets initCamera open it again and makes the handler skip camera calls.
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}


	/**
	 * キャプチャーに適したプレビュー画像サイズを画面アスペクトに近いところから決定
	 *
	 * @param sizes - サポートするサイズ配列
	 * @return セットするのに適したサイズ
	 */
	private Camera.Size getCapturePreviewSize(List<Camera.Size> sizes) {
		if (sizes == null || sizes.size() == 0) {
			return null;
		}

	    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();

	    // The ratio is long over short side, so it is independent of orientation; preview sizes
	    // are compared as width over height.
	    float screenAspectRatio = (float) Math.max(display.getWidth(), display.getHeight())
				/ Math.min(display.getWidth(), display.getHeight());

	    // 画面アスペクトに最も近いもの
	    Camera.Size currentNearestFound = sizes.get(0);
	    // Only a strictly closer ratio replaces the current pick, so ties keep the earliest listed
	    // size. Example: on a 1920x1080 screen (1.78), 640x480 (1.33) gives way to 1280x720
	    // (1.78).
	    for (Camera.Size size : sizes) {
	    	float previewRatio = (float) size.width / size.height;

	        // first check if the aspect ratio is closer to screen ratio
	        float currentNearestSizeAspectRatio = (float) currentNearestFound.width / currentNearestFound.height;
	        float diffWithCurrentNearest = Math.abs(screenAspectRatio - currentNearestSizeAspectRatio);
	        float diffWithNewCandidate = Math.abs(screenAspectRatio - previewRatio);

	        if (diffWithCurrentNearest > diffWithNewCandidate) {
	            currentNearestFound = size;
	            continue;
	        }
	    }

	    return currentNearestFound;
	}

	/**
	 * キャプチャー領域を決定し、プレビュー、フレーム、解析用Rectを設定する
	 *
	 * @param width - 画面幅
	 * @param height - 画面高さ
	 */
	private void initLayout(int width, int height)
	{
		// 現在の画面サイズから決定
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();

	    int windowLongSide = Math.max(display.getWidth(), display.getHeight());
	    int windowShortSide = Math.min(display.getWidth(), display.getHeight());

		float sideScaleRatio = 0;				// サーフェス拡大比率
		// サーフェス拡大計算
		if ((float)windowLongSide / windowShortSide > (float)width / height)
		{
			// short側を基準にする
			sideScaleRatio = (float)windowShortSide / (float)height;
		}
		else
		{
			// long側を基準にする
			sideScaleRatio = (float)windowLongSide / (float)width;
		}

		// サーフェスサイズは必要サイズ以上に設定された場合、スクリーンサイズに制限されるのでそのままの値を設定してよい
		int stretchedWidth, stretchedHeight;
		stretchedWidth = (int) (width * sideScaleRatio);
		stretchedHeight = (int) (height * sideScaleRatio);

		// プレビューサーフェスサイズ変更
		FrameLayout.LayoutParams previewViewLayoutParams = new FrameLayout.LayoutParams(stretchedWidth, stretchedHeight);
		previewViewLayoutParams.gravity = Gravity.CENTER;
		mSurfaceView.setLayoutParams(previewViewLayoutParams);
		// オーバレイサーフェスサイズ変更(プレビュー同サイズ+framing同)
		FrameLayout.LayoutParams overlapViewLayoutParams = new FrameLayout.LayoutParams(stretchedWidth, stretchedHeight);
		overlapViewLayoutParams.gravity = Gravity.CENTER;
		mOverlayView.setLayoutParams(overlapViewLayoutParams);

		// With the 1920x1080 surface the finder side is 864, giving Rect(528, 108, 1392, 972) in
		// overlay coordinates.
		int frameWidth = (int) (stretchedHeight * AnalyzeHeightRatio);

		int frameLeft = (stretchedWidth - frameWidth) / 2;
		int frameTop = (stretchedHeight - frameWidth) / 2;
		int frameRight = frameLeft + frameWidth;
		int frameBottom = frameTop + frameWidth;

		Rect frameRect = new Rect(frameLeft, frameTop, frameRight, frameBottom);

		// フレームRectの設定
		mOverlayView.setFinderRect(frameRect);
	}

	/**
	 * メインスレッドのHandler(メッセージ取得と処理)
	 */
	private class QRCodeActivityHandler extends Handler
	{
		/**
		 * {@inheritDoc}<BR>
		 * メインスレッドのメッセージ処理(解析完了、認識失敗、オートフォーカス、カメラ初期化失敗)
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MsgAnalyzeComplete:
				// Only the first completion while the flag is set is handled; clearing the flag
				// drops any results still queued.
				if(mShouldHandleMessages)	// キャプチャー完了済かチェック
					{
						mShouldHandleMessages = false;
						if(mCamera != null)
						{
							mCamera.stopPreview();
							mIsPreviewing = false;
						}

						// msg.obj must be a HashMap of strings; keys missing from it become null
						// extras.
						HashMap<String, String> dic = (HashMap<String, String>) msg.obj; /**< QRコード解析結果 */
						Intent i = new Intent();

						i.putExtra("SectionName", dic.get("SectionName"));
						i.putExtra("Rev", dic.get("Rev"));
						i.putExtra("MACAddress", dic.get("MACAddress"));
						i.putExtra("ST1", dic.get("ST1"));
						i.putExtra("ED1", dic.get("ED1"));
						i.putExtra("DAY", dic.get("DAY"));
						i.putExtra("CNT", dic.get("CNT"));
						i.putExtra("rowData", dic.get("rowData"));
						i.putExtra("PortNo", dic.get("PortNo"));
						i.putExtra("Ext", dic.get("Ext"));
						i.putExtra("RL3Section", dic.get("RL3Section"));
						i.putExtra("RL3Pin", dic.get("RL3Pin"));
						i.putExtra("RL3User", dic.get("RL3User"));
						i.putExtra("RL3Pass", dic.get("RL3Pass"));
						// Copied from the launching intent, defaulting to false.
						i.putExtra("BX-RL3", getIntent().getBooleanExtra("BX-RL3", false));
						// The lowercase ext flag is added only for a non-empty Ext value.
						if(dic.get("Ext") != null && dic.get("Ext").length() != 0){
							i.putExtra("ext", true);
						}

						// Callers such as RL3WizardActivity forward keys 1, 3 and 4 to their own
						// callers.
						i.putExtra("ActivityResultKey", 1);

						setResult(RESULT_OK, i);
						finish();
					}
				break;
			case MsgWrongFormat:
				if(mShouldHandleMessages)
				{
					mShouldHandleMessages = false;
					if(mCamera != null)
					{
						mCamera.stopPreview();
						mIsPreviewing = false;
					}

					String unexpectedFormat = (String) msg.obj;

					Intent i = new Intent();

					i.putExtra("ActivityResultKey", 3);

					// msg.obj is read as a String and attached only when it is non-null and
					// non-empty.
					if(unexpectedFormat != null && !unexpectedFormat.isEmpty())
					{
						i.putExtra("unexpected_format", unexpectedFormat);
					}

					setResult(RESULT_OK, i);
					finish();
				}
				break;
			case MsgAutoFocus:
				// オートフォーカス要求
				if(mCamera != null && mIsPreviewing)
				{
					Log.e("WiFiConnect", "AutoFocus");
					mCamera.autoFocus(QRCodeCaptureActivity.this);
				}
				break;
			case MsgInitCameraFailure:
				// Camera failure finishes the activity regardless of mShouldHandleMessages, with
				// ActivityResultKey 4.
				mShouldHandleMessages = false;
				// カメラアクセスエラー
				if(mCamera != null)
				{
					mCamera.stopPreview();

				}
				mIsPreviewing = false;
				Intent i = new Intent();
				i.putExtra("ActivityResultKey", 4);

				setResult(RESULT_OK, i);
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	}
}
