package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.R;

/** Sensitivity screens: the range bar's thresholds, the alert on a current event, the motion area grid. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SensitivityTest {
    @After
    public void tearDown() {
        SensorJobs.stop();
    }

    @Test
    public void rangeBarSendsTheThresholdsToTheCamera() throws Exception {
        MainActivityQwatchview a = SensorJobs.start();
        SensorJobs.openSensitivity(a, "気温");
        RangeBar bar = a.findViewById(R.id.rangebar);
        // the bar runs from -10 to 50 ℃; the camera has 10 to 30
        SensorJobs.swipe(bar, x(bar, 40f / 60), x(bar, 45f / 60), bar.getHeight() / 2f);
        // 40/60 of a span from -10 to 50 is 30 ℃ and 45/60 is 35 ℃, so the high pin moves from 30
        // to 35 while the low one stays at 10.
        assertTrue(SensorJobs.waitFor(() -> "35".equals(SensorJobs.cam.sensorSetting("TemperatureHigh")), 5000));
        assertEquals("10", SensorJobs.cam.sensorSetting("TemperatureLow"));

        // Back on the list, the 気温 row must show the new thresholds.
        a.findViewById(R.id.btn_back).performClick();
        SensorJobs.settle(1000);
        ListView list = a.findViewById(R.id.list_setting);
        assertEquals("10℃ ~ 35℃", ((TextView) SensorJobs.row(list, "気温").findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void temperaturePinsMeetingAreKeptOneApart() throws Exception {
        MainActivityQwatchview a = SensorJobs.start();
        SensorJobs.openSensitivity(a, "気温");
        RangeBar bar = a.findViewById(R.id.rangebar);
        // the low pin (10 ℃) dragged onto the high one (30 ℃)
        SensorJobs.swipe(bar, x(bar, 20f / 60), x(bar, 40f / 60), bar.getHeight() / 2f);
        // 20/60 is 10 ℃ and 40/60 is 30 ℃, so the low pin is dropped onto the high one; the camera
        // ends up with 29 and 30, one degree apart.
        assertTrue(SensorJobs.waitFor(() -> "29".equals(SensorJobs.cam.sensorSetting("TemperatureLow")), 5000));
        assertEquals("30", SensorJobs.cam.sensorSetting("TemperatureHigh"));
    }

    @Test
    public void alertFlashesWhenTheCameraReportsAnEventOfItsKind() throws Exception {
        MainActivityQwatchview a = SensorJobs.start();
        SensorJobs.openSensitivity(a, "音");
        View alert = a.findViewById(R.id.alert);
        // A Motion event must leave the 音 screen's alert at full alpha for all 3 s; only a Sound
        // event dims it.
        SensorJobs.cam.addEvent(10, "Motion");
        assertFalse(SensorJobs.waitFor(() -> alert.getAlpha() < 1, 3000));
        // Lets the Motion event pass before the Sound event is added.
        SensorJobs.settle(1000);
        SensorJobs.cam.addEvent(10, "Sound");
        assertTrue(SensorJobs.waitFor(() -> alert.getAlpha() < 1, 4000));
    }

    @Test
    public void motionAreaGridLoadsAndSavesTheMarkedCells() throws Exception {
        SensorJobs.prepare();
        // Set before launch and checked unchanged after the save, so cells loaded from the camera
        // are written back as they were.
        SensorJobs.cam.setParam("MD_Area_block1", "0x00000003");
        MainActivityQwatchview a = SensorJobs.launch();
        SensorJobs.openSensitivity(a, "動作検知");
        View area = a.findViewById(R.id.area);
        assertTrue(area.isShown());
        // the bottom right cell of the 16 x 12 grid is the last bit of block 6
        SensorJobs.swipe(area, area.getWidth() * 31 / 32f, area.getWidth() * 31 / 32f, area.getHeight() * 23 / 24f);
        // 31/32 of the width is the middle of the 16th column and 23/24 of the height the middle
        // of the 12th row, which marks the bottom right cell.
        assertTrue(SensorJobs.waitFor(() -> "0x80000000".equals(SensorJobs.cam.param("MD_Area_block6")), 5000));
        assertEquals("0x00000003", SensorJobs.cam.param("MD_Area_block1"));
    }

    /** Where on the bar a share of its range lies (the bar's ends are 16 dp in from its sides). */
    private static float x(RangeBar bar, float share) {
        // At xhdpi the density is 2, so the inset is 32 px; a share of 0.5 on a bar W wide gives
        // 32 + (W - 64) / 2 = W / 2.
        float inset = 16 * bar.getResources().getDisplayMetrics().density;
        return inset + (bar.getWidth() - 2 * inset) * share;
    }
}
