/*
 * Checks the current camera's online user limit for HLS playback, either on each timer tick or
 * once through checkImmediate on its own thread. A run needs a live activity showing the live or
 * full TS fragment, and a current camera that is not updating firmware and has a retry count of 5
 * or less; otherwise it returns with no callback. It then requests the online user XML, reads
 * onlineUser/noMoreConnect and keeps only its digits. It reports true with that number, or false
 * when nothing usable comes back.
 */
package jp.wellavio.android.qwatchview.Task;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;

import java.lang.ref.WeakReference;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Xmldic;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;

import timber.log.Timber;

public class OnlineUserManager extends TimerTaskManager<OnlineUserManager.OnlineUserTimerTask> {
    public static final String TAG = "OnlineUserManager";

    public OnlineUserManager(Context context, int delay, int loopTime, TimerTaskListener<Integer> listener, int taskId){
        super(delay, loopTime,new OnlineUserTimerTask(context, new Handler(), listener, taskId));
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread.
     */
    public static void checkImmediate(Context context, TimerTaskListener listener, int taskId){
        Thread task = new Thread(new OnlineUserTimerTask(context, new Handler(), listener, taskId));
        task.start();
    }

    public static class OnlineUserTimerTask extends CallbackTimerTask<Integer> {
        /**
         * A weak reference, so run simply returns once the activity has been collected.
         */
        private WeakReference<MainActivityQwatchview> activityRef;
        private CamManager CAMM;

        public OnlineUserTimerTask(Context context, Handler handler, TimerTaskListener listener, int taskId){
            super(listener, handler, taskId);
            activityRef = new WeakReference<>((MainActivityQwatchview)context);
            CAMM = ((MainActivityQwatchview)context).GetCamManager();

        }

        /**
         * 5秒ごとにHLS再生接続制限を確認
         */
        @Override
        public void run() {
            Timber.d("HLS再生接続制限チェック(5秒毎)");
            if( activityRef == null || activityRef.get() == null) return;

            if( !activityRef.get().isRun(Constsdef.FragmentType.FragmentLive)
                    && !activityRef.get().isRun(Constsdef.FragmentType.FragmentCamCtrlLibFullTs) ){
                return;
            }
            Caminfo cam = CAMM.GetCurrentCaminfo();
            if( cam == null ) return;
            if( cam.getIsFWUpdate()) return;
            if( cam.getRetryCount() > 5) return;

            Xmldic mXmldic = new Xmldic();
            NetworkResponse response = new RequestCgi().requestGetOnlineUser(cam);
            if (response != null && response.data != null) {
                String xml = new String(response.data);
                if (!xml.isEmpty()) {
                    String ret = mXmldic.get(xml, "onlineUser/noMoreConnect");
                    // Non-digits are stripped, so a value of "3 " becomes "3" and reports 3, while
                    // text with no digits becomes empty and falls through to false.
                    ret = ret.replaceAll("[^0-9]","");
                    if(ret != null && !ret.isEmpty()  ) {
                        Timber.d("onlineuser ret : " + ret);
                        onReceive(true, Integer.parseInt(ret));
                        return;
                    }
                }
            }
            onReceive(false);
        }

    }
}
