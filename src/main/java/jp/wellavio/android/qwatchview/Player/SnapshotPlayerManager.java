/*
 * Shows a camera as a series of still images polled into an ImageView. prepare sets the URL,
 * account and mode, which is live when no date is given. play creates a Timer and requests the
 * first image, and that first response starts the timer at 500 ms for live or 1000 ms for
 * recorded. Each tick, on the UI thread, shows the last loaded bitmap, advances the recorded time
 * by one second and rebuilds its URL, then requests the next image. The loader callbacks and the
 * timer task share bmp, errCnt and isInit, and stop cancels the timer.
 */
package jp.wellavio.android.qwatchview.Player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Communication.ImageLoaderAuth;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.QwatchViewApplication;

import timber.log.Timber;

/**
 * Provides API for Snapshot player
 */

public class SnapshotPlayerManager extends BasePlayerManager {

    CamManager CAMM;
    WeakReference<MainActivityQwatchview> activityRef;
    /**
     * Number of failures allowed in a row; a success resets errCnt, so the error is first reported
     * on the 6th consecutive failure and again on each one after it.
     */
    private static final int RETRY_CNT=5;
    int errCnt=0;
    boolean isLive;
    /**
     * True from play until the first loader response, which schedules the timer.
     */
    boolean isInit=false;
    ImageLoaderAuth mLoader;
    ImageView snapView;
    String url;
    int rotate;
    int aspect;
    Date time;
    private Timer timer;
    private TimerTask task;
    Bitmap bmp;
    String usr;
    String pwd;


    public SnapshotPlayerManager(Context ctx) {
        activityRef = new WeakReference<>((MainActivityQwatchview)ctx);
        CAMM = activityRef.get().GetCamManager();
    }

    /**
     * A null date means live. Otherwise this is recorded playback starting at date, and that same
     * Date object is advanced in place by updateSnapshotUrl. Each call sets the current camera's
     * account on the shared loader.
     */
    public void prepare(ImageView snapView, String url,Date date, int rotate, int aspect) {
        Caminfo current;
        current = CAMM.GetCurrentCaminfo();
        this.usr = current.GetUserName();
        this.pwd = current.GetIPCamPassWord();
        this.snapView = snapView;
        this.url = url;
        this.isLive = (date==null)? true: false;
        this.rotate = rotate;
        this.aspect = aspect;
        this.time = date;
        this.errCnt=0;
        bmp=null;
        // Cancels any earlier timer so the previous session stops polling before the new settings
        // take effect.
        stop();
        // The shared loader is fetched and set to low priority only once; the account is set on
        // every prepare so it follows the current camera.
        if (mLoader == null) {
            mLoader = QwatchViewApplication.getInstance().getImageLoader();
            mLoader.setPriority(Request.Priority.LOW);
        }
        mLoader.setAccount(this.usr, this.pwd);
    }

    /**
     * A fresh Timer and task are made each time because a cancelled Timer or TimerTask cannot be
     * scheduled again. The timer is a daemon, so it does not keep the process alive.
     */
    private void setTimerTask() {
        stopTimer();
        timer = new Timer(true);
        task = new TimerTask() {
            @Override
            public void run() {
                activityRef.get().runOnUiThread(() -> {
                    if(bmp!=null) {
                        snapView.setImageBitmap(bmp);
                        setSnapVisibled(true);
                        mCallback.onPlayerStart();
                    }
                    if(!isLive){
                        updateSnapshotUrl();
                    }
                    loadSnapshot();
                });
            }
        };
    }

    private void updateSnapshotUrl() {
        // Advances one second per tick, matching the 1000 ms recorded interval, so playback runs
        // at real-time speed.
        time.setTime(time.getTime()+1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = sdf.format(time);
        this.url = UrlList.getRecordedImgUrl(CAMM.GetCurrentCaminfo(),dateString);

    }

    private void loadSnapshot() {
        // Live requests get the current time as a URL fragment, so each URL differs and an image
        // cached under an earlier URL is not reused.
        String imgUrl = (isLive)? url + "#" + (new Date()).getTime() : url;
        mLoader.get(imgUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                if (imageContainer.getBitmap() != null) {
                    Timber.d("loadSnapshot");
                    errCnt=0;
                    bmp=imageContainer.getBitmap();
                }
                if(isInit)
                {
                    // Scheduled only once, by the first response, whether or not that response had
                    // a bitmap.
                    timer.scheduleAtFixedRate(task, 0/*delay*/, (isLive)? 500 : 1000); //interval
                    isInit=false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (++errCnt > RETRY_CNT) {
                    mCallback.onPlayerError(PlayerCallback.PLAYER_ERROR_FILE_OPEN, 0);
                }
            }
        });
    }

    public void play() {
        // run executes setTimerTask on the calling thread, so the timer and task exist before
        // isInit is set and before the first response can schedule them.
        new Thread(()-> setTimerTask()).run();
        isInit=true;
        activityRef.get().runOnUiThread(
                ()-> {
                    loadSnapshot();
                });
        // The view stays hidden until a tick shows the first bitmap.
        setSnapVisibled(false);
        mCallback.onPlayerPrepared();

    }

    public void stop() {
        stopTimer();
        if(bmp!=null){
            bmp=null;
        }
    }

    /**
     * The fields are cleared after cancelling, so stop and prepare can call this repeatedly.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private void setSnapVisibled(boolean sw) {
        activityRef.get().runOnUiThread(() -> snapView.setVisibility((sw)? View.VISIBLE : View.INVISIBLE));
    }

    public void setMute(boolean on) {

    }

    public void setVideoSize(int videoWidth, int videoHeight){

    }
}
