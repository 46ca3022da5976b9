/*
 * Shows a one-day summary for one camera: current temperature, humidity and event count as text,
 * plus two line charts and an event bar chart split into 48 half-hour slots. prepare starts a
 * worker thread that reads the camera's stored sensor and event records and builds the chart
 * entries there. It posts the text, the chart setup and the drawing to the UI thread through the
 * hosting Activity. setGraphVisibility swaps between the chart area and the progress bar. The
 * context must be an Activity, since every UI update goes through runOnUiThread.
 */
package jp.wellavio.android.qwatchview.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.ChartUtils;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;
import jp.wellavio.android.qwatchview.data.Realm.SensorDataRealm;

public class CamSimpleSensorView  extends RelativeLayout {
    private final static int TIMEUNIT = 86400; //1 day in secs
    private final static int SMPUNIT = 1800; // sample every this secs
    /**
     * TIMEUNIT / SMPUNIT = 86400 / 1800 = 48, matching this count, and the same quotient sets the
     * visible x range.
     */
    private final static int PLOTCNT = 48; //plots this count;

    private View root;
    private LineChart tempChart, humidChart;
    private BarChart eventChart;
    private TextView tvTemp, tvHumid, tvEvent;
    private LinearLayout layout;
    private ProgressBar progress;

    private Context context;
    /**
     * Window of the last prepare call, written on its worker thread; past is the time of the first
     * slot passed to the queries.
     */
    private Date now, past;

    String mac = "";
    boolean enabled = false;

    public CamSimpleSensorView(Context context) {
        this(context, null);
    }

