package jp.wellavio.android.qwatchview.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;

/** Shared setup of the start's job tests: the app as AppStart starts it, stand-ins stopped after each test. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class StartJobs {

    @After
    public void stopStandIns() {
        new AppStart().stopStandIns();
    }

    /** A later start with the stand-in cameras registered and the terms and news read. */
    static MainActivityQwatchview startWithCameras() throws Exception {
        AppStart.standIns();
        AppStart.register(AppStart.cameras.toArray(new CameraStandIn[0]));
        AppStart.infoRead();
        MainActivityQwatchview main = AppStart.launch();
        AppStart.settle(500);
        return main;
    }

    /** Runs the main looper with its clock (delayed posts included) for about ms milliseconds. */
    static void pass(long ms) throws InterruptedException {
        AppStart.settle(ms);
    }

    /** Picks an item of the options menu the activity builds now, as a tap on it does. */
    static boolean tapMenu(Activity a, int id) {
        Menu menu = new MenuBuilder(a);
        a.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(id);
        return item != null && a.onOptionsItemSelected(item);
    }

    /** The texts of the dialog shown last. */
    /** The class name of the activity the given one started last, or "". */
    static String started(Activity a) {
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next == null || next.getComponent() == null ? "" : next.getComponent().getClassName();
    }
}
