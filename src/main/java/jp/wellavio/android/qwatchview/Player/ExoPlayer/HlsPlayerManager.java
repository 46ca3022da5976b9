/*
 * Wraps a BasePlayer behind BasePlayerManager and draws its video into the TextureView found
 * inside an AspectRatioFrameLayout. play builds a renderer for the content type, creates and
 * prepares the player, and attaches a Surface either at once or later in
 * onSurfaceTextureAvailable, with isPrepared carrying that deferred start. Player states are
 * forwarded to mCallback. When no controller is used, the buffering and idle states schedule a
 * task that stops and replays the same url after ten seconds, unless a newer state arrived first.
 * stop releases surface, player and timer and shows the shutter view; debug builds also report an
 * fps figure on every frame.
 */
package jp.wellavio.android.qwatchview.Player.ExoPlayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.CodecCounters;
import com.google.android.exoplayer.util.Util;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.wellavio.android.qwatchview.Common.MediaFileHelper;
import jp.wellavio.android.qwatchview.Common.Utils.DebugUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Player.BasePlayerManager;

import timber.log.Timber;


public class HlsPlayerManager extends BasePlayerManager implements BasePlayer.Listener, TextureView.SurfaceTextureListener {
    private static final String TAG = "HlsPlayerManager";

    public final static int CONTENT_TYPE_HLS = 0;
    public final static int CONTENT_TYPE_FILE = 1;

    /**
     * Delay in milliseconds given to Timer.schedule: 1 * 10000 = 10000 ms, so ten seconds.
     */
    private static final int TIMEOUT_RECONNECT = 1 * 10000;
    /**
     * reconnectCount starts at 1 and each replay adds one, so two replays bring it to 3; a task
     * that then finds this value replays nothing and resets the counter and timer.
     */
    private static final int LIMIT_RECONNECT_COUNT = 3;
    /**
     * True when play ran before the TextureView had a SurfaceTexture; onSurfaceTextureAvailable
     * then starts playback.
     */
    private boolean isPrepared = false;
    private MediaController controller;
    private TextureView textureView;
    private AspectRatioFrameLayout videoFrame;
    private BasePlayer player;

    private boolean hasController = false;
    private String url;
    private int type;

    private Timer reconnectTimer = null;
    private Date dateLastBuffering = null;
    private int reconnectCount = 1;

    /**
     * Frame count and time of the last fps report, used as the baseline for the next one.
     */
    private long prevCount = 0;
    private Date prevDate = null;
    private WeakReference<Context> cn;

    private ImageView shutterView;


    /**
     * Keeps the last TextureView and ImageView child of videoFrame; without a TextureView child,
     * textureView stays null and the listener call below throws NullPointerException.
     */
    public HlsPlayerManager(AspectRatioFrameLayout videoFrame, Context cn, View v) {
        this.cn = new WeakReference<>(cn);
        this.videoFrame = videoFrame;
        // 子要素からビュー取得
        View view;
        for (int i = 0; i < videoFrame.getChildCount(); i++) {
            view = videoFrame.getChildAt(i);
            if (view instanceof TextureView) textureView = (TextureView) view;
            else if (view instanceof ImageView) shutterView = (ImageView) view;
        }
        textureView.setSurfaceTextureListener(this);

        this.controller = new MediaController(this.cn.get());
        this.controller.setAnchorView(v);

    }

    /**
     * Does nothing for a null image or missing shutter view; otherwise shows the image and then
     * stops the player, which also makes the shutter visible.
     */
    public void setShutterImage(Bitmap image) {
        if (image != null && shutterView != null) {
            shutterView.setImageBitmap(image);
            stop();
        }
    }

    public void resetShutterImage() {
        if (shutterView != null) shutterView.setImageResource(android.R.color.transparent);
    }

    /**
     * url, type and the controller flag are stored first so a reconnect task can replay with the
     * same arguments.
     */
    public void play(String url, int type, boolean isControllerVisible) {

        this.url = url;
        this.type = type;
        this.hasController = isControllerVisible;


        // An existing player is reused, so a second call only redoes the surface and start step
        // below.
        if (player == null) {
            BasePlayer.RendererBuilder rendererBuilder = getRendererBuilder(type);
            if (rendererBuilder == null) {
                return;
            }
            player = new BasePlayer(rendererBuilder);

            if (isControllerVisible) {
                controller.setMediaPlayer(player.getPlayerControl());
                controller.setEnabled(true);
            }

            player.prepare();
            player.addListener(this);

        }

        // Without a SurfaceTexture yet, the start is deferred through isPrepared; otherwise a
        // Surface is created only if the player has none, and playback starts now.
        if (textureView.getSurfaceTexture() == null) {
            isPrepared = true;
        } else {
            isPrepared = false;
            if (player.getSurface() == null) player.setSurface(new Surface(textureView.getSurfaceTexture()));
            player.setPlayWhenReady(true);
        }
    }

