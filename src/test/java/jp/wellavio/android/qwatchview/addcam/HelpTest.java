/*
 * Checks that help opens the manual at the anchor of the screen that asked for it. The tests press
 * a help control, take the intent the activity started, build the help activity from it and read
 * the URL its web view loaded. One case starts from the add-camera screen. The other starts from
 * the help button of the connection-error dialog that follows a MAC entry.
 */
package jp.wellavio.android.qwatchview.addcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Activity.HelpPageActivity;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.R;

/** Help: the manual page (assets/guidance.xml) opens at the anchor of the screen that asked. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HelpTest {
    /**
     * The expected anchors are appended to this base URL.
     */
    private static final String MANUAL = "https://manual.example/qwatchview/index.html";

    @After
    public void stop() {
        AddCamApp.stop();
    }

    @Test
    public void addScreenHelpOpensItsSection() throws Exception {
        MainActivityQwatchview app = AddCamApp.start();
        AddCamApp.menu(app, R.id.action_camadd);
        app.findViewById(R.id.helpbtn).performClick();
        assertEquals(MANUAL + "#add-camera", page(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void unreachableCameraOffersTheNoConnectionSection() throws Exception {
        MainActivityQwatchview app = AddCamApp.start();
        AddCamApp.menu(app, R.id.action_camadd);
        // The error is reached through the add-by-MAC path, and the test waits up to 20 s for the
        // connection error dialog.
        app.findViewById(R.id.btn_add_with_mac).performClick();
        AddCamApp.run(300);
        ((EditText) app.findViewById(R.id.et_mac)).setText("00A0B0000029");
        app.findViewById(R.id.btn_next).performClick();
        assertTrue(AddCamApp.until(() -> AppStart.dialogTexts().contains(app.getString(R.string.err_connect_cam)), 20000));
        // The dialog's Help button is found by its label.
        AddCamApp.answer(app.getString(R.string.string_help));
        assertEquals(MANUAL + "#qa-no-connection", page(shadowOf(app).getNextStartedActivity()));
    }

    /** The help screen started by the intent, and the page its web view loads. */
    private static String page(Intent help) throws InterruptedException {
        // The result of the wait is ignored, so a page that never loads fails in the caller's
        // assertEquals with a null URL.
        assertEquals(HelpPageActivity.class.getName(), help.getComponent().getClassName());
        HelpPageActivity a = Robolectric.buildActivity(HelpPageActivity.class, help).setup().get();
        WebView web = a.findViewById(R.id.helpweb);
        AddCamApp.until(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
        return shadowOf(web).getLastLoadedUrl();
    }
}
