/*
 * Exercises the add-camera screen's LAN search. The app starts with AddCamApp's LAN cameras beside
 * AppStart's cameras, waits for the found list, and either registers a tapped row with a typed
 * account or checks that a wrong password is refused. The last test adds and removes LAN cameras
 * between searches and checks that the refresh button and the pull-to-refresh gesture both search
 * again. The refresh button stays disabled while a search runs.
 */
package jp.wellavio.android.qwatchview.addcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddcam;
import jp.wellavio.android.qwatchview.Fragment.FragmentLivelist;
import jp.wellavio.android.qwatchview.R;

/** Add camera screen: the LAN search lists the stand-ins; a tapped one is registered with the account typed. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LanSearchAddTest {
    @After
    public void stop() {
        AddCamApp.stop();
    }

    @Test
    public void foundCameraIsRegisteredWithItsAccount() throws Exception {
        MainActivityQwatchview app = AddCamApp.start(
                AddCamApp.lanCamera("127.0.0.24", "TS-WRLP", "Porch", "00A0B0000011", "porch-pass"));
        AddCamApp.menu(app, R.id.action_camadd);
        assertTrue(AddCamApp.screen(app) instanceof FragmentAddcam);
        ListView found = app.findViewById(R.id.listView1);
        // Splitting on newlines drops the trailing empty string, so three rows ending in "\n" give
        // a length of 3: the two AppStart cameras plus Porch.
        assertTrue(AddCamApp.until(() -> AddCamApp.rows(found).split("\n").length == 3, 15000));
        String rows = AddCamApp.rows(found);
        // Each row must read name:address followed by a newline.
        assertTrue(rows, rows.contains("Living room:127.0.0.2\n") && rows.contains("Garden:127.0.0.3\n") && rows.contains("Porch:127.0.0.24\n"));

        AddCamApp.tapFound(app, "Porch", "admin", "porch-pass");
        assertTrue(AddCamApp.until(() -> AddCamApp.screen(app) instanceof FragmentLivelist
                && AppStart.dialogTexts().contains(app.getString(R.string.string_add_camera)), 30000));
        assertEquals("00A0B0000011", app.GetCamManager().GetCamItem().get(0).GetMacAddressValue());
        AddCamApp.answer("OK");
        assertTrue(AddCamApp.screenTexts(app).contains("Porch"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        MainActivityQwatchview app = AddCamApp.start(
                AddCamApp.lanCamera("127.0.0.24", "TS-WRLP", "Porch", "00A0B0000011", "porch-pass"));
        AddCamApp.tapFound(app, "Porch", "admin", "guess");
        assertTrue(AddCamApp.until(() -> AppStart.dialogTexts().contains(app.getString(R.string.string_wrong_username_password)), 15000));
        // A refused login must leave no camera registered.
        assertEquals(0, app.GetCamManager().GetCamCnt());
    }

    @Test
    public void refreshButtonAndSwipeSearchAgain() throws Exception {
        MainActivityQwatchview app = AddCamApp.start();
        AddCamApp.menu(app, R.id.action_camadd);
        ListView found = app.findViewById(R.id.listView1);
        View refresh = app.findViewById(R.id.btnMagicalRefresh);
        // Refresh is enabled again only once the first search has ended. With no LAN camera added,
        // only the two AppStart cameras are listed.
        assertTrue(AddCamApp.until(() -> refresh.isEnabled(), 20000)); // the first search has ended
        assertEquals(2, AddCamApp.rows(found).split("\n").length);

        // The new camera is added to AddCamApp.lan so that stop() shuts it down too.
        AddCamApp.lan.add(AddCamApp.lanCamera("127.0.0.25", "TS-WRLP", "Attic", "00A0B0000013", "attic-pass")
                .finder("127.0.0.1", AddCamApp.lanFinderPort()).start());
        refresh.performClick();
        // Refresh is disabled right after the click, while the second search runs.
        assertFalse(refresh.isEnabled());
        assertTrue(AddCamApp.until(() -> AddCamApp.rows(found).contains("Attic:127.0.0.25"), 5000));
        assertTrue(AddCamApp.until(() -> refresh.isEnabled(), 20000));

        // The camera added above is the only entry in lan, so index 0 removes and stops it.
        AddCamApp.lan.remove(0).stop();
        AddCamApp.swipeDown(app.findViewById(R.id.swipe_refresh));
        assertFalse(refresh.isEnabled());
        // The new search must rebuild the list, not add to it: the removed camera disappears and
        // the others stay.
        assertTrue(AddCamApp.until(() -> !AddCamApp.rows(found).contains("Attic") && AddCamApp.rows(found).contains("Garden"), 5000));
    }
}
