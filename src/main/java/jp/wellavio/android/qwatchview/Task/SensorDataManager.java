/*
 * Fetches sensor and/or event records for the currently selected camera with blocking requests and
 * stores them locally. It then trims stored records older than the oldest record the camera still
 * reports. Work can run periodically through the timer base, once on its own thread through
 * getSensorDataImmediate, or as a pruning pass through deleteOldSensorData, which covers every
 * camera with one of two product names. run chooses the work by mode. The update methods fetch
 * either everything, when nothing is stored, or the span from the newest stored time to now. They
 * skip trimming while a screen showing that data is open. getJson2Realm and getOldestDataTime
 * block on a RequestFuture until a response or error arrives, so run is meant to execute off the
 * main thread. Results reach the listener as onReceive true with 0 for sensors or 1 for events, or
 * as false.
 */
package jp.wellavio.android.qwatchview.Task;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Date;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Utils.TimeUtils;
import jp.wellavio.android.qwatchview.Communication.EasyRequest;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;
import jp.wellavio.android.qwatchview.data.Gson.EventDataList;
import jp.wellavio.android.qwatchview.data.Gson.SensorDataList;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

import timber.log.Timber;

public class SensorDataManager extends TimerTaskManager<SensorDataManager.SensorDataTimerTask> {
    public static final String TAG = "SensorDataManager";

    /**
     * Mode values select which data run fetches; MODE_SENSOR_EVENT fetches both, sensors first.
     */
    public static final int MODE_SENSOR_ONLY= 0 ;
    public static final int MODE_EVENT_ONLY =1 ;
    public static final int MODE_SENSOR_EVENT=2 ;

    /**
     * Pruning-only mode: nothing is fetched, and old records are removed for every matching
     * camera.
     */
    public static final int MODE_DELETE_OLD = 9;

    public static final int STATIS_INITIALIZED=0;
    public static final int STATUS_COMPLETE_NORMAL=1;
    public static final int STATUS_COMPLETE_NOREMOVE =2;
    public static final int STATUS_FAILURE =99 ;

    //タイマー処理を実行
    public SensorDataManager(Context context, int interval, int delay, TimerTaskListener<Integer> l, int requestCode, int mode) {
        // Timer-driven tasks are marked as not immediate, which only changes the log label.
        super(interval,delay,new SensorDataTimerTask(context,new Handler(),l,requestCode,mode,false));
    }
    public SensorDataManager(Context context, int interval, int delay, TimerTaskListener<Integer> l, int requestCode) {
        // Without an explicit mode, both sensors and events are fetched.
        this(context,interval,delay,l,requestCode,MODE_SENSOR_EVENT);
    }

    //タイマー処理を直ぐに実行
    public static void getSensorDataImmediate(Context context, TimerTaskListener l, int mode) {
        // Runs the task once on a new thread instead of through the timer, always with request
        // code 3.
        Thread th = new Thread(new SensorDataTimerTask(context,new Handler(),l,3,mode,true));
        th.start();
    }

    //古いデータを削除
    public static void deleteOldSensorData(Context context) {
        // Passes no listener, so the pruning run is meant to report nothing.
        Thread t = new Thread(new SensorDataTimerTask(context,new Handler(),null,3,MODE_DELETE_OLD,true));
        t.start();
    }

    //タイマータスク
    public static class SensorDataTimerTask extends CallbackTimerTask<Integer> {
        /**
         * Held weakly so that a pending task does not keep the activity alive; it is read only to
         * check which screen is running.
         */
        private WeakReference<Context> context;
        private CamManager CAMM;
        private int mode = MODE_SENSOR_EVENT;

        private boolean immediate;//即時データ取得の場合：trueとする。

        public SensorDataTimerTask(Context context,
                                   Handler h,
                                   TimerTaskListener l,
                                   int requestCode,
                                   int mode,
                                   boolean immediate) {
            super(l,h,requestCode);
            this.context = new WeakReference<Context>(context);
            // The context must be a MainActivityQwatchview, or construction throws.
            this.CAMM = ((MainActivityQwatchview)context).GetCamManager();
            this.mode=mode;
            this.immediate=immediate;
        }

