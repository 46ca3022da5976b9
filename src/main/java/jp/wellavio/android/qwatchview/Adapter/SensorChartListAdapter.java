/*
 * Builds a list of line charts of one sensor's temperature and humidity, one page per `timeunit`
 * seconds, running from the oldest stored reading up to the current sampling time. `setScale` and
 * `updateSensor` run `calcuTime` and `setMaxMinAxisValue` to fix the shared time window, page
 * count and axis bounds, then refresh the list. Each bind starts a background thread that either
 * builds the page's per-sample averages from Realm or takes them from the LRU cache. It then hands
 * the chart its data and posts to the UI thread to show it and notify the listener. The chart's
 * tag holds the bound position and is checked at each stage, so a recycled view never shows
 * another page's data.
 */
package jp.wellavio.android.qwatchview.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Utils.ChartUtils;
import jp.wellavio.android.qwatchview.Common.Utils.TimeUtils;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;
import jp.wellavio.android.qwatchview.data.Realm.SensorDataRealm;
import jp.wellavio.android.qwatchview.data.SensorDataCache;

public class SensorChartListAdapter extends RecyclerView.Adapter<SensorChartListAdapter.SimpleViewHolder> {
    private final String TAG = "SensorChartListAdapter";

    /**
     * Scale presets: a 12-hour page holds 72 ten-minute samples labelled every 12 samples (2
     * hours), and a 24-hour page holds 48 thirty-minute samples labelled every 8 (4 hours). The
     * 12-hour set gives the initial values, and `setScale` may replace them with any values.
     */
    private final int SCALE_12H = 3;
    private final int SCALE_24H = 4;
    private final int TIMEUNIT_12H = 43200; // 12hour
    private final int TIMEUNIT_24H = 86400; // 24hour
    private final int SMPUNIT_12H = 600; // 10min
    private final int SMPUNIT_24H = 1800; // 30min
    private final int PLOTCNT_12H = 72; // 10min*72=12hour
    private final int PLOTCNT_24H = 48; // 30min*48=24hour
    private final int LABEL_INTERVAL_12H = 12;
    private final int LABEL_INTERVAL_24H = 8;
    private final float LINE_WIDTH = 3.0f;
    private final float CHART_MIN_HEIGHT = 10.0f;

    private int scale = SCALE_12H;
    private int timeunit = TIMEUNIT_12H;
    private int smpunit = SMPUNIT_12H;
    private int plotcnt = PLOTCNT_12H;
    private int labelinv = LABEL_INTERVAL_12H;

    /**
     * Window of the whole chart strip, set only by `calcuTime`. `elapsedTime` is its length in
     * seconds and stays 0 until then, so the list is empty before the first `setScale`.
     */
    private Date minTime;
    private Date maxTime;
    private Date latestData;
    private long elapsedTime = 0;

    private MainActivityQwatchview cn;
    private SensorChartListAdapterListener listener = null;
    private String mac;
    private int WIDTH = 0;
    private int HEIGHT = 0;
    /**
     * Last sample index of the final page, written by `setGraphData` on a worker thread and used
     * as that page's visible x range.
     */
    private int range;
    private float textSize;
    private int textColor;
    private boolean scaleChanged = false;

    /**
     * Bounds of the temperature (left) and humidity (right) axes; these defaults hold until
     * `setMaxMinAxisValue` finds stored readings.
     */
    private float maxTemp = 50;
    private float minTemp = -10;
    private float maxHumid = 100;
    private float minHumid = 0;

    /**
     * Called on the UI thread after a page becomes visible; `scaleChanged` is true only for the
     * first page drawn after `setScaleChanged`.
     */
    public interface SensorChartListAdapterListener{
        void onDrawItem(boolean scaleChanged, int plotIndex);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final LineChart chart;
        public final ProgressBar progress;

        public SimpleViewHolder(View view) {
            super(view);
            chart = (LineChart) view.findViewById(R.id.sensor_chart);
            progress = (ProgressBar)view.findViewById(R.id.inner_progress);
        }
    }

    public void setScaleChanged(){
        scaleChanged = true;
    }

    /**
     * Axis bounds and the time window must be fresh before `notifyDataSetChanged` rebinds the
     * pages that read them.
     */
    private void update(){
        calcuTime();
        setMaxMinAxisValue();
        notifyDataSetChanged();
    }

    public void updateSensor(){

        // `latestData` is assigned only in `calcuTime`, so `setScale` must have run first; the
        // list is refreshed only when a newer record exists.
        Date newDate = RealmUtils.getLatestSensor(mac, false).getStartTime();
        if(latestData.before(newDate)){
            latestData = newDate;
            update();
        }
    }

