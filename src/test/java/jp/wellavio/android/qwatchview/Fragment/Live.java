package jp.wellavio.android.qwatchview.Fragment;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.CameraData;
import jp.wellavio.android.qwatchview.data.Realm.EventDataRealm;
import jp.wellavio.android.qwatchview.data.Realm.EventSettingDataRealm;
import jp.wellavio.android.qwatchview.data.Realm.SensorDataRealm;

/** The live screen as a user reaches it: the app started with cameras registered, a tap on one in the list. */
final class Live {
    static ActivityController<MainActivityQwatchview> app;

    private Live() {
    }

    /** Starts the app with these cameras registered and taps the one at index; returns once the live screen is up. */
    static MainActivityQwatchview open(int index, CameraStandIn... cams) throws Exception {
        AppStart.register(cams);
        return tap(index);
    }

    /** As open, with the camera registered under another of its accounts. */
    static MainActivityQwatchview openAs(String user, CameraStandIn cam) throws Exception {
        AppStart.register(user, cam);
        return tap(0);
    }

    private static MainActivityQwatchview tap(int index) throws Exception {
        AppStart.infoRead();
        app = Robolectric.buildActivity(MainActivityQwatchview.class).setup();
        MainActivityQwatchview a = app.get();
        ListView list = a.findViewById(R.id.list);
        await("snapshot in the list", () -> list.getCount() > index
                && ((CameraData) list.getItemAtPosition(index)).GetCamSnap() != null);
        settle(200);
        list.performItemClick(list.getChildAt(index), index, index);
        await("live screen", () -> live(a) != null && live(a).camView != null);
        return a;
    }

    /** Ends the app (its timers and players), the stand-ins and what the app stored of the cameras. */
    static void close() {
        if (app != null) {
            app.pause().stop().destroy();
            app = null;
        }
        new AppStart().stopStandIns();
        Realm realm = Realm.getDefaultInstance();
        realm.delete(EventSettingDataRealm.class);
        realm.delete(EventDataRealm.class);
        realm.delete(SensorDataRealm.class);
    }

    static FragmentLive live(MainActivityQwatchview a) {
        return a.isRun(Constsdef.FragmentType.FragmentLive)
                ? (FragmentLive) a.getSupportFragmentManager().findFragmentByTag(Constsdef.FragmentType.FragmentLive.name())
                : null;
    }

    static void playing(FragmentLive f) throws InterruptedException {
        await("playing", () -> f.playerStatus == FragmentLive.CAM_PLAYER_STATUS_PLAY);
    }

    /**
     * Runs the main looper for about ms milliseconds with its clock going on as real time does, so that
     * what the app posts with a delay (Volley's image delivery, animations) runs too.
     */
    static void settle(long ms) throws InterruptedException {
        AppStart.settle(ms);
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        assertTrue(what, AppStart.until(done, 30000));
    }

    /** Whether the live screen has given way to the camera list. */
    static boolean onList(MainActivityQwatchview a) {
        return a.isRun(Constsdef.FragmentType.FragmentLivelist);
    }

    /** The given camera (same address, name, model, MAC, admin) stopped and started again on new ports. */
    static CameraStandIn moved(CameraStandIn old) throws Exception {
        old.stop();
        AppStart.cameras.remove(old);
        CameraStandIn cam = new CameraStandIn().address(old.address()).model(old.model()).name(old.name())
                .mac(old.macValue()).user("admin", old.password("admin"), CameraStandIn.ADMIN).start();
        AppStart.cameras.add(cam);
        return cam;
    }

    /** Taps the control menu item with this label, scrolling it into view first. */
    static void tab(MainActivityQwatchview a, String label) throws InterruptedException {
        RecyclerView menu = a.findViewById(R.id.menu_camctrl);
        menu.scrollToPosition(Arrays.asList(a.getResources().getStringArray(R.array.camctrl_menu)).indexOf(label));
        settle(100);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView item = menu.getChildAt(i).findViewById(R.id.camctrl_menu_title);
            if (label.contentEquals(item.getText())) {
                item.performClick();
                settle(300);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /**
     * One touch event on the view, a pointer per (x, y) pair; time moves on 20 ms after it. The pointer index of
     * ACTION_POINTER_DOWN/UP is the last pointer.
     */
    static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            action |= (n - 1) << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent e = MotionEvent.obtain(downTime, now, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
    }

    private static long downTime;

    /**
     * Two fingers on a horizontal line through the view's centre, moved apart from one span to another. The
     * zoom starts once they have moved 100 px apart, so it grows by toSpan / (fromSpan + 100).
     */
    static void pinch(View v, float fromSpan, float toSpan) {
        float cx = v.getWidth() / 2f;
        float cy = v.getHeight() / 2f;
        touch(v, MotionEvent.ACTION_DOWN, cx - fromSpan / 2, cy);
        touch(v, MotionEvent.ACTION_POINTER_DOWN, cx - fromSpan / 2, cy, cx + fromSpan / 2, cy);
        float span = fromSpan + 100;
        touch(v, MotionEvent.ACTION_MOVE, cx - span / 2, cy, cx + span / 2, cy);
        float start = span;
        for (int i = 1; i <= 10; i++) {
            span = start + (toSpan - start) * i / 10;
            touch(v, MotionEvent.ACTION_MOVE, cx - span / 2, cy, cx + span / 2, cy);
        }
        touch(v, MotionEvent.ACTION_POINTER_UP, cx - span / 2, cy, cx + span / 2, cy);
        touch(v, MotionEvent.ACTION_UP, cx - span / 2, cy);
    }

    /** Where the view draws its picture (the last bitmap it draws), as the screen would show it. */
    static RectF picture(View v) {
        RectF[] drawn = {null};
        Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn[0] = new RectF(dst);
            }
        };
        v.draw(canvas);
        return drawn[0];
    }

    /** A private field down a chain of objects (state the app keeps no getter for). */
    static Object field(Object o, String... names) throws ReflectiveOperationException {
        for (String name : names) {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            o = f.get(o);
        }
        return o;
    }

    /** Gives the HLS view its surface, as the window's renderer does on a device once the view is drawn. */
    static void surface(FragmentLive f) {
        TextureView view = (TextureView) ((ViewGroup) f.camView.findViewById(R.id.cam_view_hls)).getChildAt(0);
        SurfaceTexture texture = new SurfaceTexture(false);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
    }

    /** The dialog on top and its texts. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    static String text(Dialog d) {
        return AppStart.texts(d.getWindow().getDecorView());
    }

    /** Presses a button (DialogInterface.BUTTON_*) of an AlertDialog of either kind. */
    static void press(Dialog d, int which) throws InterruptedException {
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which)).performClick();
        settle(300);
    }

    /** A request to the camera as another of its users would send it (Basic, admin); null body: GET. */
    static HttpURLConnection request(CameraStandIn cam, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + cam.address() + ":" + cam.httpPort() + path).openConnection();
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                ("admin:" + cam.password("admin")).getBytes(StandardCharsets.UTF_8)));
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        c.getResponseCode();
        return c;
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** A third camera that has no RTSP port, so it is watched as MJPEG. */
    static CameraStandIn mjpegCamera() throws Exception {
        CameraStandIn cam = new CameraStandIn().address("127.0.0.4").model("TS-WLC2").name("Hall").firmware("1.30")
                .mac("00A0B0000004").user("admin", "admin-pass", CameraStandIn.ADMIN).start();
        AppStart.cameras.add(cam);
        cam.setParam("Network_RTSP_port", "0");
        return cam;
    }
}
