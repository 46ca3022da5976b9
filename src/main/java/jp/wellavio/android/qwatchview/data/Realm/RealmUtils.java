/*
 * Stores and reads sensor readings, events and per-device event threshold settings in the default
 * Realm, with every row tagged by a MacAddress column. InitRealm must run before any other method,
 * because every query and write gets its instance from the default configuration it sets. Writes
 * follow one path: the make methods turn parsed sensor or event records into Realm objects, and
 * the insert methods save them with copyToRealmOrUpdate inside a transaction. Reads filter by
 * MacAddress and sort by StartTime. A separate "now" sensor row per device is kept out of the
 * normal sensor queries and read only through getSensorNow.
 */
package jp.wellavio.android.qwatchview.data.Realm;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wellavio.android.qwatchview.Common.Utils.TimeUtils;
import jp.wellavio.android.qwatchview.data.Gson.EventDataList;
import jp.wellavio.android.qwatchview.data.Gson.SensorDataList;
import jp.wellavio.android.qwatchview.data.Gson.SensorSettingData;

import timber.log.Timber;

public class RealmUtils {

    private static final String DEFAULT_REALM_FILE_NAME = "default.realm";
    /**
     * 2^30 bytes; once the default file grows past this size, InitRealm compacts it.
     */
    private static final long ONE_GB = 1073741824L;
    /**
     * Passed to the configuration together with Migration, so the schema version and the migration
     * have to change together.
     */
    private static final int REALM_SCHEMA_VER = 1;

// カラム名
    public static final String MAC_ADDRESS = "MacAddress";
    public static final String EVENT_TYPE = "EventType";
    public static final String EVENT_ID = "EventId";
    /**
     * Sensor queries require this column to be non-null, which keeps the per-device "now" row out
     * of them, since that row has a null strStartTime.
     */
    public static final String STR_START_TIME = "strStartTime";
    public static final String START_TIME = "StartTime";
    public static final String ID = "id";
    public static final String TEMP = "temp";
    public static final String HUMID = "humid";

    // レルムの初期化
    public static void InitRealm(Context context) {
        // Realm.init must come before the builder and setDefaultConfiguration, because every later
        // getDefaultInstance call depends on the default configuration set here.
        Realm.init(context);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(REALM_SCHEMA_VER).migration(new Migration()).build();
        Realm.setDefaultConfiguration(config);
        // レルムの最適化
        if (defaultRealm(context) > ONE_GB) {
            Timber.i("defalut.realmの最適化");
            Realm.compactRealm(config);
        }
    }

