/*
 * Refreshes camera information for the rows currently visible in the live list fragment. Each
 * timer run walks from the first visible index across the visible count and asks each camera for
 * its parameter, system and auth-management info, and for admin parameters when the user group is
 * admin. onReceive is called after each camera that is reached. The camera manager comes from the
 * fragment's activity, so the fragment must be attached to a MainActivityQwatchview when the task
 * is built.
 */
package jp.wellavio.android.qwatchview.Task;

import android.os.Handler;

import java.lang.ref.WeakReference;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Fragment.FragmentLivelist;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;

import timber.log.Timber;

public class SysInfoListManager extends TimerTaskManager<SysInfoListManager.SysInfoListTimerTask> {
    public SysInfoListManager(FragmentLivelist f, int delay, int loopTime, TimerTaskListener l, int requestCode) {
        super(delay,loopTime,new SysInfoListTimerTask(f,new Handler(),l,requestCode));
    }

    //タイマータスククラス
    public static class SysInfoListTimerTask extends CallbackTimerTask<Integer> {
        private FragmentLivelist f;
        private CamManager CAMM;

        public SysInfoListTimerTask(FragmentLivelist f, Handler h, TimerTaskListener l, int requestCode) {
            super(l,h,requestCode);
            this.f = (FragmentLivelist)new WeakReference<>(f).get();
            this.CAMM = ((MainActivityQwatchview)f.getActivity()).GetCamManager();
        }

        @Override
        public void run() {
            Timber.d("カメラ情報取得 livelist画面（60秒毎）");

            if (this.f != null) {
                // The bounds are re-read on every pass; with first visible 3 and count 4, indices
                // 3 through 6 are visited unless the list scrolls mid-run.
                for (int i = this.f.getFirstVisibleOfList(); i < this.f.getFirstVisibleOfList()+ this.f.getVisibleListCount(); i++) {
                    if (this.CAMM.GetCaminfo(i) == null) {
                        break;
                    }
                    //FW更新中の場合は終了
                    if (this.CAMM.GetCaminfo(i).getIsFWUpdate()) {
                        // This is a break, so one camera in a firmware update stops the refresh
                        // for every row below it in this run.
                        break;
                    }
                    //リトライオーバーした場合はとばす
                    if (this.CAMM.GetCaminfo(i).getRetryCount() <= 5) {
                        this.CAMM.GetCaminfo(i).GetPublicCamParaminfo(this.CAMM.GetCaminfo(i), 0, 5000);
                        this.CAMM.GetCaminfo(i).GetPublicCamSysteminfo(this.CAMM.GetCaminfo(i), 0, 5000);
                        this.CAMM.GetCaminfo(i).GetPublicCamAuthManageinfo(this.CAMM.GetCaminfo(i), 0, 5000);
                        // Admin-only parameters are requested only when the user group is admin.
                        if (this.CAMM.GetCaminfo(i).GetUserGroupType() == Constsdef.UserType.admin) {
                            this.CAMM.GetCaminfo(i).GetAdminCamParaminfo(this.CAMM.GetCaminfo(i), 0, 5000);
                        }
                    }
                    // One callback is sent per visible camera reached, including cameras skipped
                    // for retries.
                    onReceive();
                }
            }
        }
    }
}
