/*
 * Runs each camera-control job end to end: CtrlApp starts the app against one or more
 * CameraStandIn servers, opens a camera's live view and a control tab, then taps views and waits,
 * while the asserts read back the state and request log kept by the camera. The tests share static
 * state in CtrlApp and AppStart.cameras, so the @After stop must run between them. Covered are pan
 * and presets, recording to the phone, SD card and LAN disk, talk-back, mode switches, sharing,
 * and the camera's web settings pages.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentValues;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.QRRev4C.QRcodeCRev4;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.ShareUrlEncDec;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.CamAccount;
import jp.wellavio.android.qwatchview.data.CamQRList;

/** The camera-control jobs, each from the app's start on a stand-in camera: its live view, then its control tab. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CamctrlJobsTest {
    /**
     * Each test gets its own folders for the camera's SD card and LAN disk storage, deleted
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void stop() {
        // Stops the app and cameras started through CtrlApp, so the next test begins from a fresh
        // start.
        CtrlApp.stop();
    }

    @Test
    public void panPresetsAndPadMoveTheCamera() throws Exception {
        // With no arguments, live uses the default camera, which the test then reads back from
        // AppStart.cameras.
        CtrlApp.live();
        CameraStandIn cam = AppStart.cameras.get(0);
        assertTrue(CtrlApp.tab("Pan/tilt") instanceof FragmentCamctrlPan);
        // The number after the view id is the wait that follows the tap, giving the preset request
        // time to reach the camera.
        CtrlApp.tap(R.id.touchBtnPanPre3, 1000);
        assertEquals(3, cam.lastPreset());

        View pad = CtrlApp.view(R.id.panCtrlButton1);
        // Pressing at 95% of the pad's width, halfway down, lands on its right edge; holding for a
        // while before release lets the move start, and the camera records the last direction as
        // right.
        CtrlApp.touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() * 0.95f, pad.getHeight() / 2f);
        CtrlApp.settle(1000);
        CtrlApp.touch(pad, MotionEvent.ACTION_UP, pad.getWidth() * 0.95f, pad.getHeight() / 2f);
        CtrlApp.settle(500);
        assertEquals("right", cam.lastPtz());
    }

    @Test
    public void recordingSavesPicturesToThePhoneAndPicturesAndMoviesOnTheCamera() throws Exception {
        // sd and nas are the folders the camera writes to for SD card and LAN disk saves, counted
        // later with CtrlApp.files.
        File sd = tmp.newFolder("sd"), nas = tmp.newFolder("nas");
        ShadowContentResolver media = Shadows.shadowOf(ApplicationProvider.getApplicationContext().getContentResolver());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Registering the stream for image row 1 captures the bytes written for the phone picture,
        // which the width check decodes.
        media.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), jpeg);
        // TS-WLC2 is started with both storage folders, so the location button can cycle through
        // phone, SD card and LAN disk.
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-WLC2").sdDir(sd).nasDir(nas));
        CtrlApp.live(cam, null);
        assertTrue(CtrlApp.tab("Record") instanceof FragmentCamctrlRec);
        // Recording opens set to this phone and pictures; the screen text doubles as the failure
        // message.
        assertTrue(CtrlApp.screen(), CtrlApp.screen().contains("This phone") && CtrlApp.screen().contains("Picture"));
        CtrlApp.tap(R.id.CamCtrlbtnSave, 1500);
        ContentValues row = media.getInsertStatements().get(0).getContentValues();
        // Saved names follow the pattern of eight digits, underscore, six digits, underscore,
        // three digits and .jpg, and land under DCIM/Qwatch View.
        assertTrue(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        assertEquals("DCIM/Qwatch View", row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(640, BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size()).getWidth());

        CtrlApp.tap(R.id.CamCtrlbtnSaveLocation, 300); // phone -> SD card
        assertTrue(CtrlApp.screen(), CtrlApp.screen().contains("SD card"));
        CtrlApp.tap(R.id.CamCtrlbtnSave, 1500);
        // An SD card picture lands in the camera's folder, not in the MediaStore.
        assertEquals(1, CtrlApp.files(sd).size());
        assertTrue(CtrlApp.files(sd).get(0).endsWith(".jpg"));

        CtrlApp.tap(R.id.CamCtrlbtnSaveType, 300); // picture -> movie
        assertTrue(CtrlApp.screen().contains("Video"));
        // Movie start and stop are asynchronous, so the tap waits 0 and until polls Rec_status for
        // up to 5000 instead.
        CtrlApp.tap(R.id.CamCtrlbtnSave, 0);
        CtrlApp.until(() -> "1".equals(cam.param("Rec_status")), 5000);
        // The request log is the failure message, showing what the app sent if the status did not
        // change.
        assertEquals(CtrlApp.requests(cam), "1", cam.param("Rec_status"));
        CtrlApp.tap(R.id.CamCtrlbtnSave, 0);
        CtrlApp.until(() -> "0".equals(cam.param("Rec_status")), 5000);
        assertEquals(CtrlApp.requests(cam), "0", cam.param("Rec_status"));
        CtrlApp.until(() -> CtrlApp.files(sd).stream().anyMatch(f -> f.endsWith(".m3u8")), 3000); // written once Rec_status is taken
        assertTrue(CtrlApp.files(sd).toString(), CtrlApp.files(sd).stream().anyMatch(f -> f.endsWith(".m3u8")));

        CtrlApp.tap(R.id.CamCtrlbtnSaveLocation, 300); // SD card -> LAN disk
        CtrlApp.tap(R.id.CamCtrlbtnSaveType, 300); // movie -> picture
        // Two taps switch both location and type; the LAN disk picture must land in nas.
        assertTrue(CtrlApp.screen(), CtrlApp.screen().contains("LAN disk") && CtrlApp.screen().contains("Picture"));
        CtrlApp.tap(R.id.CamCtrlbtnSave, 1500);
        assertEquals(1, CtrlApp.files(nas).size());
    }

    @Test
    public void talkBackStreamsTheMicrophoneToTheCameraWhileHeld() throws Exception {
        // Every microphone read fills the buffer with 0x5a, so audio the camera receives can be
        // traced to the phone.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (byte) 0x5a);
                return size;
            }
        });
        CtrlApp.live();
        CameraStandIn cam = AppStart.cameras.get(0);
        CtrlApp.tab("Talk");
        // The microphone permission is granted before the press, so no permission request
        // interrupts the talk.
        Shadows.shadowOf(CtrlApp.main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View mic = CtrlApp.view(R.id.CamCtrlbtnSpeaker);
        // Audio is sent only while the button is held: DOWN starts it, UP stops it.
        CtrlApp.touch(mic, MotionEvent.ACTION_DOWN, 5, 5);
        CtrlApp.settle(2000);
        assertTrue(CtrlApp.screen(), CtrlApp.screen().contains("Hold the button and talk"));
        CtrlApp.touch(mic, MotionEvent.ACTION_UP, 5, 5);
        CtrlApp.settle(1000);
        byte[] heard = cam.receivedAudio();
        // At least 2048 bytes must have arrived while the button was held.
        assertTrue(heard.length >= 2048);
        // n is the count right after release; after another wait the count must be unchanged.
        int n = heard.length;
        CtrlApp.settle(500);
        assertEquals(n, cam.receivedAudio().length); // released: no more audio
        assertEquals(0x5a, heard[0]);
    }

    @Test
    public void modesSwitchPatrolPrivacyAndIrAfterTheirChecks() throws Exception {
        // Mode_IR is preset to 1 so the IR button starts with the on drawable and patrol with the
        // off one.
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-WRLP"));
        cam.setParam("Mode_IR", "1");
        CtrlApp.live(cam, null);
        assertTrue(CtrlApp.tab("Mode") instanceof FragmentCamctrlMode);
        assertEquals(R.drawable.livectrlbtn_rec_mode2, CtrlApp.background(CtrlApp.view(R.id.CamCtrlbtnModeIR)));
        assertEquals(R.drawable.livectrlbtn_rec_mode, CtrlApp.background(CtrlApp.view(R.id.CamCtrlbtnModePatrol)));

        // Mode switches are asynchronous, so each tap is followed by polling the camera's
        // parameter.
        CtrlApp.tap(R.id.touchBtnModePatrol, 0);
        CtrlApp.until(() -> "1".equals(cam.param("Mode_Patrol")), 5000);
        CtrlApp.tap(R.id.touchBtnModePrivacy, 0);
        CtrlApp.until(() -> "1".equals(cam.param("Mode_Privacy")), 5000);
        CtrlApp.tap(R.id.touchBtnModeIR, 0);
        CtrlApp.until(() -> "0".equals(cam.param("Mode_IR")), 5000);
        assertEquals("1", cam.param("Mode_Patrol"));
        assertEquals(CtrlApp.requests(cam), "1", cam.param("Mode_Privacy"));
        assertEquals(CtrlApp.requests(cam), "0", cam.param("Mode_IR"));
        String log = CtrlApp.requests(cam);
        // The log order shows the app sent patrol.cgi?action=check before setting Mode_Patrol, and
        // read the Privacy group before setting Mode_Privacy.
        assertTrue(log, log.indexOf("patrol.cgi?action=check") < log.indexOf("Mode_Patrol=1"));
        assertTrue(log, log.indexOf("group=Privacy") < log.indexOf("Mode_Privacy=1"));
        // After the switches the drawables swap: patrol shows on, IR off.
        assertEquals(R.drawable.livectrlbtn_rec_mode2, CtrlApp.background(CtrlApp.view(R.id.CamCtrlbtnModePatrol)));
        assertEquals(R.drawable.livectrlbtn_rec_mode, CtrlApp.background(CtrlApp.view(R.id.CamCtrlbtnModeIR)));
    }

    @Test
    public void shareAsAdminPicksOneOfTheCamerasAccountsForTheQrPage() throws Exception {
        // The camera gets a viewer account named guest besides admin, so the share list has two
        // entries.
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-WRLP").user("guest", "guest-pass", CameraStandIn.VIEWER));
        CtrlApp.live(cam, null);
        assertTrue(CtrlApp.tab("Share") instanceof FragmentCamctrlShare);
        CtrlApp.tap(R.id.CamCtrlbtnShare, 2000);
        ListView accounts = CtrlApp.view(R.id.listView1);
        assertEquals("admin", accounts.getItemAtPosition(0));
        assertEquals("guest", accounts.getItemAtPosition(1));
        // Picking the second row shares guest, not the logged-in admin.
        accounts.performItemClick(accounts.getChildAt(1), 1, 1);
        CtrlApp.settle(1000);
        String url = Shadows.shadowOf((WebView) CtrlApp.view(R.id.webViewImage)).getLastLoadedUrl();
        // The QR page URL starts with the qv.qrportal.url system property followed by the camera's
        // MAC field.
        assertTrue(url, url.startsWith(System.getProperty("qv.qrportal.url") + "service_qrcode[mac_address]=00A0B0000005"));
        // The cam value starts 20 characters after the index of service_qrcode[cam]=, which is
        // that key's length, and runs to the end of the URL.
        CamAccount shared = ShareUrlEncDec.parseData(url.substring(url.indexOf("service_qrcode[cam]=") + 20));
        assertEquals("guest", shared.username);
        assertEquals("guest-pass", shared.password);
    }

    @Test
    public void shareAsOperatorShowsTheCamerasQrCodeMadeInTheApp() throws Exception {
        // The QR payload is built by QRcodeCRev4 from a model header, PIN code and the operator
        // login; the app must show this same payload as an image.
        String qr = new QRcodeCRev4().getQRData("[TS-WRLP]\r\nPINCODE=0123456789abcdef\r\nRL3USER=user\r\nRL3PASS=user-pass");
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-WRLP").user("user", "user-pass", CameraStandIn.OPERATOR));
        // The callback adjusts the Caminfo kept for the camera: it logs in as the operator and
        // carries revision 4 QR data.
        CtrlApp.live(cam, kept -> {
            kept.SetUserName("user");
            kept.SetIPCamPassWord("user-pass");
            CamQRList added = new CamQRList();
            added.nQRRev = 4;
            added.strrowData = qr;
            kept.setCamQRData(added);
        });
        CtrlApp.tab("Share");
        CtrlApp.tap(R.id.CamCtrlbtnShare, 2000);
        // The QR image is taken from the ImageView's bitmap and read with ZXing; the text must
        // equal the payload and decode back to the operator login.
        Bitmap code = ((BitmapDrawable) ((ImageView) CtrlApp.view(R.id.imageViewQR)).getDrawable()).getBitmap();
        int[] px = new int[code.getWidth() * code.getHeight()];
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)))).getText();
        assertEquals(qr, read);
        QRcodeCRev4 account = new QRcodeCRev4();
        assertTrue(account.Decode(read));
        assertEquals("user", account.getUser());
        assertEquals("user-pass", account.getPassword());
    }

    @Test
    public void settingsOpenTheCamerasWebPagesWithItsLogin() throws Exception {
        CtrlApp.live();
        assertTrue(CtrlApp.tab("Settings") instanceof FragmentCamctrlSetting);
        // Settings opens the camera's index.asp in the WebView with the admin login, which the
        // page text confirms.
        CtrlApp.tap(R.id.CamCtrlbtnSetting, 1000);
        assertTrue(CtrlApp.page(CtrlApp.view(R.id.webViewImage)).contains("<p>index.asp (admin)</p>"));
        // Closing the web page returns to the settings tab, so the account button can be tapped.
        CtrlApp.tap(R.id.FragmentWeb_donebtn, 1000);
        CtrlApp.tap(R.id.CamCtrlbtnEditAccount, 1000);
        assertTrue(CtrlApp.page(CtrlApp.view(R.id.webViewImage)).contains("<p>menuUser.asp (admin)</p>"));
    }

    @Test
    public void changeAccountChecksTheNewLoginWithTheCameraBeforeSavingIt() throws Exception {
        // The camera has an operator account, but the app starts logged in as admin.
        CameraStandIn cam = CtrlApp.start(CtrlApp.camera("TS-WRLP").user("user", "user-pass", CameraStandIn.OPERATOR));
        CtrlApp.live(cam, null);
        CtrlApp.tap(R.id.actionbar_usergroup_button, 1000);
        EditText user = CtrlApp.view(R.id.ETCamMSettingUserName), pass = CtrlApp.view(R.id.ETCamMSettingPassWord);
        assertEquals("admin", user.getText().toString());
        user.setText("user");
        Shadows.shadowOf(CtrlApp.main).setCurrentFocus(pass); // typed into
        pass.setText("wrong");
        // The camera rejects the wrong password, and the stored list still holds admin.
        CtrlApp.tap(R.id.BtnAddCam, 3000);
        assertEquals("The user name or password is wrong.", CtrlApp.toast());
        assertEquals("admin", PrefUtils.LoadCamList(CtrlApp.main).get(0).GetUserName());

        pass.setText("user-pass");
        // The correct login is checked with the camera before saving; until waits up to 40000 for
        // the confirmation toast.
        CtrlApp.tap(R.id.BtnAddCam, 0);
        CtrlApp.until(() -> CtrlApp.toast().contains("changed"), 40000);
        assertEquals("The camera details were changed.", CtrlApp.toast());
        Caminfo saved = PrefUtils.LoadCamList(CtrlApp.main).get(0);
        assertEquals("user", saved.GetUserName());
        assertEquals("user-pass", saved.GetIPCamPassWord());
        // Both the saved list and the current camera in CamManager switch to the new user, and the
        // action bar button shows the operator group's label.
        assertEquals("user", CtrlApp.main.GetCamManager().GetCurrentCaminfo().GetUserName());
        assertEquals("オペレーター", ((TextView) CtrlApp.view(R.id.actionbar_usergroup_button)).getText().toString());
    }
}
