/*
 * Polls the current camera's latest sensor reading and stores it in Realm under the camera's MAC
 * address. Each run requests the "now" sensor list through RequestCgi, saves only the first entry
 * and then calls onReceive(true). A null response gives onReceive(false).
 */
package jp.wellavio.android.qwatchview.Task;

import android.content.Context;
import android.os.Handler;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;
import jp.wellavio.android.qwatchview.data.Gson.SensorDataList;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

public class CurrentSensorManager extends TimerTaskManager<CurrentSensorManager.CurrentSensorTimerTask> {
    public static final String TAG = "CurrentSensorManager";

    public CurrentSensorManager(Context context, int delay, int loopTime, TimerTaskListener<Integer> listener){
        super(delay, loopTime,new CurrentSensorTimerTask(context, new Handler(), listener));
    }

    public static class CurrentSensorTimerTask extends CallbackTimerTask<Integer> {
        private CamManager CAMM;

        public CurrentSensorTimerTask(Context context, Handler handler, TimerTaskListener listener){
            // The task id is fixed at 0 here, whereas the other managers in this package take one
            // from the caller.
            super(listener, handler , 0);
            CAMM = ((MainActivityQwatchview)context).GetCamManager();
        }

        /**
         * 現在起きているものを取得.
         */
        @Override
        public void run() {
            Caminfo cam = CAMM.GetCurrentCaminfo();
            RequestCgi req = new RequestCgi();
            SensorDataList d = req.requestSensorCgi(cam, "now");
            if(d == null){
                onReceive(false);
                return;
            }

            // A non-ok status, or a null or empty list, ends the run with no callback at all, so
            // the listener hears nothing for that tick.
            if(d.stat.equals("ok")
                    && d.list != null
                    && !d.list.isEmpty()){

                SensorDataList.SensorData data = d.list.get(0);
                String macAddr = cam.GetMacAddressValue();

                // Only list index 0 is stored; any further entries are dropped.
                RealmUtils.insertSensor(macAddr, data, true);

                // The reading itself is not passed to the listener.
                onReceive(true);
            }

        }
    }
}
