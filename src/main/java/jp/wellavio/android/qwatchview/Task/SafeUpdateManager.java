/*
 * Polls one given camera's null referer status. Each run sends a GET to
 * UrlList.GetNullRefererStatusUrl through EasyRequest, using the camera's user name and password.
 * The NullStatus value in the response XML, stripped to its digits, is reported as onReceive(true,
 * n); any other outcome, including a request error, reports false. Unlike the other tasks here, a
 * null camera or a retry count above 5 also reports false rather than returning silently.
 */
package jp.wellavio.android.qwatchview.Task;

import android.os.Handler;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Xmldic;
import jp.wellavio.android.qwatchview.Communication.EasyRequest;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;

import timber.log.Timber;

public class SafeUpdateManager extends TimerTaskManager<SafeUpdateManager.SafeUpdateTimerTask> {

    public SafeUpdateManager(Caminfo cam, int delay, int loopTime, TimerTaskListener<Integer> listener, int taskId){
        super(delay, loopTime,new SafeUpdateTimerTask(cam, new Handler(), listener, taskId), true);
    }

    public static class SafeUpdateTimerTask extends CallbackTimerTask<Integer> {
        private Caminfo cam;

        public SafeUpdateTimerTask(Caminfo cam, Handler handler, TimerTaskListener listener, int taskId){
            super(listener, handler, taskId);
            this.cam = cam;
        }

        /**
         * 5秒ごとに取得
         */
        @Override
        public void run() {
            Timber.d("safeupdate check（5秒毎）");
            // cam is tested for null first, so getRetryCount is never called on null.
            if( cam == null || cam.getRetryCount() > 5) {
                onReceive(false);
                return;
            }

            EasyRequest request = new EasyRequest(
                    response -> {
                        Xmldic mXmldic = new Xmldic();
                        if (response != null && response.data != null) {
                            String xml = new String(response.data);
                            if (!xml.isEmpty()) {
                                String ret = mXmldic.get(xml, "NullStatus");
                                // A NullStatus of "1" reports 1; a value that is empty after
                                // stripping reports false.
                                ret = ret.replaceAll("[^0-9]", "");
                                if(ret != null && !ret.isEmpty()  ) {
                                    onReceive(true, Integer.parseInt(ret));
                                    return;
                                }
                            }
                        }
                        onReceive(false);
                    },
                    error ->{
                        onReceive(false);
                    }
            );
            request.get(UrlList.GetNullRefererStatusUrl(cam), cam.GetUserName(), cam.GetIPCamPassWord());
        }

    }
}