    // realmファイルのサイズを取得
    private static long defaultRealm(Context context) {
        // Looks for the default Realm file in the app files directory; returns 0 when the file is
        // absent or listFiles returns null, so compaction is then skipped.
        File[] files = context.getFilesDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().equals(DEFAULT_REALM_FILE_NAME)) {
                    return file.length();
                }
            }
        }
        return 0;
    }

    // マックアドレスボーダーのセンサーデータ
    private static RealmQuery<SensorDataRealm> getSensorRealmQuery() {
        // The instance is not closed here, so the returned query and its results stay readable for
        // the caller on this thread.
        Realm realmInstance = Realm.getDefaultInstance();
        return realmInstance.where(SensorDataRealm.class);
    }
    public static RealmQuery<SensorDataRealm> getSensorRealmQuery(String macAddress) {
        // Defaults to withEvent true, meaning rows are kept whether or not they carry an EventId.
        return getSensorRealmQuery(macAddress, true);
    }
    private static RealmQuery<SensorDataRealm> getSensorRealmQuery(String macAddress, boolean withEvent) {
        // Every sensor query requires a non-null strStartTime, so rows written with timeStyle true
        // (the "now" rows) never appear in lists, counts, or in the latest or oldest lookups.
        RealmQuery<SensorDataRealm> query = getSensorRealmQuery().equalTo(MAC_ADDRESS, macAddress).isNotNull(STR_START_TIME);
        if (!withEvent) {
            // With withEvent false, only readings not linked to an event remain.
            query.isNull(EVENT_ID);
        }
        return query;
    }

    // マックアドレスボーダーのベントデータ
    private static RealmQuery<EventDataRealm> getEventRealmQuery() {
        Realm realmInstance = Realm.getDefaultInstance();
        return realmInstance.where(EventDataRealm.class);
    }
    private static RealmQuery<EventDataRealm> getEventRealmQuery(String macAddress) {
        return getEventRealmQuery().equalTo(MAC_ADDRESS, macAddress);
    }

    // マックアドレスボーダーのイベントセッティングデータ
    private static RealmQuery<EventSettingDataRealm> getEventSettingRealmQuery() {
        Realm realmInstance = Realm.getDefaultInstance();
        return realmInstance.where(EventSettingDataRealm.class);
    }
    private static RealmQuery<EventSettingDataRealm> getEventSettingRealmQuery(String macAddress) {
        return getEventSettingRealmQuery().equalTo(MAC_ADDRESS, macAddress);
    }

    // マックアドレスボーダーのセンサーリスト
    public static List<SensorDataRealm> getSensorList(String macAddress, boolean withEvent) {
        return getSensorRealmQuery(macAddress, withEvent).sort(START_TIME, Sort.ASCENDING).findAll();
    }
    public static long getSensorCount(String macAddress, boolean withEvent) {
        return getSensorRealmQuery(macAddress, withEvent).count();
    }

    // マックアドレスボーダーの直近１日のセンサーリスト
    public static List<SensorDataRealm> getSensorListOf1Day(String macAddress, boolean withEvent) {
        Date nowTime = new Date();
        // 1000*60*60*24 is 86,400,000 ms, one day, which fits in an int. Despite its name, endTime
        // is the earlier bound and nowTime the later one.
        Date endTime = new Date(nowTime.getTime() - 1000 * 60 * 60 * 24);
        return getSensorRealmQuery(macAddress, withEvent).between(START_TIME, endTime, nowTime).sort(START_TIME, Sort.ASCENDING).findAll();

    }

    // マックアドレスボーダーの指定期間のセンサーリスト
    public static List<SensorDataRealm> getSensorListInArea(String macAddress, Date baseTime, int period, boolean withEvent) {
        // period is in seconds and the window is centred on baseTime. For example, period 60 gives
        // 30,000 ms, so the window runs from 30 s before baseTime to 30 s after it.
        long halfPeriod = period * 500;
        Date startTime = new Date(baseTime.getTime() - halfPeriod);
        Date  endTime = new Date(baseTime.getTime() + halfPeriod);
        return getSensorRealmQuery(macAddress, withEvent).between(START_TIME, startTime, endTime).sort(START_TIME, Sort.ASCENDING).findAll();
    }

    // マックアドレスボーダーのセンサーデータの有無
    public static boolean isSensorEmpty(String macAddress) {
        return 0L == getSensorRealmQuery(macAddress).count();
    }

    // マックアドレスボーダーの最新のセンサークエリ
    public static SensorDataRealm getLatestSensor(String macAddress, boolean withEvent) {
        RealmQuery<SensorDataRealm> query = getSensorRealmQuery(macAddress, withEvent);
        // An empty query returns null before sorting, so callers get null rather than a lookup on
        // nothing.
        if (query.count() == 0L) {
            return null;
        }
        SensorDataRealm row = query.sort(START_TIME, Sort.DESCENDING).findFirst();
        return row != null ? row : null;
    }

    // マックアドレスボーダーの過去のセンサークエリ
    public static SensorDataRealm getOldestSensor(String macAddress, boolean withEvent) {
        RealmQuery<SensorDataRealm> query = getSensorRealmQuery(macAddress, withEvent);
        if (query.count() == 0L) {
            return null;
        }
        // Ascending sort with findFirst gives the earliest StartTime for the device.
        SensorDataRealm row = query.sort(START_TIME, Sort.ASCENDING).findFirst();
        return row != null ? row : null;
    }

    // マックアドレスボーダーのイベントリスト
    public static List<EventDataRealm> getEventList(String macAddress) {
        return getEventRealmQuery(macAddress).sort(START_TIME, Sort.ASCENDING).findAll();
    }

    // マックアドレスボーダーの直近１日のイベントリスト
    public static List<EventDataRealm> getEventListOf1Day(String macAddress) {
        Date endTime = new Date();
        Date startTime = new Date(endTime.getTime() - 1000 * 60 * 60 * 24);
        return getEventRealmQuery(macAddress).between(START_TIME, startTime, endTime).sort(START_TIME, Sort.ASCENDING).findAll();

    }

    // マックアドレスボーダーの指定期間のイベントリスト
    public static List<EventDataRealm> getEventListInArea(String macAddress, Date startTime, int period) {
        // Unlike the sensor version, the window starts at startTime and runs forward by period
        // seconds; period 3600 covers one hour.
        Date endTime = new Date(startTime.getTime() + 1000 * period);
        return getEventRealmQuery(macAddress).between(START_TIME, startTime, endTime).sort(START_TIME, Sort.ASCENDING).findAll();
    }

    // マックアドレスボーダーのイベントデータの有無
    public static boolean isEventEmpty(String macAddress) {
        return 0L == getEventRealmQuery(macAddress).count();
    }

    // マックアドレスボーダーの指定期間のイベント
    public static boolean existRecentEvents(String macAddress, int period, String eventType) {
        Date endTime = new Date();
        // The window is the last period seconds up to now; 1000L makes the multiplication long.
        Date startTime = new Date(endTime.getTime() - 1000L * period);
        // EventType holds a comma-joined list built in makeEventTable, so contains matches a type
        // anywhere inside that list rather than requiring an exact match.
        return 0L < getEventRealmQuery(macAddress).between(START_TIME, startTime, endTime).contains(EVENT_TYPE, eventType).count();
    }

    // マックアドレスボーダーの指定期間のイベントID
    public static String getRecentEventId(String macAddress, int period, String eventType) {
        Date endTime = new Date();
        Date startTime = new Date(endTime.getTime() - 1000L * period);
        RealmQuery<EventDataRealm> events = getEventRealmQuery(macAddress).between(START_TIME, startTime, endTime).contains(EVENT_TYPE, eventType);
        if (events.count() > 0L) {
            // With more than one match in the window, the newest one by StartTime supplies the id;
            // null is returned when nothing matches.
            EventDataRealm event = events.sort(START_TIME, Sort.DESCENDING).findFirst();
            return event.getEventId();
        }
        return null;
    }

    // イベントID指定のイベント
    public static EventDataRealm getEventById(String macAddress , String eventId) {
        // Returns null when the device has no event with that id.
        return getEventRealmQuery(macAddress).equalTo(EVENT_ID, eventId).findFirst();
    }

    // マックアドレスボーダーの最新のセンサークエリ
    public static SensorDataRealm getSensorNow(String macAddress, int period) {
        // Uses the unfiltered query because the "now" row has a null strStartTime and would be
        // dropped by the MAC-filtered query.
        RealmQuery<SensorDataRealm> query = getSensorRealmQuery();
        Date startTime = new Date();
        startTime.setTime(startTime.getTime() - period * 1000L);
        // The "now" row has the id MAC+"now" set in makeSensorTable; it only counts if its
        // StartTime lies within the last period seconds, otherwise null is returned.
        query.equalTo(ID, macAddress+"now").between(START_TIME, startTime, new Date());
        if (query.count() == 0L) {
            return null;
        }
        SensorDataRealm row = query.findFirst();
        return row != null ? row : null;
    }

    // マックアドレスボーダーの新規のセンサータイム
    public static String getNewestSensorTime(String macAddress) {
        RealmQuery<SensorDataRealm> query = getSensorRealmQuery(macAddress);
        if (query.count() == 0L) {
            return null;
        }
        // Event-linked readings are included, because the one-argument query keeps withEvent true;
        // the stored text form of the start time is returned, not the Date.
        SensorDataRealm row = query.sort(START_TIME, Sort.DESCENDING).findFirst();
        return row != null ? row.getStrStartTime() : null;
    }

    // マックアドレスボーダーのセンサー消去
    public static void clearSensors(String macAddress) {
        // The results come from the query's own default instance; deleteAllFromRealm still has to
        // run inside a write transaction, which is opened on a second default instance of the same
        // thread.
        RealmResults<SensorDataRealm> sensorResults = getSensorRealmQuery(macAddress).findAll();
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        sensorResults.deleteAllFromRealm();
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    // マックアドレスボーダーの古いセンサー消去
    public static boolean removeOldSensors(String macAddress, Date date) {
        if (date == null) {
            return false;
        }
        // lessThan is strict, so readings exactly at date are kept. The method returns true even
        // when nothing matched.
        RealmResults<SensorDataRealm> sensorResults = getSensorRealmQuery(macAddress).lessThan(START_TIME, date).findAll();
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        sensorResults.deleteAllFromRealm();
        realmInstance.commitTransaction();
        realmInstance.close();
        return true;
    }

    // マックアドレスボーダーの新規のイベントタイム
    public static String getNewestEventTime(String macAddress) {
        RealmQuery<EventDataRealm> query = getEventRealmQuery(macAddress);
        if (query.count() == 0L) {
            return null;
        }
        EventDataRealm row = query.sort(START_TIME, Sort.DESCENDING).findFirst();
        return row != null ? row.getStrStartTime() : null;
    }

    // マックアドレスボーダーのイベントの日付リスト
    public static List<Date> getEventDateList(String macAddress) {
        RealmResults<EventDataRealm> eventList = getEventRealmQuery(macAddress).sort(START_TIME, Sort.ASCENDING).findAll();
        // Returns null, not an empty list, when the device has no events.
        if (eventList.size() == 0) {
            return null;
        }
        int pos = 0;
        List<Date> dateList = new ArrayList();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // Steps through the sorted events one day at a time. The first event of a day fixes that
        // day, and all events from it to 23:59:59 of the same day are counted and skipped
        // together. For example, two events on one day and one on the next: at pos 0 the count is
        // 2 and the first start is added, at pos 2 the count is 1. The result has two dates.
        while (pos < eventList.size()) {
            EventDataRealm data = eventList.get(pos);
            if (data == null) {
                break;
            }
            Date startTime = data.getStartTime();
            // The first eight characters of the stored start string are its yyyyMMdd part;
            // appending 235959 gives the last second of that day.
            String dateStr = data.getStrStartTime().substring(0, 8) + "235959";
            Date endTime = TimeUtils.getDateFromString(dateStr, df);
            RealmQuery<EventDataRealm> query = getEventRealmQuery(macAddress).between(START_TIME, startTime, endTime);
            long days = query.count();
            // A zero count would leave pos unchanged and loop forever, so the walk stops instead.
            if (days <= 0L) {
                break;
            }
            dateList.add(startTime);
            pos += days;
        }
        return dateList;
    }

    // マックアドレスボーダーの指定したイベントリストの位置
    public static int getPosEventData(String macAddress, Date findData) {
        RealmQuery<EventDataRealm> query = getEventRealmQuery(macAddress);
        if (query.count() == 0L) {
            return -1;
        }
        // The sorted snapshot is copied before equalTo narrows the same query object. The first
        // event whose StartTime equals findData is then located in that ordered list.
        List<EventDataRealm> eventList = new ArrayList(query.sort(START_TIME, Sort.ASCENDING).findAll());
        EventDataRealm data = query.equalTo(START_TIME, findData).findFirst();
        // Gives -1 when no event matches findData, the same value as for a device with no events.
        return eventList.indexOf(data);
    }

    // マックアドレスボーダーのイベント消去
    public static void clearEvents(String macAddress) {
        RealmResults<EventDataRealm> eventResults = getEventRealmQuery(macAddress).findAll();
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        eventResults.deleteAllFromRealm();
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    // マックアドレスボーダーの古いイベント消去
    public static boolean removeOldEvents(String macAddress, Date date) {
        if (date == null) {
            return false;
        }
        RealmResults<EventDataRealm> eventResults = getEventRealmQuery(macAddress).lessThan(START_TIME, date).findAll();
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        eventResults.deleteAllFromRealm();
        realmInstance.commitTransaction();
        realmInstance.close();
        return true;
    }

    // マックアドレスボーダーのイベントセッティングの有無
    public static boolean hasEventSetting(String macAddress) {
        // True when at least one setting row exists for the device, whatever its type.
        return getEventSettingRealmQuery(macAddress).count() > 0;
    }

    // マックアドレスボーダーのイベントセッティング
    public static List<EventSettingDataRealm> getEventSetting(String macAddress) {
        return getEventSettingRealmQuery(macAddress).findAll();
    }

    // マックアドレスボーダーのイベントセッティング
    public static EventSettingDataRealm getEventSettingOf(String macAddress, int type) {
        // Types 0 to 4 are the ones written by insertEventSetting: temperature, humidity, sound,
        // motion threshold and motion sensor.
        RealmQuery<EventSettingDataRealm> query = getEventSettingRealmQuery(macAddress).equalTo("type", type);
        if (query.count() > 0) {
            return query.findFirst();
        }
        return null;
    }

    // マックアドレスボーダーのイベントセッティング比較
    public static boolean isSensitivityEnabled(String macAddress) {
        // Returns false only when the settings for types 2, 3 and 4 all exist and each has high 0.
        // For example, type 2 with high 0 and type 3 with high 5 returns true. A missing setting
        // at any step also returns true.
        EventSettingDataRealm setting = getEventSettingOf(macAddress, 2);
        if (setting != null && setting.getHigh() == 0) {
            setting = getEventSettingOf(macAddress, 3);
            if (setting != null && setting.getHigh() == 0) {
                setting = getEventSettingOf(macAddress, 4);
                if (setting != null && setting.getHigh() == 0) {
                    return false;
                }
            }
        }
        return true;
    }

    // マックアドレスボーダーのイベントセッティング消去
    public static void clearEventSetting(String macAddress) {
        RealmResults<EventSettingDataRealm> settingResults = getEventSettingRealmQuery(macAddress).findAll();
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        settingResults.deleteAllFromRealm();
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    // マックアドレスボーダーのセンサー挿入
    public static void insertSensor(String macAddress, SensorDataList.SensorData sensorData, boolean timeStyle) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        // The make method returns null when start_time is null, and then nothing is written.
        final SensorDataRealm sensorTable = makeSensorTable(macAddress, sensorData, df, timeStyle);
        if (sensorTable != null) {
            Realm realmInstance = Realm.getDefaultInstance();
            realmInstance.beginTransaction();
            realmInstance.copyToRealmOrUpdate(sensorTable);
            realmInstance.commitTransaction();
            realmInstance.close();
        }
    }

    // マックアドレスボーダーの複数センサー挿入
    public static void insertSensors(String macAddress, SensorDataList dataList) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        final List<SensorDataRealm> sensorTableList = new ArrayList<>();
        for (SensorDataList.SensorData sensorData : dataList.list) {
            // Batch inserts always use timeStyle false, so they never touch the "now" row.
            SensorDataRealm sensorTable = makeSensorTable(macAddress, sensorData, df, false);
            if (sensorTable != null) {
                sensorTableList.add(sensorTable);
            }
        }
        // All valid rows go in one transaction. The transaction is still opened and committed when
        // every record was skipped and the list is empty.
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        realmInstance.copyToRealmOrUpdate(sensorTableList);
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    // マックアドレスボーダーのイベント挿入
    public static void insertEvent(String macAddress, EventDataList.EventData eventData) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        EventDataRealm eventTable = makeEventTable(macAddress, eventData, df);
        if (eventTable != null) {
            Realm realmInstance = Realm.getDefaultInstance();
            realmInstance.beginTransaction();
            realmInstance.copyToRealmOrUpdate(eventTable);
            realmInstance.commitTransaction();
            realmInstance.close();
        }
    }

    // マックアドレスボーダーの複数イベント挿入
    public static void insertEvents(String macAddress, EventDataList dataList) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        final List<EventDataRealm> eventTableList = new ArrayList<>();
        for (EventDataList.EventData eventData : dataList.list) {
            // Records without a start time, or with an event_time that is missing or "0", come
            // back null and are left out of the batch.
            EventDataRealm eventTable = makeEventTable(macAddress, eventData, df);
            if (eventTable != null) {
                eventTableList.add(eventTable);
            }
        }
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        realmInstance.copyToRealmOrUpdate(eventTableList);
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    // マックアドレスボーダーのデータすべて消去
    public static void clearAllOf(String macAdress) {
        // Each clear runs its own transaction, so a failure partway through leaves the earlier
        // deletions committed.
        clearSensors(macAdress);
        clearEvents(macAdress);
        clearEventSetting(macAdress);
    }

    // 全データすべて消去
    public static void clearAll() {
        // One transaction removes all three tables for every device, not just one MAC address.
        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        realmInstance.delete(EventDataRealm.class);
        realmInstance.delete(SensorDataRealm.class);
        realmInstance.delete(EventSettingDataRealm.class);
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    // センサーテーブル生成
    public static SensorDataRealm makeSensorTable(String macAddress, SensorDataList.SensorData data, SimpleDateFormat df, boolean timeStyle) {
        if (data.start_time == null) {
            return null;
        }
        SensorDataRealm table = new SensorDataRealm();
        if (timeStyle) {
            // The fixed id gives each device a single "now" row. Its null strStartTime keeps it
            // out of the normal sensor queries, so it is read through getSensorNow.
            table.setId(new StringBuilder(macAddress).append("now").toString());
            table.setStrStartTime(null);
        } else {
            // Appending event_id keeps readings with the same start time but different events
            // apart. StringBuilder writes a null event_id as the text "null".
            table.setId(new StringBuilder(macAddress).append(data.start_time).append(data.event_id).toString());
            table.setStrStartTime(data.start_time);
        }
        table.setStartTime(TimeUtils.getDateFromString(data.start_time, df));
        // parseFloat and parseInt throw on text that is not a number, so one bad field aborts the
        // whole insert call.
        table.setTemp(Float.parseFloat(data.temp));
        table.setHumid(Integer.parseInt(data.humid));
        table.setVolume(Integer.parseInt(data.volume));
        table.setBright(Integer.parseInt(data.bright));
        if (data.event_id != null) {
            table.setEventId(data.event_id);
        }
        table.setMacAddress(macAddress);
        return table;
    }

    // イベントテーブル生成
    public static EventDataRealm makeEventTable(String macAddress, EventDataList.EventData data, SimpleDateFormat df) {
        if (data.start_time == null) {
            return null;
        }
        // Events with a missing duration, or a duration of "0", are not stored.
        if (data.event_time == null || "0".equals(data.event_time)) {
            return null;
        }
        EventDataRealm table = new EventDataRealm();
        // The id is MAC plus event_id, so writing the same event again replaces its row instead of
        // adding a new one.
        table.setId(new StringBuilder(macAddress).append(data.event_id).toString());
        table.setEventId(data.event_id);
        table.setStrStartTime(data.start_time);
        table.setStartTime(TimeUtils.getDateFromString(data.start_time, df));
        table.setEventTime(Integer.parseInt(data.event_time));
        StringBuilder sb = new StringBuilder();
        // Joins the types with commas, so ["a","b"] becomes "a,b". existRecentEvents later relies
        // on this when it matches by substring.
        for (String eventType : data.event_type) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(eventType);
        }
        table.setEventType(sb.toString());
        table.setMacAddress(macAddress);
        return table;
    }

    // イベントセッティングテーブル挿入
    public static void insertEventSetting(String macAddress, SensorSettingData settings) {
        EventSettingDataRealm tempData = new EventSettingDataRealm();
        // The id is MAC plus the type number, the same scheme insertEventSettingOf uses, so later
        // single-type writes replace these rows.
        tempData.setId(macAddress+"0");
        tempData.setMacAddress(macAddress);
        tempData.setType(0);
        tempData.setNotify(true);
        // The temperature limits are parsed as float and then truncated by the int cast, so "25.7"
        // is stored as 25.
        tempData.setHigh((int)Float.parseFloat(settings.TemperatureHigh));
        tempData.setLow((int)Float.parseFloat(settings.TemperatureLow));

        EventSettingDataRealm humidData = new EventSettingDataRealm();
        humidData.setId(macAddress+"1");
        humidData.setMacAddress(macAddress);
        humidData.setType(1);
        humidData.setNotify(true);
        humidData.setHigh(Integer.parseInt(settings.HumidityHigh));
        humidData.setLow(Integer.parseInt(settings.HumidityLow));

        EventSettingDataRealm soundData = new EventSettingDataRealm();
        soundData.setId(macAddress+"2");
        soundData.setMacAddress(macAddress);
        soundData.setType(2);
        soundData.setNotify(true);
        soundData.setHigh(Integer.parseInt(settings.SoundHigh));
        // Sound, motion threshold and motion sensor only have an upper limit; low is fixed at 0.
        soundData.setLow(0);

        EventSettingDataRealm motionData = new EventSettingDataRealm();
        motionData.setId(macAddress+"3");
        motionData.setMacAddress(macAddress);
        motionData.setType(3);
        motionData.setNotify(true);
        motionData.setHigh(Integer.parseInt(settings.MotionDetectionThreshold));
        motionData.setLow(0);

        EventSettingDataRealm msensorData = new EventSettingDataRealm();
        msensorData.setId(macAddress+"4");
        msensorData.setMacAddress(macAddress);
        msensorData.setType(4);
        msensorData.setNotify(true);
        msensorData.setHigh(Integer.parseInt(settings.MotionSensor));
        msensorData.setLow(0);

        Realm realmInstance = Realm.getDefaultInstance();
        // All five settings are written in one transaction, so a reader sees either the old set or
        // the new one.
        realmInstance.beginTransaction();
        realmInstance.copyToRealmOrUpdate(tempData);
        realmInstance.copyToRealmOrUpdate(humidData);
        realmInstance.copyToRealmOrUpdate(soundData);
        realmInstance.copyToRealmOrUpdate(motionData);
        realmInstance.copyToRealmOrUpdate(msensorData);
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    // イベントセッティングテーブル挿入
    public static void insertEventSettingOf(String macAddress, int type, int high, int low) {
        EventSettingDataRealm data = new EventSettingDataRealm();
        // The id matches the one insertEventSetting builds for the same type, so this replaces
        // that row.
        data.setId(new StringBuilder(macAddress).append(type).toString());
        data.setMacAddress(macAddress);
        data.setType(type);
        data.setNotify(true);
        data.setHigh(high);
        data.setLow(low);

        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        realmInstance.copyToRealmOrUpdate(data);
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    // イベントセッティングテーブル挿入
    public static void insertEventSettingOf(String macAddress, int type, String high, String low) {
        // Null or empty strings become 0. Any other text must parse as an int, or parseInt throws.
        insertEventSettingOf(macAddress, type, (high != null && !high.isEmpty() ? Integer.parseInt(high) : 0), (low != null && !low.isEmpty() ? Integer.parseInt(low) : 0));
    }

    // イベントセッティングテーブル挿入
    public static void insertEventSettingOf(String macAddress, int type, int value) {
        EventSettingDataRealm data = new EventSettingDataRealm();
        data.setId(new StringBuilder(macAddress).append(type).toString());
        data.setMacAddress(macAddress);
        data.setType(type);
        data.setNotify(true);
        // A single-value setting stores the same value as both high and low.
        data.setHigh(value);
        data.setLow(value);

        Realm realmInstance = Realm.getDefaultInstance();
        realmInstance.beginTransaction();
        realmInstance.copyToRealmOrUpdate(data);
        realmInstance.commitTransaction();
        realmInstance.close();
    }

    // センサーテーブル文字列化
    public static String SensorToString(SensorDataRealm data) {
        StringBuilder buffer = new StringBuilder();
        // Produces one line ending in a newline; a null field such as a missing event id prints as
        // "null".
        buffer.append("start_time:").append(data.getStrStartTime());
        buffer.append(" temp:").append(data.getTemp());
        buffer.append(" humid:").append(data.getHumid());
        buffer.append(" volume:").append(data.getVolume());
        buffer.append(" bright:").append(data.getBright());
        buffer.append(" event_id:").append(data.getEventId());
        buffer.append("\n");
        return buffer.toString();
    }

    // イベントテーブル文字列化
    public static String EventToString(EventDataRealm data) {
        StringBuilder buffer = new StringBuilder();
        // Same one-line format as SensorToString, with the event's type list, duration and id.
        buffer.append("start_time:").append(data.getStrStartTime());
        buffer.append(" event_type:").append(data.getEventType());
        buffer.append(" event_time:").append(data.getEventTime());
        buffer.append(" event_id:").append(data.getEventId());
        buffer.append("\n");
        return buffer.toString();
    }

}
