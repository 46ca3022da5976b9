/*
 * Connects Java to native libraries for stream and file playback, OpenGL drawing and audio
 * encoding. A static initializer loads the libraries once, when the class is first used; callers
 * then register a GL2JNICallback and an activity through setContext, and drive playback through
 * the native methods. MessageCallback receives numeric event codes and turns each known code into
 * one listener call, updating the static flags bIsStart, bIsFrame and bIsCallBack along the way.
 * All state is static, so every caller shares the same listener, activity reference and flags.
 */
package com.android.gl2jni;

import android.content.Context;

import java.lang.ref.WeakReference;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;

import timber.log.Timber;

public class GL2JNILib {

    /**
     * タグ
     */
    public static final String TAG = "GL2JNILib";

    /**
     * Held weakly so this static field does not keep the activity alive; stop, video decode error
     * and OpenGL error events are only forwarded while the referenced activity still exists.
     */
    private static WeakReference<MainActivityQwatchview> activityRef = null;

    /**
     * Set by start event 554 and cleared when a stop, video decode error or OpenGL error is
     * forwarded; those three events are ignored while it is false, so each is reported at most
     * once per start.
     */
    private static boolean bIsStart = false;
    /**
     * Starts true and is set true again on every MessageCallback; a caller can clear it with
     * setIsCallBack and later check getIsCallBack to learn whether any event arrived in between.
     */
    private static boolean bIsCallBack = true;

    // 映像描画中か
    private static boolean bIsFrame = false;

    /**
     * librariesのロード
     */
    static {
        // Runs once at class initialization, so the libraries are loaded before any native method
        // below can be called.
        GL2JNILib.loadLibrary();
    }

    /**
     * libraries読み込み
     */
    private static void loadLibrary() {
        Timber.d("loadLibrary");
        // If any library is missing, System.loadLibrary throws UnsatisfiedLinkError, class
        // initialization fails and every later use of this class fails too.
        System.loadLibrary("avutil");
        System.loadLibrary("avcodec");
        System.loadLibrary("avformat");
        System.loadLibrary("swresample");
        System.loadLibrary("faac");
        System.loadLibrary("gl2jni");
    }

    public static void setIsCallBack(boolean bFlag) {
        bIsCallBack = bFlag;
    }

    public static boolean getIsCallBack() {
        return bIsCallBack;
    }

    /**
     * アクティビティセット
     *
     * @param context
     */
    public static void setContext(Context context) {
        // The cast throws ClassCastException unless context is a MainActivityQwatchview; passing
        // null stores a reference whose get() is null, which blocks the events gated on the
        // activity.
        GL2JNILib.activityRef = new WeakReference<MainActivityQwatchview>((MainActivityQwatchview)context);
    }

    /**
     * コールバック
     * 各種イベントの通知
     *
     * @param code イベントコード
     * @param val  イベントの値(FPS、ビットレート、エラーコード)
     */
    public static void MessageCallback(int code, int val) {
        // Set for every code, even ones the switch does not handle. Codes without a case are
        // otherwise ignored.
        bIsCallBack = true;
        switch (code) {
            case 1000:
                // A zero reading is dropped: code 1000 with val 0 reaches no listener, while val
                // 30 calls onPlayerGetFps(30).
                if (val != 0) {
                    if (GL2JNILib.mCallback != null) {
                        GL2JNILib.mCallback.onPlayerGetFps(val);
                    }
                }
                break;
            case 1001:
                if (val != 0) {
                    if (GL2JNILib.mCallback != null) {
                        GL2JNILib.mCallback.onPlayerGetBitrate(val);
                    }
                }
                break;
            case 554:
                Timber.i("player is start");
                GL2JNILib.bIsStart = true;
                GL2JNILib.bIsFrame = false;
                if (GL2JNILib.mCallback != null) {
                    GL2JNILib.mCallback.onPlayerStart();
                }
                break;
            case 555:
                Timber.i("player is stop");
                // Example: 555 arriving after 554 with a live activity clears bIsStart and calls
                // onPlayerStop; a second 555 finds bIsStart false and only logs.
                if (null != GL2JNILib.activityRef && null != GL2JNILib.activityRef.get() && GL2JNILib.bIsStart) {
                    GL2JNILib.bIsStart = false;
                    GL2JNILib.bIsFrame = false;
                    if (GL2JNILib.mCallback != null) {
                        GL2JNILib.mCallback.onPlayerStop();
                    }
                }
                break;
            case -100:
                Timber.e("player URL open error");
                if (GL2JNILib.mCallback != null) {
                    GL2JNILib.mCallback.onPlayerUrlOpenError();
                }
                break;
            case -101:
                Timber.e("player FILE open error");
                if (GL2JNILib.mCallback != null) {
                    GL2JNILib.mCallback.onPlayerFileOpenError();
                }
                break;
            case -102:
                Timber.e("player Video decode error");
                // Uses the same gate as the stop event, so after a decode error a following 555 is
                // not reported as a stop.
                if (null != GL2JNILib.activityRef && null != GL2JNILib.activityRef.get() && GL2JNILib.bIsStart) {
                    GL2JNILib.bIsStart = false;
                    GL2JNILib.bIsFrame = false;
                    if (GL2JNILib.mCallback != null) {
                        GL2JNILib.mCallback.onPlayerVideoDecodeError();
                    }
                }
                break;
            case -103:
                Timber.e("player Audio decode error");
                if (GL2JNILib.mCallback != null) {
                    GL2JNILib.mCallback.onPlayerAudioDecodeError();
                }
                break;
            case -106:
                Timber.e("player OpenGL error");
                if (null != GL2JNILib.activityRef && null != GL2JNILib.activityRef.get() && GL2JNILib.bIsStart) {
                    GL2JNILib.bIsStart = false;
                    GL2JNILib.bIsFrame = false;
                    if (GL2JNILib.mCallback != null) {
                        GL2JNILib.mCallback.onPlayerOpenGLError();
                    }
                }
                break;
            case 557:
                Timber.i("player timeout");
                if (mCallback != null) {
                    mCallback.onPlayerTimeout();
                }
                break;
            case 556:
                Timber.i("player seek end");
                if (GL2JNILib.mCallback != null) {
                    GL2JNILib.mCallback.onPlayerSeekEnd();
                }
                break;
            case -105:
                Timber.e("player seek error");
                if (GL2JNILib.mCallback != null) {
                    GL2JNILib.mCallback.onPlayerSeekError();
                }
                break;
            case -199:
                Timber.e("player other error : " + val);
                if (GL2JNILib.mCallback != null) {
                    // Only this error passes val on to the listener, so the native detail code is
                    // preserved.
                    GL2JNILib.mCallback.onPlayerOtherError(val);
                }
                break;
        }
    }

