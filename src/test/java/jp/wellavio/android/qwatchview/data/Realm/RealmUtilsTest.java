/*
 * Tests how RealmUtils stores sensor readings, events and event settings for each camera MAC.
 * setUp empties the database before every test. Input is written as JSON and parsed with Gson into
 * the list types that RealmUtils receives, then read back through its queries. Times are 14-digit
 * local timestamps from df, and ago makes them relative to now, so the recent-window queries find
 * something.
 */
package jp.wellavio.android.qwatchview.data.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import jp.wellavio.android.qwatchview.data.Gson.EventDataList;
import jp.wellavio.android.qwatchview.data.Gson.SensorDataList;
import jp.wellavio.android.qwatchview.data.Gson.SensorSettingData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RealmUtilsTest {
    /**
     * Key used for every row in these tests.
     */
    private static final String MAC = "001122334455";
    private final Gson gson = new Gson();
    /**
     * Must match the start_time format, so that parsed cut-offs and formatted times line up.
     */
    private final SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

    @Before
    public void setUp() {
        RealmUtils.InitRealm(RuntimeEnvironment.getApplication());
        // Needs InitRealm first; it removes rows left by an earlier test.
        RealmUtils.clearAll();
    }

    private String ago(int minutes) {
        // The multiplication is done in long; 180 minutes is 10,800,000 ms.
        return df.format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private SensorDataList sensors(String... rows) {
        // Wraps the rows in the stat/list envelope that the list types parse.
        return gson.fromJson("{\"stat\":\"ok\",\"list\":[" + String.join(",", rows) + "]}", SensorDataList.class);
    }

    /**
     * event_id is inserted unquoted, so callers pass null for a JSON null or a quoted string for
     * an id.
     */
    private String reading(String time, String eventId, String temp, String humid) {
        return "{\"start_time\":\"" + time + "\",\"event_id\":" + eventId + ",\"temp\":\"" + temp
                + "\",\"humid\":\"" + humid + "\",\"volume\":\"3\",\"bright\":\"100\"}";
    }

    @Test
    public void sensorHistoryIsKeyedByTimeAndEventAndKeepsTheNowRowApart() throws Exception {
        String t3 = ago(180), t2 = ago(120), t1 = ago(60);
        // Stores four history rows: two share a time and differ only by event id, so both are
        // kept.
        RealmUtils.insertSensors(MAC, sensors(reading(t3, "null", "20.5", "40"), reading(t2, "null", "22", "45"),
                reading(t2, "\"7\"", "22", "45"), reading(t1, "null", "30.5", "50")));
        // a re-import of the same reading replaces it
        RealmUtils.insertSensors(MAC, sensors(reading(t1, "null", "31.5", "55")));
        // The final true stores this reading as the now row, apart from the history.
        RealmUtils.insertSensor(MAC, sensors(reading(ago(0), "null", "25", "50")).list.get(0), true);

        // Counts: 4 with true and 3 with false; the difference is the row with event id 7. Neither
        // count includes the now row.
        assertEquals(4, RealmUtils.getSensorList(MAC, true).size());
        assertEquals(3, RealmUtils.getSensorCount(MAC, false));
        // The latest value is the replaced 31.5, not the now row's 25, and not the 30.5 it
        // replaced.
        assertEquals(31.5f, RealmUtils.getLatestSensor(MAC, false).getTemp(), 0f);
        assertEquals(t3, RealmUtils.getOldestSensor(MAC, false).getStrStartTime());
        // The newest history time is t1, even though the now row is more recent.
        assertEquals(t1, RealmUtils.getNewestSensorTime(MAC));
        assertNotNull(RealmUtils.getSensorNow(MAC, 60));
        assertEquals(31.5f, (Float) RealmUtils.getSensorRealmQuery(MAC).max(RealmUtils.TEMP), 0f);
        // The minimum humidity, 40, comes from the oldest row.
        assertEquals(40f, (Float) RealmUtils.getSensorRealmQuery(MAC).min(RealmUtils.HUMID), 0f);

        // strictly older rows go
        assertTrue(RealmUtils.removeOldSensors(MAC, df.parse(t2)));
        assertEquals(t2, RealmUtils.getOldestSensor(MAC, true).getStrStartTime());
        assertEquals(3, RealmUtils.getSensorList(MAC, true).size());
    }

    @Test
    public void eventsGiveDaysPositionsAndRecentTypes() throws Exception {
        String recent = ago(10);
        String json = "{\"stat\":\"ok\",\"list\":["
                + "{\"start_time\":\"20240101100000\",\"event_time\":\"10\",\"event_type\":[\"motion\"],\"event_id\":\"1\"},"
                + "{\"start_time\":\"20240101120000\",\"event_time\":\"10\",\"event_type\":[\"temp\"],\"event_id\":\"2\"},"
                + "{\"start_time\":\"20240102090000\",\"event_time\":\"10\",\"event_type\":[\"motion\"],\"event_id\":\"3\"},"
                + "{\"start_time\":\"20240103090000\",\"event_time\":\"0\",\"event_type\":[\"motion\"],\"event_id\":\"9\"},"
                + "{\"start_time\":\"" + recent + "\",\"event_time\":\"5\",\"event_type\":[\"motion\",\"sound\"],\"event_id\":\"4\"}]}";
        RealmUtils.insertEvents(MAC, gson.fromJson(json, EventDataList.class));
        // Inserting the same list twice must not create duplicates.
        RealmUtils.insertEvents(MAC, gson.fromJson(json, EventDataList.class));

        // Five entries inserted twice leave four events over three days. The second insert adds
        // nothing, and the entry with event_time 0 is not kept on a day of its own.
        assertEquals(4, RealmUtils.getEventList(MAC).size());
        List<Date> days = RealmUtils.getEventDateList(MAC);
        assertEquals(3, days.size());
        // A day is given by the start of its first event, not by midnight.
        assertEquals(df.parse("20240102090000"), days.get(1));
        // Position 2 follows the two events of the first day.
        assertEquals(2, RealmUtils.getPosEventData(MAC, days.get(1)));
        // Within 3600, only the recent entry has type sound; an entry may carry more than one
        // type.
        assertEquals("4", RealmUtils.getRecentEventId(MAC, 3600, "sound"));
        assertFalse(RealmUtils.existRecentEvents(MAC, 3600, "temp"));
        assertEquals("20240101120000", RealmUtils.getEventById(MAC, "2").getStrStartTime());

        // A cut-off at the start of the second day removes the first day's two events.
        RealmUtils.removeOldEvents(MAC, df.parse("20240102000000"));
        assertEquals(2, RealmUtils.getEventList(MAC).size());
    }

    @Test
    public void eventSettingsAreOnePerTypeAndDecideSensitivity() {
        SensorSettingData settings = gson.fromJson("{\"TemperatureHigh\":\"25.7\",\"TemperatureLow\":\"-3.5\","
                + "\"HumidityHigh\":\"80\",\"HumidityLow\":\"20\",\"SoundHigh\":\"0\",\"MotionSensor\":\"0\"}",
                SensorSettingData.class);
        RealmUtils.insertEventSetting(MAC, settings);
        // Type 0 holds the temperature limits; -3.5 is stored as -3, truncated toward zero.
        assertEquals(-3, RealmUtils.getEventSettingOf(MAC, 0).getLow());
        // With sound and motion both 0, sensitivity is off.
        assertFalse(RealmUtils.isSensitivityEnabled(MAC));

        // the sensitivity screen stores (high, low) as strings
        RealmUtils.insertEventSettingOf(MAC, 3, "60", "");
        // The first insert made four settings, so type 3 adds a fifth, and its high of 60 turns
        // sensitivity on.
        assertEquals(5, RealmUtils.getEventSetting(MAC).size());
        assertTrue(RealmUtils.isSensitivityEnabled(MAC));

        RealmUtils.clearAllOf(MAC);
        assertFalse(RealmUtils.hasEventSetting(MAC));
    }
}
