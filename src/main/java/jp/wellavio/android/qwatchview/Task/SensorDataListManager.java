/*
 * Polls every camera in the camera manager that has a sensor, passes IsAdmin, is not in a firmware
 * update and has a retry count of 5 or less, and requests all of its sensor data and all of its
 * event data. The manager gives one SensorDataListTimerTask to the timer base. Each run walks the
 * camera list and queues two asynchronous requests per qualifying camera. Each response is parsed
 * on a new thread and stored under the camera's MAC address, then reported through onReceive: true
 * with the camera index, or false.
 */
package jp.wellavio.android.qwatchview.Task;

import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Communication.NoURLEncodeRequest;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Fragment.FragmentLivelist;
import jp.wellavio.android.qwatchview.QwatchViewApplication;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;
import jp.wellavio.android.qwatchview.data.Gson.EventDataList;
import jp.wellavio.android.qwatchview.data.Gson.SensorDataList;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

import timber.log.Timber;

public class SensorDataListManager extends TimerTaskManager<SensorDataListManager.SensorDataListTimerTask> {
    public SensorDataListManager(FragmentLivelist f, int interval, int delay, TimerTaskListener l, int requestCode) {
        // The task is built here, so the fragment must already be attached to its activity when
        // the manager is created.
        super(interval,delay,new SensorDataListTimerTask(f,new Handler(),l,requestCode));
    }

    //タイマータスククラス
    public static class SensorDataListTimerTask extends CallbackTimerTask<Integer> {
        private FragmentLivelist f;
        private CamManager CAMM;

        public SensorDataListTimerTask(FragmentLivelist f, Handler h, TimerTaskListener l, int requestCode) {
            super(l,h,requestCode);
            this.f = f;
            // The fragment's activity must be a MainActivityQwatchview, or this cast throws; if
            // the fragment is detached, getActivity returns null and this line fails.
            this.CAMM = ((MainActivityQwatchview)f.getActivity()).GetCamManager();
        }

        @Override
        public void run() {
            Timber.d("センサー情報取得 livelist画面（120秒毎）");

            Caminfo caminfo;
            int i;
            if ((this.f != null)) {
                // GetCamCnt is read again on every pass, so the loop follows changes to the camera
                // count made during a run.
                for (i=0; i < this.CAMM.GetCamCnt(); i++) {
                    caminfo = this.CAMM.GetCaminfo(i);
                    if (caminfo==null) {
                        // A null entry ends the whole scan, so cameras after it are not polled in
                        // this run.
                        break;
                    }
                    // All three conditions must hold; for example, an admin camera with a sensor
                    // that is mid firmware update is skipped.
                    if (!(caminfo.hasSensor&&caminfo.IsAdmin()&&!caminfo.getIsFWUpdate())) {
                        continue;
                    }

                    // Only counts above 5 are skipped, so a camera at exactly 5 retries is still
                    // polled.
                    if (caminfo.getRetryCount()>5) {
                        continue;
                    }

                    String username = caminfo.GetUserName();
                    String password = caminfo.GetIPCamPassWord();
                    String macAddress = caminfo.GetMacAddressValue();

                    // Codes 0 and 1 choose sensor or event parsing in the listener; both requests
                    // finish independently, so the listener may get two callbacks per camera in
                    // either order.
                    requestCgi(0, UrlList.GetSensorUrl(caminfo, "all"), username, password,macAddress, i);
                    requestCgi(1, UrlList.GetEventUrl(caminfo, "all"), username, password,macAddress, i);
                }
            }
        }

        private void requestCgi(int SensorOrEvent, String url, String userName, String userPass,final String macAddress, final int camIndex) {
            Response.Listener<NetworkResponse> listener = response -> {
                // Parsing and the database insert run on a fresh thread rather than on the thread
                // that delivers the Volley response.
                new Thread( () ->{
                    String result = new String(response.data);
                    // Only a body that looks like a JSON object is parsed; an HTML error page, for
                    // example, goes straight to onReceive(false).
                    if (result.startsWith("{")&&result.endsWith("}")) {
                        try {
                            Gson gson = new Gson();
                            if (SensorOrEvent == 0) {
                                SensorDataList d = gson.fromJson(result, SensorDataList.class);
                                RealmUtils.insertSensors(macAddress, d);
                            } else {
                                EventDataList e = gson.fromJson(result, EventDataList.class);
                                RealmUtils.insertEvents(macAddress, e);
                            }
                        } catch (Exception ex){
                            Timber.w(ex);
                            onReceive(false);
                            return;
                        }
                        // Success carries the camera index so the listener can tell which camera
                        // was updated.
                        onReceive(true, camIndex);
                    } else {
                        onReceive(false);
                    }
                }).start();
            };
            // Network and HTTP errors report false with no camera index.
            Response.ErrorListener errorListener = error -> onReceive(false);
            NoURLEncodeRequest req = new NoURLEncodeRequest(Request.Method.GET, url, userName, userPass,listener, errorListener);
            // The request only joins the application-wide queue, so run returns before any
            // response arrives.
            QwatchViewApplication.getInstance().addToRequestQueue(req);
        }
    }
}
