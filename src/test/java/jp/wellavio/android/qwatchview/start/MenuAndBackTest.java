/*
 * Checks the main activity's options menus, the help button and the back key, and each test begins
 * with StartJobs.startWithCameras(). The helpers read the current screen from the fragment in
 * R.id.container and the title from the support action bar. tapMenu builds the menu the activity
 * would show in its present mode and selects an item directly, so it returns false when the item
 * is missing or not handled. Most steps call pass after a click so that posted work and fragment
 * transactions run before the asserts.
 */
package jp.wellavio.android.qwatchview.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jp.wellavio.android.qwatchview.Activity.HelpPageActivity;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddcam;
import jp.wellavio.android.qwatchview.Fragment.FragmentChangeAccount;
import jp.wellavio.android.qwatchview.Fragment.FragmentLive;
import jp.wellavio.android.qwatchview.Fragment.FragmentLivelist;
import jp.wellavio.android.qwatchview.Fragment.FragmentWeb;
import jp.wellavio.android.qwatchview.R;

/** Options menus of the list and the live screen, the help button and the back key. */
public class MenuAndBackTest extends StartJobs {

    /** Taps the camera's row in the list until its live screen shows. */
    static void goLive(MainActivityQwatchview main, int row) throws Exception {
        // The loop clicks the row up to 100 times, 100 ms apart, and stops once FragmentLive holds
        // the container. The method never fails on its own when that fragment does not appear, so
        // the caller's asserts have to catch it.
        ListView list = main.findViewById(R.id.list);
        for (int i = 0; i < 100 && !(screen(main) instanceof FragmentLive); i++) {
            // getChildAt counts from the first visible child, so row must be on screen for the
            // child and the position to match.
            list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
            pass(100);
        }
        pass(300);
    }

    static Fragment screen(MainActivityQwatchview main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String title(MainActivityQwatchview main) {
        return main.getSupportActionBar().getTitle().toString();
    }

    /** Taps the visible text. */
    static boolean tapText(View v, String text) {
        // Depth-first search from v. The first TextView whose text equals the string exactly is
        // clicked, and the search ends only when performClick returns true, which means a click
        // listener ran.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Presses and lets go of the back key. */
    static void back(Activity a) throws Exception {
        // Both the down and the up events are sent because Activity acts on KEYCODE_BACK when the
        // key comes up, as it does for a real press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        pass(200);
    }

    @Test
    public void listMenuAddsEditsAndIsDone() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        assertTrue(tapMenu(main, R.id.action_camadd));
        pass(200);
        assertTrue(screen(main) instanceof FragmentAddcam);
        assertEquals(main.getString(R.string.string_registered), title(main));
        back(main);

        assertTrue(tapMenu(main, R.id.action_camedit));
        assertTrue(main.getEditMode());
        assertEquals(main.getString(R.string.string_edit_list), title(main));
        // In edit mode the edit item is missing or not handled, so tapMenu gives false.
        assertFalse(tapMenu(main, R.id.action_camedit));
        assertTrue(tapMenu(main, R.id.action_camdone));
        pass(100);
        assertFalse(main.getEditMode());
        assertEquals(main.getString(R.string.app_name), title(main));
    }

    @Test
    public void liveMenuShowsTheCameraAndOpensTheAccountChange() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        goLive(main, 1);
        TextView name = main.findViewById(R.id.actionbar_camname_text);
        Button group = main.findViewById(R.id.actionbar_usergroup_button);
        // Row 1 is the list's second camera. The live screen's action bar shows that camera's name
        // and its user group, and the group button leads to FragmentChangeAccount.
        assertEquals("Garden", name.getText().toString());
        assertEquals(main.getString(R.string.usergroup_admin), group.getText().toString());
        group.performClick();
        pass(300);
        assertTrue(screen(main) instanceof FragmentChangeAccount);
    }

    @Test
    public void helpButtonOpensTheManualAtTheScreensAnchor() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        main.findViewById(R.id.helpbtn).performClick();
        Activity help = AppStart.topActivity(main);
        assertTrue(help instanceof HelpPageActivity);
        pass(1000);
        // The help page opens at an anchor that depends on the screen; the camera list gives
        // #camera-list.
        assertEquals("https://manual.example/qwatchview/index.html#camera-list",
                shadowOf((WebView) help.findViewById(R.id.helpweb)).getLastLoadedUrl());

        // In edit mode the help button is expected to start an activity carrying aTag "edit".
        // getNextStartedActivity takes that intent off Robolectric's queue of started activities.
        tapMenu(main, R.id.action_camedit);
        main.findViewById(R.id.helpbtn).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals("edit", edit.getStringExtra("aTag"));
    }

    @Test
    public void backGoesThroughWebHistoryThenEditModeThenQuitsOnTheSecondPress() throws Exception {
        MainActivityQwatchview main = startWithCameras();
        goLive(main, 0);
        tapText(main.getWindow().getDecorView(), main.getString(R.string.string_library));
        pass(300);
        main.findViewById(R.id.btn_help).performClick();
        pass(300);
        // The library text opens a view with btn_help, and clicking btn_help puts a FragmentWeb
        // into CamCtrlcontainer. The test then pushes two history entries onto the shadow WebView
        // so the page can go back one step.
        FragmentWeb web = (FragmentWeb) main.getSupportFragmentManager().findFragmentById(R.id.CamCtrlcontainer);
        WebView page = web.getView().findViewById(R.id.webViewImage);
        String first = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).pushEntryToHistory(first); // the page loaded, then a link followed
        shadowOf(page).pushEntryToHistory(first + "#next");

        // The first back press must call goBack once, return the page to the first url and leave
        // the web fragment in place.
        back(main);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(first, page.getUrl());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.CamCtrlcontainer) instanceof FragmentWeb);
        // With no history left, back removes the web fragment and keeps the live screen; the next
        // press returns to the list.
        back(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.CamCtrlcontainer) == null);
        assertTrue(screen(main) instanceof FragmentLive);
        back(main);
        assertTrue(screen(main) instanceof FragmentLivelist);

        // In the list, back first ends edit mode. The next press only shows the finish_for_twice
        // toast, and the third press finishes the activity.
        tapMenu(main, R.id.action_camedit);
        back(main);
        assertFalse(main.getEditMode());
        back(main);
        assertEquals(main.getString(R.string.finish_for_twice), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }
}
