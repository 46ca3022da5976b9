/*
 * Tests adding a camera by QR code under Robolectric, from the scan to the camera being registered
 * in the app. Each test calls open to start the app, with a simulated LAN camera or with none, and
 * to show the add screen. It then calls scan with a QR text. scan steps through the guidance and
 * capture activities by hand and feeds preview frames that frame renders from that text, so the
 * app's own decoder reads the code. The results are then passed back to the main activity. encrypt
 * builds the rev 2/3 data line by running AnalyzeThread's decoding backwards, so those codes
 * decode to the plain text given.
 */
package jp.wellavio.android.qwatchview.addcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

import camera.CameraStandIn;
import jp.wellavio.QRRev4C.QRcodeCRev4;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddCamWithMac;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddcam;
import jp.wellavio.android.qwatchview.Fragment.FragmentLive;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.CameraData;
import jp.wellavio.android.wificonnect.AnalyzeThread;
import jp.wellavio.android.wificonnect.CaptureGuidanceActivity;
import jp.wellavio.android.wificonnect.QRCodeCaptureActivity;

/** Add by QR: the reader decodes the camera's code from preview frames and the app registers the camera. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QrAddTest {
    /**
     * Main activity set by the latest open; scan and the assertions read it, so every test calls
     * open first.
     */
    private MainActivityQwatchview app;

    /**
     * Calls AddCamApp.stop after each test, pass or fail, so what AddCamApp started is not carried
     * into the next test.
     */
    @After
    public void stop() {
        AddCamApp.stop();
    }

    /**
     * A rev 1 code carries only the model and the MAC, so the app has to ask for the HTTP port
     * before it can register the camera.
     */
    @Test
    public void revision1AsksForThePort() throws Exception {
        // The camera is given an admin account; the assertions below show that the app registers
        // with this account's user name.
        CameraStandIn hall = new CameraStandIn().address("127.0.0.28").model("TS-PTCAM").name("Hall").mac("00A0B0000051")
                .user("IO-PTCAM", "00A0B0000051", CameraStandIn.ADMIN);
        open(hall, "Hall");
        // Lines are separated by CRLF: the section header, the revision, then the MAC as plain
        // text.
        scan("[TS-PTCAM]\r\nREV=1\r\nMAC=00A0B0000051");
        // Checked right after scan returns, with no polling, so the port prompt is already on
        // screen by then.
        assertTrue(AppStart.dialogTexts().contains(app.getString(R.string.string_input_port_no)));
        AddCamApp.answer(app.getString(R.string.string_ok), String.valueOf(hall.httpPort()));
        // Polls for up to 10000 ms until the one camera has been registered.
        assertTrue(AddCamApp.until(() -> app.GetCamManager().GetCamCnt() == 1, 10000));
        Caminfo cam = app.GetCamManager().GetCamItem().get(0);
        assertEquals("Hall", cam.GetDevName());
        assertEquals(hall.httpPort(), cam.GetHTTPPort());
        assertEquals("IO-PTCAM", cam.GetUserName());
    }

    /**
     * A rev 2 code registers the camera without asking anything; the add-camera dialog is the sign
     * that registration has finished.
     */
    @Test
    public void revision2RegistersDirectly() throws Exception {
        open(AddCamApp.lanCamera("127.0.0.29", "TS-WLCE", "Kitchen", "00A0B0000061", "00A0B0000061"), "Kitchen");
        scan("[TS-WLCE]\r\nREV=2\r\n" + encrypt("MAC=00A0B0000061", "TS-WLCE"));
        assertTrue(AddCamApp.until(() -> AppStart.dialogTexts().contains(app.getString(R.string.string_add_camera)), 5000));
        Caminfo cam = app.GetCamManager().GetCamItem().get(0);
        // Compares address, user and password in one string; the expected password is the MAC that
        // lanCamera also received.
        assertEquals("127.0.0.29 admin 00A0B0000061", cam.GetIPAddress() + " " + cam.GetUserName() + " " + cam.GetIPCamPassWord());
    }

    /**
     * A rev 3 code also carries the validity fields, and they are kept in the camera's QR data
     * together with the revision number.
     */
    @Test
    public void revision3RegistersDirectly() throws Exception {
        open(AddCamApp.lanCamera("127.0.0.30", "TS-WPTCAM2", "Garage", "00A0B0000071", "00A0B0000071"), "Garage");
        scan("[TS-WPTCAM2]\r\nREV=3\r\n" + encrypt("MAC=00A0B0000071 ST1=2024010100 ED1=2034123100 DAY=0003650 CNT=0001", "TS-WPTCAM2"));
        // Waits up to 15 s for the camera to be both registered and connected.
        assertTrue(AddCamApp.until(() -> app.GetCamManager().GetCamCnt() == 1
                && app.GetCamManager().GetCamItem().get(0).IsConnectNow(), 15000));
        Caminfo cam = app.GetCamManager().GetCamItem().get(0);
        // The asserted device name is not the name the camera was given, so the name shown does
        // not come from the camera's own name field.
        assertEquals("127.0.0.30 CAM-0071", cam.GetIPAddress() + " " + cam.GetDevName());
        assertEquals("2034123100 3", cam.getCamQRData().strED1 + " " + cam.getCamQRData().nQRRev);
    }

    /**
     * The first scan uses a wrong PIN, made by turning each 0 of the factory PIN into 1; this must
     * end in the RL3 connection-failure dialog. The second scan uses the right PIN and must
     * register the camera, change its PIN and end with the camera viewable in the live screen.
     */
    @Test
    public void revision4ExchangesThePinThroughTheRelayAndTheCameraIsViewedThere() throws Exception {
        CameraStandIn study = new CameraStandIn().address("127.0.0.31").model("TS-WRLC").name("Study").mac("00A0B0000041")
                .firmware("1.30").user("admin", "study-pass", CameraStandIn.ADMIN);
        // A null name skips the wait for search results; the rev 4 flow does not use the LAN
        // search.
        open(study, null);
        // Read before scanning, because registration replaces the camera's PIN.
        String factoryPin = study.pin();
        scan(new QRcodeCRev4().getQRData("[TS-WRLC]\r\nPINCODE=" + factoryPin.replace('0', '1') + "\r\nRL3USER=admin\r\nRL3PASS=study-pass"));
        AddCamApp.answer(app.getString(R.string.string_register_rev4));
        assertTrue(AddCamApp.until(() -> AppStart.dialogTexts().contains(app.getString(R.string.string_connect_failure_rl3_cam)), 20000));
        AddCamApp.answer(app.getString(android.R.string.ok));
        scan(new QRcodeCRev4().getQRData("[TS-WRLC]\r\nPINCODE=" + factoryPin + "\r\nRL3USER=admin\r\nRL3PASS=study-pass"));
        // With the right PIN, the warning appears as soon as scan returns.
        assertTrue(AppStart.dialogTexts().contains(app.getString(R.string.string_warnning_disable_sheet)));
        AddCamApp.answer(app.getString(R.string.string_register_rev4));
        assertTrue(AddCamApp.until(() -> app.GetCamManager().GetCamCnt() == 1, 20000));
        // The camera's PIN has changed from the factory value, and the app stores the new PIN.
        assertNotEquals(factoryPin, study.pin());
        Caminfo cam = app.GetCamManager().GetCamItem().get(0);
        assertEquals(study.pin(), cam.getPinCode());
        assertTrue(AddCamApp.until(() -> AppStart.dialogTexts().contains(app.getString(R.string.string_add_camera)), 5000));
        AddCamApp.answer(app.getString(android.R.string.ok));
        ListView list = app.findViewById(R.id.list);
        // Waits up to 30 s for a list row that already has a snapshot; the next line checks that
        // this snapshot was fetched over the camera's snapshot request in RL3 mode.
        assertTrue(AddCamApp.until(() -> list.getCount() == 1 && ((CameraData) list.getItemAtPosition(0)).GetCamSnap() != null, 30000));
        assertTrue(cam.getIsRL3Mode() && study.requests().contains("GET /snapshot.jpg"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // playerStatus is read by reflection and compared with the playing state, so the live view
        // must actually reach playback.
        assertTrue(AddCamApp.until(() -> AddCamApp.screen(app) instanceof FragmentLive && (int) ReflectionHelpers.getField(
                AddCamApp.screen(app), "playerStatus") == FragmentLive.CAM_PLAYER_STATUS_PLAY, 30000));
    }

    /**
     * A JSON code with version and pin fields opens the MAC step at once, with the pin already in
     * the MAC field.
     */
    @Test
    public void jsonCodeOpensTheMacStepFilledIn() throws Exception {
        open(null, null);
        scan("{\"version\":\"1\",\"pin\":\"00A0B0000021\"}");
        assertTrue(AddCamApp.screen(app) instanceof FragmentAddCamWithMac);
        assertEquals("00A0B0000021", ((EditText) app.findViewById(R.id.et_mac)).getText().toString());
    }

    /**
     * Text that is neither a camera section nor the JSON form gets the wrong-QR dialog, and no
     * camera is added.
     */
    @Test
    public void otherTextIsRefused() throws Exception {
        open(null, null);
        scan("http://example.com/not-a-camera");
        assertTrue(AppStart.dialogTexts().contains(app.getString(R.string.string_wrong_qrcode)));
        assertEquals(0, app.GetCamManager().GetCamCnt());
    }

    @Test
    public void readerWithoutCameraReportsIt() throws Exception {
        open(null, null);
        // A null text leaves the shadow camera list empty, so the reader cannot set up a camera
        // and the app shows the camera-init failure.
        scan(null);
        assertTrue(AppStart.dialogTexts().contains(app.getString(R.string.string_fail_init_camera)));
    }

    /** Starts the app with the camera on the LAN and opens the add screen (the search has found name). */
    private void open(CameraStandIn cam, String name) throws Exception {
        // With no camera, the app starts with nothing on the LAN.
        app = cam == null ? AddCamApp.start() : AddCamApp.start(cam);
        // Granted before scan opens the reader, so the capture activity finds the camera
        // permission already held.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddCamApp.menu(app, R.id.action_camadd);
        ListView found = app.findViewById(R.id.listView1);
        // The short-circuit on a null name skips the search wait; otherwise it polls up to 15 s
        // for the row.
        assertTrue(name == null || AddCamApp.until(() -> AddCamApp.rows(found).contains(name), 15000));
    }

    /** Add screen's QR button, the guidance, the reader shown the code on the camera preview; the result back in the app. */
    private void scan(String text) throws Exception {
        // A second scan in the same test can start from another screen, so the add screen is
        // opened again first.
        if (!(AddCamApp.screen(app) instanceof FragmentAddcam)) {
            AddCamApp.menu(app, R.id.action_camadd);
        }
        app.findViewById(R.id.textbtnAddQR).performClick();
        // Gives the click 100 ms so the guidance start request is recorded before it is read.
        AddCamApp.run(100);
        IntentForResult guide = shadowOf(app).getNextStartedActivityForResult();
        // The main activity is paused and stopped as if covered by the guidance activity; it is
        // restarted before the result arrives and resumed after it.
        AddCamApp.main.pause().stop();
        // Robolectric does not launch started activities, so the guidance activity is built from
        // the recorded intent.
        ActivityController<CaptureGuidanceActivity> g = Robolectric.buildActivity(CaptureGuidanceActivity.class, guide.intent).setup();
        g.get().findViewById(jp.wellavio.android.wificonnect.R.id.btnNext).performClick();
        IntentForResult reader = shadowOf(g.get()).getNextStartedActivityForResult();
        // Clears camera info left from an earlier scan, so only the one added here exists.
        ShadowCamera.clearCameraInfo();
        if (text != null) { // else the camera cannot be set up
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        }
        ActivityController<QRCodeCaptureActivity> q = Robolectric.buildActivity(QRCodeCaptureActivity.class, reader.intent).setup();
        SurfaceView surface = q.get().findViewById(jp.wellavio.android.wificonnect.R.id.capture_surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        // The fake holder never creates a surface on its own, so the capture activity's callbacks
        // are called directly; after this, its mCamera field is read.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(q.get(), "mCamera");
        // The frame uses the preview size the activity set, so the buffer length matches what the
        // decoder expects; the camera is dereferenced only when a frame is needed.
        byte[] frame = text == null ? null : frame(text, camera.getParameters().getPreviewSize());
        // On each poll, for up to 5 s, the same frame is delivered again until the reader calls
        // finish.
        assertTrue(AddCamApp.until(() -> {
            if (frame != null) {
                shadowOf(camera).invokePreviewCallback(frame);
            }
            return q.get().isFinishing();
        }, 5000));
        // The reader's result goes to the guidance activity, whose own result is then handed to
        // the main activity.
        shadowOf(g.get()).receiveResult(reader.intent, shadowOf(q.get()).getResultCode(), shadowOf(q.get()).getResultIntent());
        q.pause().stop().destroy();
        AddCamApp.main.restart();
        shadowOf(app).receiveResult(guide.intent, shadowOf(g.get()).getResultCode(), shadowOf(g.get()).getResultIntent());
        g.pause().stop().destroy();
        AddCamApp.main.resume();
        // Gives the app 300 ms to act on the result.
        AddCamApp.run(300);
    }

    /** An NV21 preview frame showing the QR code of text in its middle. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        int w = size.width, h = size.height;
        // The code's side is three quarters of the shorter edge; for a 640×480 preview, side =
        // 360.
        int side = Math.min(w, h) * 3 / 4;
        // A margin of 1 keeps a one-module quiet zone around the code inside the requested size.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side, Map.of(EncodeHintType.MARGIN, 1));
        // NV21 is a luma byte per pixel plus half as many chroma bytes; 640×480 gives 307200 +
        // 153600 = 460800 bytes.
        byte[] f = new byte[w * h * 3 / 2];
        // Fills everything with 128, which is neutral chroma, then overwrites the luma plane with
        // white, giving a colourless white frame.
        Arrays.fill(f, (byte) 128);
        Arrays.fill(f, 0, w * h, (byte) 255);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Centres the code: for 640×480 with side 360, rows start at 60 and columns at
                // 140; dark modules become black luma.
                f[((h - side) / 2 + y) * w + (w - side) / 2 + x] = m.get(x, y) ? 0 : (byte) 255;
            }
        }
        return f;
    }

    /** A rev 2/3 data line: the inverse of AnalyzeThread's decoding (rotations, XOR with the section key), its check letters. */
    private static String encrypt(String plain, String section) {
        // The instance is used only for its rotation and check-digit helpers.
        AnalyzeThread a = new AnalyzeThread();
        int second = 5;
        // The key is the two-digit second followed by up to that many section characters; for
        // "TS-WLCE", 5 % 8 = 5 gives "05TS-WL", 7 characters long.
        char[] key = String.format("%02d%s", second, section.substring(0, second % (section.length() + 1))).toCharArray();
        // With a 7-character key, the start shift is 7 % 8 = 7 and the direction is -1, because
        // the length is odd.
        short shift = (short) (key.length % 8), layer = (short) (key.length % 2 == 1 ? -1 : 1);
        StringBuilder hex = new StringBuilder(String.format("%02d", second));
        for (int i = 0; i < plain.length(); i++) {
            // The second rotation amount is one below the first, wrapping from 0 to 7; for shift
            // 7, end is 6.
            short end = (short) (shift == 0 ? 7 : shift - 1);
            char t = a.ShiftOneByte(plain.charAt(i), shift, layer); // undoes the second rotation (direction -layer)
            t = (char) (t ^ key[i % key.length]);
            layer *= -1;
            t = a.ShiftOneByte(t, end, layer); // undoes the first
            // Each character becomes two uppercase hex digits, which holds only for codes below
            // 0x100, as in these ASCII texts.
            hex.append(String.format("%02X", (int) t));
            // The next character starts two below this one's shift, so the shifts run 7, 5, 3, 1,
            // 7…
            shift = (short) (end == 0 ? 7 : end - 1);
        }
        // The check covers the last ten hex characters; "MAC=00A0B0000061" gives 2 + 32 = 34
        // characters, so it uses characters 24 to 33.
        char[] tail = hex.substring(hex.length() - 10).toCharArray();
        String digits = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // Tries all 36 × 36 = 1296 letter pairs and appends the first one CheckDegitCheck accepts.
        for (char c1 : digits.toCharArray()) {
            for (char c2 : digits.toCharArray()) {
                if (a.CheckDegitCheck(tail, new char[] {c1, c2})) {
                    return hex.toString() + c1 + c2;
                }
            }
        }
        throw new AssertionError("no check letters");
    }
}
