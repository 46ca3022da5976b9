/*
 * Periodically refreshes information for the currently selected camera. Each timer run starts a
 * new thread and returns at once, so slow camera calls do not hold the timer thread, and
 * consecutive runs can overlap. The thread queries system and auth-management info, anonymous info
 * for one product, and admin parameters when IsAdmin holds. It then reports true, or it reports
 * false at once when the retry count exceeds 5.
 */
package jp.wellavio.android.qwatchview.Task;

import android.content.Context;
import android.os.Handler;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;

import timber.log.Timber;

//定期的にカメラ情報を取得する。
public class SysInfoManager extends TimerTaskManager<SysInfoManager.SysInfoTimerTask> {
    public SysInfoManager(Context c, int delay, int loopTime, TimerTaskListener l, int requestCode) {
        super(delay,loopTime,new SysInfoTimerTask(c,new Handler(),l,requestCode));
    }

    public static class SysInfoTimerTask extends CallbackTimerTask<Integer> {
        private CamManager CAMM;

        public SysInfoTimerTask(Context c, Handler h, TimerTaskListener l, int requestCode){
            super(l,h,requestCode);
            // The context must be a MainActivityQwatchview, or this cast throws.
            this.CAMM = ((MainActivityQwatchview)c).GetCamManager();
        }

        @Override
        public void run() {
            new Thread(() -> {
                Timber.d("カメラ情報取得 live画面（5秒毎）");

                if (this.CAMM == null) {
                    return;
                }

                Caminfo caminfo = this.CAMM.GetCurrentCaminfo();
                // More than 5 retries reports failure without contacting the camera.
                if (caminfo.getRetryCount() > 5) {
                    onReceive(false);
                    return;
                }

                // Anonymous info is requested only for this product short name.
                if ("TS-WPTCAM2".equals(caminfo.GetProdShortName())) {
                    caminfo.GetPublicAnonymousInfo(caminfo, 0, 5000);
                }
                caminfo.GetPublicCamSysteminfo(caminfo, 0, 5000);
                caminfo.GetPublicCamAuthManageinfo(caminfo, 0, 5000);

                if (caminfo.IsAdmin()) {
                    caminfo.GetAdminCamParaminfo(caminfo, 0, 5000);
                }
                // True is sent once the calls return; their individual results are not checked
                // here.
                onReceive(true);
            }).start();
        }
    }
}