        @Override
        public void run() {
            String memo;
            // The default branch also covers MODE_DELETE_OLD, so a pruning run is logged with the
            // event label.
            switch(mode) {
                case SensorDataManager.MODE_SENSOR_ONLY:
                    memo="センサー";
                    break;
                case SensorDataManager.MODE_SENSOR_EVENT:
                    memo="センサー／イベント";
                    break;
                default:
                    memo="イベント";
                    break;
            }
            memo+="データの取得";
            // The label is fixed text and does not reflect the interval actually passed to the
            // timer.
            if (immediate) {
                memo+="(単発)";
            } else {
                memo+="(30秒毎)";
            }

            Timber.i(memo);

            // These early returns also apply in MODE_DELETE_OLD, so pruning of all cameras is
            // skipped when no current camera exists or the current one is updating firmware.
            if (this.CAMM == null) {
                return;
            }
            Caminfo caminfo = CAMM.GetCurrentCaminfo();
            if ((caminfo==null)||(caminfo.getIsFWUpdate())) {
                return;
            }

            String username = caminfo.GetUserName();
            String password = caminfo.GetIPCamPassWord();

            //古いデータを削除
            if (mode==MODE_DELETE_OLD) {
                deleteOldDBs();
            } else {
                if (mode==MODE_SENSOR_ONLY||mode==MODE_SENSOR_EVENT) {
                    // Cached data counts as success, so a failed fetch still reports true with 0
                    // if this camera already has stored sensors; the emptiness check runs only
                    // when the update fails.
                    if (updateSensorDB(caminfo,username,password)||(!RealmUtils.isSensorEmpty(caminfo.GetMacAddressValue()))) {
                        onReceive(true,0);
                    } else {
                        onReceive(false);
                    }
                }
                // In MODE_SENSOR_EVENT the listener receives two callbacks per run, the sensor
                // result first.
                if (mode==MODE_EVENT_ONLY||mode==MODE_SENSOR_EVENT) {
                    if (updateEventDB(caminfo,username,password)||(!RealmUtils.isEventEmpty(caminfo.GetMacAddressValue()))) {
                        onReceive(true, 1);
                    } else {
                        onReceive(false);
                    }
                }
            }
        }

        //センサーDBの更新
        private boolean updateSensorDB(Caminfo caminfo, String username, String password) {
            String latestTime = RealmUtils.getNewestSensorTime(caminfo.GetMacAddressValue());//DBの最新データ
            String strUrl;
            // A null or empty newest time means nothing is stored yet for this MAC address, so the
            // full history is requested.
            if ((latestTime==null)||(latestTime.isEmpty())) {//DBが空の場合は全てのデータを取得
                strUrl = UrlList.GetAllSensorUrl(caminfo);
            } else {//DBにデータがある場合は、最新のデータから取得
                strUrl = UrlList.GetSensorUrl(caminfo, latestTime,TimeUtils.getStringFromDate(new Date()));
            }

            if (!getJson2Realm(strUrl,username,password,caminfo.GetMacAddressValue(),0)) {
                return false;
            }
            Context ctx = context.get();
            // While the sensor screen is showing, stored data is left untouched and the update
            // counts as success.
            if ((ctx instanceof MainActivityQwatchview)
                    && ((MainActivityQwatchview) ctx).isRun(Constsdef.FragmentType.FragmentCamCtrlSensor)) {
                return true;
            }
            //センサー画面以外の場合は一番古いデータ以前の情報を削除
            String oldestDataTime = getOldestDataTime(caminfo,username,password,0);
            if (oldestDataTime==null) {
                return false;
            }
            return RealmUtils.removeOldSensors(caminfo.GetMacAddressValue(),TimeUtils.getDateFromString(oldestDataTime));
        }

        //イベントDBの更新
        private boolean updateEventDB(Caminfo caminfo, String username, String password) {
            String latestTime = RealmUtils.getNewestEventTime(caminfo.GetMacAddressValue());
            String strUrl;
            if ((latestTime==null)||(latestTime.isEmpty())) {
                strUrl = UrlList.GetAllEventUrl(caminfo);
            } else {
                strUrl = UrlList.GetEventUrl(caminfo, latestTime,TimeUtils.getStringFromDate(new Date()));
            }
            if (!getJson2Realm(strUrl,username,password,caminfo.GetMacAddressValue(),1)) {
                return false;
            }
            // イベント関連の画面が表示中の場合は削除しない
            Context ctx = context.get();
            // Trimming is skipped while any of the three event-related screens is running.
            if ((ctx instanceof MainActivityQwatchview)
                    && (((MainActivityQwatchview) ctx).isRun(Constsdef.FragmentType.FragmentCamCtrlEvent)
                    ||((MainActivityQwatchview) ctx).isRun(Constsdef.FragmentType.FragmentSettingEvent)
                    ||((MainActivityQwatchview) ctx).isRun(Constsdef.FragmentType.FragmentSettingSensitivity))) {
                return true;
            }
            //それ以外は一番古いデータ以前の情報を削除
            String oldestDataTime = getOldestDataTime(caminfo,username,password,1);
            if (oldestDataTime==null) {
                return false;
            }
            // EMPTY means the camera reported no events, so every stored event dated before now is
            // removed.
            if (EMPTY.equals(oldestDataTime)) {
                return RealmUtils.removeOldEvents(caminfo.GetMacAddressValue(),new Date());
            }
            return RealmUtils.removeOldEvents(caminfo.GetMacAddressValue(),TimeUtils.getDateFromString(oldestDataTime));

        }

