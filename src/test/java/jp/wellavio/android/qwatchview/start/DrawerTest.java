/*
 * Tests each side-menu item, starting from a launched main activity with cameras from the
 * StartJobs base. Each test clicks an item, lets time pass with pass, and then checks the screen,
 * activity, started intent or dialog that follows. A web page opened in a new activity is found
 * with AppStart.topActivity. Browser and store links are read as the next started intent. Saved
 * state is checked through PrefUtils, RealmUtils and DiskCache, and one test relaunches the app to
 * check the stored switches.
 */
package jp.wellavio.android.qwatchview.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.wellavio.android.qwatchview.Activity.CommonWebViewActivity;
import jp.wellavio.android.qwatchview.Activity.HelpPageActivity;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.DiskCache;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddcam;
import jp.wellavio.android.qwatchview.Fragment.FragmentLivelist;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

/** The side menu's items, each from the started app. */
public class DrawerTest extends StartJobs {

    @Test
    public void backToTopLeavesTheScreenForTheList() throws Exception {
        // Opens the add screen first, so the back item has a screen to leave.
        MainActivityQwatchview main = startWithCameras();
        assertTrue(tapMenu(main, R.id.action_camadd));
        pass(300);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentAddcam);

        main.findViewById(R.id.sidebtn_back).performClick();
        pass(300);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentLivelist);
        // Going back also resets the action bar title to the app name.
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle().toString());
    }

    /** Opens what the drawer item started and returns it as a web page screen. */
    private static Activity openedPage(MainActivityQwatchview main, int item) throws Exception {
        main.findViewById(item).performClick();
        // Waits 1000 ms for the started activity; if nothing started, the main activity is still
        // on top.
        pass(1000);
        return AppStart.topActivity(main);
    }

    private static String title(Activity page) {
        // Only works for AppCompat pages; any other activity throws ClassCastException here.
        return ((AppCompatActivity) page).getSupportActionBar().getTitle().toString();
    }

    @Test
    public void newsOpensTheNewsPage() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        Activity page = openedPage(main, R.id.sidebtn_info);
        assertTrue(page instanceof CommonWebViewActivity);
        assertEquals(main.getString(R.string.string_notification), title(page));
        WebView web = page.findViewById(R.id.webView1);
        assertEquals(AppStart.info.url() + "/info.html", shadowOf(web).getLastLoadedUrl());
        // a link in the news goes to the browser, not into the page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/more"));
        assertEquals("http://news.example/more", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void termsOpenTheTermsPage() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        Activity page = openedPage(main, R.id.sidebtn_terms);
        assertEquals(main.getString(R.string.string_open_source_terms), title(page));
        assertEquals(AppStart.info.url() + "/terms.html", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void newsWithoutTheServerSaysNotConnected() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        // Stops the info server and clears it, so the app has no server to reach.
        AppStart.info.stop();
        AppStart.info = null;
        // No page activity starts, so the main activity stays on top.
        assertTrue(openedPage(main, R.id.sidebtn_info) == main);
        assertTrue(AppStart.dialogTexts().contains(main.getString(R.string.string_internet_notconnect)));
    }

    @Test
    public void autoLockAndSoundSwitchesAreKeptAcrossARestart() throws Exception {
        // Built directly, not through startWithCameras, so both boxes show their initial state,
        // which is checked.
        ActivityController<MainActivityQwatchview> c = Robolectric.buildActivity(MainActivityQwatchview.class).setup();
        CheckBox sleep = c.get().findViewById(R.id.sleep_checkBox);
        CheckBox sound = c.get().findViewById(R.id.audio_checkBox);
        assertTrue(sleep.isChecked() && sound.isChecked());
        sleep.performClick();
        sound.performClick();
        // Unchecking the auto-lock box sets keep-screen-on at once.
        assertTrue((c.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        c.pause().stop().destroy();

        // After the relaunch, both boxes stay unchecked and keep-screen-on is set again.
        MainActivityQwatchview again = AppStart.launch();
        assertFalse(((CheckBox) again.findViewById(R.id.sleep_checkBox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.audio_checkBox)).isChecked());
        assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void analyticsBoxSavesTheChoice() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        CheckBox box = main.findViewById(R.id.checkBox);
        box.performClick();
        // Each click saves at once; the first click gives true, so the saved value started out
        // false.
        assertTrue(PrefUtils.loadAnalytics());
        box.performClick();
        assertFalse(PrefUtils.loadAnalytics());
    }

    @Test
    public void networkCheckOffersTheCheckerWhenMissing() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        main.findViewById(R.id.sidebtn_check_network).performClick();
        pass(200);
        assertTrue(AppStart.dialogTexts().contains(main.getString(R.string.not_install_home_network_checker)));
        // Clears earlier intents so the next one read is the store link.
        shadowOf(main).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
        // The positive button opens the checker's store page.
        assertEquals("market://details?id=jp.wellavio.homenetworkchk", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void networkCheckStartsTheInstalledChecker() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        ComponentName checker = new ComponentName("jp.wellavio.homenetworkchk", "jp.wellavio.homenetworkchk.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the checker with a main/launcher filter, so the package manager can resolve
        // its launch intent.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(checker);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(checker, launcher);
        main.findViewById(R.id.sidebtn_check_network).performClick();
        // With the checker installed, the click starts it directly and no dialog appears.
        assertEquals(checker, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void clearCacheEmptiesDatabaseAndDiskCache() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        String mac = AppStart.cameras.get(0).macValue();
        // Seeds an event setting and a cached bitmap, so there is something to clear.
        RealmUtils.insertEventSettingOf(mac, 1, 3);
        new DiskCache(main).put("thumb", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        main.findViewById(R.id.sidebtn_clear_cache).performClick();
        pass(1000);
        assertTrue(AppStart.dialogTexts().contains("キャッシュをクリアしました"));
        assertFalse(RealmUtils.hasEventSetting(mac));
        // Both the database rows and the disk-cache entry are removed.
        assertNull(new DiskCache(main).get("thumb"));
    }

    @Test
    public void manualOpensAtTheTopAnchor() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        Activity help = openedPage(main, R.id.sidebtn_manual);
        assertTrue(help instanceof HelpPageActivity);
        pass(1000);
        // The help page ends up at its top anchor only after another 1000 ms.
        assertEquals("https://manual.example/qwatchview/index.html#top",
                shadowOf((WebView) help.findViewById(R.id.helpweb)).getLastLoadedUrl());
    }

    @Test
    public void supportAndPrivacyOpenInTheBrowser() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        main.findViewById(R.id.sidebtn_support).performClick();
        // Each intent is read right after its click, so each one belongs to its own item.
        Intent support = shadowOf(main).getNextStartedActivity();
        pass(1100);
        main.findViewById(R.id.sidebtn_policy).performClick();
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("http://support.example/qa/camera", support.getDataString());
        assertEquals("http://update.example/lib/app/qwatchview/privacy.html", privacy.getDataString());
    }

    @Test
    public void ossLicencesListTheLibraries() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        Activity licences = openedPage(main, R.id.sidebtn_license);
        assertEquals(main.getString(R.string.string_open_source_license), licences.getTitle().toString());
        // texts collects the text shown in the view tree, which must name the listed libraries.
        assertTrue(AppStart.texts(licences.getWindow().getDecorView()).contains("Volley"));
    }
}
