/*
 * Lays out a camera picture area that plays one of four stream kinds, HLS, RTSP, MJPEG or still
 * snapshots, selected by the integer mode, through lazily created player managers. Callers choose
 * a source with setLiveView, setPastView or setFileView, which stop the old player, store mode,
 * url and liveness, and show only that player's layer, then call play. Player events come back
 * through the PlayerCallback methods; they update the progress spinner and forward to every
 * registered CameraViewCallback. On a player error the view retries up to a limit after refreshing
 * the camera address. For some camera models, play also starts a check that stops playback when
 * another user is online.
 */
package jp.wellavio.android.qwatchview.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.gl2jni.GL2JNIView;
import com.camera.simplemjpeg.MjpegView;
import com.google.android.exoplayer.AspectRatioFrameLayout;

import icepick.Icepick;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.DebugUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlEvent;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlSensor;
import jp.wellavio.android.qwatchview.Player.CameraViewCallback;
import jp.wellavio.android.qwatchview.Player.ExoPlayer.HlsPlayerManager;
import jp.wellavio.android.qwatchview.Player.MjpegPlayerManager;
import jp.wellavio.android.qwatchview.Player.PlayerCallback;
import jp.wellavio.android.qwatchview.Player.RtspPlayerManager;
import jp.wellavio.android.qwatchview.Player.SnapshotPlayerManager;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.Task.OnlineUserManager;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;

import timber.log.Timber;

/*
 * DESCRIPTION
 * ライブ映像および録画のイベント映像のレイアウト。
 */
public class CameraView extends FrameLayout implements PlayerCallback, TimerTaskListener<Integer> {
    public static final String TAG = CameraView.class.getSimpleName();
    /**
     * With errCnt counted up on each error and compared with greater-than, the first three errors
     * in a row are retried and the fourth stops retrying.
     */
    private static final int MAX_RETRY = 3;
    private static final int TIMERTASK_ID_ONLINEUSER = 0;//オンラインユーザーチェック
    /**
     * Filled from the default display size by getWindowSize and used as the whole measured size in
     * landscape.
     */
    int parentX = 0;//親の横幅(単位:ピクセル)
    int parentY = 0;//親の縦幅(単位:ピクセル)

    /**
     * A value of 0 in either ratio turns off the custom sizing in onMeasure, so FrameLayout
     * measures as usual.
     */
    int ratioX = 1;//横幅の割合
    int ratioY = 1;//縦幅の割合
    /**
     * Reset to 0 on start, on a new source, on detach and when an error happens while the activity
     * is in the background.
     */
    private int errCnt = 0;

    /**
     * Start time of the recorded event now shown; null for live and file playback, and used by
     * setPastView to skip reloading the same event.
     */
    Date time;

    private View root;

    private ZoomLayoutView zoomLayout;
    private AspectRatioFrameLayout hlsView;
    private GL2JNIView rtspView;
    private MjpegView mjpegView;
    private ImageView snapView;
    private TextView errView;

    private MultiTouchDetect touchView;     // MJPEG/RTSP用
    private View flashView;
    private MotionDetectAreaLayout mdArea;
    private PanCtrlButton panCtrl;
    private ProgressBar progress;
    private TextView tvFps;
    private TextView tvBitrate;
    private TextView tvUrl;

    private Context cn;

    private HlsPlayerManager hlsManager;
    private RtspPlayerManager rtspManager;
    private MjpegPlayerManager mjpegManager;
    private SnapshotPlayerManager snapManager;

    /**
     * 0 is HLS, 1 RTSP, 2 MJPEG, 3 snapshot; the starting value -1 matches no case, so stop, play
     * and the other mode switches do nothing before a source is set.
     */
    int mode = -1;//プレーヤー種類
    /**
     * Passed unchanged to the RTSP and snapshot managers and reused by onRequestSizeChange.
     */
    int aspect = 1;
    /**
     * Never null after construction unless a caller passes null, since updateUrl calls url.equals
     * and new URL(url) on it.
     */
    String url = "";
    boolean isLive = true;
    /**
     * True only for setFileView; it lets a tap toggle the HLS controls and stops error retries and
     * the loop restart at playback end.
     */
    boolean hasController = false;

    private OnlineUserManager onlineUserManager;
    /**
     * Set just before an online-user request and cleared on its reply or error, so onReceive acts
     * on one reply per request.
     */
    private boolean checkOnlineUserFlag = false;

    /**
     * setCamView adds a callback only if absent, while addCallbackListener adds without checking,
     * so one callback can be listed twice and notified twice.
     */
    private List<CameraViewCallback> mCallbacks = new ArrayList<>();

    public CameraView(final Context context) {
        this(context, null);
    }

