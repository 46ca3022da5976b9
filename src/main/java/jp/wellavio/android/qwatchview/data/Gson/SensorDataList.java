/*
 * Holds a sensor reading reply: a status, an error code, a message and entries with start_time,
 * event_id, volume, temp, humid and bright strings.
 */
package jp.wellavio.android.qwatchview.data.Gson;

import java.util.List;

public class SensorDataList {

    public String stat;
    public List<SensorData> list;
    public int error;
    public String msg;

    public SensorDataList() {
        // The status defaults to "ok" until a parsed or assigned value replaces it.
        stat = "ok";
    }

    public class SensorData {
        public String start_time;
        public String event_id;
        public String volume;
        public String temp;
        public String humid;
        public String bright;
    }
}
