package jp.wellavio.android.qwatchview.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.camera.simplemjpeg.MjpegView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.Constsdef.FragmentType;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.R;

/** What the user does on the live screen: rotate, zoom and move, pan/tilt, snapshot, mute, help, hints, menu. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveControlTest {
    @Before
    public void standIns() throws Exception {
        AppStart.standIns();
    }

    @After
    public void stop() {
        Live.close();
    }

    /**
     * At xhdpi one dp is 2 px. The portrait width of 360dp is therefore 720 px, and a landscape
     * screen of 640dp × 360dp is 1280 × 720 px. The expected sizes mean the camera view fills the
     * whole screen in landscape and the full width in portrait.
     */
    @Test
    public void rotationToLandscapeIsFullScreenAndBack() throws Exception {
        MainActivityQwatchview a = Live.open(0, AppStart.cameras.get(0));
        FragmentLive f = Live.live(a);
        Live.playing(f);
        rotate(a, "+land");
        assertTrue(fullScreen(a));
        assertFalse(a.getSupportActionBar().isShowing());
        assertFalse(Live.shown(a.findViewById(R.id.CamCtrlcontainer)));
        assertEquals(1280, f.camView.getWidth());
        assertEquals(720, f.camView.getHeight());
        rotate(a, "+port");
        assertFalse(fullScreen(a));
        assertTrue(a.getSupportActionBar().isShowing());
        assertTrue(Live.shown(a.findViewById(R.id.CamCtrlcontainer)));
        assertEquals(720, f.camView.getWidth());
    }

    /**
     * Each pinch from 300 px to 800 px multiplies the zoom by 800 / (300 + 100) = 2, starting from
     * whatever the last pinch left. Three such pinches would reach 8, so the final check holds
     * only if the zoom is capped at 4.
     */
    @Test
    public void pinchZoomsFromOneToFourTimes() throws Exception {
        MjpegView view = mjpeg();
        View touch = ((View) view.getParent().getParent()).findViewById(R.id.multi_touch_detect);
        float base = Live.picture(view).width();
        // Here the pinch factor is 420 / (300 + 100) = 1.05.
        Live.pinch(touch, 300, 420); // ends below 1.1: back to the whole picture
        assertEquals(1, Live.picture(view).width() / base, 0.01);
        Live.pinch(touch, 300, 800);
        assertEquals(2, Live.picture(view).width() / base, 0.05);
        Live.pinch(touch, 300, 800);
        Live.pinch(touch, 300, 800);
        float zoom = Live.picture(view).width() / base;
        assertTrue("zoom " + zoom, zoom > 3.5 && zoom <= 4);
    }

    /**
     * Both double taps land on the same point. The first doubles the drawn width and the second
     * returns it to the base width, so a double tap toggles between 1× and 2× rather than stepping
     * further.
     */
    @Test
    public void doubleTapZoomsTwiceAndBack() throws Exception {
        MjpegView view = mjpeg();
        View touch = ((View) view.getParent().getParent()).findViewById(R.id.multi_touch_detect);
        float base = Live.picture(view).width();
        doubleTap(touch, 200, 150);
        RectF zoomed = Live.picture(view);
        assertEquals(2, zoomed.width() / base, 0.01);
        doubleTap(touch, 200, 150);
        assertEquals(1, Live.picture(view).width() / base, 0.01);
    }

    /**
     * After a double tap zooms in, a one-finger drag from (300, 300) to (340, 280), which is (+40,
     * −20) px, must shift the drawn picture by the same amounts within 1 px. At this zoom the
     * picture follows the finger one to one.
     */
    @Test
    public void dragMovesTheZoomedPicture() throws Exception {
        MjpegView view = mjpeg();
        View touch = ((View) view.getParent().getParent()).findViewById(R.id.multi_touch_detect);
        doubleTap(touch, 360, 270);
        RectF before = Live.picture(view);
        Live.touch(touch, MotionEvent.ACTION_DOWN, 300, 300);
        Live.touch(touch, MotionEvent.ACTION_MOVE, 340, 280);
        Live.touch(touch, MotionEvent.ACTION_UP, 340, 280);
        RectF after = Live.picture(view);
        assertEquals(40, after.left - before.left, 1);
        assertEquals(-20, after.top - before.top, 1);
    }

    @Test
    public void panPadSendsTheDirectionWhilePressed() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(0);
        MainActivityQwatchview a = Live.open(0, cam);
        FragmentLive f = Live.live(a);
        Live.tab(a, "Pan/tilt");
        a.findViewById(R.id.btn_help).performClick();
        View pad = f.camView.findViewById(R.id.pan_ctrl);
        Live.await("pad", () -> Live.shown(pad));
        Live.touch(pad, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, 5);
        Live.await("up", () -> "up".equals(cam.lastPtz()));
        // The request count taken while the finger is still down is the baseline. Lifting the
        // finger must leave it unchanged, so the release sends nothing more.
        long sent = ptz(cam);
        Live.touch(pad, MotionEvent.ACTION_UP, pad.getWidth() / 2f, 5);
        Live.settle(500);
        assertEquals("no stop for a mechanical pan/tilt", sent, ptz(cam));
        assertEquals(10, cam.position()[1]);
    }

    /**
     * Live.surface gives the HLS TextureView a SurfaceTexture before playback. The next test skips
     * this step and expects the save to fail.
     */
    @Test
    public void snapshotOfTheHlsViewLandsInTheGalleryWithAFlash() throws Exception {
        MainActivityQwatchview a = Live.open(0, AppStart.cameras.get(0));
        FragmentLive f = Live.live(a);
        Live.surface(f);
        Live.playing(f);
        // The stream is registered before the save is pressed, so the app's write to the new
        // gallery row is captured in it.
        ByteArrayOutputStream jpeg = gallery(a);
        Live.tab(a, "Record");
        a.findViewById(R.id.CamCtrlbtnSave).performClick();
        Live.await("saved", () -> jpeg.size() > 0);
        assertSavedJpeg(a, jpeg);
        // The flash is checked after the save by the animation still set on the flash view.
        assertNotNull(f.camView.findViewById(R.id.flash).getAnimation());
    }

    /**
     * With no surface the HLS view has no picture. The save must fail with a toast and leave the
     * content resolver with no insert at all.
     */
    @Test
    public void snapshotOfAnHlsViewWithoutPictureSaysItFailed() throws Exception {
        MainActivityQwatchview a = Live.open(0, AppStart.cameras.get(0));
        Live.playing(Live.live(a));
        Live.tab(a, "Record");
        a.findViewById(R.id.CamCtrlbtnSave).performClick();
        Live.settle(300);
        assertEquals("端末への保存に失敗しました", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(a.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void snapshotInMjpegModeComesFromTheCamera() throws Exception {
        CameraStandIn cam = Live.mjpegCamera();
        MainActivityQwatchview a = Live.open(0, cam);
        Live.playing(Live.live(a));
        ByteArrayOutputStream jpeg = gallery(a);
        int before = (int) cam.requests().stream().filter("GET /snapshot.jpg"::equals).count();
        Live.tab(a, "Record");
        a.findViewById(R.id.CamCtrlbtnSave).performClick();
        Live.await("saved", () -> jpeg.size() > 0);
        assertSavedJpeg(a, jpeg);
        assertTrue(cam.requests().stream().filter("GET /snapshot.jpg"::equals).count() > before);
    }

    @Test
    public void muteInTheSideMenuSilencesTheLiveSound() throws Exception {
        MainActivityQwatchview a = Live.open(0, AppStart.cameras.get(0));
        FragmentLive f = Live.live(a);
        Live.playing(f);
        // audio reads the player's renderer flags by reflection, so each click is checked against
        // what the player renders, not against the checkbox state. A second click must restore the
        // sound.
        assertTrue(audio(f));
        a.findViewById(R.id.audio_checkBox).performClick();
        assertFalse(audio(f));
        a.findViewById(R.id.audio_checkBox).performClick();
        assertTrue(audio(f));
    }

    /**
     * For an admin the help button is visible on the Library tab and opens the in-app web page.
     */
    @Test
    public void helpOpensTheCamerasPageForAdmins() throws Exception {
        MainActivityQwatchview a = Live.open(0, AppStart.cameras.get(0));
        Live.tab(a, "Library");
        View help = a.findViewById(R.id.btn_help);
        assertTrue(Live.shown(help));
        help.performClick();
        Live.settle(300);
        assertTrue(a.isRunWeb());
    }

    @Test
    public void noHelpForViewers() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(0);
        cam.user("guest", "guest-pass", CameraStandIn.VIEWER);
        MainActivityQwatchview a = Live.openAs("guest", cam);
        Live.playing(Live.live(a));
        assertFalse(Live.shown(a.findViewById(R.id.btn_help)));
        Live.tab(a, "Library"); // no event or sensor items before it for viewers
        assertEquals(FragmentType.FragmentCamCtrlLib, a.GetCamCtrlMode());
    }

    @Test
    public void hintButtonChainsItsDialogs() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(0); // TS-WRLP has hints
        cam.setParam("NTP_sync", "0");
        cam.setParam("SDCard_status", "10");
        MainActivityQwatchview a = Live.open(0, cam);
        View hint = a.findViewById(R.id.btn_hint);
        Live.await("hint shown", () -> hint.getAlpha() > 0.8f);
        hint.performClick();
        Live.settle(300);
        List<String> shown = new ArrayList<>();
        // Each positive press closes the dialog on top and should bring up the next hint. The loop
        // ends once no dialog is showing, and it collects every text shown, in order.
        for (Dialog d; (d = Live.dialog()) != null; Live.press(d, DialogInterface.BUTTON_POSITIVE)) {
            shown.add(Live.text(d));
        }
        int[] hints = {R.string.string_ntp_failure, R.string.error_sdcard_broken, R.string.pls_initial_push_setting,
                R.string.pls_event_record_setting};
        // shown is the failure message, so a wrong count reveals which texts did appear. Each text
        // must then contain the expected string at the same position.
        assertEquals(shown.toString(), hints.length, shown.size());
        for (int i = 0; i < hints.length; i++) {
            assertTrue(shown.get(i), shown.get(i).contains(a.getString(hints[i])));
        }
    }

    @Test
    public void controlMenuOpensEachTab() throws Exception {
        MainActivityQwatchview a = Live.open(0, AppStart.cameras.get(0));
        String[] labels = {"Events", "Sensor", "Library", "Record", "Pan/tilt", "Mode", "Talk", "Share", "Settings"};
        FragmentType[] tabs = {FragmentType.FragmentCamCtrlEvent, FragmentType.FragmentCamCtrlSensor,
                FragmentType.FragmentCamCtrlLib, FragmentType.FragmentCamCtrlRec, FragmentType.FragmentCamCtrlPan,
                FragmentType.FragmentCamCtrlMode, FragmentType.FragmentCamCtrlSpeaker, FragmentType.FragmentCamCtrlShare,
                FragmentType.FragmentCamCtrlSetting};
        // noHelp is searched as one string. The help button must therefore be hidden for exactly
        // the labels it contains (Sensor, Share, Settings) and visible for the other six.
        String noHelp = "Sensor Share Settings";
        for (int i = 0; i < tabs.length; i++) {
            Live.tab(a, labels[i]);
            assertEquals(tabs[i], a.GetCamCtrlMode());
            // The tab's fragment view must sit directly in the FLiveCtrl container; a matching
            // mode alone does not pass.
            assertTrue(labels[i], a.GetCamCtrlFragment(tabs[i]).getView().getParent() == a.findViewById(R.id.FLiveCtrl));
            assertEquals(labels[i], !noHelp.contains(labels[i]), Live.shown(a.findViewById(R.id.btn_help)));
        }
    }

    /**
     * Counts every logged request with /ptz.cgi anywhere in it, whatever its method or parameters.
     */
    private static long ptz(CameraStandIn cam) {
        return cam.requests().stream().filter(r -> r.contains("/ptz.cgi")).count();
    }

    private static MjpegView mjpeg() throws Exception {
        FragmentLive f = Live.live(Live.open(0, Live.mjpegCamera()));
        Live.playing(f);
        MjpegView view = f.camView.findViewById(R.id.cam_view_mjpeg);
        Live.await("a frame", () -> Live.picture(view) != null);
        return view;
    }

    /**
     * Sends two down/up pairs at one point. With touch's 20 ms per event, the first up is at 20 ms
     * and the second down at 100 ms, a gap of 80 ms.
     */
    private static void doubleTap(View v, float x, float y) {
        Live.touch(v, MotionEvent.ACTION_DOWN, x, y);
        Live.touch(v, MotionEvent.ACTION_UP, x, y);
        ShadowSystemClock.advanceBy(Duration.ofMillis(60)); // a second tap, not a held one
        Live.touch(v, MotionEvent.ACTION_DOWN, x, y);
        Live.touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Changes the resource qualifiers first, then passes the activity a configuration built from
     * them, so it reacts as it would to a real rotation. The 500 ms settle gives posted layout
     * work time to run.
     */
    private static void rotate(MainActivityQwatchview a, String qualifier) throws InterruptedException {
        RuntimeEnvironment.setQualifiers(qualifier);
        Live.app.configurationChange(new Configuration(a.getResources().getConfiguration()));
        Live.settle(500);
    }

    /**
     * True when the window's FLAG_FULLSCREEN bit is set.
     */
    private static boolean fullScreen(MainActivityQwatchview a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** The gallery's next picture goes into the returned stream. */
    private static ByteArrayOutputStream gallery(MainActivityQwatchview a) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The shadow resolver hands this stream to whoever opens the given gallery URI, so the
        // bytes the app writes there land in out.
        shadowOf(a.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), out);
        return out;
    }

    private static void assertSavedJpeg(MainActivityQwatchview a, ByteArrayOutputStream jpeg) {
        // Only the first insert is checked. It must target external images, with the DCIM/Qwatch
        // View relative path and a .jpg display name.
        ShadowContentResolver.InsertStatement row = shadowOf(a.getContentResolver()).getInsertStatements().get(0);
        ContentValues values = row.getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals("DCIM/Qwatch View", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".jpg"));
        byte[] b = jpeg.toByteArray();
        // A JPEG begins with the bytes FF D8. Masking with 0xff turns Java's signed bytes into
        // 0–255 for the comparison.
        assertTrue((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8);
    }

    /** Whether the HLS player renders the sound track (renderer 1). */
    private static boolean audio(FragmentLive f) throws ReflectiveOperationException {
        // Follows hlsManager, player, player and enabled down from the camera view by reflection,
        // and reads index 1 of that boolean array.
        return ((boolean[]) Live.field(f.camView, "hlsManager", "player", "player", "enabled"))[1];
    }
}