    public CameraView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the two ratios from the styleable attributes, inflates the layout into this
     * FrameLayout and looks up every child view. The context must be a MainActivityQwatchview,
     * since it is cast for the pan control, for getWindowSize and later for camera info; any other
     * context throws ClassCastException.
     */
    public CameraView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        Timber.i("CamLiveView Constructor");

        if (null != attrs) {
            TypedArray attributeArray = context.obtainStyledAttributes(
                    attrs, R.styleable.CameraView, defStyle, 0
            );
            // A missing attribute yields 0 here, which disables the custom sizing in onMeasure;
            // without attrs at all the field defaults of 1 stay.
            ratioX = attributeArray.getInteger(2, 0);
            ratioY = attributeArray.getInteger(1, 0);
            attributeArray.recycle();
        }

        cn = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.view_camera_view, this);

        zoomLayout = (ZoomLayoutView) root.findViewById(R.id.zoom_layout);
        hlsView = (AspectRatioFrameLayout) root.findViewById(R.id.cam_view_hls);
        rtspView = (GL2JNIView)root.findViewById(R.id.cam_view_rtsp);
        mjpegView = (MjpegView) root.findViewById(R.id.cam_view_mjpeg);
        snapView = (ImageView) root.findViewById(R.id.cam_view_snapshot);
        errView = (TextView)root.findViewById(R.id.cam_view_error);
        touchView = (MultiTouchDetect) root.findViewById(R.id.multi_touch_detect);
        flashView = (View) root.findViewById(R.id.flash);
        mdArea = (MotionDetectAreaLayout) root.findViewById(R.id.motion_detect_area);
        panCtrl = (PanCtrlButton) root.findViewById(R.id.pan_ctrl);
        progress = (ProgressBar) root.findViewById(R.id.progress);
        tvFps = (TextView) root.findViewById(R.id.tvFPS);
        tvBitrate = (TextView) root.findViewById(R.id.tvBitRate);
        tvUrl = (TextView) root.findViewById(R.id.tvUrl);

        // 初期化
        mjpegView.setContext(context);
        // The pan control is given the activity's camera manager here, so the activity must
        // already have one when this view is inflated.
        panCtrl.SetCAMM(((MainActivityQwatchview) cn).GetCamManager());
        flashView.setVisibility(View.INVISIBLE);

        if (!DebugUtils.isReleaseBuild()) {
            // デバッグの場合のみ表示
            tvFps.setVisibility(View.VISIBLE);
            tvBitrate.setVisibility(View.VISIBLE);
            tvUrl.setVisibility(View.VISIBLE);
        }

        // Gives parentX and parentY a first value before any measure pass.
        getWindowSize();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In portrait the height follows the given width and ratio; in landscape the view takes
        // the full display size and ignores the parent's spec.
        if (0 < ratioX && 0 < ratioY) {
            int w = 0;
            int h = 0;
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 縦長の場合は、親の横幅をもとに高さを生成
                w = MeasureSpec.getSize(widthMeasureSpec);
                // The product is divided as ints before rounding, so the fraction is dropped:
                // width 1080 with ratioX 16 and ratioY 9 gives 1080 * 9 = 9720, then 9720 / 16 =
                // 607.
                h = Math.round(w * ratioY / ratioX);
            } else {
                // 横長の場合
                getWindowSize();
                w = parentX;
                h = parentY;
            }

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.getMode(widthMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.getMode(heightMeasureSpec));
            // The new specs are also handed to FrameLayout.onMeasure below, which measures the
            // children against the ratio size and sets the final dimension.
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        Timber.d("onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Timber.d("onDetachedFromWindow");

        // Stops the current mode through stop, then stops each manager directly so players of
        // other modes that were created earlier also end.
        errCnt = 0;
        stopTimer();
        stop();
        mCallbacks.clear();

        if (null != hlsManager) {
            hlsManager.showControls(false);
            hlsManager.stop();
        }
        if (null != rtspManager) {
            rtspManager.stop();
        }
        if (null != mjpegManager) {
            mjpegManager.stop();
        }
        if (null != snapManager) {
            snapManager.stop();
        }

        // After this, setCamView returns early for every mode because its view is null, so the
        // view cannot play again once detached.
        hlsView = null;
        hlsManager = null;
        rtspView = null;
        rtspManager = null;
        mjpegView = null;
        mjpegManager = null;
        snapView = null;
        snapManager = null;

        super.onDetachedFromWindow();
    }

    public String getUrl() {
        return url;
    }

    public int getMode() {
        return mode;
    }

    public boolean isLive() {
        return isLive;
    }

    public boolean hasController() {
        return hasController;
    }

    /**
     * Returns the new URL only when it differs from the current one, and null when it is unchanged
     * or the current URL cannot be parsed. RTSP builds a fresh URL from the camera info. Other
     * modes keep path and scheme and replace only the authority with the camera's current address
     * and HTTP port, keeping encoded user and password when the old URL had them.
     */
    public String updateUrl(Caminfo caminfo) {
        String newUrl = null;
        // RTSP URLs are rebuilt whole, so any user info or path in the old URL is not carried
        // over.
        if (mode == 1) {
            newUrl = UrlList.GetLiveCamRtspUrl(caminfo);

        } else {
            try {
                // String.replace swaps every occurrence of the old authority text, not only the
                // one after the scheme.
                URL orgUrl = new URL(url);
                if (orgUrl.getUserInfo() != null) {
                    // Basic Auth
                    newUrl = url.replace(orgUrl.getAuthority(), Uri.encode(caminfo.GetUserName()) + ":" + Uri.encode(caminfo.GetIPCamPassWord()) + "@" + caminfo.GetIPAddress() + ":" + caminfo.GetHTTPPort());

                } else {
                    newUrl = url.replace(orgUrl.getAuthority(), caminfo.GetIPAddress() + ":" + caminfo.GetHTTPPort());
                }
            } catch (MalformedURLException e) {
                Timber.w(e);
                return null;
            }
        }

        Timber.d("updateUrl new:" + newUrl + ", old:" + url);

        // A null result here tells onPlayerError that nothing changed; with an unchanged address
        // an event replay shows the error layer instead of retrying.
        if (url.equals(newUrl)) {
            return null;
        }

        url = newUrl;
        if (!DebugUtils.isReleaseBuild()) {
            // Posted to the UI thread because onPlayerError calls this method inside a UI-thread
            // post but other callers may not.
            Utils.runOnUiThread(() -> {
                tvUrl.setText(url);
            });
        }

        return url;
    }

    /**
     * ライブ or イベントの判定
     * 録画のときだけイベント一覧で選択したサムネイルを設定
     */
    public void setShutterImage(Bitmap thumb) {
        if(mode != 0) {
            return;
        }

        // isLive is set false only when an HLS manager exists, so a thumbnail before any HLS setup
        // changes nothing.
        if (null != hlsManager) {
            hlsManager.setShutterImage(thumb);
            setProgressVisible(false);
            setViewVisibility(mode);
            fitDisplaySize();
            isLive = false;
        }
    }

    public void setPastView(CameraViewCallback callback, int mode, Date time, int aspect) {
        // time must not be null, or equals throws NullPointerException; asking again for the event
        // already shown does nothing.
        if (time.equals(this.time)) {
            return;
        }
        this.time = time;

        // URLの設定
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String currentTime = sdf.format(time);
        Caminfo caminfo = ((MainActivityQwatchview) cn).GetCamManager().GetCurrentCaminfo();
        // For modes other than 0 and 3 the URL is not rebuilt and the previous url is passed on.
        if (mode == 0) {
            url = UrlList.GetRecordedHlsUrl(caminfo, currentTime);
        } else if (mode == 3) {
            url = UrlList.getRecordedImgUrl(caminfo, currentTime);
        }
        hasController = false;

        // time is passed on so the snapshot mode prepares its manager for this event.
        setCamView(callback, mode, false, url, time, aspect);
    }

    /**
     * Clears the event time so a later setPastView for any event reloads.
     */
    public void setLiveView(CameraViewCallback callback, int mode, String url, int aspect) {
        time = null;
        hasController = false;
        setCamView(callback, mode, true, url, null, aspect);
    }

    /**
     * Marks the source as non-live with controls, which changes tap, end and error handling.
     */
    public void setFileView(CameraViewCallback callback, int mode, String url, int aspect) {
        time = null;
        hasController = true;
        setCamView(callback, mode, false, url, null, aspect);
    }

    private void setCamView(CameraViewCallback callback, int mode, boolean isLive, String url, Date time, int aspect) {
        // Runs before mode is reassigned, so it stops the player of the previous mode, not the new
        // one.
        stop();
        errCnt = 0;

        this.mode = mode;
        this.isLive = isLive;
        this.url = url;
        this.aspect = aspect;
        // Passing the same callback on every source change does not register it twice here.
        if (null != callback && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }

        // Landscape gives 0 and every other orientation 1, as getVideoRotate shows.
        int rotate = getVideoRotate(getResources().getConfiguration().orientation);

        Timber.d("setLiveView url:" + url + ", mode:" + mode + ", aspect:" + aspect);
        if (!DebugUtils.isReleaseBuild()) {
            Utils.runOnUiThread(() -> {
                tvUrl.setText(url);
            });
        }

        switch (mode) {
            case 0:
                // Each case returns early when its view was cleared by onDetachedFromWindow,
                // skipping the idle event and the layer switch below.
                if (null == hlsView) {
                    return;
                }
                if (null == hlsManager) {
                    hlsManager = new HlsPlayerManager(hlsView, cn, this);
                }
                // A live HLS source clears any event thumbnail left from an earlier replay.
                if (isLive) {
                    hlsManager.resetShutterImage();
                }
                hlsManager.setPlayerCallback(this);

                break;
            case 1:
                if (null == rtspView) {
                    return;
                }
                if (null == rtspManager) {
                    rtspManager = new RtspPlayerManager(cn);
                }
                rtspManager.setPlayerCallback(this);
                // RTSP is prepared with the URL and sized to the view's current width and height;
                // the size is 0 until the first layout.
                rtspManager.prepare(rtspView, url, rotate, aspect);
                touchView.setVideoView(rtspView);
                rtspManager.setVideoSize(rotate, aspect, getWidth(), getHeight(), false);
                break;
            case 2:
                if (null == mjpegView) {
                    return;
                }
                if (null == mjpegManager) {
                    mjpegManager = new MjpegPlayerManager(cn);
                }
                mjpegManager.setPlayerCallback(this);
                mjpegManager.prepare(mjpegView);
                touchView.setVideoView(mjpegView);
                break;
            case 3:
                if (null == snapView) {
                    return;
                }
                // A snapshot source is prepared only when live or tied to an event time, so a file
                // source in mode 3 gets no manager and play does nothing.
                if (isLive || null != time) {
                    if (null == snapManager) {
                        snapManager = new SnapshotPlayerManager(cn);
                    }
                    snapManager.setPlayerCallback(this);
                    snapManager.prepare(snapView, url, time, rotate, aspect);
                }
                break;
        }

        // Sent before play so callbacks see the idle state at each source change.
        onPlayerIdle();     // 最初にイベント通知

        setViewVisibility(mode);
    }

    public void addCallbackListener(CameraViewCallback callback) {
        // No duplicate check, unlike setCamView.
        mCallbacks.add(callback);
    }

    public void removeCallbackListener(CameraViewCallback callback) {
        mCallbacks.remove(callback);
    }

    public void play() {
        // The online-user check runs before the stream starts and does not block it; a model
        // supporting the first check gets the periodic timer, otherwise a model supporting the
        // second gets one immediate check.
        if (cn instanceof MainActivityQwatchview) {
            CamManager camManager = ((MainActivityQwatchview) cn).GetCamManager();
            if (null != camManager) {
                Caminfo currentCaminfo = camManager.GetCurrentCaminfo();
                if (null != currentCaminfo) {
                    if (CamModelUtils.supportNoMoreConnect1(currentCaminfo)) {
                        startTimer();
                    } else if (CamModelUtils.supportNoMoreConnect2(currentCaminfo)) {
                        if (null != cn) {
                            Timber.d("onlineuser check start.");
                            checkOnlineUserFlag = true;
                            OnlineUserManager.checkImmediate(cn, this, TIMERTASK_ID_ONLINEUSER);
                        }
                    }
                }
            }
        }

        switch (mode) {
            case 0:
                if (null != hlsManager && null != url && !url.isEmpty()) {
                    // The extension test is case-insensitive through lowercasing, so a URL ending
                    // in ".MP4" takes the same branch as ".mp4"; anything else, such as a playlist
                    // URL, takes the HLS branch.
                    String checkUrl = url.toLowerCase();
                    if (checkUrl.endsWith(".ts") || checkUrl.endsWith(".mp4") || checkUrl.endsWith(".avi") || checkUrl.endsWith(".mov")) {
                        // 直接ムービーを指定の場合はノーマルプレーヤーで再生
                        hlsManager.play(url, 1, hasController);
                    } else {
                        // 通常はHLSプレーヤーで再生
                        hlsManager.play(url, 0, hasController);
                    }
                }
                break;
            case 1:
                // RTSP and MJPEG start with the stored url; snapshot play takes no URL because
                // prepare already received it.
                if (null != rtspManager) {
                    rtspManager.play(url, 3);
                }
                break;
            case 2:
                if (null != mjpegManager) {
                    mjpegManager.play(url, 3);
                }
                break;
            case 3:
                if (null != snapManager) {
                    snapManager.play();
                }
                break;
        }
    }

    public void stop() {
        switch (mode) {
            case 0:
                if (null != hlsManager) {
                    hlsManager.stop();
                }
                break;
            case 1:
                if (null != rtspManager) {
                    rtspManager.stop();
                }
                // RTSP is also detached from its view after stopping, and setCamView prepares it
                // again on the next source.
                if (null != rtspManager) {
                    rtspManager.detach();
                }
                break;
            case 2:
                if (null != mjpegManager) {
                    mjpegManager.stop();
                }
                break;
            case 3:
                if (null != snapManager) {
                    snapManager.stop();
                }
                break;
        }
    }

    /**
     * Resets the touch zoom to 1.0 for RTSP and MJPEG before resizing to the current view size;
     * HLS refits its zoom layout, snapshot does nothing.
     */
    public void setVideoSize(int rotate, int aspect, boolean useLatest) {

        switch (mode) {
            case 0:
                zoomLayout.fitSize();
                break;
            case 1:
                touchView.setVideoScale(1.0F);
                if (null != rtspManager) {
                    rtspManager.setVideoSize(rotate, aspect, getWidth(), getHeight(), useLatest);
                }
                break;
            case 2:
                touchView.setVideoScale(1.0F);
                if (null != mjpegManager) {
                    mjpegManager.setVideoSize(rotate, getWidth(), getHeight());
                }
                break;
            case 3:
                break;
        }
    }

    /**
     * Resets zoom without touching the player's video size, unlike setVideoSize.
     */
    public void fitDisplaySize() {

        switch (mode) {
            case 0:
                zoomLayout.fitSize();
                break;
            case 1:
                touchView.setVideoScale(1.0F);
                break;
            case 2:
                touchView.setVideoScale(1.0F);
                break;
            case 3:
                break;
        }
    }

    public void flashView() {
        if (null != flashView) {
            // Runs on the UI thread because it changes view visibility and starts animations.
            Utils.runOnUiThread(() -> {
                flashView.setVisibility(View.VISIBLE);
                Animation alphaIn = AnimationUtils.loadAnimation(cn, R.anim.alpha_in);
                alphaIn.setFillAfter(true);
                flashView.startAnimation(alphaIn);
                Animation alphaOut = AnimationUtils.loadAnimation(cn, R.anim.alpha_out);
                alphaOut.setFillAfter(true);
                flashView.startAnimation(alphaOut);
                flashView.setVisibility(View.INVISIBLE);
            });
        }
    }

    public void setMute(boolean mute) {
        switch (mode) {
            case 0:
                if (null != hlsManager) {
                    hlsManager.setMute(mute);
                }
                break;
            case 1:
                if (null != rtspManager) {
                    rtspManager.setMute(mute);
                }
                break;
            case 2:
                if (null != mjpegManager) {
                    mjpegManager.setMute(mute);
                }
                break;
            case 3:
                if (null != snapManager) {
                    snapManager.setMute(mute);
                }
                break;
        }
    }

    public void setPanCtrlVisibility(boolean visible) {
        if (null == panCtrl) {
            return;
        }

        if (visible) {
            panCtrl.setVisibility(View.VISIBLE);
            panCtrl.BitmapClearWhite();
            Animation animation = AnimationUtils.loadAnimation(cn, R.anim.alpha_in);
            panCtrl.startAnimation(animation);

        } else {
            // Hiding an already hidden control does nothing, so the fade-out only runs after a
            // shown state.
            if (panCtrl.getVisibility() == View.VISIBLE) {
                panCtrl.setVisibility(View.INVISIBLE);
                Animation animation2 = AnimationUtils.loadAnimation(cn, R.anim.alpha_out);
                panCtrl.startAnimation(animation2);
            }
        }
    }

    public void setMotionDetectAreaVisibility(boolean visible) {
        if (null == mdArea) {
            return;
        }

        if (visible) {
            mdArea.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(cn, R.anim.alpha_in);
            mdArea.startAnimation(animation);

        } else {
            if (mdArea.getVisibility() == View.VISIBLE) {
                mdArea.setVisibility(View.INVISIBLE);
                Animation animation2 = AnimationUtils.loadAnimation(cn, R.anim.alpha_out);
                mdArea.startAnimation(animation2);
            }
        }
    }

    /**
     * 動体検知エリアの読み込み
     */
    public void loadMdAreas() {
        mdArea.mdArea.loadMdAreas(cn);
    }

    public void saveMdAreas() {
        mdArea.mdArea.saveMdAreas(cn);
    }

    /**
     * Hides the spinner, stops HLS or snapshot playback and shows the error layer; the message is
     * set only for HLS and cleared for snapshot, so RTSP and MJPEG keep whatever text the layer
     * had.
     */
    private void errorView() {
        Utils.runOnUiThread(() -> {
            setProgressVisible(false);
            switch (mode) {
                case 0:
                    stop();
                    errView.setText(R.string.error_event_play);
                    break;

                case 3:
                    stop();
                    errView.setText("");
                    break;
            }
            setViewVisibility(99);
        });
    }

    /**
     * Shows exactly one content layer for the given mode, with 99 for the error layer, and shows
     * the touch layer only for RTSP and MJPEG. Each view is null-checked because detach clears
     * some of them. A mode outside these values leaves every layer unchanged.
     */
    private void setViewVisibility(int mode) {
        Utils.runOnUiThread(() -> {
            switch (mode) {
                case 0:
                    if (null != hlsView) {
                        hlsView.setVisibility(VISIBLE);
                    }
                    if (null != rtspView) {
                        rtspView.setVisibility(INVISIBLE);
                    }
                    if (null != mjpegView) {
                        mjpegView.setVisibility(INVISIBLE);
                    }
                    if (null != snapView) {
                        snapView.setVisibility(INVISIBLE);
                    }
                    if (null != errView) {
                        errView.setVisibility(INVISIBLE);
                    }
                    if (null != touchView) {
                        touchView.setVisibility(GONE);
                    }
                    break;
                case 1:
                    if (null != hlsView) {
                        hlsView.setVisibility(INVISIBLE);
                    }
                    if (null != rtspView) {
                        rtspView.setVisibility(VISIBLE);
                    }
                    if (null != mjpegView) {
                        mjpegView.setVisibility(INVISIBLE);
                    }
                    if (null != snapView) {
                        snapView.setVisibility(INVISIBLE);
                    }
                    if (null != errView) {
                        errView.setVisibility(INVISIBLE);
                    }
                    if (null != touchView) {
                        touchView.setVisibility(VISIBLE);
                    }
                    break;
                case 2:
                    if (null != hlsView) {
                        hlsView.setVisibility(INVISIBLE);
                    }
                    if (null != rtspView) {
                        rtspView.setVisibility(INVISIBLE);
                    }
                    if (null != mjpegView) {
                        mjpegView.setVisibility(VISIBLE);
                    }
                    if (null != snapView) {
                        snapView.setVisibility(INVISIBLE);
                    }
                    if (null != errView) {
                        errView.setVisibility(INVISIBLE);
                    }
                    if (null != touchView) {
                        touchView.setVisibility(VISIBLE);
                    }
                    break;
                case 3:
                    if (null != hlsView) {
                        hlsView.setVisibility(INVISIBLE);
                    }
                    if (null != rtspView) {
                        rtspView.setVisibility(INVISIBLE);
                    }
                    if (null != mjpegView) {
                        mjpegView.setVisibility(INVISIBLE);
                    }
                    if (null != snapView) {
                        snapView.setVisibility(VISIBLE);
                    }
                    if (null != errView) {
                        errView.setVisibility(INVISIBLE);
                    }
                    if (null != touchView) {
                        touchView.setVisibility(GONE);
                    }
                    break;
                case 99:
                    if (null != hlsView) {
                        hlsView.setVisibility(INVISIBLE);
                    }
                    if (null != rtspView) {
                        rtspView.setVisibility(INVISIBLE);
                    }
                    if (null != mjpegView) {
                        mjpegView.setVisibility(INVISIBLE);
                    }
                    if (null != snapView) {
                        snapView.setVisibility(INVISIBLE);
                    }
                    if (null != errView) {
                        errView.setVisibility(VISIBLE);
                    }
                    if (null != touchView) {
                        touchView.setVisibility(GONE);
                    }
                    break;
            }
        });
    }

    public void setProgressVisible(boolean visible) {
        // The error layer wins: the spinner stays hidden while it is visible even if visible is
        // true. The check runs when the post executes on the UI thread, not when this method is
        // called.
        Utils.runOnUiThread(() ->
                progress.setVisibility(!visible || errView.getVisibility() == VISIBLE ? View.INVISIBLE : View.VISIBLE));
    }

    private void getWindowSize() {
        // Casts the context to Activity to reach its window manager; the size is the display size,
        // not the parent's.
        Display display = ((Activity) cn).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        parentX = point.x;
        parentY = point.y;
    }

    /**
     * 横幅を設定します。
     *
     * @param x 横幅の割合
     */
    public void setRatioX(int x) {
        // Only x is tested; the 1 keeps the y test passing. Zero or a negative value throws
        // IllegalArgumentException and leaves the ratio unchanged.
        validateRatio(x, 1);
        ratioX = x;
    }

    /**
     * 横幅の割合を取得します。
     *
     * @return 横幅の割合
     */
    public int getRatioX() {
        return ratioX;
    }

    /**
     * 縦幅を設定します。
     *
     * @param y 縦幅の割合
     */
    public void setRatioY(int y) {
        validateRatio(1, y);
        ratioY = y;
    }

    /**
     * 縦幅の割合を取得します。
     *
     * @return 縦幅の割合
     */
    public int getRatioY() {
        return ratioY;
    }

    /**
     * True once errCnt is 4 or more, which ends the retry loop in onPlayerError.
     */
    public boolean isError() {
        return (errCnt > MAX_RETRY);
    }

    /**
     * 割合チェック。(0より大きい値であるかチェック)
     */
    private void validateRatio(int x, int y) {
        if (x <= 0 || y <= 0) {
            throw new IllegalArgumentException("ratio > 0 (x:" + x + ", y:" + y + ")");
        }
    }

    /**
     * オンラインユーザーの定期チェックを開始する。
     */
    private void startTimer() {
        Timber.d("onlineuser starttimer");
        // A second call while the timer runs does nothing, so only one timer exists until
        // stopTimer.
        if (null == onlineUserManager) {
            if (null != cn) {
                Timber.d("onlineuser check start.");
                checkOnlineUserFlag = true;
                onlineUserManager = new OnlineUserManager(cn, 1000, 5000, this, TIMERTASK_ID_ONLINEUSER);
            }
        }
    }

    public void stopTimer() {
        Timber.d("onlineuser stoptimer");
        if (null != onlineUserManager) {
            onlineUserManager.cancel();
            // Setting the field to null lets the next play start a new timer.
            onlineUserManager = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Timber.d("onInterceptTouchEvent act:" + ev.getAction());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Taps toggle the HLS controls only for non-live sources with controls, so live and
            // event replay ignore them.
            if (hasController && mode == 0) {
                if (!isLive) {
                    if (null != hlsManager) {
                        hlsManager.toggleControlsVisibility();
                    }
                }
            }
        }

        // The event is not consumed here, so child views still receive it.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onPlayerIdle() {
        Timber.i("onPlayerIdle");
        // Plain iteration, so a callback that adds or removes listeners during this loop throws
        // ConcurrentModificationException.
        for (CameraViewCallback callback : mCallbacks) {
            callback.onCamIdle();
        }
    }

    @Override
    public void onPlayerPrepared() {
        Timber.i("onPlayerPrepared");
        setProgressVisible(true);
    }

    @Override
    public void onPlayerBuffering() {
        Timber.i("onPlayerBuffering");
        setProgressVisible(true);
    }

    @Override
    public void onPlayerDisplay() {
        Timber.i("onPlayerDisplay");
        setProgressVisible(true);
    }

    @Override
    public void onPlayerStart() {
        Timber.i("onPlayerStart");
        errCnt = 0;
        // RTSP defers hiding the spinner and the start event to the first onGetFps.
        if (mode != 1) {
            setProgressVisible(false);
            for (CameraViewCallback callback : mCallbacks) {
                callback.onCamStart();
            }
        }
        // A disabled view stops right after start and also ends the online-user timer.
        if (!isEnabled()) {
            stop();
            stopTimer();
        }
    }

    @Override
    public void onPlayerStop() {
        Timber.i("onPlayerStop");
        for (CameraViewCallback callback : mCallbacks) {
            callback.onCamStop();
        }
    }

    @Override
    public void onPlayerEnd() {
        Timber.i("onPlayerEnd");
        for (CameraViewCallback callback : mCallbacks) {
            callback.onCamEnd();
        }

        // Live HLS restarts from the stored URL when the stream ends, and an event replay without
        // controls loops; file playback with controls stays stopped.
        if (isLive && mode == 0) {
            setProgressVisible(true);
            stop();
            play();
        } else if (!isLive && mode == 0 && !hasController) {
            // 録画再生だけ終了を検知
            stop();
            play();
        }
    }

    @Override
    public void onPlayerError(int code, int detail) {
        // Counted before the -5 test, so those errors still move errCnt toward the retry limit
        // without retrying or notifying.
        errCnt++;
        Timber.i("onPlayerError code:" + code + ", detail:" + detail + ", count:" + errCnt);

        if (code == -5) {
            return;
        }

        // 別スレッドで実行
        new Thread(() -> {
            // Camera info is read on a worker thread, and callbacks, stop, URL refresh and restart
            // are posted to the UI thread. The sleep and the limit test stay off the UI thread.
            Caminfo caminfo = ((MainActivityQwatchview) cn).GetCamManager().GetCurrentCaminfo();
            Utils.runOnUiThread(() -> {
                for (CameraViewCallback callback : mCallbacks) {
                    callback.onCamError(code, detail);
                }

                // Stops the timer and player on every counted error, even when no retry follows.
                stopTimer();
                stop();
            });
            // Java's precedence reads this as (not live and has controls) or no camera info or
            // over the limit; any one ends handling with the player stopped.
            if (!isLive && hasController
                    || null == caminfo
                    || isError()) {
                Timber.d("finish because of onPlayerError code:" + code + ", detail:" + detail);
                return;
            }

            // エラー後の切替えは必ず開始中はプログレス
            setProgressVisible(true);

            MainActivityQwatchview activity = (MainActivityQwatchview) cn;
            try {
                // RTSP retries at once, the other modes after one second.
                if (mode != 1) {
                    Thread.sleep(1000L);
                }
            } catch (InterruptedException e) {
                Timber.w(e);
            }

            Utils.runOnUiThread(() -> {
                // The authority is refreshed before retrying, since the camera's address or port
                // may have changed.
                String newUrl = updateUrl(caminfo);
                // With a new address while connected, event data is requested again, or sensor
                // data when no event fragment exists.
                if (caminfo.IsConnectNow() && newUrl != null && !newUrl.isEmpty()) {
                    FragmentCamctrlEvent event = (FragmentCamctrlEvent) activity.GetCamCtrlFragment(Constsdef.FragmentType.FragmentCamCtrlEvent);
                    if (event != null) {
                        event.requestEventData();
                    } else {
                        FragmentCamctrlSensor sensor = (FragmentCamctrlSensor) activity.GetCamCtrlFragment(Constsdef.FragmentType.FragmentCamCtrlSensor);
                        if (sensor != null) {
                            sensor.requestSensorData();
                        }
                    }
                }

                // A non-live source whose address did not change shows the error layer. Everything
                // else retries in the foreground, and in the background errCnt resets so a later
                // play starts with a full retry budget.
                if (!isLive && caminfo.IsConnectNow() && newUrl == null) {
                    // 接続中のイベント再生はエラー表示
                    errorView();
                } else {
                    // ライブ及び切替え直後及びバックグラウンドはまず再生開始を試みる
                    if (activity.isForeground()) {
                        // play is posted again although this block already runs on the UI thread,
                        // so it runs after the current post finishes.
                        Utils.runOnUiThread(this::play);
                    } else {
                        // バックグランド時または一時停止時
                        errCnt = 0;
                    }
                }
            });
        }).start();
    }

    @Override
    public void onRequestSizeChange() {
        Timber.i("onRequestSizeChange");

        // Uses the aspect from the last source and the latest video size the RTSP manager reports.
        int rotate = getVideoRotate(getResources().getConfiguration().orientation);
        setVideoSize(rotate, aspect, true);
    }

    @Override
    public void onGetFps(int fps) {
        // 一定時間流れ続けたらプログレス消す
        if (mode != 1) {
            setProgressVisible(false);
        }
        if (!DebugUtils.isReleaseBuild()) {
            // The value is read as hundredths of a frame per second: 2997 shows as 29.97 fps.
            double f = fps / 100.0;
            Timber.d(tvFps.getText().toString());
            Utils.runOnUiThread(() -> {
                tvFps.setText(f + " fps");
            });

        }

        // For RTSP, the first fps report while the spinner is visible hides it and sends the start
        // event.
        if (mode == 1) {
            // RTSPは上記でプログレス出ないので
            if (progress.getVisibility() == VISIBLE) {
                setProgressVisible(false);
                for (CameraViewCallback callback : mCallbacks) {
                    callback.onCamStart();
                }
            }
        }
    }

    @Override
    public void onGetBitrate(int bitrate) {
        if (!DebugUtils.isReleaseBuild()) {
            // Integer division by 1024: 2048000 shows as 2000 Kbps.
            int bit = bitrate / 1024;
            Timber.d(tvBitrate.getText().toString());
            Utils.runOnUiThread(() -> {
                tvBitrate.setText(bit + " Kbps");
            });
        }
    }

    public void saveSnapshot(int width, int height) {
        // Only HLS is saved through this path; other modes do nothing.
        if (mode == 0) {
            if (null != hlsManager) {
                hlsManager.saveSnapshot(width, height);
            }
        }

    }

    @Override
    public void onReceive(Integer id, int result) {
        if (id == TIMERTASK_ID_ONLINEUSER) {
            Timber.d("onlineUser status:" + result);
            // A non-zero result while a check is pending sends onCamNoMoreConnect to every
            // callback and stops playback and the timer.
            if (checkOnlineUserFlag && result != 0) {
                for (CameraViewCallback callback : mCallbacks) {
                    callback.onCamNoMoreConnect();
                }
                stop();
                stopTimer();
            }
            // Cleared even for a zero result, so later timer replies are ignored until play sets
            // it again.
            checkOnlineUserFlag = false;
        }
    }

    @Override
    public void onError(Integer id) {
        if (id == TIMERTASK_ID_ONLINEUSER) {
            Timber.e("onlineUser timertask error");
            // Clearing the flag keeps any later reply to this check from stopping playback.
            checkOnlineUserFlag = false;
        }
    }

    /**
     * Landscape maps to 0; portrait and undefined orientations map to 1.
     */
    private int getVideoRotate(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 0;
        }
        return 1;
    }
}
