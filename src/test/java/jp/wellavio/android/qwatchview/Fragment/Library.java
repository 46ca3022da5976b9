package jp.wellavio.android.qwatchview.Fragment;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.android.gl2jni.GL2JNILib;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Player.ExoPlayer.HlsPlayerManager;
import jp.wellavio.android.qwatchview.R;

import static org.junit.Assert.assertTrue;

/** The library tests' setup: folders and files, a camera stand-in, the app from its start to the library, the SMB share. */
final class Library {
    static final File SHARE = new File("target/smb/share");
    private static ActivityController<MainActivityQwatchview> app;
    /** The app's loopback relay to the SMB share (qv.smbrelay.port): a free port. */
    static final int RELAY = freePort();

    private Library() {
    }

    private static int freePort() {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            System.setProperty("qv.smbrelay.port", String.valueOf(s.getLocalPort()));
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An empty folder under target/lib (or in the SMB share). */
    static File folder(File parent, String name) throws IOException {
        File d = new File(parent, name);
        if (d.exists()) {
            try (var s = Files.walk(d.toPath())) {
                s.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
        d.mkdirs();
        return d;
    }

    static File file(File dir, String rel, byte[] data) throws IOException {
        File f = new File(dir, rel);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    static byte[] image(String format, int w, int h) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, out);
        return out.toByteArray();
    }

    /** An AVI of the given picture size and length (10 frames a second), padded to size bytes. */
    static byte[] avi(int w, int h, int seconds, int size) {
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(size - 8).put("AVI LIST".getBytes(StandardCharsets.US_ASCII))
                .putInt(68).put("hdrlavih".getBytes(StandardCharsets.US_ASCII)).putInt(56)
                .putInt(100000).putInt(size / seconds).putInt(0).putInt(0x10).putInt(seconds * 10).putInt(0).putInt(1)
                .putInt(0).putInt(w).putInt(h);
        return b.array();
    }

    /** MPEG-TS with one PES a second (its time stamp), as a camera's MP4/TS recordings are read by the player. */
    static byte[] ts(int seconds) {
        byte[] out = new byte[188 * (seconds + 1)];
        for (int i = 0; i <= seconds; i++) {
            long pts = i * 90000L;
            byte[] p = {0x47, 0x41, 0x00, 0x10, 0, 0, 1, (byte) 0xE0, 0, 0, (byte) 0x80, (byte) 0x80, 5,
                    (byte) (0x21 | (pts >> 29) & 0x0E), (byte) (pts >> 22), (byte) ((pts >> 14) | 1), (byte) (pts >> 7), (byte) ((pts << 1) | 1)};
            System.arraycopy(p, 0, out, 188 * i, p.length);
        }
        return out;
    }

    /** The news/terms server and the cameras of the start, and one more camera (127.0.0.4) whose recordings the tests make. */
    static CameraStandIn camera(String model, File sd, File nas) throws Exception {
        AppStart.standIns();
        CameraStandIn cam = new CameraStandIn().address("127.0.0.4").model(model).name("Porch").mac("00A0B0000004")
                .user("admin", "admin-pass", CameraStandIn.ADMIN).sdDir(sd).nasDir(nas)
                .pathType(model.matches("TS-NS410W|TS-NA230WP") ? "other" : model.equals("TS-NS310W") ? "absolute" : "relative")
                .nasRoot(model.matches("TS-NS310W|TS-NS410W|TS-NA230WP") ? "SAMBA" : "Landisk");
        AppStart.cameras.add(cam.start());
        return cam;
    }

    /** Debian's samba on loopback (tools/samba.sh: installs and starts it unless it runs); its address for the camera. */
    static String samba() throws Exception {
        Process p = new ProcessBuilder("bash", "tools/samba.sh", "target/smb").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertTrue("samba: " + out, p.waitFor() == 0);
        return "127.0.0.1:" + out.substring(out.lastIndexOf('\n') + 1);
    }

    /** From the app's start: the registered camera tapped in the list, its Library tab, then SD card or LAN disk. */
    static MainActivityQwatchview library(CameraStandIn cam, int button) throws Exception {
        AppStart.register(cam);
        AppStart.infoRead();
        app = Robolectric.buildActivity(MainActivityQwatchview.class).setup();
        MainActivityQwatchview a = app.get();
        ListView list = a.findViewById(R.id.list);
        // a tap goes live once the camera's picture is in; until then the user taps again a little later
        for (int i = 0; i < 10 && a.findViewById(R.id.menu_camctrl) == null; i++) {
            waitFor(() -> list.getChildCount() > 0, 5000);
            list.performItemClick(list.getChildAt(0), 0, 0);
            waitFor(() -> a.findViewById(R.id.menu_camctrl) != null, 2000);
        }
        assertTrue(a.findViewById(R.id.menu_camctrl) != null);
        // the live picture starts before the user goes on (an RTSP live view retries its start for a few seconds)
        if ((int) ReflectionHelpers.getField(a.findViewById(R.id.camera_view), "mode") == 1) {
            waitFor(GL2JNILib::isPlayerPlay, 8000);
        }
        pass(2500);
        View tab = find(a.findViewById(R.id.menu_camctrl), "Library");
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        assertTrue(waitFor(() -> a.findViewById(button) != null, 5000));
        pass(500);
        a.findViewById(button).performClick();
        waitFor(() -> a.findViewById(R.id.Fragmentlibfull_pgwait) != null
                && a.findViewById(R.id.Fragmentlibfull_pgwait).getVisibility() != View.VISIBLE, 15000);
        return a;
    }

    /** Closes the app (its players and the SMB relay stop with it) and the stand-ins. */
    static void close() {
        if (app != null) {
            app.pause().stop().destroy();
            app = null;
        }
        new AppStart().stopStandIns();
    }

    /** The user leaves the app (Home) and comes back to it. */
    static void awayAndBack() throws InterruptedException {
        app.pause().stop();
        pass(500);
        app.restart().resume();
        pass(500);
    }

    static FragmentLibFull fragment(MainActivityQwatchview a) {
        return (FragmentLibFull) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The rows of the file list, as shown. */
    static List<String> rows(MainActivityQwatchview a) {
        ListView l = a.findViewById(R.id.FileListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < l.getCount(); i++) {
            rows.add(String.valueOf(((java.util.Map<?, ?>) l.getItemAtPosition(i)).get("list")));
        }
        return rows;
    }

    static String title(MainActivityQwatchview a) {
        return ((TextView) a.findViewById(R.id.Fragmentlibfull_titletext)).getText().toString();
    }

    /** Taps the row showing text and waits until the progress spinner is gone. */
    static void tap(MainActivityQwatchview a, String text) throws InterruptedException {
        ListView l = a.findViewById(R.id.FileListView);
        int i = rows(a).indexOf(text);
        assertTrue(text + " in " + rows(a), i >= 0);
        l.performItemClick(l.getChildAt(i - l.getFirstVisiblePosition()), i, l.getItemIdAtPosition(i));
        idle(a);
    }

    static void click(MainActivityQwatchview a, int id) throws InterruptedException {
        a.findViewById(id).performClick();
        idle(a);
    }

    static void idle(MainActivityQwatchview a) throws InterruptedException {
        pass(300);
        waitFor(() -> a.findViewById(R.id.Fragmentlibfull_pgwait) == null
                || a.findViewById(R.id.Fragmentlibfull_pgwait).getVisibility() != View.VISIBLE, 15000);
    }

    /** Runs the main looper, its clock along with real time, until the condition holds (true) or ms pass (false). */
    static boolean waitFor(BooleanSupplier c, long ms) throws InterruptedException {
        return AppStart.until(c, ms);
    }

    static void pass(long ms) throws InterruptedException {
        AppStart.settle(ms);
    }

    /** What the display does for a GL view (Robolectric has none): its size once, then a frame every 100 ms until c holds. */
    static boolean frames(GLSurfaceView v, BooleanSupplier c, long ms) throws InterruptedException {
        GLSurfaceView.Renderer r = ReflectionHelpers.getField(v, "mRenderer");
        if (!Boolean.TRUE.equals(v.getTag(R.id.GL2ViewLib))) {
            r.onSurfaceChanged(null, v.getWidth(), v.getHeight());
            v.setTag(R.id.GL2ViewLib, true);
        }
        for (long t = 0; t < ms && !c.getAsBoolean(); t += 100) {
            r.onDrawFrame(null);
            pass(100);
        }
        return c.getAsBoolean();
    }

    /** A pull down on the list, as a finger does it. */
    static void pull(MainActivityQwatchview a) throws InterruptedException {
        View v = a.findViewById(R.id.swiperefresh);
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 800; y += 40) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 900, android.view.MotionEvent.ACTION_UP, x, 800, 0));
        // Robolectric draws no frames: the spinner's animation ends here, and the layout tells its listener
        ((android.view.animation.Animation.AnimationListener) ReflectionHelpers.getField(v, "mRefreshListener")).onAnimationEnd(null);
        idle(a);
    }

    /** A finger on the seek bar, moved to the given share of its length and lifted. */
    static void drag(SeekBar bar, float share) throws InterruptedException {
        long t = android.os.SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f, from = bar.getPaddingLeft(), to = from + share * (bar.getWidth() - from - bar.getPaddingRight());
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, to, y, 0));
    }

    static String text(MainActivityQwatchview a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The hardware Back key. */
    static void back(MainActivityQwatchview a) throws InterruptedException {
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        idle(a);
    }

    /** The file player (FragmentLibFullTs) once its video surface is there (as the display gives it) and it is ready. */
    static HlsPlayerManager player(MainActivityQwatchview a) throws InterruptedException {
        assertTrue(waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentLibFullTs, 5000));
        HlsPlayerManager hls = ReflectionHelpers.getField(a.findViewById(R.id.camera_view), "hlsManager");
        TextureView tv = ReflectionHelpers.getField(hls, "textureView");
        tv.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), tv.getWidth(), tv.getHeight());
        waitFor(() -> hls.getPlaybackState() == 4, 10000);
        return hls;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