	/*
     * Java と Native とのインターフェース 
	 */

    // 再生開始
    public static native int PlayerStartURL(String url);

    public static native int PlayerStartFile(String file_path);

    // 再生停止
    public static native int PlayerStop();

    // 再生一時停止（再開）
    public static native int PlayerPause();

    // 再生中か
    public static native boolean isPlayerPlay();

    // 指定位置までシーク
    public static native int PlayerSeekSize(long position);

    // 再生中のポジション取得
    public static native long getPlayerPosition();

    //再生中のポジションの最大値取得
    public static native long getPlayerPositionMax();

    public static native double getPlayerDuration();

    public static native double getPlayerDurationMax();

    // player status 取得
    public static native int getPlayerStatus();

    public static native void setPlayerTimeout(int timeout);

    public static native boolean IsInitPlayer();

    public static native void setPlayerFrameRate(int frameRate);

    // ミュート設定
    public static native int AudioMute(boolean bIsMute);

    // OpenGL
    public static native void init(int width, int height, int maxOutWidth);

    public static native int step();

    /**
     * Java bytes are signed, so a channel value above 127 arrives as a negative byte; for example
     * 200 becomes -56 after casting.
     */
    public static native void setBackColor(byte r, byte g, byte b);

    public static native void setViewSize(int screenX, int screenY, int width, int height, int maxWidth, int maxHeight, float scaleX, int transVal);

    // モジュール準備
    public static native int initLoader(String loadpath);

    public static native void uninitLoader();

    // 配信
    public static native int AudioEncoderInit();

    public static native int AudioEncoderUninit();

    public static native byte[] AudioEncoderEncode(byte[] inbyte);

    public static native int AACEncoderInit(long massge, int PCMsize);

    public static native void AACEncoderUninit();

    public static native byte[] AACEncode(byte[] inbyte);

    /**
     * コールバック
     */
    public interface GL2JNICallback {
        void onPlayerStart();

        void onPlayerStop();

        void onPlayerUrlOpenError();

        void onPlayerFileOpenError();

        void onPlayerVideoDecodeError();

        void onPlayerAudioDecodeError();

        void onPlayerOpenGLError();

        void onPlayerTimeout();

        void onPlayerSeekEnd();

        void onPlayerSeekError();

        void onPlayerOtherError(int val);

        void onPlayerGetFps(int val);

        void onPlayerGetBitrate(int val);

        void Message(int code, int val);
    }

    /**
     * Only one listener is kept; setCallbackListener replaces any earlier one, and every dispatch
     * checks for null, so events after removeCallbackListener are dropped.
     */
    private static GL2JNICallback mCallback;

    public static void setCallbackListener(GL2JNICallback callback) {
        GL2JNILib.mCallback = callback;
    }

    public static void removeCallbackListener() {
        GL2JNILib.mCallback = null;
    }
}
