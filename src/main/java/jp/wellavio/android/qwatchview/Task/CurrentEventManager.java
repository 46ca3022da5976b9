/*
 * Polls the current camera for its latest event and reports whether a new event of one main type
 * has just started. The manager hands its delay, loop time and a single CurrentEventTimerTask to
 * TimerTaskManager. Each run requests the "now" event list through RequestCgi, checks only the
 * first entry and passes a boolean to onReceive. The task keeps the start time of the last event
 * it reported, so a given event is reported true at most once.
 */
package jp.wellavio.android.qwatchview.Task;

import android.content.Context;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.ChartUtils;
import jp.wellavio.android.qwatchview.Common.Utils.TimeUtils;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;
import jp.wellavio.android.qwatchview.data.Gson.EventDataList;

public class CurrentEventManager extends TimerTaskManager<CurrentEventManager.CurrentEventTimerTask> {
    public static final String TAG = "CurrentEventManager";

    /**
     * @param taskId     イベント 大分類ID
     */
    public CurrentEventManager(Context context, int delay, int loopTime, TimerTaskListener<Integer> listener, int taskId) {

        // The context must be a MainActivityQwatchview, because the task casts it; taskId serves
        // both as the callback id and as the main type to match.
        super(delay, loopTime, new CurrentEventTimerTask(context, new Handler(), listener, taskId));
    }

    public static class CurrentEventTimerTask extends CallbackTimerTask<Integer> {
        /**
         * Each task has its own instance. The pattern expects 14 digits in
         * start_time.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        private int type;

        private CamManager CAMM;

        /**
         * Start time of the last event reported true; it is empty at start, so the first matching
         * event is not filtered out.
         */
        private String prevId = "";

        public CurrentEventTimerTask(Context context, Handler handler, TimerTaskListener listener, int taskId) {
            super(listener, handler, taskId);
            CAMM = ((MainActivityQwatchview) context).GetCamManager();
            type = taskId;
        }


        /**
         * 現在起きているものを取得.
         */
        @Override
        public void run() {
            onReceive(isCurrentEvent(type));
        }

        /**
         * @param mainType イベント 大分類ID
         */
        private boolean isCurrentEvent(int mainType) {
            Caminfo cam = CAMM.GetCurrentCaminfo();
            RequestCgi req = new RequestCgi();
            EventDataList d = req.requestEventCgi(cam, "now");
            if (d == null) return false;
            if ("ok".equals(d.stat) && d.list != null && !d.list.isEmpty()) {
                return isCurrentEvent(d.list.get(0), mainType);
            }
            return false;
        }

        private boolean isCurrentEvent(EventDataList.EventData data, int mainType) {
            boolean result = false;

            Date now = new Date();
            Date dataDate = TimeUtils.getDateFromString(data.start_time, dateFormat);
            if (dataDate == null) {
                return false;
            }

            // 時間が近いか
            long dif = Math.abs(now.getTime() - dataDate.getTime());
            if (dif < 10 * 1000) {
                // 大分類IDが一致しているか
                for (String eventType : data.event_type) {
                    // 検知した大分類IDと合致しているか？
                    if (ChartUtils.getEventType(eventType) == mainType) {
                        // 検知したデータと異なる場合
                        if (!prevId.equals(data.start_time)) {
                            result = true;
                            prevId = data.start_time;
                        }
                    }
                }
            }
            return result;
        }
    }
}
