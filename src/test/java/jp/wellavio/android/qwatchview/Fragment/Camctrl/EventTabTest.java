package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.DiskCache;
import jp.wellavio.android.qwatchview.Common.Utils.TimeUtils;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.Push.PushMessagingService;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.Realm.EventDataRealm;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

/** Events tab: the thumbnail strip, playing an event, back to live, the date jump, a push opening its event. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventTabTest {
    /** An event two days back: the oldest, on a day of its own. */
    private static final LocalDateTime OLD = LocalDateTime.now().minusDays(2).withHour(12).withMinute(0).withSecond(0);
    private static final String OLD_ID = String.format("%1$tY%1$tm%1$td120000", OLD);
    private MainActivityQwatchview a;

    @After
    public void tearDown() {
        SensorJobs.stop();
    }

    private List<EventDataRealm> start() throws Exception {
        a = SensorJobs.start();
        SensorJobs.cam.addEvent(OLD, 10, "Sound");
        SensorJobs.openEventTab(a);
        return RealmUtils.getEventList(SensorJobs.cam.macValue());
    }

    @Test
    public void eventsAreShownAsAThumbnailStripFromTheCamerasPictures() throws Exception {
        List<EventDataRealm> events = start();
        assertEquals(5, events.size());
        DiskCache cache = new DiskCache(a);
        for (EventDataRealm e : events.subList(1, 5)) {
            assertNotNull(thumb(e));
            // the picture came with the camera's account and went to the disk cache
            assertTrue(SensorJobs.waitFor(() -> cache.isCache(e.getId()), 5000));
        }
    }

    @Test
    public void centringAThumbnailPlaysItsRecording() throws Exception {
        EventDataRealm e = start().get(3);
        play(e);
        assertEquals(day(e.getStartTime()), SensorJobs.text(a, R.id.event_date));
        assertEquals(View.VISIBLE, a.findViewById(R.id.event_live).getVisibility());
        assertFalse(SensorJobs.live(a).camView.isLive());
    }

    @Test
    public void liveButtonGoesBackToLive() throws Exception {
        play(start().get(3));
        int asked = SensorJobs.cam.requests().size();
        a.findViewById(R.id.event_live).performClick();
        assertTrue(SensorJobs.waitFor(() -> SensorJobs.cam.requests().subList(asked, SensorJobs.cam.requests().size())
                .stream().anyMatch(r -> r.startsWith("GET /index.m3u8")), 5000));
        assertTrue(SensorJobs.live(a).camView.isLive());
        assertEquals(a.getString(R.string.string_date_live), SensorJobs.text(a, R.id.event_date));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.event_live).getVisibility());
    }

    @Test
    public void dateDialogJumpsToTheFirstEventOfTheDay() throws Exception {
        start();
        a.findViewById(R.id.event_date).performClick();
        assertTrue(SensorJobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 3000));
        ListView days = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String oldDay = day(TimeUtils.getDateFromString(OLD_ID));
        assertEquals(oldDay, days.getAdapter().getItem(0).toString());
        days.performItemClick(null, 0, 0);
        assertTrue(SensorJobs.waitFor(() -> played(OLD_ID), 5000));
        assertEquals(oldDay, SensorJobs.text(a, R.id.event_date));
    }

    @Test
    public void pushNotificationOpensItsEvent() throws Exception {
        a = tapPush(OLD_ID);
        assertTrue(SensorJobs.waitFor(() -> played(OLD_ID), 20000));
        assertEquals(day(TimeUtils.getDateFromString(OLD_ID)), SensorJobs.text(a, R.id.event_date));
    }

    @Test
    public void pushOfAnUnknownEventSaysSo() throws Exception {
        a = tapPush("20000101000000");
        assertTrue(SensorJobs.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.error_event_not_found)), 20000));
        assertTrue(SensorJobs.live(a).camView.isLive());
    }

    @Test
    public void withoutSdCardTheTabSaysSo() throws Exception {
        SensorJobs.prepare();
        SensorJobs.cam.setParam("SDCard_status", "0");
        a = SensorJobs.launch();
        SensorJobs.openLive(a);
        SensorJobs.tab(a, "Events");
        assertTrue(SensorJobs.waitFor(() -> a.getString(R.string.error_no_sdcard).equals(SensorJobs.text(a, R.id.error_msg)), 20000));
        assertTrue(a.findViewById(R.id.error_msg).isShown());
    }

    /** A push for the event arrives for the camera, and the user taps its notification (the app not running). */
    private MainActivityQwatchview tapPush(String eventId) throws Exception {
        SensorJobs.prepare();
        SensorJobs.cam.addEvent(OLD, 10, "Sound");
        Robolectric.setupService(PushMessagingService.class).onMessageReceived(new RemoteMessage(Map.of(
                "CAMID", SensorJobs.cam.macValue(), "event_id", eventId, "title", "Living room", "msg", "Sound")));
        NotificationManager nm = (NotificationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MainActivityQwatchview.class, tap).setup().get();
    }

    private View thumb(EventDataRealm e) {
        String s = e.getStrStartTime();
        View label = SensorJobs.find(a.findViewById(R.id.thumbnail_list), s.substring(8, 10) + ":" + s.substring(10, 12));
        return label == null ? null : ((View) label.getParent()).findViewById(R.id.img_thumb);
    }

    private void play(EventDataRealm e) throws Exception {
        thumb(e).performClick();
        assertTrue(SensorJobs.waitFor(() -> played(e.getEventId()), 5000));
    }

    /** Whether the camera was asked for the recording of the event. */
    private static boolean played(String eventId) {
        return SensorJobs.cam.requests().stream().anyMatch(r -> r.contains("/mov/" + eventId + ".m3u8"));
    }

    private static String day(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日(" + TimeUtils.getDayOfWeek(c.get(Calendar.DAY_OF_WEEK)) + ")";
    }
}