    private void setMaxMinAxisValue(){
        RealmQuery query = RealmUtils.getSensorRealmQuery(mac);

        if(query == null || query.count() == 0)
            return;
        maxTemp = (Float) query.max("temp");
        minTemp = (Float) query.min("temp");
        maxHumid = (Float) query.max("humid");
        minHumid = (Float) query.min("humid");

        // Pads the range to at least 10 units, or by 1 on each side if it is wider. Example: temps
        // 20..24 give pitch 4 and pad 3, so 17..27; pitch 12 gives pad -1, raised to 1.
        float pitch = maxTemp - minTemp;
        float pad = (10f - pitch) / 2f;
        if(pad < 1f){
            pad = 1f;
        }
        maxTemp += pad;
        minTemp -= pad;

        pitch = maxHumid - minHumid;
        pad = (10f - pitch) / 2f;
        if(pad < 1f){
            pad = 1f;
        }
        maxHumid += pad;
        minHumid -= pad;
        // Humidity is shifted, not shrunk, to stay within -1..101. Example: 2..5 pads by 3.5 to
        // -1.5..8.5, then shifts to -1..9.
        if(minHumid < -1f){
            maxHumid += (-1f - minHumid);
            minHumid = -1f;
        }else if(maxHumid > 101f){
            minHumid -= (maxHumid - 101f);
            maxHumid = 101f;
        }
    }

    /**
     * Arguments map in order to scale, timeunit, smpunit, plotcnt and labelinv. The cache key
     * includes scale, so pages cached under another scale are not reused.
     */
    public void setScale(int s, int t, int p, int c, int i){
        scale = s;
        timeunit = t;
        smpunit = p;
        plotcnt = c;
        labelinv = i;
        update();
    }

    // コンストラクタ
    public SensorChartListAdapter(Context context, SensorChartListAdapterListener listener, String mac, int w, int h, float textSize, int textColor) {
        super();
        this.cn = (MainActivityQwatchview)context;
        this.mac = mac;
        this.listener = listener;
        WIDTH = w;
        HEIGHT = h;
        // Axis labels use two thirds of the given text size.
        this.textSize = textSize/1.5f;
        this.textColor = textColor;
        mCache = new LruCache<>(10 * 1024 * 1024);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(cn).inflate(R.layout.item_sensor_chart, parent, false);

        // Every page starts at the full given size; `onBindViewHolder` narrows the last one.
        view.getLayoutParams().width = WIDTH;
        view.getLayoutParams().height = HEIGHT;
        SimpleViewHolder holder = new SimpleViewHolder(view);
        initChart(holder.chart);

        return holder;
    }

    /**
     *  setting time
     */
    private void calcuTime(){
        latestData = RealmUtils.getLatestSensor(mac, false).getStartTime();
        String oldestStartTime = RealmUtils.getOldestSensor(mac, false).getStrStartTime();
        // `start` is the oldest start time cut to its first eight characters plus six zeros, the
        // reference from which label boundaries are counted.
        Date start = TimeUtils.getDateFromString(oldestStartTime.substring(0, 8) + "000000");
        Date min = ChartUtils.getSamplingTime(oldestStartTime, scale);
        long diff = min.getTime() - start.getTime();
        // Aligns `min` down to a label boundary, then widens it by half a time unit. Example at
        // 12h: the boundary step is 12*600 s = 2 h, so a `min` 5h10m after `start` drops 1h10m to
        // 4h, then 6 h more.
        diff = diff % ((long)labelinv * smpunit * 1000L);
        min.setTime(min.getTime() - diff - (long)(timeunit * 500L));
        // The window ends at the current time's sampling point plus half a time unit.
        Date max = ChartUtils.getSamplingTime(new Date(), scale);
        max.setTime(max.getTime() + (long)(timeunit * 500L));
        minTime = min;
        maxTime = max;
        elapsedTime = (maxTime.getTime() - minTime.getTime()) / 1000L;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        // Hidden until the background draw finishes, so a recycled view does not briefly show its
        // previous page.
        holder.chart.setVisibility(View.INVISIBLE);
        initChart(holder.chart);
        // `drawGraph`, `setGraphData`, `setupChart` and the UI callback all compare the position
        // against this tag.
        holder.chart.setTag(position);
        if(position == getItemCount() - 1){
            // Remaining time after the full pages sets the last page's width. Example: 30 h
            // elapsed at 12 h gives 30-24 = 6 h, so the width is `WIDTH` / 2.
            long lastTime = (long)(maxTime.getTime() - minTime.getTime() - timeunit * (getItemCount() - 1L) * 1000L);
            holder.itemView.getLayoutParams().width = (int)(WIDTH * lastTime / (timeunit * 1000));
        }else {
            holder.itemView.getLayoutParams().width = WIDTH;
        }
        drawGraph(holder.chart, position);
    }

