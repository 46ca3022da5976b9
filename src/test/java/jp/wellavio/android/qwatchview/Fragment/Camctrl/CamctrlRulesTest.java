/*
 * Checks the refusals and alternate branches of the camera-control tabs, each test starting the
 * app through CtrlApp against a CameraStandIn set up for one case: a missing capability, a model
 * without pictures, a busy recording or talk channel, a refused patrol check, an operator login or
 * limited viewing. Most asserts read the toast, the screen text or the camera's request log to
 * show what was, or was not, sent.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;


import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.ShareUrlEncDec;
import jp.wellavio.android.qwatchview.Communication.DigestTransmit;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.CamAccount;

/** The rules and branches the camera-control tabs rest on, each from the app's start. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CamctrlRulesTest {
    /**
     * Removing "Pan," deletes the Pan entry together with its comma from the capability list.
     */
    private static final String NO_PAN = CameraStandIn.ALL_CAPS.replace("Pan,", "");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() {
        CtrlApp.stop();
    }

    @Test
    public void panTabOfACameraWithoutPanSendsNothing() throws Exception {
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-WLC2").caps(NO_PAN));
        CtrlApp.live(cam, null);
        CtrlApp.tab("Pan/tilt");
        // The preset button is disabled, but its touch area still takes the tap, which only shows
        // a toast.
        assertFalse(CtrlApp.view(R.id.CamCtrlbtnPanPre1).isEnabled());
        CtrlApp.tap(R.id.touchBtnPanPre1, 500);
        assertEquals("This function is not available on Hall.", CtrlApp.toast());
        // No ptz.cgi request may reach the camera.
        assertFalse(CtrlApp.requests(cam).contains("ptz.cgi"));
    }

    @Test
    public void modelWithoutCameraPicturesRecordsMoviesOnly() throws Exception {
        // TS-WRLP gets an SD folder but no LAN disk.
        CtrlApp.live(CtrlApp.start(CtrlApp.camera("TS-WRLP").sdDir(tmp.newFolder("sd"))), null);
        CtrlApp.tab("Record");
        // Moving to the SD card switches the type to video, and the type button cannot switch it
        // back to picture.
        CtrlApp.tap(R.id.CamCtrlbtnSaveLocation, 300);
        assertTrue(CtrlApp.screen(), CtrlApp.screen().contains("SD card") && CtrlApp.screen().contains("Video"));
        CtrlApp.tap(R.id.CamCtrlbtnSaveType, 300);
        assertTrue(CtrlApp.screen().contains("Video"));
        CtrlApp.tap(R.id.CamCtrlbtnSaveLocation, 300); // no LAN disk: back to the phone, pictures
        assertTrue(CtrlApp.screen(), CtrlApp.screen().contains("This phone") && CtrlApp.screen().contains("Picture"));
    }

    @Test
    public void stopIsRefusedWhileTheOtherTargetRecords() throws Exception {
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-WLC2").sdDir(tmp.newFolder("sd")).nasDir(tmp.newFolder("nas")));
        // The camera is already recording to samba, the LAN disk, when the app opens.
        cam.setParam("Rec_status", "1");
        cam.setParam("Rec_target", "samba");
        CtrlApp.live(cam, null);
        CtrlApp.tab("Record");
        CtrlApp.tap(R.id.CamCtrlbtnSaveLocation, 300); // SD card
        CtrlApp.tap(R.id.CamCtrlbtnSaveType, 300);
        // Stop is asked for the SD card while the LAN disk records, so the app refuses and
        // Rec_status stays 1.
        CtrlApp.tap(R.id.CamCtrlbtnSave, 1000);
        assertEquals("Could not stop recording to the LAN disk.", CtrlApp.toast());
        assertEquals("1", cam.param("Rec_status"));
    }

    @Test
    public void talkWithoutTheMicrophonePermissionAsksAndSendsNothing() throws Exception {
        CtrlApp.live();
        CtrlApp.tab("Talk");
        View mic = CtrlApp.view(R.id.CamCtrlbtnSpeaker);
        CtrlApp.touch(mic, MotionEvent.ACTION_DOWN, 5, 5);
        CtrlApp.settle(500);
        // With no grant set, pressing talk asks for RECORD_AUDIO; the test answers DENIED by hand.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(CtrlApp.main).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        CtrlApp.main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        CtrlApp.settle(1000);
        assertEquals("This function cannot be used without the permission.", CtrlApp.toast());
        // The camera received no audio bytes.
        assertEquals(0, AppStart.cameras.get(0).receivedAudio().length);
    }

    @Test
    public void talkWhileSomeoneElseTalksShowsThatTheCameraIsBusy() throws Exception {
        CtrlApp.live();
        CameraStandIn cam = AppStart.cameras.get(0);
        // A transmit.cgi session opened beforehand as admin holds the camera's talk channel, so
        // the app's attempt must report the camera busy.
        DigestTransmit.TransmitData other = new DigestTransmit().readyToTransmit("admin", "admin-pass",
                "/camera-cgi/audio/transmit.cgi", cam.address(), cam.httpPort(), () -> { }, cam.model());
        CtrlApp.tab("Talk");
        Shadows.shadowOf(CtrlApp.main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CtrlApp.touch(CtrlApp.view(R.id.CamCtrlbtnSpeaker), MotionEvent.ACTION_DOWN, 5, 5);
        CtrlApp.settle(2000);
        assertTrue(CtrlApp.screen(), CtrlApp.screen().contains("Someone else is talking through the camera."));
        // Closing the other session's socket frees the camera's channel.
        other.getSocket().close();
    }

    @Test
    public void patrolIsNotSwitchedWhenTheCameraRefusesTheCheck() throws Exception {
        // Patrol is dropped from the caps while Function_Patrol is 1, so the camera refuses the
        // patrol check and the app must not send Mode_Patrol.
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-WLC2").caps(CameraStandIn.ALL_CAPS.replace("Patrol,", "")));
        cam.setParam("Function_Patrol", "1");
        CtrlApp.live(cam, null);
        CtrlApp.tab("Mode");
        CtrlApp.tap(R.id.touchBtnModePatrol, 1000);
        assertEquals("Turn patrol off first.", CtrlApp.toast());
        assertFalse(CtrlApp.requests(cam).contains("Mode_Patrol="));
    }

    @Test
    public void privacyMaskOfANewerModelSwitchesPrivacyOn() throws Exception {
        // TS-NS410W has a mask area set but Privacy_enable 0; tapping privacy must still set
        // Mode_Privacy to 1.
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-NS410W"));
        cam.setParam("Privacy_enable", "0");
        cam.setParam("Privacy_Area1_x1", "120");
        CtrlApp.live(cam, null);
        CtrlApp.tab("Mode");
        CtrlApp.tap(R.id.touchBtnModePrivacy, 0);
        CtrlApp.until(() -> "1".equals(cam.param("Mode_Privacy")), 5000);
        assertEquals("1", cam.param("Mode_Privacy"));
    }

    @Test
    public void shareWithoutQrDataOpensTheQrPageWithTheOwnLogin() throws Exception {
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-WRLP").user("user", "user-pass", CameraStandIn.OPERATOR));
        // No QR data is set, so the share tab falls back to the QR web page carrying the current
        // operator login.
        CtrlApp.live(cam, kept -> {
            kept.SetUserName("user");
            kept.SetIPCamPassWord("user-pass");
        });
        CtrlApp.tab("Share");
        CtrlApp.tap(R.id.CamCtrlbtnShare, 1000);
        String url = Shadows.shadowOf((WebView) CtrlApp.view(R.id.webViewImage)).getLastLoadedUrl();
        CamAccount shared = ShareUrlEncDec.parseData(url.substring(url.indexOf("service_qrcode[cam]=") + 20));
        assertEquals("user", shared.username);
        assertEquals("user-pass", shared.password);
    }

    @Test
    public void settingsAreForAdminsOnly() throws Exception {
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-WRLP").user("user", "user-pass", CameraStandIn.OPERATOR));
        CtrlApp.live(cam, kept -> {
            kept.SetUserName("user");
            kept.SetIPCamPassWord("user-pass");
        });
        CtrlApp.tab("Settings");
        View settings = CtrlApp.view(R.id.CamCtrlbtnSetting);
        // Settings are disabled for an operator; pressing shows a toast and adds no fragment
        // tagged FragmentWebCamsetting.
        assertFalse(settings.isEnabled());
        CtrlApp.press(settings);
        assertEquals("オペレーター accounts cannot use this function.", CtrlApp.toast());
        assertTrue(CtrlApp.main.getSupportFragmentManager().findFragmentByTag("FragmentWebCamsetting") == null);
    }

    @Test
    public void helpPageOfATabIsTheCamerasPageForItOnThisModel() throws Exception {
        CtrlApp.live();
        CtrlApp.tab("Record");
        // Help opens the camera page for the current tab: menuStorage.asp for Record,
        // menuVideo.asp for Mode.
        CtrlApp.tap(R.id.btn_help, 1000);
        assertTrue(CtrlApp.page(CtrlApp.view(R.id.webViewImage)).contains("<p>menuStorage.asp (admin)</p>"));
        CtrlApp.tap(R.id.FragmentWeb_donebtn, 1000);
        CtrlApp.tab("Mode");
        CtrlApp.tap(R.id.btn_help, 1000);
        assertTrue(CtrlApp.page(CtrlApp.view(R.id.webViewImage)).contains("<p>menuVideo.asp (admin)</p>"));
    }

    @Test
    public void accountIsNotChangedWhileViewingIsLimited() throws Exception {
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-WRLP"));
        // With LiveLimit_enable 1 the account change is refused with a toast, and the form with
        // BtnAddCam is not shown.
        cam.setParam("LiveLimit_enable", "1");
        CtrlApp.live(cam, null);
        CtrlApp.tap(R.id.actionbar_usergroup_button, 500);
        assertEquals("The account cannot be changed while viewing is limited.", CtrlApp.toast());
        assertTrue(CtrlApp.view(R.id.BtnAddCam) == null);
    }
}
