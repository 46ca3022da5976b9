package jp.wellavio.android.qwatchview.Fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.CommonWebViewActivity;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.R;

import static jp.wellavio.android.qwatchview.Fragment.ListScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The camera list's jobs, each from the app's start with the two stand-in cameras registered. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FragmentLivelistTest {
    CameraStandIn living, garden;

    @Before
    public void cameras() throws Exception {
        AppStart.standIns();
        living = AppStart.cameras.get(0);
        garden = AppStart.cameras.get(1);
    }

    @After
    public void stop() {
        done();
        new AppStart().stopStandIns();
    }

    @Test
    public void listShowsEachCameraWithItsPictureAndWhatItsModelSupports() throws Exception {
        // Function_Pan set to "0" makes Garden's model lack pan/tilt, so its tile 2 must be off
        // while Living room's stays on.
        garden.setParam("Function_Pan", "0");
        launch();
        assertEquals("Living room", text(0, R.id.camName));
        assertEquals("Garden", text(1, R.id.camName));
        assertTrue(picture(0) && picture(1));
        assertTrue("pan/tilt", tileOn(0, 2));
        assertFalse("no pan/tilt", tileOn(1, 2));
        assertTrue("record", tileOn(1, 1));
        // the pictures are the cameras' latest snapshots
        ImageView icon = row(1).findViewById(R.id.icon);
        Object first = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The first Bitmap object is kept and compared by reference, so any newly set bitmap
        // counts as the newer picture.
        waitFor("a newer picture", () -> ((BitmapDrawable) ((ImageView) row(1).findViewById(R.id.icon)).getDrawable()).getBitmap() != first, 5000);
        assertTrue(garden.requests().contains("GET /snapshot.jpg"));
    }

    @Test
    public void camerasWithoutAnAddressAreReachedThroughTheRelayByTheirPins() throws Exception {
        // The saved list is rewritten so both cameras have an empty address and their relay PIN,
        // which leaves the relay as the only way to reach them.
        AppStart.register(living, garden);
        List<Caminfo> saved = PrefUtils.LoadCamList(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 2; i++) { // away from their LAN: no address, their relay PINs
            saved.get(i).SetIPAddress("");
            saved.get(i).setPinCode(AppStart.cameras.get(i).pin());
        }
        PrefUtils.SaveCamList(RuntimeEnvironment.getApplication(), saved);
        // The socket binds a free UDP port, and the try block closes it again. The port named in
        // qv.finder.port therefore has no listener, and the LAN search gets no answer.
        try (java.net.DatagramSocket none = new java.net.DatagramSocket(0)) { // no LAN search answers
            System.setProperty("qv.finder.port", String.valueOf(none.getLocalPort()));
        }
        AppStart.infoRead();
        // infoRead and restart make the app load the rewritten list from the start.
        restart();
        // 30 s allows for both snapshots coming through the relay.
        waitFor("both pictures", () -> picture(0) && picture(1), 30000);
        assertTrue(living.requests().contains("GET /snapshot.jpg") && garden.requests().contains("GET /snapshot.jpg"));
        tap(0);
        // The test waits for the player to reach the play state, not just for the live screen.
        waitFor("the living room's live view", () -> screen() instanceof FragmentLive
                && ((FragmentLive) screen()).playerStatus == FragmentLive.CAM_PLAYER_STATUS_PLAY, 15000);
        // Living room is expected to stream over HLS (index.m3u8) and Garden, further on, over
        // RTSP (DESCRIBE).
        assertTrue(living.requests().contains("GET /index.m3u8"));
        // Back is sent as a key-down and key-up pair, as a hardware key delivers it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The test waits for Garden's picture too, because row 1 only goes live after its picture
        // is in.
        waitFor("the list", () -> screen() instanceof FragmentLivelist && picture(1), 15000);
        tap(1);
        waitFor("the garden's live view", () -> screen() instanceof FragmentLive
                && ((FragmentLive) screen()).playerStatus == FragmentLive.CAM_PLAYER_STATUS_PLAY, 15000);
        assertTrue(garden.requests().stream().anyMatch(r -> r.startsWith("DESCRIBE ")));
    }

    @Test
    public void rowsShowWhatKeepsACameraFromBeingViewed() throws Exception {
        living.user("admin", living.macValue(), CameraStandIn.ADMIN); // still its factory password
        // Both LiveLimit parameters at "1" put the viewing-limit overlay on Garden's row.
        garden.setParam("LiveLimit_enable", "1");
        garden.setParam("LiveLimit_state", "1");
        launch();
        assertTrue(shown(0, R.id.ChangePasswordLayout));
        assertEquals(a.getString(R.string.string_pls_chg_pwd_icon), text(0, R.id.ChangePasswordText));
        assertTrue(shown(1, R.id.LiveLimitLayout));
        assertEquals(a.getString(R.string.string_livelimit), text(1, R.id.LiveLimitText));
        // Either overlay takes the place of the row's snapshot icon.
        assertFalse(shown(0, R.id.icon) || shown(1, R.id.icon));
    }

    @Test
    public void landscapeShowsTheCamerasAsAGrid() throws Exception {
        launch();
        rotate("+land");
        // loaded() lets the grid fill after the rotation before its cells are read.
        loaded();
        assertFalse(list().isShown());
        assertTrue(a.findViewById(R.id.gridView1).isShown());
        assertEquals("Living room", text(0, R.id.gridCamname));
        assertEquals("Garden", text(1, R.id.gridCamname));
        waitFor("pictures", () -> picture(0) && picture(1), 5000);
        assertFalse(a.getSupportActionBar().isShowing());
        // In landscape each grid cell takes half the window's width (integer division).
        assertEquals("half a screen", a.getWindow().getDecorView().getWidth() / 2, row(1).getWidth());
        rotate("+port");
        assertTrue(list().isShown());
    }

    @Test
    public void pollingShowsCameraChangesAndACameraThatStopsAndComesBack() throws Exception {
        launch();
        // Tile 1 (record) is on while the account is an administrator.
        assertTrue(tileOn(0, 1));
        living.setParam("LiveLimit_enable", "1");
        living.setParam("LiveLimit_state", "1");
        // The live limit, the viewer-only account and the stopped Garden all take effect together,
        // and each shows up at the next polls.
        living.user("admin", "admin-pass", CameraStandIn.VIEWER); // its account may now only watch
        garden.stop();
        // The timeouts differ: the limit within 20 s, Garden waiting within 15 s, and the refresh
        // button within 70 s.
        waitFor("viewing limit", () -> shown(0, R.id.LiveLimitLayout), 20000);
        waitFor("Garden waiting", () -> !shown(1, R.id.icon) && loading(1), 15000);
        assertFalse("functions of an unreachable camera", tileOn(1, 2));
        waitFor("refresh button", () -> shown(1, R.id.CamListRefresh), 70000);
        // Once the account is only a viewer, the record tile turns off.
        waitFor("a viewer's functions", () -> !tileOn(0, 1), 20000);
        // Garden restarts on the same HTTP port, so the saved address reaches it again when
        // Refresh is tapped.
        garden.httpPort(garden.httpPort()).start();
        click(row(1).findViewById(R.id.CamListRefresh));
        waitFor("Garden back", () -> picture(1), 15000);
    }

    @Test
    public void editModeReordersByDragAndTheOrderSurvivesARestart() throws Exception {
        launch();
        menu(R.id.action_camedit);
        // Edit mode shows a delete button on each row.
        assertTrue(shown(0, R.id.CamDeleteBtn));
        // Row 1 is dragged onto row 0, so Garden moves to the top.
        drag(1, 0);
        assertEquals("Garden", text(0, R.id.camName));
        // Done ends edit mode. Quitting and restarting then reads the order back from what was
        // saved.
        menu(R.id.action_camdone);
        quit();
        restart();
        loaded();
        assertEquals("Garden", text(0, R.id.camName));
        assertEquals("Living room", text(1, R.id.camName));
    }

    @Test
    public void editModeDeletesACameraAfterConfirming() throws Exception {
        launch();
        menu(R.id.action_camedit);
        click(row(1).findViewById(R.id.CamDeleteBtn));
        AlertDialog confirm = dialog();
        assertTrue(texts(confirm).contains("Garden"));
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        waitFor("one row", () -> list().getCount() == 1, 3000);
        assertEquals("Living room", text(0, R.id.camName));
        // The saved list shrinks too, not only the shown rows.
        assertEquals(1, PrefUtils.LoadCamList(a).size());
    }

    @Test
    public void editModeTapOpensTheCamerasSettingsAndSavingChangesIt() throws Exception {
        launch();
        menu(R.id.action_camedit);
        // In edit mode a tap opens the camera's settings instead of going live.
        tap(1);
        assertTrue(screen() instanceof FragmentCamManualSetting);
        EditText name = a.findViewById(R.id.ETCamMSettingCamName);
        assertEquals("Garden", name.getText().toString());
        name.setText("Back garden");
        menu(R.id.action_cam_update);
        waitFor("the list", () -> screen() instanceof FragmentLivelist && row(1) != null, 10000);
        waitFor("the new name", () -> "Back garden".equals(text(1, R.id.camName)), 5000);
        // The new name is saved as well as shown.
        assertEquals("Back garden", PrefUtils.LoadCamList(a).get(1).GetDevName());
    }

    @Test
    public void longPressMenuOpensSettingsOrDeletesThatCamera() throws Exception {
        launch();
        longPress(1);
        // Long-press menu items: 0 opens settings, 1 deletes, 2 opens the web settings.
        choose(dialog(), 0);
        assertTrue(screen() instanceof FragmentCamManualSetting);
        assertEquals("Garden", ((EditText) a.findViewById(R.id.ETCamMSettingCamName)).getText().toString());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor("the list", () -> screen() instanceof FragmentLivelist && row(1) != null, 5000);
        longPress(0);
        choose(dialog(), 1);
        AlertDialog confirm = dialog();
        assertTrue(texts(confirm).contains("Living room"));
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        waitFor("one row", () -> list().getCount() == 1, 3000);
        assertEquals("Garden", text(0, R.id.camName));
    }

    @Test
    public void longPressMenuOpensTheCamerasWebSettingsWithItsLogin() throws Exception {
        launch();
        longPress(1);
        choose(dialog(), 2);
        Intent web = started();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        String page = "http://127.0.0.3:" + garden.httpPort() + "/m/index.asp";
        assertEquals(page, web.getStringExtra("KEY_URL"));
        assertEquals("admin", web.getStringExtra("KEY_USERNAME"));
        assertEquals("admin-pass", web.getStringExtra("KEY_PASSWORD"));
        // The web activity is built from that intent to check that its WebView loads the same URL.
        CommonWebViewActivity shown = Robolectric.buildActivity(CommonWebViewActivity.class, web).setup().get();
        assertEquals(page, shadowOf((WebView) shown.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void tapChecksTheCameraTakesAnotherViewerThenShowsItLive() throws Exception {
        launch();
        tap(1);
        waitFor("the live view", () -> screen() instanceof FragmentLive, 10000);
        assertEquals("Garden", a.GetCamManager().GetCurrentCaminfo().GetDevName());
        // Before going live, the tap asks onlineUser.cgi whether the camera takes another viewer.
        assertTrue(garden.requests().stream().anyMatch(r -> r.contains("/pnv/onlineUser.cgi")));
    }

    @Test
    public void tapOnACameraAwaitingItsSetupOpensItsWizardPage() throws Exception {
        // Firmware_initialIDMSetup at "1" marks Garden as awaiting setup, so a tap opens the setup
        // wizard page instead of the live view.
        garden.setSystemInfo("Firmware_initialIDMSetup", "1");
        launch();
        tap(1);
        // peekNextStartedActivity only looks, leaving the intent for started() to take.
        waitFor("the wizard", () -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        Intent web = started();
        assertEquals("http://127.0.0.3:" + garden.httpPort() + "/m/initialIDMSetup.asp", web.getStringExtra("KEY_URL"));
        assertEquals("admin-pass", web.getStringExtra("KEY_PASSWORD"));
        assertFalse(screen() instanceof FragmentLive);
    }

    @Test
    public void tapOnACameraWithItsFactoryPasswordAsksForANewOneThenGoesLive() throws Exception {
        garden.user("admin", garden.macValue(), CameraStandIn.ADMIN); // a TS-NS410W: then reached through the relay
        launch();
        tap(1);
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.pwd1)).setText("newpass1");
        ((EditText) ask.findViewById(R.id.pwd2)).setText("newpass1");
        press(ask, AlertDialog.BUTTON_POSITIVE);
        waitFor("the camera's new password", () -> "newpass1".equals(garden.password("admin")), 10000);
        Caminfo cam = a.GetCamManager().GetCamItem().get(1);
        waitFor("the picture through the relay", () -> picture(1) && cam.getIsRL3Mode() && "127.0.0.1".equals(cam.GetIPAddress()), 20000);
        tap(1);
        waitFor("the live view", () -> screen() instanceof FragmentLive, 10000);
        assertEquals("Garden", a.GetCamManager().GetCurrentCaminfo().GetDevName());
    }

    @Test
    public void safeFirmwareUpdateFromThePromptRunsUntilTheCameraReportsDone() throws Exception {
        // Porch reports firmware 1.20 with 1.30 available.
        CameraStandIn porch = new CameraStandIn().address("127.0.0.4").model("TS-WRLC").name("Porch")
                .mac("00A0B0000003").firmware("1.20").newFirmware("1.30").user("admin", "admin-pass", CameraStandIn.ADMIN).start();
        PrefUtils.saveAlreadyReboot(porch.macValue()); // its emergency reboot was done before
        // Porch becomes the third camera, row 2.
        launch(porch);
        tap(2);
        waitFor("the live view", () -> screen() instanceof FragmentLive, 10000);
        AlertDialog prompt = dialog();
        // Accepting the prompt returns to the list, where Porch's row shows that the update is
        // being prepared.
        press(prompt, AlertDialog.BUTTON_POSITIVE);
        waitFor("the list", () -> screen() instanceof FragmentLivelist && row(2) != null, 10000);
        waitFor("preparing", () -> shown(2, R.id.FWUpdateLayout), 5000);
        assertEquals(a.getString(R.string.string_now_update_work), text(2, R.id.FWUpdateText));
        AlertDialog progress = dialog();
        assertTrue(texts(progress).contains("Porch"));
        porch.setSystemInfo("Referer_NullStatus", "1"); // the camera is ready
        // Done means the progress dialog has closed and Porch reports 1.30.
        waitFor("the update", () -> !progress.isShowing() && "1.30".equals(porch.firmwareVersion()), 20000);
    }
}