    @Override
    public int getItemCount() {
        // Example: 30 h elapsed with 12 h pages gives ceil(2.5) = 3 pages.
        return (int)Math.ceil((double)elapsedTime / (double)timeunit);
    }

    private void drawGraph(LineChart chart, int position){
        if(position != (Integer)chart.getTag()){
            return;
        }

        (new Thread(() -> {
            ArrayList<Entry> entryTemp = new ArrayList<Entry>();
            ArrayList<Entry> entryHumid = new ArrayList<Entry>();
            ArrayList<Entry> entryTime = new ArrayList<Entry>();
            ArrayList<String> xVals = new ArrayList<String>();
            boolean ready = false;
            SensorDataCache data = getCachedSensorData(position);

            if(data == null){
                ready = setGraphData(position, entryTemp, entryHumid, entryTime, xVals, chart);
            }else{
                entryTemp = data.entryTemp;
                entryHumid = data.entryHumid;
                entryTime = data.entryTime;
                xVals = data.xVals;
                ready = true;
            }

            if(ready) {
                setupChart(chart, position, entryTemp, entryHumid, entryTime, xVals);
            }

        })).start();
    }

    /**
     * Returns the mean, or 0 for null or empty input, and empties the list it was given.
     */
    private float calcuListAverage(List<Float> list){
        float out = 0f;

        if(list != null && !list.isEmpty()) {
            for (float v : list) {
                out += v;
            }
            out /= list.size();
            list.clear();
        }
        return out;
    }

    /**
     * Out-parameter carrying the two averages from `getPlotAreaAverage`.
     */
    private static class SensorValue {
        float temp;
        float humid;
    }

    private boolean getPlotAreaAverage(Date date, SensorValue value){
        // The area length is fixed at 1800 regardless of `smpunit`. Returns false when no reading
        // falls in it, which leaves that sample without a point.
        List<SensorDataRealm> list = RealmUtils.getSensorListInArea(mac, date, 1800, false);

        if(list.isEmpty()) {
            return false;
        }

        List<Float> temp = new ArrayList<Float>();
        List<Float> humid = new ArrayList<Float>();

        for(SensorDataRealm v:list){
            temp.add(v.getTemp());
            humid.add(v.getHumid());
        }
        value.temp = calcuListAverage(temp);
        value.humid = calcuListAverage(humid);
        return true;
    }

    private boolean setGraphData(int position, ArrayList<Entry> entryTemp, ArrayList<Entry> entryHumid, ArrayList<Entry> entryTime, ArrayList<String> xVals, LineChart chart) {

        if(position != (Integer)chart.getTag()){
            return false;
        }

        // Pages are consecutive: page n starts n * `timeunit` seconds after `minTime`.
        Date sampling = new Date(minTime.getTime() + position * 1000L * timeunit);

        SensorValue value;
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
        // `plotcnt` + 1 samples cover both ends, so a page's last sample shares its time with the
        // next page's first. Example: 73 samples, indices 0..72, ten minutes apart span 12 hours.
        for (int i = 0; i < (plotcnt + 1); i++) {
            xVals.add(ChartUtils.makeXAxisLabel(i, sampling, labelinv, sdf));
            // Every index gets a zero-valued entry carrying its Date, so the x axis spans all
            // samples even where temperature and humidity have gaps.
            entryTime.add(new Entry(0.0f, i, sampling.clone()));
            value = new SensorValue();
            if(getPlotAreaAverage(sampling, value)) {
                entryTemp.add(new Entry(value.temp, i));
                entryHumid.add(new Entry(value.humid, i));
            }
            // On the last page, `range` tracks the highest index built.
            if(position == getItemCount() - 1) {
                range = i;
            }

            sampling.setTime(sampling.getTime() + smpunit * 1000L);
            // The last page stops once the next sample would pass `maxTime`, so it may hold fewer
            // than `plotcnt` + 1 samples.
            if(position == getItemCount() - 1 && sampling.after(maxTime)){
                break;
            }
        }
        return true;
    }

    /**
     * Reapplied on every bind because the axis bounds change whenever `setMaxMinAxisValue` runs.
     * The right axis is hidden, but its bounds still scale the humidity line.
     */
    private void initChart(LineChart chart){

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.LTGRAY);
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(textSize);
        xAxis.setTextColor(textColor);

        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setStartAtZero(false);
        yAxisLeft.setAxisMaxValue(maxTemp);
        yAxisLeft.setAxisMinValue(minTemp);
        yAxisLeft.setDrawLabels(false);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setLabelCount(5, true);
        yAxisLeft.setGridColor(Color.LTGRAY);

        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setStartAtZero(false);
        yAxisRight.setAxisMaxValue(maxHumid);
        yAxisRight.setAxisMinValue(minHumid);
        yAxisRight.setEnabled(false);

