package jp.wellavio.android.qwatchview.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.camera.simplemjpeg.MjpegView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

/** The live picture by the camera's live mode, its start and its errors. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveViewTest {
    @Before
    public void standIns() throws Exception {
        AppStart.standIns();
    }

    /**
     * Closes the live screen so that streams and looper work do not reach the next test.
     */
    @After
    public void stop() {
        Live.close();
    }

    @Test
    public void hlsCameraPlaysItsPlaylist() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(0); // TS-WRLP
        FragmentLive f = Live.live(Live.open(0, cam));
        Live.playing(f);
        // Mode 0 is what this test expects for the playlist model; the last assertion proves the
        // playlist was actually fetched over HTTP.
        assertEquals(0, f.camView.getMode());
        assertTrue(Live.shown(f.camView.findViewById(R.id.cam_view_hls)));
        assertTrue(cam.requests().contains("GET /index.m3u8"));
    }

    @Test
    public void rtspCameraPlaysWithSpinnerUntilTheFirstFrames() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(1); // TS-NS410W
        FragmentLive f = Live.live(Live.open(0, cam));
        // The spinner is checked before playback starts and again after it, so the test shows that
        // it goes away once frames arrive.
        View spinner = f.camView.findViewById(R.id.progress);
        assertTrue(Live.shown(spinner));
        Live.playing(f);
        assertFalse(Live.shown(spinner));
        assertEquals(1, f.camView.getMode());
        // The request list is the failure message, so a wrong address or port shows what the
        // camera actually received.
        assertTrue(cam.requests().toString(), cam.requests().contains("DESCRIBE rtsp://127.0.0.3:" + cam.rtspPort() + "/live"));
        // A delta of 0 demands an alpha of exactly 0: the hint button stays fully transparent.
        assertEquals("no hints on this model", 0, f.getView().findViewById(R.id.btn_hint).getAlpha(), 0);
    }

    @Test
    public void cameraWithoutRtspPlaysMjpeg() throws Exception {
        CameraStandIn cam = Live.mjpegCamera();
        FragmentLive f = Live.live(Live.open(0, cam));
        Live.playing(f);
        MjpegView view = f.camView.findViewById(R.id.cam_view_mjpeg);
        assertEquals(2, f.camView.getMode());
        assertTrue(Live.shown(view) && view.isStreaming());
        // The test waits instead of asserting at once because the viewer count settles only after
        // a closed stream's next frame fails.
        Live.await("one stream open", () -> cam.viewers() == 1); // a closed one counts until its next frame fails
    }

    @Test
    public void eventSettingsShowSnapshotsEveryHalfSecond() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(0);
        MainActivityQwatchview a = Live.open(0, cam);
        FragmentLive f = Live.live(a);
        Live.playing(f);
        // The events must be read into Realm for this camera's MAC before the event panel has
        // settings to open, and the short settle lets the panel appear.
        Live.await("events read", () -> RealmUtils.getNewestEventTime(cam.macValue()) != null);
        Live.settle(300);
        a.findViewById(R.id.btn_help).performClick(); // on the event panel: its settings
        ImageView snap = f.camView.findViewById(R.id.cam_view_snapshot);
        // Mode 3 is counted only once the snapshot view holds a decoded bitmap, not just when it
        // is visible.
        Live.await("snapshot shown", () -> f.camView.getMode() == 3 && Live.shown(snap)
                && snap.getDrawable() instanceof BitmapDrawable);
        Live.playing(f);
        // Counting from a baseline leaves out the snapshots fetched before this point. At one
        // every half second, 2000 ms gives about 4, and the range 3 to 5 allows one either way for
        // timing.
        long before = snapshots(cam);
        Live.settle(2000);
        long n = snapshots(cam) - before;
        assertTrue("snapshots in 2 s: " + n, n >= 3 && n <= 5);
    }

    @Test
    public void errorRetriesAtTheCamerasNewAddress() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(0);
        MainActivityQwatchview a = Live.open(0, cam);
        FragmentLive f = Live.live(a);
        Live.playing(f);
        CameraStandIn moved = Live.moved(cam);
        Caminfo info = a.GetCamManager().GetCurrentCaminfo();
        info.SetHTTPPort(moved.httpPort()); // as the camera's address lookup finds it
        Live.await("retry at the new port", () -> moved.requests().contains("GET /index.m3u8"));
        Live.playing(f);
        // The retry must keep the same fragment instance and only point its URL at the new port.
        assertTrue(f.camView.getUrl().contains(":" + moved.httpPort() + "/"));
        assertTrue(Live.live(a) == f);
    }

    @Test
    public void repeatedFailuresGoBackToTheList() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(0);
        MainActivityQwatchview a = Live.open(0, cam);
        Live.playing(Live.live(a));
        // Once the camera is stopped, every retry fails, and the test expects the app to give up
        // and show the camera list.
        cam.stop();
        Live.await("camera list", () -> Live.onList(a));
    }

    @Test
    public void wrongPasswordShowsTheAuthError() throws Exception {
        CameraStandIn cam = AppStart.cameras.get(0);
        MainActivityQwatchview a = Live.open(0, cam);
        Live.playing(Live.live(a));
        // The admin password is changed on the camera side only, so the app's saved account stops
        // working while the stream runs.
        cam.user("admin", "changed-elsewhere", CameraStandIn.ADMIN);
        String text = a.getString(R.string.string_pls_confirm_account);
        Live.await("auth error in the list", () -> Live.onList(a)
                && AppStart.texts(a.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void recreationKeepsTheCameraShown() throws Exception {
        MainActivityQwatchview a = Live.open(1, AppStart.cameras.toArray(new CameraStandIn[0]));
        Live.playing(Live.live(a));
        Live.app.recreate();
        MainActivityQwatchview b = Live.app.get();
        // After recreate the old activity is gone, so the test waits on the new one until its live
        // fragment has rebuilt camView.
        Live.await("live screen again", () -> Live.live(b) != null && Live.live(b).camView != null);
        assertEquals("Garden", b.GetCamManager().GetCurrentCaminfo().GetDevName());
        assertTrue(Live.live(b).camView.getUrl().contains("127.0.0.3"));
    }

    /**
     * Counts only requests that exactly equal the snapshot GET, so other paths on the same camera
     * are not counted.
     */
    private static long snapshots(CameraStandIn cam) {
        return cam.requests().stream().filter("GET /snapshot.jpg"::equals).count();
    }
}
