package jp.wellavio.android.qwatchview.Fragment;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import camera.CameraStandIn;
import jp.wellavio.android.qwatchview.AppStart;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.CameraData;

import static jp.wellavio.android.qwatchview.Fragment.ListScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the camera list's jobs rest on: the grid's order against the camera numbers, viewer and password checks. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraListRulesTest {
    /**
     * Living room and Garden are AppStart's cameras 0 and 1; porch is built in setup for the grid
     * tests.
     */
    CameraStandIn living, garden, porch;

    @Before
    public void cameras() throws Exception {
        AppStart.standIns();
        living = AppStart.cameras.get(0);
        garden = AppStart.cameras.get(1);
        // Only configured here; grid() starts it and hands it to launch as a third camera.
        porch = new CameraStandIn().address("127.0.0.4").model("TS-WRLP").name("Porch").mac("00A0B0000003")
                .user("admin", "admin-pass", CameraStandIn.ADMIN);
    }

    @After
    public void stop() {
        done();
        new AppStart().stopStandIns();
    }

    /** Three cameras in landscape: the grid fills columns (0 above 1 ...), so cell 1 holds camera 2. */
    private void grid() throws Exception {
        launch(porch.start());
        rotate("+land");
        loaded();
        // Cell 1 showing Porch and cell 2 showing Garden confirms the grid's order differs from
        // the camera numbers before any test acts on cell 1.
        assertEquals("Porch", text(1, R.id.gridCamname));
        assertEquals("Garden", text(2, R.id.gridCamname));
    }

    /**
     * Joins the names of the adapter's cameras, each followed by ';', e.g. "Living room;Garden;";
     * an empty adapter gives "".
     */
    private static String names(Adapter cells) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < cells.getCount(); i++) s.append(((CameraData) cells.getItem(i)).getCamName()).append(';');
        return s.toString();
    }

    @Test
    public void aTapOnAGridCellOpensThatCell() throws Exception {
        grid();
        tap(1);
        waitFor("the live view", () -> screen() instanceof FragmentLive, 10000);
        // Cell 1 by list position would be Garden, so Porch as the current camera shows the tap
        // was mapped through the grid's order.
        assertEquals("Porch", a.GetCamManager().GetCurrentCaminfo().GetDevName());
    }

    @Test
    public void aPasswordChangeFromTheGridReachesTheTappedCamera() throws Exception {
        // A password equal to the camera's MAC value is its factory password, which puts the
        // change-password overlay on its cell.
        porch.user("admin", porch.macValue(), CameraStandIn.ADMIN);
        grid();
        assertTrue(shown(1, R.id.ChangePasswordLayout));
        tap(1);
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.pwd1)).setText("newpass1");
        ((EditText) ask.findViewById(R.id.pwd2)).setText("newpass1");
        press(ask, AlertDialog.BUTTON_POSITIVE);
        waitFor("Porch's new password", () -> "newpass1".equals(porch.password("admin")), 10000);
        // Garden keeps its password, so the change did not go to camera 1 in list order.
        assertEquals("admin-pass", garden.password("admin"));
    }

    @Test
    public void aDeleteFromTheGridRemovesTheChosenCell() throws Exception {
        grid();
        longPress(1);
        // Item 1 of the long-press menu is delete; its confirmation must name the camera in the
        // tapped cell.
        choose(dialog(), 1);
        AlertDialog confirm = dialog();
        assertTrue(texts(confirm).contains("Porch"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        while (a.GetCamManager().GetCamCnt() == 3) shadowOf(Looper.getMainLooper()).runOneTask(); // no redraw after it
        // The adapter keeps the two remaining cameras in their original order.
        assertEquals("Living room;Garden;", names(((GridView) a.findViewById(R.id.gridView1)).getAdapter()));
        assertEquals(2, a.GetCamManager().GetCamCnt());
        assertEquals("Garden", a.GetCamManager().GetCaminfo(1).GetDevName());
    }

    @Test
    public void aCameraThatTakesNoMoreViewersSaysSoInsteadOfGoingLive() throws Exception {
        // With no viewer places left, tapping Garden shows the "no more connections" dialog and
        // the list stays on screen.
        garden.maxViewers(0);
        launch();
        tap(1);
        AlertDialog full = dialog();
        assertTrue(texts(full).contains(a.getString(R.string.string_nomore_connect)));
        assertTrue(screen() instanceof FragmentLivelist);
    }

    @Test
    public void aNewPasswordWithoutADigitIsRefused() throws Exception {
        // Living room keeps its factory password (its MAC value), so a tap asks for a new one
        // first.
        living.user("admin", living.macValue(), CameraStandIn.ADMIN);
        launch();
        tap(0);
        AlertDialog ask = dialog();
        ((EditText) ask.findViewById(R.id.pwd1)).setText("abcdef");
        ((EditText) ask.findViewById(R.id.pwd2)).setText("abcdef");
        press(ask, AlertDialog.BUTTON_POSITIVE);
        // The refusal appears as a new dialog, so the test waits until the latest dialog is no
        // longer the password form.
        waitFor("the error", () -> ask != org.robolectric.shadows.ShadowDialog.getLatestDialog(), 5000);
        assertTrue(texts(dialog()).contains(a.getString(R.string.err_password_invalid)));
        // The refused password never reaches the camera; it still has its MAC value.
        assertEquals(living.macValue(), living.password("admin"));
    }
}
