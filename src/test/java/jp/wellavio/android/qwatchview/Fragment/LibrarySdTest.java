package jp.wellavio.android.qwatchview.Fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.android.gl2jni.GL2JNILib;
import com.android.gl2jni.GL2JNIView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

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

/** The SD card library, from the app's start (live view, Library tab, SD card). */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LibrarySdTest {
    @After
    public void stop() {
        close();
    }

    @Test
    public void listsOpensGoesBackRefreshesAndCloses() throws Exception {
        File sd = folder(new File("target/lib"), "sd-list");
        // Twelve date folders is more than one page of 10, so showing all of them needs the second
        // page, pagesize=10&pagenum=2.
        for (int d = 1; d <= 12; d++) new File(sd, String.format("202401%02d", d)).mkdirs();
        file(sd, "20240112/clip2.avi", avi(640, 480, 2, 4096));
        file(sd, "20240112/clip10.avi", avi(640, 480, 2, 4096));
        file(sd, "20240112/snap.jpg", image("jpg", 8, 8));
        file(sd, "20240112/notes.txt", new byte[1]);
        // notes.txt and .hidden.jpg are expected to be left out of the rows below.
        file(sd, "20240112/.hidden.jpg", image("jpg", 8, 8));
        CameraStandIn cam = camera("TS-WRLP", sd, null);
        MainActivityQwatchview a = library(cam, R.id.touchBtnLibSD);

        assertEquals("SD card", title(a));
        assertEquals(12, rows(a).size());
        assertEquals(Arrays.asList("20240112/", "20240111/", "20240110/"), rows(a).subList(0, 3));
        assertTrue(cam.requests().toString().contains("pagesize=10&pagenum=2"));

        tap(a, "20240112/");
        assertEquals("20240112", title(a));
        // Numbers in names compare by value. clip11, clip10, clip2 is descending by number, an
        // order that plain string comparison would not give.
        assertEquals(Arrays.asList("snap", "clip10", "clip2"), rows(a));

        file(sd, "20240112/clip11.avi", avi(640, 480, 2, 4096));
        pull(a);
        assertEquals(Arrays.asList("snap", "clip11", "clip10", "clip2"), rows(a));

        click(a, R.id.Fragmentlibfull_backbtn);
        assertEquals("SD card", title(a));
        // Back restores the top-level listing with the newest folder still first.
        assertEquals("20240112/", rows(a).get(0));

        click(a, R.id.Fragmentlibfull_donebtn);
        assertTrue(waitFor(() -> a.findViewById(R.id.FileListView) == null, 5000));
        // Done leaves the library, and the screen's texts include the LAN disk label again.
        assertTrue(AppStart.texts(a.getWindow().getDecorView()).contains("LAN disk"));
    }

    @Test
    public void showsPictures() throws Exception {
        File sd = folder(new File("target/lib"), "sd-image");
        file(sd, "20240105/snap.jpg", image("jpg", 64, 48));
        MainActivityQwatchview a = library(camera("TS-WRLP", sd, null), R.id.touchBtnLibSD);
        tap(a, "20240105/");
        tap(a, "snap");
        WebView page = a.findViewById(R.id.webViewImage);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("snap", title(a));
        String html = Shadows.shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The regex keeps the base64 run that starts after "base64," and ends at the next double
        // quote. Decoding it yields a 64x48 bitmap, the picture's own size.
        byte[] png = Base64.decode(html.replaceAll("(?s).*base64,([^\"]*)\".*", "$1"), Base64.DEFAULT);
        Bitmap shown = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());

        click(a, R.id.Fragmentlibfull_backbtn);
        // Back hides the page and returns to the folder, whose name becomes the title again.
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertEquals("20240105", title(a));
    }

    @Test
    public void playsAviWithPauseSeekAndTimes() throws Exception {
        File sd = folder(new File("target/lib"), "sd-avi");
        file(sd, "20240105/clip.avi", avi(1280, 720, 10, 40960));
        MainActivityQwatchview a = library(camera("TS-WRLP", sd, null), R.id.touchBtnLibSD);
        tap(a, "20240105/");
        tap(a, "clip");
        GL2JNIView gl = a.findViewById(R.id.GL2ViewLib);
        assertEquals(View.VISIBLE, gl.getVisibility());
        assertEquals(1, fragment(a).AspectMode);
        assertTrue(frames(gl, () -> text(a, R.id.textView_TimeNow).equals("00:00:02"), 5000));
        // The player status reads 1 while playing and 2 after the pause button; both are checked
        // below.
        assertEquals(1, GL2JNILib.getPlayerStatus());
        assertEquals("00:00:10", text(a, R.id.textView_TimeMax));

        click(a, R.id.Fragmentlibfull_pausebtn);
        // A condition that never holds makes frames() simply render for 1500 ms. While paused, the
        // time must stay at 00:00:02.
        frames(gl, () -> false, 1500);
        assertEquals(2, GL2JNILib.getPlayerStatus());
        assertEquals("00:00:02", text(a, R.id.textView_TimeNow));
        click(a, R.id.Fragmentlibfull_pausebtn);
        frames(gl, () -> false, 200);
        assertEquals(1, GL2JNILib.getPlayerStatus());

        SeekBar bar = a.findViewById(R.id.seekBar1);
        drag(bar, 0.7f);
        frames(gl, () -> false, 200);
        assertTrue(text(a, R.id.textView_TimeNow).matches("00:00:0[78]"));
        // A drag to 0.7 lands the time at 7 or 8 seconds of the 10. Progress is expected at 700
        // within 30, so the bar runs 0 to 1000.
        assertEquals(700, bar.getProgress(), 30);

        // Playing on from about 7 seconds reaches the end within 6000 ms. That hides the GL view
        // and shows the file list again.
        frames(gl, () -> gl.getVisibility() != View.VISIBLE, 6000);
        assertEquals(View.INVISIBLE, gl.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.FileListView).getVisibility());

        new File(sd, "20240105/clip.avi").delete();
        tap(a, "clip");
        // With the file deleted, its row is still listed and tapping it must leave the GL view
        // hidden within 3000 ms.
        assertTrue(frames(gl, () -> gl.getVisibility() != View.VISIBLE, 3000));
    }

    @Test
    public void playsMp4AndHlsRecordings() throws Exception {
        File sd = folder(new File("target/lib"), "sd-mp4");
        file(sd, "20240105/movie.mp4", ts(8));
        file(sd, "20240105/rec_0.ts", ts(2));
        file(sd, "20240105/rec_1.ts", ts(2));
        // The playlist names two 2.0-second segments, so the expected duration is 4000 ms.
        file(sd, "20240105/rec.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXT-X-PLAYLIST-TYPE:VOD\n"
                + "#EXTINF:2.0,\nrec_0.ts\n#EXTINF:2.0,\nrec_1.ts\n#EXT-X-ENDLIST\n").getBytes());
        CameraStandIn cam = camera("TS-WRLP", sd, null);
        MainActivityQwatchview a = library(cam, R.id.touchBtnLibSD);
        tap(a, "20240105/");
        tap(a, "movie");
        HlsPlayerManager player = player(a);
        assertTrue(player.isPlaying());
        assertEquals(8000, player.getDuration());
        assertEquals("movie", a.getSupportActionBar().getTitle());
        // The MP4 is fetched from the camera under /storage/, not through snapshot.cgi.
        assertTrue(cam.requests().contains("GET /storage/20240105/movie.mp4"));

        back(a);
        tap(a, "rec");
        assertEquals(4000, player(a).getDuration());
        // The playlist rec.m3u8 is listed as rec, and its segments are fetched by name from the
        // same folder.
        assertTrue(cam.requests().contains("GET /storage/20240105/rec_0.ts"));
    }

    @Test
    public void disabledButtonsTellWhy() throws Exception {
        CameraStandIn cam = camera("TS-WRLP", null, null);
        cam.setParam("Function_SDCard", "0");
        MainActivityQwatchview a = library(cam, R.id.touchBtnLibSD);
        // Function_SDCard 0 makes the SD button show a toast giving the reason instead of opening
        // the library.
        assertEquals("This function is not available on Porch.", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.touchBtnLibNAS).performClick();
        pass(300);
        assertEquals("The camera is not ready yet. Try again shortly.", ShadowToast.getTextOfLatestToast());
        // This camera was given no LAN disk folder. The LAN disk button answers with the not-ready
        // toast and the container still holds FragmentLive.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentLive);
    }

    @Test
    public void absoluteFolderPaths() throws Exception {
        File sd = folder(new File("target/lib"), "sd-absolute");
        file(sd, "20240105/snap.jpg", image("jpg", 16, 12));
        CameraStandIn cam = camera("TS-NS310W", sd, null);
        MainActivityQwatchview a = library(cam, R.id.touchBtnLibSD);
        tap(a, "20240105/");
        assertEquals("20240105", title(a));
        tap(a, "snap");
        assertTrue(Shadows.shadowOf((WebView) a.findViewById(R.id.webViewImage)).getLastLoadDataWithBaseURL().data.contains("base64,iVBOR"));
        // For this model the snapshot.cgi path uses storage=sd and has no leading slash, unlike
        // the /20240201/pic.bmp of the LAN disk test.
        assertTrue(cam.requests().contains("GET /snapshot.cgi?storage=sd&file=20240105/snap.jpg"));
    }
}
