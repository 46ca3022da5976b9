/*
 * Checks every camera for the live list screen on each timer tick. For each camera that is not
 * null and not in a firmware update, it runs CheckLiveLimit when the camera's live limit is
 * enabled, then calls GetPublicCamParaminfo. It calls onReceive(false) when getIsLiveLife()
 * returns 2. It never reports true, and it can report false several times in one run.
 */
package jp.wellavio.android.qwatchview.Task;

import android.os.Handler;

import java.lang.ref.WeakReference;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Fragment.FragmentLivelist;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;

import timber.log.Timber;

public class LiveLimitListManager extends TimerTaskManager<LiveLimitListManager.LiveLimitListTimerTask> {

    public LiveLimitListManager(FragmentLivelist context, int delay, int loopTime, TimerTaskListener listener, int taskId) {
        super(delay, loopTime, new LiveLimitListTimerTask(context, new Handler(), listener, taskId));
    }

    public static class LiveLimitListTimerTask extends CallbackTimerTask<Integer> {
        private CamManager CAMM;
        private FragmentLivelist fragment;

        public LiveLimitListTimerTask(FragmentLivelist context, Handler handler, TimerTaskListener listener, int taskId){
            super(listener, handler, taskId);
            fragment = new WeakReference<FragmentLivelist>(context).get();
            // The fragment must already be attached to a MainActivityQwatchview when the task is
            // built, because getActivity() is cast here.
            CAMM = ((MainActivityQwatchview)context.getActivity()).GetCamManager();

        }

        /**
         * 15秒ごとに動画視聴制限を取得
         */
        @Override
        public void run() {
            Timber.d("視聴制限確認 livelist画面（15秒毎）");
            if( fragment == null) return;
            for(int i = 0 ; i < CAMM.GetCamCnt() ; i ++ ) {
                // A null camera, or one under firmware update, is skipped; the cameras after it are
                // still checked.
                if( CAMM.GetCaminfo(i) == null)continue;
                if( CAMM.GetCaminfo(i).getIsFWUpdate()) continue;
                //視聴制限有効なら、スケジュール確認
                if (CAMM.GetCaminfo(i).IsLiveLimitEnable())
                    CAMM.GetCaminfo(i).CheckLiveLimit();

                CAMM.GetCaminfo(i).GetPublicCamParaminfo(CAMM.GetCaminfo(i), 0, 5000);
                // One callback per camera: with three cameras of which two return 2, the listener
                // gets two false calls in that run.
                if( CAMM.GetCaminfo(i).getIsLiveLife() == 2 )
                    onReceive(false);
            }

        }

    }
}
