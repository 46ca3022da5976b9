package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Fragment.FragmentLive;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

/** Shared steps of the sensor and event job tests: the app started with the sensor camera, its live screen and tabs. */
final class SensorJobs {
    static CameraStandIn cam;
    private static ActivityController<MainActivityQwatchview> running;

    /** The stand-ins registered, the sensor camera first (127.0.0.2, always recording to its SD card); no data kept yet. */
    static void prepare() throws Exception {
        RealmUtils.clearAll();
        AppStart.standIns();
        cam = AppStart.cameras.get(0);
        cam.setParam("SDCard_status", "1");
        cam.setParam("Rec_always", "1");
        AppStart.register(AppStart.cameras.toArray(new CameraStandIn[0]));
        AppStart.infoRead();
    }

    static MainActivityQwatchview start() throws Exception {
        prepare();
        return launch();
    }

    /** The launcher activity (started by intent when given), settled. */
    static MainActivityQwatchview launch(Intent... intent) throws Exception {
        running = Robolectric.buildActivity(MainActivityQwatchview.class, intent.length > 0 ? intent[0] : null).setup();
        settle(3000);
        return running.get();
    }

    /** Ends the app (its timers stop with it) and the stand-ins. */
    static void stop() {
        try {
            if (running != null) running.pause().stop().destroy();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        running = null;
        new AppStart().stopStandIns();
    }

    /** Taps the camera in the home list (again while its picture is still coming) until its live screen shows. */
    static void openLive(MainActivityQwatchview a) throws Exception {
        DragSortListView list = a.findViewById(R.id.list);
        for (int i = 0; i < 20 && !a.isRun(Constsdef.FragmentType.FragmentLive); i++) {
            list.performItemClick(list.getChildAt(0), 0, 0);
            waitFor(() -> a.isRun(Constsdef.FragmentType.FragmentLive), 1000);
        }
        assertTrue(a.isRun(Constsdef.FragmentType.FragmentLive));
    }

    /** Taps the entry of the live screen's control menu that reads title. */
    static void tab(MainActivityQwatchview a, String title) throws Exception {
        find(a.findViewById(R.id.menu_camctrl), title).performClick();
        settle(500);
    }

    /** The live screen, its Events tab, and the thumbnail strip once it shows. */
    static void openEventTab(MainActivityQwatchview a) throws Exception {
        openLive(a);
        tab(a, "Events");
        assertTrue(waitFor(() -> a.findViewById(R.id.thumbnail_list) != null
                && a.findViewById(R.id.thumbnail_list).getVisibility() == View.VISIBLE, 10000));
        settle(1000);
    }

    /** The event settings (help button on the Events tab) once its list shows. */
    static ListView openEventSettings(MainActivityQwatchview a) throws Exception {
        openLive(a);
        tab(a, "Events");
        a.findViewById(R.id.btn_help).performClick();
        assertTrue(waitFor(() -> a.findViewById(R.id.list_setting) != null
                && a.findViewById(R.id.list_setting).getVisibility() == View.VISIBLE, 10000));
        settle(500);
        return a.findViewById(R.id.list_setting);
    }

    /** The row of the event settings list whose title reads title. */
    static View row(ListView list, String title) {
        View v = find(list, title);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** Taps the row of the event settings list that reads title and waits for its sensitivity screen. */
    static void openSensitivity(MainActivityQwatchview a, String title) throws Exception {
        ListView list = openEventSettings(a);
        View row = row(list, title);
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertTrue(waitFor(() -> a.findViewById(R.id.rangebar) != null, 5000));
        settle(1000);
    }

    static FragmentLive live(MainActivityQwatchview a) {
        return (FragmentLive) a.GetCamFragment(Constsdef.FragmentType.FragmentLive);
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    static String text(MainActivityQwatchview a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger put down at x0 and lifted at x1 (same y), in v's coordinates. */
    static void swipe(View v, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        if (x1 != x0) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y, 0));
    }

    /** AppStart.settle: the looper's clock goes with the real one (scrolls and animations run on). */
    static void settle(long ms) throws Exception {
        AppStart.settle(ms);
    }

    /** Runs the main looper (as settle) until the condition holds or ms pass; true if it holds. */
    static boolean waitFor(BooleanSupplier c, long ms) throws Exception {
        return AppStart.until(c, ms);
    }
}