        //古いセンサー・イベントDBを削除
        private void deleteOldDBs() {
            // In this mode each listed camera is checked, not only the current one.
            if ((this.CAMM!=null)&&(this.CAMM.GetCamCnt()>0)) {
                for (int i = 0; i < this.CAMM.GetCamCnt(); i++) {
                    Caminfo caminfo = this.CAMM.GetCaminfo(i);
                    // Only these two product short names are pruned; other cameras keep all stored
                    // records.
                    if ("TS-WRLP".equals(caminfo.GetProdShortName())||"TS-WRLA".equals(caminfo.GetProdShortName())) {
                        deleteOldDB(caminfo, caminfo.GetUserName(), caminfo.GetIPCamPassWord());
                    }
                }
            }
        }
        private void deleteOldDB(Caminfo caminfo,String username,String passward) {
            //センサーDB
            String oldestDataTime = getOldestDataTime(caminfo,username,passward,0);
            // For sensors, an empty or failed query yields null, so nothing is removed.
            if (oldestDataTime!=null) {
                RealmUtils.removeOldSensors(caminfo.GetMacAddressValue(),TimeUtils.getDateFromString(oldestDataTime));
            }
            //イベントDB
            oldestDataTime = getOldestDataTime(caminfo,username,passward,1);
            if (oldestDataTime!=null) {
                if (EMPTY.equals(oldestDataTime)) {
                    RealmUtils.removeOldEvents(caminfo.GetMacAddressValue(), new Date());
                } else{
                    RealmUtils.removeOldEvents(caminfo.GetMacAddressValue(), TimeUtils.getDateFromString(oldestDataTime));
                }
            }
        }

        //json文字列を取得してRealm(DB)に登録
        private boolean getJson2Realm(String url,String username,String password, String macAddress, int sensorOrEvent) {
            Gson gson = new Gson();
            RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
            EasyRequest er = new EasyRequest() ;
            // The future is both the success and the error listener, so a request error surfaces
            // as an exception from get and is caught below.
            er.get(url, username, password, future, future);
            try {
                // get has no timeout and blocks this thread until Volley answers.
                NetworkResponse response = future.get();
                if (response != null && response.data!=null) {
                    String result = new String(response.data);
                    if (sensorOrEvent == 0) {
                        SensorDataList d = gson.fromJson(result, SensorDataList.class);
                        // Records are stored only when the response parses and its stat is "ok";
                        // any other status returns false.
                        if ((d != null) && ("ok".equals(d.stat))) {
                            RealmUtils.insertSensors(macAddress, d);
                            return true;
                        }
                    } else {
                        EventDataList e = gson.fromJson(result, EventDataList.class);
                        if ((e != null) && ("ok".equals(e.stat))) {
                            RealmUtils.insertEvents(macAddress, e);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                Timber.w(e);
            }
            return false;
        }

        //センサー・イベントの最古日時
        private static final String EMPTY = "EMPTY";
        /**
         * Queries the camera for its first record and returns that record's start_time. For
         * events, an "ok" response with no records gives EMPTY. Any other outcome gives null.
         */
        private String getOldestDataTime(Caminfo caminfo,String username,String password,int sensorOrEvent) {
            Gson gson = new Gson();
            String url = "";
            if (sensorOrEvent==0) {
                url = UrlList.GetSensorUrl(caminfo, "first");
            } else {
                url = UrlList.GetEventUrl(caminfo,"first");
            }
            RequestFuture<NetworkResponse> future = RequestFuture.newFuture();
            new EasyRequest().get(url, username, password, future, future);
            try {
                NetworkResponse response = future.get();
                if (response != null && response.data!=null) {
                    String result = new String(response.data);
                    if (sensorOrEvent==0) {
                        SensorDataList s = gson.fromJson(result, SensorDataList.class);
                        // Unlike the event branch, an "ok" response with an empty sensor list
                        // falls through to null rather than EMPTY.
                        if (s.stat.equals("ok") && (s.list != null) && (!s.list.isEmpty())) {
                            return s.list.get(0).start_time;
                        }
                    } else {
                        EventDataList e = gson.fromJson(result, EventDataList.class);
                        // A response without stat throws here and is caught, so the method returns
                        // null.
                        if (e.stat.equals("ok")) {
                            if ((e.list != null) && (!e.list.isEmpty())) {
                                return e.list.get(0).start_time;
                            } else {
                                return EMPTY;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Timber.w(e);
            }
            return null;
        }
    }
}
