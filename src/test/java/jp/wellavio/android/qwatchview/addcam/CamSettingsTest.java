package jp.wellavio.android.qwatchview.addcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Activity.CommonWebViewActivity;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.Fragment.FragmentCamManualSetting;
import jp.wellavio.android.qwatchview.Fragment.FragmentLivelist;
import jp.wellavio.android.qwatchview.R;

/** Camera settings in edit mode: name, address, port and account are saved; the web setting opens the camera's page. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CamSettingsTest {
    @After
    public void stop() {
        AddCamApp.stop();
    }

    @Test
    public void editedCameraIsSavedAndWebSettingOpensItsPage() throws Exception {
        // The camera gets a second, viewer-only account so that the edit can switch the saved
        // account to it.
        CameraStandIn porch = AddCamApp.lanCamera("127.0.0.24", "TS-WRLP", "Porch", "00A0B0000012", "porch-pass")
                .user("guest", "guest-pass", CameraStandIn.VIEWER);
        MainActivityQwatchview app = AddCamApp.start(porch);
        AddCamApp.tapFound(app, "Porch", "admin", "porch-pass");
        // The wait holds until the list shows exactly one camera, and OK then dismisses the dialog
        // that follows the add.
        assertTrue(AddCamApp.until(() -> AddCamApp.screen(app) instanceof FragmentLivelist
                && app.GetCamManager().GetCamCnt() == 1, 30000));
        AddCamApp.answer("OK");
        openSettings(app);

        app.findViewById(R.id.btn_go_setting).performClick();
        // The intent is only inspected, not launched. Its URL must name this camera's address and
        // LAN port and an .asp page under /m/.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("KEY_URL"), web.getStringExtra("KEY_URL").matches("http://127\\.0\\.0\\.24:" + AddCamApp.PORT + "/m/\\w+\\.asp"));

        ((Spinner) app.findViewById(R.id.SWModeCamMSetting)).setSelection(1); // manual: address and port
        // The short run lets the screen react to the manual mode before the address and port
        // fields are filled.
        AddCamApp.run(100);
        type(app, R.id.ETCamMSettingCamName, "Front door");
        type(app, R.id.ETCamMSettingIPAddress, "127.0.0.24");
        type(app, R.id.ETCamMSettingPortNo, String.valueOf(AddCamApp.PORT));
        type(app, R.id.ETCamMSettingUserName, "guest");
        type(app, R.id.ETCamMSettingPassWord, "guest-pass");
        // The update is done from the options menu, and the app should then go back to the camera
        // list.
        AddCamApp.menu(app, R.id.action_cam_update);
        assertTrue(AddCamApp.until(() -> AddCamApp.screen(app) instanceof FragmentLivelist, 5000));
        Caminfo saved = PrefUtils.LoadCamList(app).get(0);
        // All five fields are joined into one string, so a failure shows every saved value at
        // once.
        assertEquals("Front door 127.0.0.24 " + AddCamApp.PORT + " guest guest-pass", saved.GetDevName() + " " + saved.GetIPAddress() + " "
                + saved.GetHTTPPort() + " " + saved.GetUserName() + " " + saved.GetIPCamPassWord());
        assertTrue(AddCamApp.screenTexts(app).contains("Front door"));
    }

    @Test
    public void missingEntriesAreListed() throws Exception {
        // The camera is registered as if at an earlier start, so no search or add step is needed
        // before editing it.
        MainActivityQwatchview app = AddCamApp.start(true,
                AddCamApp.lanCamera("127.0.0.24", "TS-WRLP", "Porch", "00A0B0000012", "porch-pass"));
        openSettings(app);
        type(app, R.id.ETCamMSettingCamName, "");
        type(app, R.id.ETCamMSettingPassWord, "");
        AddCamApp.menu(app, R.id.action_cam_update);
        // The camera name label followed by a newline shows that each missing entry is listed on
        // its own line.
        String dialog = AppStart.dialogTexts();
        assertTrue(dialog, dialog.contains(app.getString(R.string.string_camera_name) + "\n"));
        assertTrue(AppStart.dialogTexts().contains(app.getString(R.string.string_password)));
        // A refused update must keep the settings screen open and leave the stored name as it was.
        assertTrue(AddCamApp.screen(app) instanceof FragmentCamManualSetting);
        assertEquals("Porch", PrefUtils.LoadCamList(app).get(0).GetDevName());
    }

    /** The list's edit mode, then its first camera tapped. */
    private static void openSettings(MainActivityQwatchview app) throws Exception {
        // The test waits for a drawn row because performItemClick is given that row's child view.
        AddCamApp.menu(app, R.id.action_camedit);
        ListView list = app.findViewById(R.id.list);
        assertTrue(AddCamApp.until(() -> list.getChildCount() > 0, 3000));
        list.performItemClick(list.getChildAt(0), 0, 0);
        AddCamApp.run(300);
        assertTrue(AddCamApp.screen(app) instanceof FragmentCamManualSetting);
    }

    /**
     * Sets the text directly, without key events, which is enough for the screen to read the field
     * when it saves.
     */
    private static void type(MainActivityQwatchview app, int id, String text) {
        ((EditText) app.findViewById(id)).setText(text);
    }
}
