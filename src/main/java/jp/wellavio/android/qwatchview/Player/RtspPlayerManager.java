/*
 * Plays an RTSP stream through the native GL2JNI view and library and turns the library's
 * callbacks into PlayerCallback events. prepare stores the view and settings and starts the URL.
 * play registers this object as the library's listener and, on a background thread, retries auth
 * and PlayURL once per second until the library reports that it is playing. setVideoSize fits the
 * video into the surface for the rotation and aspect, and detach removes the listener again. The
 * sizing, stop and status calls are static calls on the GL2JNI classes.
 */
package jp.wellavio.android.qwatchview.Player;

import android.content.Context;

import com.android.gl2jni.GL2JNILib;
import com.android.gl2jni.GL2JNIView;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;

import timber.log.Timber;

/**
 * Provides API for RTSP player
 */

public class RtspPlayerManager extends BasePlayerManager
        implements GL2JNILib.GL2JNICallback {

    CamManager CAMM ;
    /**
     * ctx must be a MainActivityQwatchview or the cast throws ClassCastException.
     */
    public RtspPlayerManager(Context ctx) {
        CAMM = ((MainActivityQwatchview)ctx).GetCamManager();
    }

    GL2JNIView rtspView;
    String url;
    int rotate;
    int aspect;

    /**
     * Starts playback of url at once with the given aspect; play later repeats PlayURL with its
     * own url once auth passes. Must run before setMute, which uses rtspView without a null check.
     */
    public void prepare(GL2JNIView rtspView, String url, int rotate, int aspect) {
        this.rtspView = rtspView;
        this.url = url;
        this.rotate = rotate;
        this.aspect = aspect;
        this.rtspView.requestFocus();
        this.rtspView.setPlayerFrameRate(1000);
        this.rtspView.PlayURL(url,0,0,aspect);
    }

    /**
     * Computes the video size inside the surface with integer arithmetic. With rotate 0 and aspect
     * 1, the video fits the width: 1920x1080 gives 1920x1080. Any other aspect fits the height at
     * 4:3, giving 1440x1080. With rotate not 0, both fit the width: a 1080-wide surface gives
     * 1080x810 at 4:3, and 1080x607 with aspect 1, truncated from 607.5.
     */
    public void setVideoSize(int rotate, int aspect,final int surfaceWidth,final int surfaceHeight, boolean restart){
        this.rotate=rotate;
        this.aspect=aspect;
        if(rotate==0)
        {
            if(aspect != 1) {
                // 4:3
                GL2JNIView.SetVideoSize(surfaceHeight*4/3 , surfaceHeight, surfaceWidth, surfaceHeight,0,0, 0.0f,aspect);
            }
            else
            {
                // 16:9
                GL2JNIView.SetVideoSize(surfaceWidth , surfaceWidth*9/16, surfaceWidth , surfaceHeight,0,0, 0.0f,aspect);
            }
        }
        else
        {
            if(aspect != 1)
                GL2JNIView.SetVideoSize(surfaceWidth  , surfaceWidth*3/4 , surfaceWidth , surfaceHeight,0,0, 0.0f,aspect);
            else
                GL2JNIView.SetVideoSize(surfaceWidth  , surfaceWidth*9/16, surfaceWidth , surfaceHeight,0,0, 0.0f,aspect);
        }
        // The size is set either way; focus is retaken and the GL view resumed only with restart
        // and a prepared view.
        if (restart) {
            if((this.rtspView != null)){
                this.rtspView.requestFocus();
                GL2JNIView.onRedumeGLSV();
            }
        }
    }

    /**
     * After this, the library's events no longer reach mCallback until play registers again.
     */
    public void detach(){
        GL2JNILib.removeCallbackListener();
    }
    public void setMute(boolean on) {
        rtspView.setAudioMutemode(on);
    }

    /**
     * mCallback must be set first, because it is used without a null check. onPlayerPrepared is
     * sent only when the library is not already playing.
     */
    public void play(final String url,final int RETRY_CNT) {
        final RtspPlayerManager CURRENT = this;
        GL2JNILib.setCallbackListener(this);
        this.url = url;

        if (! GL2JNILib.isPlayerPlay()) {
            mCallback.onPlayerPrepared();
        }

        // Each attempt sleeps one second and needs the view, the camera manager and a current
        // camera that passes CheckAuth. It then plays the URL on a black background; if the
        // library is not yet playing, it requests a size change and waits one more second. Once
        // the library reports playing, onPlayerStart ends the thread; otherwise the next attempt
        // replays the URL. After RETRY_CNT attempts without success, the error carries
        // PLAYER_ERROR_DETAIL_CANNOT_START.
        new Thread(() -> {
            int recheck=0;
            while (recheck < RETRY_CNT) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Timber.w(e);
                }
                Caminfo caminfo=null;
                if (CAMM != null) {
                    caminfo = CAMM.GetCurrentCaminfo();
                }
                if (rtspView != null && CAMM != null && caminfo != null) {
                    if( caminfo.CheckAuth(CURRENT)) {
                        rtspView.PlayURL(this.url,0,0,aspect);
                        rtspView.setBackColorView((byte)0,(byte)0,(byte)0 );
                        if((GL2JNILib.getPlayerStatus() != 1) || (GL2JNILib.getPlayerStatus() != -1)) {
                            if (!GL2JNILib.isPlayerPlay()) {
                                mCallback.onRequestSizeChange();
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    Timber.w(e);
                                }
                            }
                            if (GL2JNILib.isPlayerPlay()) {
                                mCallback.onPlayerStart();
                                return ;
                            }
                        }
                    }
                    else{
                        Timber.e("CheckAuth failure!");
                    }
                }
                recheck++;
            }
            mCallback.onPlayerError(PlayerCallback.PLAYER_ERROR_OTHER, PlayerCallback.PLAYER_ERROR_DETAIL_CANNOT_START);
        }).start();
    }

    /**
     * Stops the library player only; the listener stays registered until detach.
     */
    public void stop() {
        GL2JNIView.StopURL();
    }


    /**
     * Generic messages are ignored, as is seek completion below.
     */
    @Override
    public void Message(int msg, int param) {

    }

    /**
     * Library callbacks are forwarded to mCallback with a null check, so events arriving while no
     * callback is set are dropped.
     */
    @Override
    public void onPlayerStart() {
        if(mCallback != null) {
            mCallback.onPlayerStart();
        }
    }

    @Override
    public void onPlayerStop() {
        if(mCallback != null) {
            mCallback.onPlayerStop();
        }
    }

    /**
     * A timeout is reported as an error, not as buffering.
     */
    @Override
    public void onPlayerTimeout() {
        if(mCallback != null) {
            mCallback.onPlayerError(PlayerCallback.PLAYER_ERROR_TIMEOUT, 0);
        }
    }

    @Override
    public void onPlayerSeekEnd() {

    }

    @Override
    public void onPlayerGetFps(int fps) {
        if(mCallback != null) {
            mCallback.onGetFps(fps);
        }
    }

    @Override
    public void onPlayerGetBitrate(int bitrate) {
        if(mCallback != null) {
            mCallback.onGetBitrate(bitrate);
        }
    }

    @Override
    public void onPlayerUrlOpenError() {
        if(mCallback != null) {
            mCallback.onPlayerError(PlayerCallback.PLAYER_ERROR_URL_OPEN, 0);
        }
    }

    @Override
    public void onPlayerFileOpenError() {
        if(mCallback != null) {
            mCallback.onPlayerError(PlayerCallback.PLAYER_ERROR_FILE_OPEN, 0);
        }
    }

    @Override
    public void onPlayerVideoDecodeError() {
        if(mCallback != null) {
            mCallback.onPlayerError(PlayerCallback.PLAYER_ERROR_VIDEO_DECODE, 0);
        }
    }

    @Override
    public void onPlayerAudioDecodeError() {
        if(mCallback != null) {
            mCallback.onPlayerError(PlayerCallback.PLAYER_ERROR_AUDIO_DECODE, 0);
        }
    }

    @Override
    public void onPlayerSeekError() {
        if(mCallback != null) {
            mCallback.onPlayerError(PlayerCallback.PLAYER_ERROR_SEEK, 0);
        }
    }

    @Override
    public void onPlayerOpenGLError() {
        if(mCallback != null) {
            mCallback.onPlayerError(PlayerCallback.PLAYER_ERROR_OPENGL, 0);
        }
    }

    /**
     * sub_code is passed through as the detail value, while the other errors send 0.
     */
    @Override
    public void onPlayerOtherError(int sub_code) {
        if(mCallback != null) {
            mCallback.onPlayerError(PlayerCallback.PLAYER_ERROR_OTHER, sub_code);
        }
    }
}
