/*
 * Drives the app's first and later starts through Robolectric and checks what the user is shown.
 * The first test launches the main activity and expects an InformationActivity on top. It clicks
 * that activity's next button twice, then hands its result back to the main activity by hand with
 * receiveResult, because Robolectric does not pass a finished activity's result back by itself. It
 * then expects analytics on, the main screen's checkbox checked and a POST_NOTIFICATIONS request.
 * The second test calls AppStart.infoRead() first and expects no activity to be started; it then
 * raises the news and runs the activity through pause, stop, start and resume, so a new_info
 * dialog appears whose positive button opens the news page.
 */
package jp.wellavio.android.qwatchview.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.appinformation.activity.InformationActivity;

/** First start: terms and news pages, then the analytics choice and the notification permission; later starts. */
public class FirstStartTest extends StartJobs {

    @Test
    public void firstStartShowsTermsAndNewsThenAsksForNotifications() throws Exception {
        AppStart.standIns();
        MainActivityQwatchview main = AppStart.launch();
        AppStart.settle(500);
        Activity info = AppStart.topActivity(main);
        assertTrue(info instanceof InformationActivity);
        assertTrue(AppStart.texts(info.getWindow().getDecorView()).contains(info.getString(R.string.side_share_data)));

        // The share-data box comes up checked and the test leaves it so; at the end it expects
        // analytics to be saved as on.
        assertTrue(((CheckBox) info.findViewById(R.id.info_dev_share)).isChecked());
        info.findViewById(R.id.info_next).performClick();
        // The first next click moves the web view to the information server's url plus /info.html,
        // and the second click ends the activity with a result.
        assertEquals(AppStart.info.url() + "/info.html", shadowOf((WebView) info.findViewById(R.id.info_web)).getLastLoadedUrl());
        info.findViewById(R.id.info_next).performClick();
        shadowOf(main).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        AppStart.settle(200);

        assertTrue(PrefUtils.loadAnalytics());
        assertTrue(((CheckBox) main.findViewById(R.id.checkBox)).isChecked());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void laterStartOffersNewerNewsInADialog() throws Exception {
        AppStart.standIns();
        AppStart.infoRead();
        ActivityController<MainActivityQwatchview> c = Robolectric.buildActivity(MainActivityQwatchview.class).setup();
        AppStart.settle(500);
        assertEquals("", started(c.get()));

        AppStart.info.raise("info");
        c.pause().stop().start().resume();
        AppStart.settle(1000);
        assertTrue(AppStart.dialogTexts().contains(c.get().getString(R.string.msg_new_info)));

        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle(500);
        Activity info = AppStart.topActivity(c.get());
        assertTrue(info instanceof InformationActivity);
        assertEquals(AppStart.info.url() + "/info.html", shadowOf((WebView) info.findViewById(R.id.info_web)).getLastLoadedUrl());
    }
}
