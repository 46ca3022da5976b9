package jp.wellavio.android.qwatchview.addcam;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddcam;
import jp.wellavio.android.qwatchview.R;

/** The app on a fresh install with AppStart's stand-ins and cameras of the add-camera jobs on the LAN. */
final class AddCamApp {
    /** The HTTP port of the cameras on the LAN. */
    static final int PORT = AppStart.LAN_PORT;
    static final List<CameraStandIn> lan = new ArrayList<>();
    static ActivityController<MainActivityQwatchview> main;

    private AddCamApp() {
    }

    /** A camera on the LAN: HTTP on PORT of its own address, answering the app's LAN search. */
    static CameraStandIn lanCamera(String address, String model, String name, String mac, String password) {
        return new CameraStandIn().address(address).httpPort(PORT).model(model).name(name).mac(mac)
                .user("admin", password, CameraStandIn.ADMIN);
    }

    /** Starts the stand-ins and the app (info pages read, no camera registered) on its camera list. */
    static MainActivityQwatchview start(CameraStandIn... cams) throws Exception {
        return start(false, cams);
    }

    /** As start, with the cameras registered at an earlier start when registered is set. */
    static MainActivityQwatchview start(boolean registered, CameraStandIn... cams) throws Exception {
        AppStart.standIns();
        for (CameraStandIn c : cams) {
            lan.add(c.finder("127.0.0.1", lanFinderPort()).start());
        }
        if (registered) {
            AppStart.register(cams);
        }
        AppStart.infoRead();
        main = Robolectric.buildActivity(MainActivityQwatchview.class).setup(); // as AppStart.launch
        run(300);
        return main.get();
    }

    /** The UDP port where the stand-ins answer the LAN search. */
    static int lanFinderPort() {
        return AppStart.cameras.get(0).finderPort();
    }

    static void stop() {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
        for (CameraStandIn c : lan) {
            c.stop();
        }
        lan.clear();
        new AppStart().stopStandIns();
    }

    /** Add camera screen; the LAN search row of name tapped and the account typed into the dialog. */
    static void tapFound(MainActivityQwatchview app, String name, String user, String password) throws InterruptedException {
        if (!(screen(app) instanceof FragmentAddcam)) {
            menu(app, R.id.action_camadd);
        }
        ListView found = app.findViewById(R.id.listView1);
        if (!until(() -> rows(found).contains(name + ":"), 15000)) {
            throw new AssertionError("not found: " + name + " in " + rows(found));
        }
        tapRow(found, name);
        answer(app.getString(R.string.string_ok), user, password);
    }

    /** A finger drawn down the view (pull to refresh), then the spinner's animation run. */
    static void swipeDown(View v) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 810; y += 60) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 810, 0));
        run(300);
        // the layout calls its listener at the end of the spinner's animation, which Robolectric does not play
        if (((SwipeRefreshLayout) v).isRefreshing()) {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(v, "mListener")).onRefresh();
        }
        run(100);
    }

    /** Picks an item of the options menu the activity shows now. */
    static void menu(Activity a, int id) throws InterruptedException {
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onOptionsItemSelected(m.findItem(id));
        run(200);
    }

    /** Runs the main looper for about ms, its clock going with real time (the app's delayed posts run). */
    static void run(long ms) throws InterruptedException {
        AppStart.settle(ms);
    }

    /** Runs the main looper until the condition holds (false after ms). */
    static boolean until(BooleanSupplier c, long ms) throws InterruptedException {
        return AppStart.until(c, ms);
    }

    /** The fragment shown in the main container. */
    static Fragment screen(MainActivityQwatchview a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String screenTexts(Activity a) {
        return AppStart.texts(a.getWindow().getDecorView());
    }

    /** The latest dialog's edit fields, filled in order, then its button with that text pressed. */
    static void answer(String button, String... fields) throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        List<EditText> edits = new ArrayList<>();
        find(d.getWindow().getDecorView(), EditText.class, edits);
        for (int i = 0; i < fields.length; i++) {
            edits.get(i).setText(fields[i]);
        }
        List<Button> buttons = new ArrayList<>();
        find(d.getWindow().getDecorView(), Button.class, buttons);
        for (Button b : buttons) {
            if (b.getText().toString().equals(button)) {
                b.performClick();
                run(100);
                return;
            }
        }
        throw new AssertionError("no button " + button + " in " + AppStart.dialogTexts());
    }

    /** Clicks the row of a list that reads text. */
    static void tapRow(ListView list, String text) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, i);
                run(100);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            b.append(list.getAdapter().getItem(i)).append('\n');
        }
        return b.toString();
    }

    static <T extends View> void find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }
}
