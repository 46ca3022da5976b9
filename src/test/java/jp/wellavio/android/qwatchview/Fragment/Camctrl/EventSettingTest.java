package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.Push.PushRegister;
import jp.wellavio.android.qwatchview.R;

/** Event settings (admins): loaded from the camera, a row's notify switch, the push switch. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventSettingTest {
    @After
    public void tearDown() throws Exception {
        SensorJobs.stop();
    }

    @Test
    public void settingsAreLoadedAndARowSwitchUpdatesTheCamera() throws Exception {
        SensorJobs.prepare();
        // Set between prepare and launch, so the value is already on the camera when the app first
        // reads it.
        SensorJobs.cam.setParam("PushNotifi_MD", "0");
        MainActivityQwatchview a = SensorJobs.launch();
        ListView list = SensorJobs.openEventSettings(a);
        assertEquals("10℃ ~ 30℃", detail(list, "気温"));
        assertEquals("30% ~ 70%", detail(list, "湿度"));
        assertEquals(a.getString(R.string.value_invalid), detail(list, "音"));
        assertEquals(a.getString(R.string.value_middle), detail(list, "動作検知"));
        assertFalse(notify(list, "動作検知").isChecked());
        assertTrue(notify(list, "音").isChecked());

        // Turning the 音 switch off has to reach the camera as PushNotifi_soundDetection 0, while
        // PushNotifi_PIR keeps its 1, so one row changes only its own param.
        notify(list, "音").performClick();
        assertTrue(SensorJobs.waitFor(() -> "0".equals(SensorJobs.cam.param("PushNotifi_soundDetection")), 5000));
        assertEquals("1", SensorJobs.cam.param("PushNotifi_PIR"));
    }

    @Test
    public void openingTheSettingsSendsNoNotifyUpdate() throws Exception {
        // start is prepare plus launch, with no param changed.
        MainActivityQwatchview a = SensorJobs.start();
        ListView list = SensorJobs.openEventSettings(a);
        assertTrue(notify(list, "音").isChecked());
        // No update of a PushNotifi_ param may appear here, so filling the switches from the
        // loaded values does not send them back to the camera.
        String asked = SensorJobs.cam.requests().toString();
        assertFalse(asked, asked.contains("action=update&PushNotifi_"));
    }

    @Test
    public void withoutEventRecordingTheSwitchesStayLocked() throws Exception {
        SensorJobs.prepare();
        // Overrides the 1 that prepare set, so event recording is off when the app starts.
        SensorJobs.cam.setParam("Rec_always", "0");
        MainActivityQwatchview a = SensorJobs.launch();
        ListView list = SensorJobs.openEventSettings(a);
        // The request count before the touch, so the check below looks only at requests sent after
        // it.
        int asked = SensorJobs.cam.requests().size();
        CompoundButton sound = notify(list, "音");
        // x0 equals x1, so only a down and an up at (5, 5) are sent: a real touch on the switch
        // rather than performClick.
        SensorJobs.swipe(sound, 5, 5, 5);
        SensorJobs.settle(1000);
        assertTrue(sound.isChecked());
        assertEquals(a.getString(R.string.pls_validate_event_recording), ShadowToast.getTextOfLatestToast());
        assertFalse(SensorJobs.cam.requests().subList(asked, SensorJobs.cam.requests().size()).toString().contains("PushNotifi_"));
    }

    @Test
    public void pushSwitchAddsAndRemovesTheCameraForPush() throws Exception {
        // The app holds the notification permission before the push switch is turned on.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivityQwatchview a = SensorJobs.start();
        String id = SensorJobs.cam.macValue();
        CompoundButton push = SensorJobs.openEventSettings(a).findViewById(R.id.sw_push_enabled);
        assertFalse(push.isChecked());

        // The first click must post an add for this camera and make PushRegister count it as
        // valid; the second must post a remove and clear that.
        push.performClick();
        assertTrue(SensorJobs.waitFor(() -> posted("add", id) && PushRegister.isValidPush(id), 5000));
        push.performClick();
        assertTrue(SensorJobs.waitFor(() -> posted("remove", id) && !PushRegister.isValidPush(id), 5000));
    }

    /**
     * Any recorded push post that holds the command as a JSON field and the camera id anywhere in
     * its text counts.
     */
    private boolean posted(String command, String cameraId) {
        return AppStart.push.posts().stream().anyMatch(p -> p.contains("\"command\":\"" + command + "\"") && p.contains(cameraId));
    }

    /**
     * SensorJobs.row fails with a NullPointerException when no row reads this title.
     */
    private static String detail(ListView list, String title) {
        return ((TextView) SensorJobs.row(list, title).findViewById(R.id.detail)).getText().toString();
    }

    private static CompoundButton notify(ListView list, String title) {
        return SensorJobs.row(list, title).findViewById(R.id.sw_notify);
    }
}
