package jp.wellavio.android.qwatchview.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

/** What the live screen keeps asking the camera while it shows it. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LivePollingTest {
    @Before
    public void standIns() throws Exception {
        AppStart.standIns();
    }

    @After
    public void stop() throws Exception {
        Live.close();
    }

    @Test
    public void statusPollingReturnsToTheListOnceTheCameraIsLost() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(1); // RTSP: the player does not notice
        MainActivityQwatchview a = Live.open(0, cam);
        Live.playing(Live.live(a));
        cam.stop();
        Caminfo info = a.GetCamManager().GetCurrentCaminfo();
        // The loop produces the failed updates at once, instead of at the update loop's own pace.
        for (int i = 0; i < 6; i++) {
            info.update(); // as the camera's update loop finds it unreachable
        }
        Live.await("camera list", () -> Live.onList(a));
    }

    @Test
    public void viewingLimitReturnsToTheList() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(1);
        // Limiting is switched on before the camera is opened, but the limit state is raised only
        // once playback runs. The return to the list must therefore come from polling during play.
        cam.setParam("LiveLimit_enable", "1");
        MainActivityQwatchview a = Live.open(0, cam);
        Live.playing(Live.live(a));
        cam.setParam("LiveLimit_state", "1"); // viewing time is over
        Live.await("camera list", () -> Live.onList(a));
    }

    @Test
    public void sensorAndEventDataArriveEveryThirtySeconds() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(0);
        MainActivityQwatchview a = Live.open(0, cam);
        Live.playing(Live.live(a));
        String mac = cam.macValue();
        // Nanoseconds are dropped so the reading's time fits the whole-second form used in the
        // comparison.
        LocalDateTime now = LocalDateTime.now().withNano(0);
        cam.addReading(now, 25.5f, 40);
        cam.addEvent(10, "Sound");
        // yyyyMMddHHmmss has a fixed width of 14 digits, so comparing these strings orders them by
        // time.
        String time = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        Live.await("new data", () -> newer(RealmUtils.getNewestSensorTime(mac), time)
                && newer(RealmUtils.getNewestEventTime(mac), time));
    }

    /**
     * A null value, meaning nothing is stored yet, counts as not newer, so the await keeps
     * waiting. An equal time counts as newer.
     */
    private static boolean newer(String stored, String than) {
        return stored != null && stored.compareTo(than) >= 0;
    }

    @Test
    public void eventSettingsPollingLightsTheSensitivityHint() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(0); // TS-WRLP, on the event panel
        cam.setParam("Rec_always", "1");
        MainActivityQwatchview a = Live.open(0, cam);
        View hint = a.findViewById(R.id.btn_hint);
        Live.await("push hint", () -> hint.getAlpha() > 0.8f);
        hint.performClick();
        Live.settle(300);
        Live.press(Live.dialog(), DialogInterface.BUTTON_POSITIVE); // push set up later: no hint left
        Live.await("no hint", () -> hint.getAlpha() == 0);
        // A body makes Live.request send a POST. Setting the motion threshold to 0 must bring the
        // hint back, this time with the sensitivity message.
        Live.request(cam, "/camera-cgi/com/sensor_setting.cgi", "{\"MotionDetectionThreshold\":\"0\"}");
        Live.await("sensitivity hint", () -> hint.getAlpha() > 0.8f);
        hint.performClick();
        Live.settle(300);
        assertTrue(Live.text(Live.dialog()).contains(a.getString(R.string.pls_sensor_sensitivity_setting)));
    }

    @Test
    public void fullCameraEndsPlayback() throws Exception {
        CameraStandIn cam = new CameraStandIn().address("127.0.0.5").model("TS-WRLP").name("Porch")
                .mac("00A0B0000005").user("admin", "admin-pass", CameraStandIn.ADMIN).maxViewers(1).start();
        AppStart.cameras.add(cam);
        MainActivityQwatchview a = Live.open(0, cam);
        HttpURLConnection other = Live.request(cam, "/snapshot.cgi", null); // someone else starts watching
        try (InputStream in = other.getInputStream()) {
            FragmentLive f = Live.live(a);
            Live.await("full", () -> Live.dialog() != null);
            assertTrue(Live.text(Live.dialog()).contains(a.getString(R.string.string_nomore_connect)));
            // The player must already be stopped while the dialog is still up, before the user
            // answers it.
            assertEquals(FragmentLive.CAM_PLAYER_STATUS_STOP, f.playerStatus);
            Live.press(Live.dialog(), DialogInterface.BUTTON_POSITIVE);
            Live.await("camera list", () -> Live.onList(a));
        }
    }

    @Test
    public void adminIsAskedToUpdateTheFirmware() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(0);
        cam.newFirmware("1.10");
        MainActivityQwatchview a = Live.open(0, cam);
        Live.await("update prompt", () -> Live.dialog() != null);
        assertTrue(Live.text(Live.dialog()).contains(a.getString(R.string.string_update_notice)));
    }

    @Test
    public void unresponsiveOldFirmwareIsOfferedAnEmergencyReboot() throws Exception {
        AppStart.services.emergencyReboot(true);
        CameraStandIn cam = new CameraStandIn().address("127.0.0.5").model("TS-WPTCAM").name("Gate").firmware("1.00")
                .newFirmware("1.30").mac("00A0B0000005").user("admin", "admin-pass", CameraStandIn.ADMIN).start();
        AppStart.cameras.add(cam);
        MainActivityQwatchview a = Live.open(0, cam);
        Live.await("reboot prompt", () -> Live.dialog() != null);
        assertTrue(Live.text(Live.dialog()).contains(a.getString(R.string.string_emergency_reboot)));
        Live.press(Live.dialog(), DialogInterface.BUTTON_POSITIVE);
        Live.await("rebooted", () -> cam.reboots() == 1 && PrefUtils.loadAlreadyReboot(cam.macValue()));
        Dialog rebooting = Live.dialog();
        assertTrue(Live.text(rebooting).contains(a.getString(R.string.string_update_reboot)));
        // The negative button of the rebooting dialog must leave the live screen for the camera
        // list.
        Live.press(rebooting, DialogInterface.BUTTON_NEGATIVE);
        Live.await("camera list", () -> Live.onList(a));
    }
}
