package jp.wellavio.android.qwatchview.Fragment;

import android.view.View;
import android.webkit.WebView;

import com.android.gl2jni.GL2JNIView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.Player.ExoPlayer.HlsPlayerManager;
import jp.wellavio.android.qwatchview.R;

import static jp.wellavio.android.qwatchview.Fragment.Library.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The LAN disk library, through the camera and straight over SMB, from the app's start (live view, Library tab, LAN disk). */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibraryNasTest {
    @After
    public void stop() {
        close();
    }

    @Test
    public void throughTheCamera() throws Exception {
        File nas = folder(new File("target/lib"), "nas-cam");
        // The folder 20240202 is left empty and 20240201 holds one bitmap. Even so, 20240202 is
        // expected first, so date folders list newest first whether or not they hold anything.
        new File(nas, "20240202").mkdirs();
        file(nas, "20240201/pic.bmp", image("bmp", 32, 24));
        CameraStandIn cam = camera("TS-NS410W", null, nas);
        MainActivityQwatchview a = library(cam, R.id.touchBtnLibNAS);
        assertEquals(Arrays.asList("20240202/", "20240201/"), rows(a));
        // On this route the listing is asked of the camera through the landisk.cgi generate action
        // on the root folder.
        assertTrue(cam.requests().toString().contains("landisk.cgi?action=generate&dir=/"));

        tap(a, "20240201/");
        assertEquals("20240201", title(a));
        tap(a, "pic");
        WebView page = a.findViewById(R.id.webViewImage);
        assertEquals(View.VISIBLE, page.getVisibility());
        // iVBOR opens base64-encoded PNG data, so the BMP reaches the page re-encoded as PNG and
        // inlined.
        assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("base64,iVBOR"));
        // The file itself is fetched through snapshot.cgi with storage=samba and a path that
        // starts with a slash.
        assertTrue(cam.requests().contains("GET /snapshot.cgi?storage=samba&file=/20240201/pic.bmp"));
    }

    /** The camera names the SMB share on this machine; user qvlib. */
    static CameraStandIn direct(String folder, String password) throws Exception {
        CameraStandIn cam = camera("TS-WLCAM", null, folder(new File("target/lib"), "nas-unused"));
        cam.setParam("Samba_server", samba());
        cam.setParam("Samba_folder", folder);
        // With Samba_auth 1, user qvlib and the given password are what the app logs in with;
        // wrongPasswordShowsTheConnectionError passes a wrong one.
        cam.setParam("Samba_auth", "1");
        cam.setParam("Samba_user", "qvlib");
        cam.setParam("Samba_passwd", password);
        return cam;
    }

    @Test
    public void overSmbListsShowsAndRefreshes() throws Exception {
        File share = folder(SHARE, "list");
        new File(share, "20240302").mkdirs();
        file(share, "20240301/snap.jpg", image("jpg", 64, 48));
        file(share, "20240301/clip.avi", avi(640, 480, 10, 40960));
        MainActivityQwatchview a = library(direct("list", "qvlib-pass"), R.id.touchBtnLibNAS);
        // At the top level the title is the share folder's name, where the SD library shows a
        // fixed label.
        assertEquals("list", title(a));
        assertEquals(Arrays.asList("20240302/", "20240301/"), rows(a));

        tap(a, "20240301/");
        assertEquals("20240301", title(a));
        assertEquals(Arrays.asList("snap", "clip"), rows(a));
        tap(a, "snap");
        WebView page = a.findViewById(R.id.webViewImage);
        assertTrue(Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data.contains("base64,iVBOR"));
        // Back from the picture returns to the folder list, so the pull below refreshes the folder
        // and not the top level.
        click(a, R.id.Fragmentlibfull_backbtn);

        file(share, "20240301/later.jpg", image("jpg", 64, 48));
        // later.jpg was written after the listing and shows only after the pull. It lands between
        // snap and clip, so the refreshed list is re-sorted rather than appended to.
        pull(a);
        assertEquals("20240301", title(a));
        assertEquals(Arrays.asList("snap", "later", "clip"), rows(a));

        back(a);
        assertEquals("list", title(a));
        back(a);
        // A second back, from the top level, leaves the library, and FileListView is gone from the
        // activity within 5000 ms.
        assertTrue(waitFor(() -> a.findViewById(R.id.FileListView) == null, 5000));
    }

    @Test
    public void overSmbPlaysAviAndMp4() throws Exception {
        File share = folder(SHARE, "play");
        file(share, "20240301/clip.avi", avi(1280, 720, 10, 40960));
        file(share, "20240301/movie.mp4", ts(8));
        MainActivityQwatchview a = library(direct("play", "qvlib-pass"), R.id.touchBtnLibNAS);
        tap(a, "20240301/");
        tap(a, "clip");
        GL2JNIView gl = a.findViewById(R.id.GL2ViewLib);
        assertEquals(1, fragment(a).AspectMode);
        // frames() renders the GL view until the time reads 00:00:01 or 5000 ms pass. avi() given
        // 10 shows a length of 00:00:10.
        assertTrue(frames(gl, () -> text(a, R.id.textView_TimeNow).equals("00:00:01"), 5000));
        assertEquals("00:00:10", text(a, R.id.textView_TimeMax));
        click(a, R.id.Fragmentlibfull_backbtn);
        // Leaving playback hides the GL view rather than removing it, so the same gl reference is
        // checked.
        assertEquals(View.INVISIBLE, gl.getVisibility());

        tap(a, "movie");
        HlsPlayerManager player = player(a);
        assertTrue(player.isPlaying());
        assertEquals(8000, player.getDuration());

        awayAndBack();
        // The player looked up after awayAndBack() still reports the 8000 ms of ts(8).
        assertEquals(8000, player(a).getDuration());
    }

    @Test
    public void wrongPasswordShowsTheConnectionError() throws Exception {
        folder(SHARE, "denied");
        MainActivityQwatchview a = library(direct("denied", "wrong"), R.id.touchBtnLibNAS);
        // The error arrives in a dialog that may take time to show. It is found by its text,
        // waiting up to 5000 ms.
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && AppStart.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("LAN disk not reachable"), 5000));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.FileListView).getVisibility());
    }
}
