/*
 * Holds an event list reply: a status, an error code, a message and event entries with times,
 * types and an id.
 */
package jp.wellavio.android.qwatchview.data.Gson;

import java.util.List;

public class EventDataList {

    public String stat;
    public List<EventData> list;
    public int error;
    public String msg;

    public EventDataList() {
        // The status starts as "ok" and keeps that value until a parsed or assigned value replaces
        // it.
        stat = "ok";
    }

    public class EventData {
        public String start_time;
        public String event_time;
        public List<String> event_type;
        public String event_id;
    }
}