    public CamSimpleSensorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CamSimpleSensorView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initLayout(context);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return Icepick.saveInstanceState(this, super.onSaveInstanceState());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(Icepick.restoreInstanceState(this, state));
    }

    /**
     * Inflates the layout into this view and keeps references to the charts, texts and progress
     * bar; the stored context is later cast to Activity for posting UI work.
     */
    private void initLayout(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.view_cam_simple_sensor, this);

        layout = (LinearLayout) root.findViewById(R.id.sensor_status);
        tempChart = (LineChart) root.findViewById(R.id.temp_line);
        humidChart = (LineChart) root.findViewById(R.id.humid_line);
        eventChart = (BarChart) root.findViewById(R.id.event_bar);
        tvTemp = (TextView) root.findViewById(R.id.current_temp);
        tvHumid = (TextView) root.findViewById(R.id.current_humid);
        tvEvent = (TextView) root.findViewById(R.id.event_count);
        progress = (ProgressBar) root.findViewById(R.id.progress);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Only records the flag; the View's own enabled state does not change because super is not
     * called.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Callable from any thread because the change is posted through runOnUiThread; it shows either
     * the chart area or the progress bar, never both.
     */
    public void setGraphVisibility(final boolean isVisible) {
        ((Activity) context).runOnUiThread(() -> {
            if(isVisible) {
                layout.setVisibility(VISIBLE);
                progress.setVisibility(INVISIBLE);
            } else {
                layout.setVisibility(INVISIBLE);
                progress.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * The graph is switched visible only when the day has sensor data; a day without events shows
     * a count of 0. Otherwise it is never shown.
     */
    public void prepare(final Caminfo caminfo) {
        (new Thread(() -> {
            mac = caminfo.GetMacAddressValue();
            setEnabled(true);

            now = new Date();
            // Start = now minus one day plus half a slot: 86,400,000 - 900,000 ms, so 23 h 45 min
            // ago. The int products stay below Integer.MAX_VALUE. Slot i is at past + i x 30 min,
            // and the last slot falls 15 min before now.
            past = new Date(now.getTime() - TIMEUNIT * 1000 + SMPUNIT / 2 * 1000);
            final List data = RealmUtils.getSensorListOf1Day(mac, false);
            final List events = RealmUtils.getEventListOf1Day(mac);

            // With no sensor data nothing below runs, so the texts, charts and visibility keep
            // their previous state.
            if(!data.isEmpty()) {
                ((Activity) context).runOnUiThread(() -> {
                    // Shows the temperature and humidity of the last record in the list and the
                    // number of events in the day.
                    tvTemp.setText(String.valueOf(((SensorDataRealm) data.get(data.size() - 1)).getTemp()) +
                            "\u2103");
                    tvHumid.setText(String.valueOf(((SensorDataRealm) data.get(data.size() - 1)).getHumid()) + "%");
                    tvEvent.setText(String.valueOf(events.size()));
                });

                // Data building runs on this worker thread; chart setup and drawing are
                // posted to the UI thread.
                final List<Entry> tempData = setupChartData(0);
                final List<Entry> humidData = setupChartData(1);
                final List<BarEntry> eventData = setupChartData();

                ((Activity) context).runOnUiThread(() -> {
                    initChart(tempChart, 0);
                    initChart(humidChart, 1);
                    initChart(eventChart);

                    drawChart(tempChart, tempData);
                    drawChart(humidChart, humidData);
                    drawChart(eventChart, eventData);
                });
                setGraphVisibility(true);
            }
        })).start();
    }

    /**
     * Fixes the left axis to 0-40 for graphType 0 and 0-100 for 1, so the line does not rescale
     * with the data; axes, labels, legend and gestures are all off.
     */
    private void initChart(LineChart chart, int graphType){
        chart.getXAxis().setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        if(graphType == 0) {
            leftAxis.setAxisMaxValue(40);
            leftAxis.setAxisMinValue(0);
        } else if(graphType == 1) {
            leftAxis.setAxisMaxValue(100);
            leftAxis.setAxisMinValue(0);
        }
        leftAxis.setLabelCount(5, true);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        chart.setDescription("");
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setNoDataText("");
        chart.setNoDataTextDescription("");

        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(false);
    }

    /**
     * Bar chart with axes, legend, zoom and drag turned off, leaving only the event strip.
     */
    private void initChart(BarChart chart) {
        chart.setNoDataText("");
        chart.setNoDataTextDescription("");
        chart.setDescription("");
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setMaxVisibleValueCount(1);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(false);
        chart.setDrawGridBackground(false);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(false);
    }

    /**
     * Adds one temperature (0) or humidity (any other type) point per slot that has an average.
     * Slots without one add no entry, but x stays the slot index, so later points keep their
     * place.
     */
    private List<Entry> setupChartData(int graphType) {
        Date xdate = (Date) past.clone();
        List<Entry> entries = new ArrayList<Entry>();

        for(int loop =0; loop < PLOTCNT; loop++){
            ChartUtils.SensorValue val = new ChartUtils.SensorValue();
            boolean rtn = ChartUtils.getPlotAreaAverage(xdate, SMPUNIT, mac, val);
            if(rtn){
                float var = graphType == 0 ? val.temp: val.humid;
                entries.add(new Entry(var, loop));
            }
            xdate.setTime(xdate.getTime() + SMPUNIT * 1000);
        }
        return entries;
    }

    /**
     * One bar per slot: 1 if any event falls in it, 0 otherwise, so height shows presence, not
     * count.
     */
    private List<BarEntry> setupChartData(){
        Date xdate = (Date) past.clone();
        List<BarEntry> entries = new ArrayList<BarEntry>();

        for(int loop =0; loop < PLOTCNT; loop++){
            float var = RealmUtils.getEventListInArea(mac, xdate, SMPUNIT).isEmpty()? 0: 1;
            entries.add(new BarEntry(var, loop));
            xdate.setTime(xdate.getTime() + SMPUNIT * 1000);
        }
        return entries;
    }

    private void drawChart(LineChart chart, List<Entry> entries){
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(Color.rgb(150, 150, 150));
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setDrawFilled(false);
        dataSet.setDrawCircles(false);

        //one empty x label per plot
        List<String> list = new ArrayList<String>();
        for(int i=0;i<PLOTCNT;i++){
            list.add("");
        }
        // The 48 labels give the x axis one index per slot.
        LineData data = new LineData(list, dataSet);
        data.setDrawValues(false);
        chart.setViewPortOffsets(10.0f, 0.0f, 10.0f, 0.0f);
        chart.setData(data);
        // Minimum and maximum visible range are both 48, so the whole day is always in view.
        chart.setVisibleXRange(PLOTCNT, TIMEUNIT / SMPUNIT);

        ((Activity) context).runOnUiThread(() -> {
            // drawChart is called on the UI thread, where runOnUiThread runs the invalidate at
            // once.
            chart.invalidate();
        });
    }

    private void drawChart(BarChart chart, List<BarEntry> entries) {
        BarDataSet dataSet = new BarDataSet(entries, "event");
        dataSet.setBarSpacePercent(0.0f);
        dataSet.setColor(Color.rgb(180, 180, 180));
        dataSet.setDrawValues(false);
        List<String> list = new ArrayList<String>();
        for(int i=0;i<PLOTCNT;i++){
            list.add("");
        }
        BarData data = new BarData(list, dataSet);
        chart.setData(data);
        // Bottom offset of 10 leaves space under the bars; the line charts use 0.
        chart.setViewPortOffsets(10.0f, 0.0f, 10.0f, 10.0f);
        chart.setVisibleXRange(PLOTCNT, TIMEUNIT / SMPUNIT);

        ((Activity) context).runOnUiThread(() -> {
            chart.invalidate();
        });
    }
}
