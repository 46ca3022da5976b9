package jp.wellavio.android.qwatchview.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.R;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the camera list tests share: the app's start with the stand-ins registered, rows, menus, dialogs. */
final class ListScreen {
    static ActivityController<MainActivityQwatchview> controller;
    static MainActivityQwatchview a;

    private ListScreen() {
    }

    /** Registers AppStart.cameras (plus more), launches the app and waits until no row is loading. */
    static MainActivityQwatchview launch(CameraStandIn... more) throws Exception {
        start(more);
        loaded();
        return a;
    }

    /** Registers AppStart.cameras (plus more) and launches the app. */
    static void start(CameraStandIn... more) {
        AppStart.cameras.addAll(java.util.Arrays.asList(more));
        AppStart.register(AppStart.cameras.toArray(new CameraStandIn[0]));
        AppStart.infoRead();
        restart();
    }

    /** A new start of the app with what it saved. */
    static void restart() {
        controller = Robolectric.buildActivity(MainActivityQwatchview.class).setup();
        a = controller.get();
    }

    /** Waits until no row shows its loading spinner. */
    static void loaded() throws InterruptedException {
        waitFor("loaded rows", () -> {
            AbsListView v = a.findViewById(landscape() ? R.id.gridView1 : R.id.list);
            for (int i = 0; i < v.getCount(); i++) {
                if (row(i) == null || loading(i)) return false;
            }
            return true;
        }, 20000);
    }

    static boolean loading(int position) {
        return shown(position, landscape() ? R.id.progressBarGridList : R.id.progressBar1);
    }

    /** Leaves the app as the system does (pause, stop, destroy). */
    static void quit() {
        controller.pause().stop().destroy();
    }

    /**
     * Lets ms pass for the app: real time for its threads and timers, the same on the main looper's clock.
     */
    static void pass(long ms) throws InterruptedException {
        AppStart.settle(ms);
    }

    /**
     * After a test: the delayed posts still due (de-bounce releases kept in statics) run before the looper
     * is reset, and the app stops, so its timers and camera loops end with the test.
     */
    static void done() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        if (controller != null && !a.isDestroyed()) quit();
        controller = null;
    }

    static void waitFor(String what, BooleanSupplier done, long ms) throws InterruptedException {
        if (!AppStart.until(done, ms)) fail("no " + what + " after " + ms + " ms:\n" + AppStart.texts(a.getWindow().getDecorView()));
    }

    static ListView list() {
        return a.findViewById(R.id.list);
    }

    /** The view of the row (portrait) or cell (landscape) at a position. */
    static View row(int position) {
        AbsListView v = a.findViewById(landscape() ? R.id.gridView1 : R.id.list);
        return v.getChildAt(position - v.getFirstVisiblePosition());
    }

    static boolean landscape() {
        return a.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    static boolean shown(int position, int id) {
        View v = row(position) == null ? null : row(position).findViewById(id);
        return v != null && v.isShown();
    }

    static String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** The row shows its camera's picture at full strength. */
    static boolean picture(int position) {
        int id = landscape() ? R.id.gridicon : R.id.icon;
        return shown(position, id) && row(position).findViewById(id).getAlpha() == 1f;
    }

    /** A tap on the row or cell at a position, as the list passes it on. */
    static void tap(int position) throws InterruptedException {
        AdapterView<?> v = a.findViewById(landscape() ? R.id.gridView1 : R.id.list);
        v.performItemClick(row(position), position, position);
        pass(300);
    }

    static void longPress(int position) throws InterruptedException {
        AdapterView<?> v = a.findViewById(landscape() ? R.id.gridView1 : R.id.list);
        v.getOnItemLongClickListener().onItemLongClick(v, row(position), position, position);
        pass(300);
    }

    static void click(View v) throws InterruptedException {
        v.performClick();
        pass(300);
    }

    /** An item of the action bar's menu, as the activity handles it. */
    static void menu(int id) throws InterruptedException {
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.findItem(id));
        pass(300);
    }

    static Fragment screen() {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The dialog on top, once one is showing. */
    static AlertDialog dialog() throws InterruptedException {
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String texts(Dialog d) {
        return AppStart.texts(d.getWindow().getDecorView());
    }

    static void press(AlertDialog d, int button) throws InterruptedException {
        click(d.getButton(button));
    }

    /** Picks an item of a list dialog. */
    static void choose(AlertDialog d, int item) throws InterruptedException {
        d.getListView().performItemClick(d.getListView().getChildAt(item), item, item);
        pass(300);
    }

    /** The activity the app asked to start last. */
    static Intent started() {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Turns the device, as the activity handles it (it keeps itself: orientation in configChanges). */
    static void rotate(String qualifier) throws InterruptedException {
        RuntimeEnvironment.setQualifiers(qualifier);
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        pass(500);
    }

    /** Drags the row at from by its handle onto the row at to (portrait edit mode). */
    static void drag(int from, int to) throws InterruptedException {
        ListView list = list();
        View handle = row(from).findViewById(R.id.camlistfncbtn);
        int[] l = new int[2], h = new int[2];
        list.getLocationInWindow(l);
        handle.getLocationInWindow(h);
        float x = h[0] - l[0] + handle.getWidth() / 2f, y = h[1] - l[1] + handle.getHeight() / 2f;
        float y2 = y + row(to).getTop() - row(from).getTop();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y2, 0));
        pass(300);
    }

    /**
     * Whether the tile of the function-icon strip at index (0 user group, 1 record, 2 pan/tilt, ... 9 sensor)
     * is drawn as available: its label in dark grey rather than the light grey of a missing function.
     */
    static boolean tileOn(int position, int index) {
        View strip = row(position).findViewById(R.id.camFunctionIconView1);
        Bitmap b = Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(b));
        int w = b.getWidth() / 2, h = b.getHeight() / 5, x0 = index / 5 * w, y0 = index % 5 * h;
        for (int y = y0; y < y0 + h; y++) {
            for (int x = x0; x < x0 + w; x++) {
                if (Color.red(b.getPixel(x, y)) < 170 && Color.alpha(b.getPixel(x, y)) > 200) return true;
            }
        }
        return false;
    }
}
