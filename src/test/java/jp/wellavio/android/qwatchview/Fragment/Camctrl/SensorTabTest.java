package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

/** Sensor tab: readings stored and drawn as 12 h / 24 h pages, the values under the centre line, the live value. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SensorTabTest {
    private MainActivityQwatchview a;

    @Before
    public void setUp() throws Exception {
        a = SensorJobs.start();
    }

    @After
    public void tearDown() {
        SensorJobs.stop();
    }

    private void openSensorTab() throws Exception {
        SensorJobs.openLive(a);
        SensorJobs.tab(a, "Sensor");
        assertTrue(SensorJobs.waitFor(() -> centreChart() != null && centreChart().getVisibility() == View.VISIBLE, 10000));
        SensorJobs.settle(1000);
    }

    @Test
    public void readingsAreDrawnAsPagesOf12And24Hours() throws Exception {
        openSensorTab();
        Date built = new Date();
        // a day of readings every 10 minutes, both ends included
        assertEquals(145, RealmUtils.getSensorCount(SensorJobs.cam.macValue(), false));
        assertEquals(2, labelStepHours());
        assertTimeUnderLine(built, 10);

        a.findViewById(R.id.scale_24h).performClick();
        SensorJobs.settle(2000);
        assertEquals(4, labelStepHours());
        assertTimeUnderLine(built, 30);
    }

    @Test
    public void tappingTheChartShowsTimeAndValuesUnderTheLine() throws Exception {
        LocalDateTime t = LocalDateTime.now().withSecond(0).withNano(0).minusHours(3);
        t = t.withMinute(t.getMinute() / 10 * 10);
        for (int m = -30; m <= 30; m += 10) SensorJobs.cam.addReading(t.plusMinutes(m), 30.0f, 70);
        openSensorTab();
        Date built = new Date();

        View list = a.findViewById(R.id.sensor_chart_list);
        // a quarter of the page left of the line is 3 hours back on the 12 h scale
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 4f;
        SensorJobs.swipe(a.getWindow().getDecorView(), x, x, at[1] + list.getHeight() / 2f);
        assertTrue(SensorJobs.waitFor(() -> "30".equals(SensorJobs.text(a, R.id.selected_temp)), 5000));
        assertEquals("70", SensorJobs.text(a, R.id.selected_humid));
        assertTimeUnderLine(new Date(built.getTime() - 3 * 3600_000L), 10);
    }

    @Test
    public void currentValueRefreshesOnItsTimer() throws Exception {
        SensorJobs.cam.nowReading(18.2f, 33);
        openSensorTab();
        assertEquals("18", SensorJobs.text(a, R.id.selected_temp));

        SensorJobs.cam.nowReading(27.8f, 61);
        // the tab asks for the current reading every 30 s
        assertTrue(SensorJobs.waitFor(() -> "28".equals(SensorJobs.text(a, R.id.selected_temp)), 35000));
        assertEquals("61", SensorJobs.text(a, R.id.selected_humid));
    }

    private LineChart centreChart() {
        ViewGroup list = a.findViewById(R.id.sensor_chart_list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (v.getLeft() <= list.getWidth() / 2 && v.getRight() > list.getWidth() / 2) {
                return (LineChart) ((ViewGroup) v).getChildAt(0);
            }
        }
        return null;
    }

    /** Hours between the x labels of the page under the line. */
    private int labelStepHours() {
        List<Integer> hours = new ArrayList<>();
        for (String l : centreChart().getData().getXVals()) if (!l.isEmpty()) hours.add(Integer.parseInt(l.split(":")[0]));
        assertTrue(hours.size() > 1);
        return Math.floorMod(hours.get(1) - hours.get(0), 24);
    }

    /** The time under the line is the sample point (every sampleMin minutes) at or just before expected. */
    private void assertTimeUnderLine(Date expected, int sampleMin) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("H:mm");
        String shown = SensorJobs.text(a, R.id.sensor_now);
        long diff = Math.floorMod(f.parse(f.format(expected)).getTime() - f.parse(shown).getTime(), 86400_000L);
        assertTrue("shown " + shown, diff <= sampleMin * 60_000L);
    }
}
