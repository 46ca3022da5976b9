/*
 * Walks the add-by-MAC flow. A factory camera is found by MAC, given a new admin password, and
 * then registered with that account. The other tests check which MAC entries and which new
 * passwords are refused, each with its own error dialog, while the screen stays where it is. The
 * helpers type a value, press next, wait for the named error and dismiss it with OK.
 */
package jp.wellavio.android.qwatchview.addcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddCamChgPwd;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddCamWithMac;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddCamWithMacAccount;
import jp.wellavio.android.qwatchview.Fragment.FragmentLivelist;
import jp.wellavio.android.qwatchview.R;

/** Add by MAC: probe with the factory account, new password on the camera, then the account registers it. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MacAddTest {
    @After
    public void stop() {
        AddCamApp.stop();
    }

    @Test
    public void factoryCameraGetsNewPasswordAndIsRegistered() throws Exception {
        // The factory password here is the MAC in lower case, the account the probe is expected to
        // try.
        CameraStandIn den = AddCamApp.lanCamera("127.0.0.26", "TS-NS410W", "Den", "00A0B0000021", "00a0b0000021");
        MainActivityQwatchview app = AddCamApp.start(den);
        AddCamApp.menu(app, R.id.action_camadd);
        ListView found = app.findViewById(R.id.listView1);
        // The test waits for the camera in the LAN search before it moves to the MAC screen.
        assertTrue(AddCamApp.until(() -> AddCamApp.rows(found).contains("Den"), 15000));
        app.findViewById(R.id.btn_add_with_mac).performClick();
        AddCamApp.run(300);
        assertTrue(AddCamApp.screen(app) instanceof FragmentAddCamWithMac);
        ((EditText) app.findViewById(R.id.et_mac)).setText("00a0b0000021");
        app.findViewById(R.id.btn_next).performClick();
        assertTrue(AddCamApp.until(() -> AddCamApp.screen(app) instanceof FragmentAddCamChgPwd, 30000));

        ((EditText) app.findViewById(R.id.et_new_pwd)).setText("newPass1");
        ((EditText) app.findViewById(R.id.et_confirm_pwd)).setText("newPass1");
        // The camera's own admin password must have changed before the account screen appears.
        app.findViewById(R.id.btn_next).performClick();
        assertTrue(AddCamApp.until(() -> AddCamApp.screen(app) instanceof FragmentAddCamWithMacAccount, 30000));
        assertEquals("newPass1", den.password("admin"));

        ((EditText) app.findViewById(R.id.et_user)).setText("admin");
        ((EditText) app.findViewById(R.id.et_pwd)).setText("newPass1");
        app.findViewById(R.id.btn_register).performClick();
        assertTrue(AddCamApp.until(() -> AddCamApp.screen(app) instanceof FragmentLivelist
                && app.GetCamManager().GetCamCnt() == 1, 60000));
        assertTrue(AppStart.dialogTexts().contains(app.getString(R.string.string_add_camera)));
        // The registered camera keeps the new password.
        assertEquals("newPass1", app.GetCamManager().GetCamItem().get(0).GetIPCamPassWord());
    }

    @Test
    public void macIsCheckedBeforeTheProbe() throws Exception {
        // Porch is registered beforehand, so its MAC can be used to test the already-registered
        // error.
        MainActivityQwatchview app = AddCamApp.start(true,
                AddCamApp.lanCamera("127.0.0.24", "TS-WRLP", "Porch", "00A0B0000011", "porch-pass"));
        AddCamApp.menu(app, R.id.action_camadd);
        app.findViewById(R.id.btn_add_with_mac).performClick();
        AddCamApp.run(300);
        refused(app, "00A0B00000", R.string.err_invalid_mac);
        refused(app, "00A0B0000045", R.string.err_not_target_cam); // in no range of the app's table
        // The registered MAC is entered in lower case and is still refused, so the check ignores
        // case.
        refused(app, "00a0b0000011", R.string.string_registered_camera);
        assertTrue(AddCamApp.screen(app) instanceof FragmentAddCamWithMac);
    }

    @Test
    public void newPasswordRules() throws Exception {
        MainActivityQwatchview app = AddCamApp.start();
        Bundle args = new Bundle();
        // The password screen is opened directly with an empty Caminfo, so no probe or camera is
        // needed to test its rules.
        args.putSerializable(FragmentAddCamWithMac.KEY_CAMINFO, new Caminfo());
        app.ChangeFragment(Constsdef.FragmentType.FragmentAddCamChgPwd, args);
        AddCamApp.run(300);
        // The four cases are empty fields, a mismatch, a password too short, and a password that
        // contains a MAC. Each must show its own error.
        refusedPassword(app, "", "", R.string.err_new_mac_invalid);
        refusedPassword(app, "abc12", "abc13", R.string.err_password_mismatch);
        refusedPassword(app, "abcd", "abcd", R.string.err_password_invalid);
        refusedPassword(app, "5041b9ab1", "5041b9ab1", R.string.err_include_mac);
        assertTrue(AddCamApp.screen(app) instanceof FragmentAddCamChgPwd);
    }

    private static void refused(MainActivityQwatchview app, String mac, int error) throws Exception {
        ((EditText) app.findViewById(R.id.et_mac)).setText(mac);
        app.findViewById(R.id.btn_next).performClick();
        assertTrue(mac, AddCamApp.until(() -> AppStart.dialogTexts().contains(app.getString(error)), 3000));
        AddCamApp.answer("OK");
    }

    /**
     * After OK, a short run lets the screen settle before the next pair is typed.
     */
    private static void refusedPassword(MainActivityQwatchview app, String pass, String again, int error) throws Exception {
        ((EditText) app.findViewById(R.id.et_new_pwd)).setText(pass);
        ((EditText) app.findViewById(R.id.et_confirm_pwd)).setText(again);
        app.findViewById(R.id.btn_next).performClick();
        assertTrue(pass, AddCamApp.until(() -> AppStart.dialogTexts().contains(app.getString(error)), 3000));
        AddCamApp.answer("OK");
        AddCamApp.run(300);
    }
}
