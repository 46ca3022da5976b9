/*
 * Checks the live limit of the current camera on each timer tick for the live screen. A run stops
 * with no callback if the CamManager or the camera is null, a firmware update is running or the
 * retry count is above 5. Otherwise it runs CheckLiveLimit when the limit is enabled and calls
 * onReceive(false) when getIsLiveLife() returns 2. No true result is ever sent.
 */
package jp.wellavio.android.qwatchview.Task;

import android.content.Context;
import android.os.Handler;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;

import timber.log.Timber;

public class LiveLimitManager extends TimerTaskManager<LiveLimitManager.LiveLimitTimerTask> {

    public LiveLimitManager(Context context, int delay, int loopTime, TimerTaskListener<Integer> listener, int taskId){
        super(delay, loopTime,new LiveLimitTimerTask(context, new Handler(), listener, taskId));
    }

    public static class LiveLimitTimerTask extends CallbackTimerTask<Integer> {
        private CamManager CAMM;

        public LiveLimitTimerTask(Context context, Handler handler, TimerTaskListener listener, int taskId){
            super(listener, handler, taskId);
            CAMM = ((MainActivityQwatchview)context).GetCamManager();

        }

        /**
         * 15秒ごとに動画視聴制限を取得
         */
        @Override
        public void run() {
            Timber.d("視聴制限確認 live画面（15秒毎）");
            if( CAMM == null)return;
            if( CAMM.GetCurrentCaminfo() == null)return;
            if( CAMM.GetCurrentCaminfo().getIsFWUpdate()) return;
            if( CAMM.GetCurrentCaminfo().getRetryCount() > 5) return;
            //視聴制限有効なら、スケジュール確認
            if( CAMM.GetCurrentCaminfo().IsLiveLimitEnable())
                CAMM.GetCurrentCaminfo().CheckLiveLimit();

            if( CAMM.GetCurrentCaminfo().getIsLiveLife() == 2 )
                onReceive(false);

        }

    }
}