        chart.setDescription("");
        chart.getLegend().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.setDragEnabled(false);

    }

    private void setupChart(LineChart chart, int position, ArrayList<Entry> entryTemp, ArrayList<Entry> entryHumid, ArrayList<Entry> entryTime, ArrayList<String> xVals){
        if(position != (Integer)chart.getTag()){
            return;
        }

        // The last page is never cached. The second-to-last page is cached only when its final
        // sample has a temperature point, so a page ending in an empty sample is rebuilt on its
        // next bind.
        if(position < (getItemCount() - 1) && (!entryTime.isEmpty() && !entryTemp.isEmpty())) {
            if(position < (getItemCount() - 2) || (entryTime.get(entryTime.size() - 1).getXIndex() == entryTemp.get(entryTemp.size() - 1).getXIndex())) {
                cacheSensorData(position, entryTemp, entryHumid, entryTime, xVals);
            }
        }

        LineDataSet dataSetTemp = new LineDataSet(entryTemp, "DATASET_TEMPERATURE");
        LineDataSet dataSetHumid = new LineDataSet(entryHumid, "DATASET_HUMIDITY");
        // Transparent line holding only the time entries that span the x axis.
        LineDataSet dataSetTime = new LineDataSet(entryTime, "DATASET_TIME");

        dataSetTemp.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSetTemp.setColor(cn.getResources().getColor(R.color.temp));
        dataSetTemp.setDrawHighlightIndicators(false);
        dataSetTemp.setDrawFilled(false);
        dataSetTemp.setLineWidth(LINE_WIDTH);

        dataSetHumid.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSetHumid.setColor(cn.getResources().getColor(R.color.humid));
        dataSetHumid.setDrawHighlightIndicators(false);
        dataSetHumid.setDrawFilled(false);
        dataSetHumid.setLineWidth(LINE_WIDTH);

        dataSetTime.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSetTime.setColor(Color.TRANSPARENT);
        dataSetTime.setDrawHighlightIndicators(false);

        dataSetTemp.setDrawCircleHole(false);
        dataSetTemp.setDrawCircles(false);
        dataSetHumid.setDrawCircleHole(false);
        dataSetHumid.setDrawCircles(false);
        dataSetTime.setDrawCircles(false);
        dataSetTime.setDrawCircleHole(false);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(dataSetTemp);
        dataSets.add(dataSetHumid);
        dataSets.add(dataSetTime);

        LineData data = new LineData(xVals, dataSets);
        data.setDrawValues(false);

        chart.setData(data);
        // Bottom offset leaves room for the x labels; it is applied again on the UI thread below.
        chart.setViewPortOffsets(0f, 0f, 0f, chart.getXAxis().mLabelHeight + 10);
        // The last page shows `range` sample intervals to match its narrowed width; the others
        // show `plotcnt`.
        if(position == getItemCount() - 1) {
            chart.setVisibleXRange(range, range);
        }else{
            chart.setVisibleXRange(plotcnt, plotcnt);
        }

        // The tag is checked again because the view may have been rebound while the thread ran.
        cn.runOnUiThread(() -> {
            if(position == (Integer)chart.getTag()) {
                chart.setViewPortOffsets(0f, 0f, 0f, chart.getXAxis().mLabelHeight + 10);
                chart.setVisibility(View.VISIBLE);
                chart.invalidate();
                if (listener != null) {
                    listener.onDrawItem(scaleChanged, position);
                }
                if(scaleChanged){
                    scaleChanged = false;
                }
            }
        });
    }

    private void cacheSensorData(int position, ArrayList<Entry> entryTemp, ArrayList<Entry> entryHumid, ArrayList<Entry> entryTime, ArrayList<String> xVals){
        SensorDataCache data = new SensorDataCache(entryTemp, entryHumid, entryTime, xVals);
        mCache.put(getCacheKey(position), data);
    }

    private SensorDataCache getCachedSensorData(int position){
        return mCache.get(getCacheKey(position));
    }

    /**
     * Example: page 5 at scale 3 has key "#S3#P5".
     */
    private String getCacheKey(int position) {
        return "#S" + scale + "#P" + position;
    }

    /**
     * Shared by all pages: `setupChart` fills it from worker threads and `drawGraph` reads it.
     */
    private LruCache<String, SensorDataCache> mCache;
}