    /**
     * The surface is cleared with a blocking call before it is released, and only then is the
     * player released; onPlayerStop fires only if a player existed, while the timer is cancelled
     * either way.
     */
    public void stop() {
        isPrepared = false;

        shutter(true);

        if (player != null) {
            Surface surface = player.getSurface();
            player.blockingClearSurface();
            if (surface != null) surface.release();
            try {
                player.release();
            } catch (Exception e) {
                Timber.w(e);
            }
            player = null;
            if (mCallback != null) mCallback.onPlayerStop();
        }
        if (reconnectTimer != null) {
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
    }


    /**
     * CONTENT_TYPE_HLS gets an HLS builder given the url string; any other type, CONTENT_TYPE_FILE
     * included, gets an extractor builder given the parsed Uri.
     */
    private BasePlayer.RendererBuilder getRendererBuilder(int type) {
        String userAgent = Util.getUserAgent(cn.get(), "QwatchView");

        if (type == CONTENT_TYPE_HLS) {
            return new HlsRendererBuilder(cn.get(), userAgent, url);
        } else {

            return new ExtractorRendererBuilder(cn.get(), userAgent, Uri.parse(url));
        }
    }


    public void toggleControlsVisibility()  {
        if(controller != null) showControls(!controller.isShowing());
    }

    /**
     * Does nothing when play was called without a controller; show(5000) hides the controller
     * again after 5000 ms.
     */
    public void showControls(boolean visible) {
        if(!hasController) return;
        if(controller != null) {
            if (visible) {
                controller.show(5000);
            } else {
                controller.hide();
            }
        }
    }


    /**
     * Holds the dateLastBuffering value from when it was scheduled; run compares it by reference,
     * so any later onStateChanged, which always assigns a new Date, makes this task stale.
     */
    class reconnectTimerTask extends TimerTask {

        private Date mDate = null;
        public reconnectTimerTask(Date mDate){
            this.mDate = mDate;
        }

        /**
         * Cancelling the shared timer also drops any other pending tasks; the next buffering or
         * idle state creates a fresh Timer.
         */
        private void initCount(){
            reconnectCount = 1;
            reconnectTimer.cancel();
            reconnectTimer = null;
        }

        @Override
        public void run() {
            Timber.d("TimerTask start");
            if(mDate != dateLastBuffering){
                reconnectCount = 1;
                return;
            }
            if(reconnectCount == LIMIT_RECONNECT_COUNT){
                Timber.d("LIMIT_RECONNECT_COUNT");
                initCount();
                return;
            }
            ((Activity) cn.get()).runOnUiThread(() -> {
                Timber.d("initExoPlayer start");
                stop();
                play(url,type,hasController);
            });

            reconnectCount++;

        }
    }

    /**
     * Every state refreshes dateLastBuffering, so a task scheduled for an earlier state finds a
     * different Date and only resets the count.
     */
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {

        Timber.d("###### ExoPlayer:" + playbackState + ", " + playWhenReady);
        dateLastBuffering = new Date();

        switch (playbackState){
            case 5: // 再生終了
                if(mCallback != null) mCallback.onPlayerEnd();
                break;
            case 4: // 再生準備完了
                if(mCallback != null) {
                    resetShutterImage();
                    mCallback.onPlayerStart();
                }

                break;
            case 3: // バッファリング中
                if(mCallback != null) mCallback.onPlayerBuffering();

                //再接続タイマー登録
                if(!hasController){
                    // Tasks pile up on one Timer, but only the one holding the latest date
                    // replays.
                    if(reconnectTimer == null) reconnectTimer = new Timer();
                    reconnectTimer.schedule(new reconnectTimerTask(dateLastBuffering), TIMEOUT_RECONNECT);
                }

                break;
            case 2: // 再生準備中
                if(mCallback != null) mCallback.onPlayerPrepared();
                break;
            case 1: // 初期状態 無反応、停止中
                if(mCallback != null) mCallback.onPlayerIdle();

                if(!hasController){
                    if(reconnectTimer == null) reconnectTimer = new Timer();
                    reconnectTimer.schedule(new reconnectTimerTask(dateLastBuffering), TIMEOUT_RECONNECT);
                }

                break;
            case -1: //なる事がある？
                if(mCallback != null) mCallback.onPlayerError(-8, 0);
                break;

        }
    }

    @Override
    public void onError(Exception e) {
        Timber.d("###### ExoPlayer:ERROR!!!");
        if (mCallback != null) mCallback.onPlayerError(-100, 0);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        shutter(false);
        // Hides the shutter and sets width times pixel ratio over height, e.g. 1280 by 720 at
        // ratio 1.0 gives 1.777…; height 0 falls back to 1.
        videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }


    /**
     * Passes track index -1 when muting and 0 when unmuting for renderer index 1; without a player
     * nothing happens.
     */
    public void setMute(boolean isMute) {

        if(player != null) {
            if (isMute) {
                player.setSelectedTrack(1, -1);
            } else {
                player.setSelectedTrack(1, 0);
            }
        }
    }


    /**
     * A new Surface is attached on each call, but playback starts only if play was deferred;
     * isPrepared stays as it is.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Timber.d("onSurfaceTextureAvailable prepare:" + isPrepared);
        if(player != null){
            Timber.d("onSurfaceTextureAvailable2 prepare:" + isPrepared);
            player.setSurface(new Surface(surface));
            if (isPrepared) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        // The blocking clear stops the player rendering into the surface before that surface is
        // released.
        if (player != null) {
            Surface playerSurface = player.getSurface();
            player.blockingClearSurface();
            if (playerSurface != null) playerSurface.release();
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true; }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {




    }

    /**
     * Reads the text from four characters after the first "ren" up to the first " sob" in the
     * codec debug string and parses it as a frame count.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        // フレームカウントの計算
        if (DebugUtils.isReleaseBuild()) return;

        if(player != null && mCallback != null) {

            CodecCounters counters = player.getCodecCounters();
            if(counters == null) return;
            String debugString = counters.getDebugString();

            if(debugString != null && !debugString.isEmpty()){

                int beginIndex = debugString.indexOf("ren") + 4;
                int endIndex = debugString.indexOf(" sob");

                String strTmp = debugString.substring(beginIndex, endIndex);

                if(strTmp != null && !strTmp.isEmpty()){

                    long current = Long.parseLong(strTmp);

                    // A count of 1 means rendering restarted, so the baseline is reset and 0 is
                    // reported.
                    if(current == 1){
                        prevCount = 0;
                        prevDate = new Date();
                        mCallback.onGetFps(0);
                    }

                    // Reports only after at least 20 frames since the baseline, which smooths the
                    // figure.
                    if(current - prevCount < 20) return; //20フレーム来るまでは

                    if(prevDate != null){
                        Date now = new Date();
                        long milliSeconds = now.getTime() - prevDate.getTime();
                        if(milliSeconds == 0)return;

                        // The 100000 factor yields fps times 100: 30 frames over 1000 ms gives
                        // 100000 * 30 / 1000 = 3000.
                        long fps = 100000 * (current - prevCount) / milliSeconds;

                        mCallback.onGetFps((int)fps);
                        prevCount = current;
                        prevDate = now;
                    }
                }
            }

        }
    }

    /**
     * 再生時間を取得する。単位はmsec
     *
     * @return 再生時間(msec)
     */
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    /**
     * 再生中か判定する
     *
     * @return true:再生中 false:再生終了or停止中
     */
    public boolean isPlaying() {
        return player != null ? player.getPlayWhenReady() : false;
    }

    /**
     * PlayerStateを取得する
     *
     * @return 現在のPlayerState
     */
    public int getPlaybackState() {
        // The -1 returned without a player matches the -1 case handled in onStateChanged.
        return player == null ? -1 : player.getPlaybackState();
    }


    /**
     * Can be reached from stop on any thread, so the visibility change is posted to the UI thread;
     * it returns if the context was collected or no shutter view exists.
     */
    public void shutter(boolean visible) {
        // ui操作のapiのメッセージをuiスレッドで依頼
        if (cn == null || cn.get() == null )return;
        if (shutterView == null )return;

        ((Activity)cn.get()).runOnUiThread( () -> shutterView.setVisibility(visible ? View.VISIBLE : View.GONE ));

    }

    /**
     * getBitmap scales the current frame to the given size; any exception from saving shows a
     * toast instead of propagating.
     */
    public void saveSnapshot(int width,int height){
        if(cn == null) return;

        Bitmap bmp = textureView.getBitmap(width,height);

        try {
            MediaFileHelper helper = new MediaFileHelper(cn.get());
            helper.saveImg(bmp, -5000);
        } catch (Exception e) {

            String msg = "端末への保存に失敗しました";

            Utils.showToast(cn.get(), msg);
        }
    }

}
