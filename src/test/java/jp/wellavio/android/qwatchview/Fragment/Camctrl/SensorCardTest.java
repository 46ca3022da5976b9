package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDateTime;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.HttpClientTestRunner;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.View.CamSimpleSensorView;

/** The home list's sensor card of a camera: the last 24 h of temperature, humidity and events. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SensorCardTest {
    @After
    public void tearDown() {
        SensorJobs.stop();
    }

    @Test
    public void cardShowsTheLastDayOfReadingsAndEvents() throws Exception {
        MainActivityQwatchview a = SensorJobs.start();
        LocalDateTime t = LocalDateTime.now().withSecond(0).withNano(0);
        // The reading's time is rounded down to ten minutes by integer division: minute 37 becomes
        // 37 / 10 * 10 = 30.
        SensorJobs.cam.addReading(t.withMinute(t.getMinute() / 10 * 10), 21.5f, 55);
        // the camera's readings and events come in on its Events and Sensor tabs
        SensorJobs.openEventTab(a);
        SensorJobs.tab(a, "Sensor");
        SensorJobs.settle(3000);
        // A back key down and up leave the live screen for the home list.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(SensorJobs.waitFor(() -> a.isRun(Constsdef.FragmentType.FragmentLivelist)
                && ((ViewGroup) a.findViewById(R.id.list)).getChildCount() > 0, 5000));

        // the row's status pager builds its sensor page (page 1) as it would when shown
        ViewPager pager = ((ViewGroup) a.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.view_pager);
        // Page 1 of the status pager is built directly, without scrolling the pager to it.
        CamSimpleSensorView card = (CamSimpleSensorView) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(SensorJobs.waitFor(() -> card.findViewById(R.id.sensor_status).isShown(), 5000));
        // The reading's 21.5 and 55 come out with one decimal each and their units.
        assertEquals("21.5℃", ((TextView) card.findViewById(R.id.current_temp)).getText().toString());
        assertEquals("55.0%", ((TextView) card.findViewById(R.id.current_humid)).getText().toString());
        // Four events fall in the last 24 h; no event was added in this test.
        assertEquals("4", ((TextView) card.findViewById(R.id.event_count)).getText().toString());
        // 48 half-hour slots: a reading average in each, a bar in those with an event
        assertEquals(48, ((LineChart) card.findViewById(R.id.temp_line)).getData().getDataSets().get(0).getYVals().size());
        assertEquals(48, ((LineChart) card.findViewById(R.id.humid_line)).getData().getDataSets().get(0).getYVals().size());
        // Bar values are summed over the slots, so a slot with two events adds 2 and the total
        // must match the count of 4.
        int bars = 0;
        for (BarEntry e : ((BarChart) card.findViewById(R.id.event_bar)).getData().getDataSets().get(0).getYVals()) bars += (int) e.getVal();
        assertEquals(4, bars);
    }
}
