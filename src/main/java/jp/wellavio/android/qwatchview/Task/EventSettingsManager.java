/*
 * Fetches the current camera's event settings on each timer tick while the event control screen is
 * running. Each run checks the activity's running fragment, the CamManager and the camera's retry
 * count. It then subscribes to CamCgiObservable.getEventSettings and reports true for each emitted
 * item, or false on error. Any guard that fails returns with no callback.
 */
package jp.wellavio.android.qwatchview.Task;

import android.content.Context;
import android.os.Handler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Observable.CamCgiObservable;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;

import timber.log.Timber;

public class EventSettingsManager extends TimerTaskManager<EventSettingsManager.EventSettingsTimerTask> {

    public EventSettingsManager(Context context, int delay, int loopTime, TimerTaskListener listener, int taskId) {
        super(delay, loopTime, new EventSettingsTimerTask(context, new Handler(), listener, taskId));
    }

    public static class EventSettingsTimerTask extends CallbackTimerTask<Integer> {
        private MainActivityQwatchview activity;
        private CamManager CAMM;

        public EventSettingsTimerTask(Context context, Handler handler, TimerTaskListener listener, int taskId){
            super(listener, handler, taskId);
            // Holds the activity returned by get() right after wrapping it, which is a direct
            // reference to that activity.
            activity = new WeakReference<MainActivityQwatchview>((MainActivityQwatchview)context).get();
            CAMM = ((MainActivityQwatchview)context).GetCamManager();

        }

        /**
         * 5秒ごとにイベント設定情報取得を実行
         */
        @Override
        public void run() {
            Timber.d("イベント感度設定取得 live画面（5秒毎）");
            if(!activity.isRun(Constsdef.FragmentType.FragmentCamCtrlEvent)){
                return;
            }
            if( CAMM == null)return;
            Caminfo cam = CAMM.GetCurrentCaminfo();
            // A retry count of 6 or more skips the fetch; a count of 5 still fetches.
            if( cam.getRetryCount() > 5) return;

            CamCgiObservable.getEventSettings(cam)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> onReceive(true), e -> onReceive(false));
        }

    }
}
