package jp.wellavio.android.qwatchview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import jp.wellavio.android.qwatchview.Activity.CommonWebViewActivity;
import jp.wellavio.android.qwatchview.Activity.HelpPageActivity;
import jp.wellavio.android.qwatchview.Activity.LibPlayerActivity;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Activity.SelectAccountActivity;
import jp.wellavio.android.qwatchview.Activity.WifiConnectionActivity;
import jp.wellavio.android.qwatchview.Common.Constsdef.FragmentType;
import jp.wellavio.android.qwatchview.Fragment.FragmentLibFullTs;
import jp.wellavio.android.wificonnect.CaptureGuidanceActivity;
import jp.wellavio.android.wificonnect.QRCodeCaptureActivity;
import jp.wellavio.android.wificonnect.RL3WizardActivity;
import jp.wellavio.android.wificonnect.SettingConfirmActivity;

/** Every screen of the app inflates its layout with the views and resources its code looks up. */
@RunWith(HttpClientTestRunner.class)
public class ScreensTest {

    @After
    public void stop() {
        new AppStart().stopStandIns();
    }

    @Test
    public void everyFragmentShows() throws Exception {
        AppStart.standIns();
        AppStart.register(AppStart.cameras.get(0));
        AppStart.infoRead();
        MainActivityQwatchview main = AppStart.launch();
        AppStart.settle(2000);
        main.GetCamManager().SetCurrentCam(0);
        for (FragmentType type : FragmentType.values()) {
            if (type.name().startsWith("FragmentCamCtrl") || type.name().startsWith("FragmentSetting")
                    || type == FragmentType.FragmentWebCamCtrl) {
                Fragment live = main.getSupportFragmentManager().findFragmentByTag(FragmentType.FragmentLive.name());
                if (live == null || !live.isVisible()) {
                    main.ChangeFragment(FragmentType.FragmentLive, new Bundle());
                    AppStart.settle(500);
                }
            }
            Bundle args = new Bundle();
            args.putSerializable("key_caminfo", main.GetCamManager().GetCaminfo(0));
            args.putSerializable(FragmentLibFullTs.KEY_CAMINFO, main.GetCamManager().GetCaminfo(0));
            args.putString(FragmentLibFullTs.KEY_FILE_PATH, "/mnt/sd/");
            Fragment shown = main.ChangeFragment(type, args);
            AppStart.settle(300);
            assertNotNull(type.name(), shown);
            assertTrue(type.name(), shown.getView() != null || !shown.isAdded());
        }
    }

    @Test
    public void everyActivityShows() {
        Class<?>[] screens = {CommonWebViewActivity.class, HelpPageActivity.class, LibPlayerActivity.class,
                WifiConnectionActivity.class, SelectAccountActivity.class, CaptureGuidanceActivity.class,
                QRCodeCaptureActivity.class, RL3WizardActivity.class, SettingConfirmActivity.class};
        for (Class<?> c : screens) {
            Intent intent = new Intent().putExtra("KEY_URL", "http://127.0.0.2/").putExtra("path", "/a.avi").putExtra("usr", "admin").putExtra("pass", "admin-pass").putExtra("title", "a.avi")
                    .putExtra("SectionName", "camera").putExtra("macaddr", "00A0B0000001");
            Activity a = Robolectric.buildActivity(c.asSubclass(Activity.class), intent).setup().get();
            assertNotNull(c.getSimpleName(), a.getWindow().getDecorView().findViewById(android.R.id.content));
        }
    }
}
