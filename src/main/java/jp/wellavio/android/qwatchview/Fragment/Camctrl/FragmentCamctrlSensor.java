package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import jp.wellavio.android.qwatchview.Adapter.SensorChartListAdapter;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.Common.Utils.TimeUtils;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.Task.CurrentSensorManager;
import jp.wellavio.android.qwatchview.Task.SensorDataManager;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.View.CamctrlDetect;
import jp.wellavio.android.qwatchview.View.CamctrlDetectLayout;
import jp.wellavio.android.qwatchview.View.HorizontalListView;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;
import jp.wellavio.android.qwatchview.data.Realm.SensorDataRealm;

import timber.log.Timber;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class FragmentCamctrlSensor extends FragmentCamctrlParent implements View.OnClickListener, CamctrlDetect,TimerTaskListener<Integer> {

    private final String TAG = "FragmentCamctrlSensor";
    /**
     * The "##" pattern prints no decimals, and DecimalFormat rounds half-even by default, so 22.5
     * shows "22" and 23.5 shows "24".
     */
    private static final DecimalFormat df = new DecimalFormat("##");
    /**
     * Each scale's window divided by its sample interval gives its plot count: 43200/600 = 72 and
     * 86400/1800 = 48. A label every 12 or 8 plots falls every 2 hours or every 4 hours.
     */
    private final int SCALE_12H = 3, SCALE_24H = 4;
    private final int TIMEUNIT_12H = 12 * 60 * 60, TIMEUNIT_24H = 24 * 60 * 60;
    private final int SMPUNIT_12H = 10 * 60, SMPUNIT_24H = 30 * 60;
    private final int PLOTCNT_12H = 72, PLOTCNT_24H = 48;
    private final int LABEL_INTERVAL_12H = 12, LABEL_INTERVAL_24H = 8;
    /**
     * The time under the centre line. It is updated in place with setTime and keeps the unclamped
     * value, even when that is later than now.
     */
    private Date selected = new Date();
    private RelativeLayout layout, layoutNow;
    private TextView btnScale12h, btnScale24h;
    private TextView SelectedDate, SelectedTime, SelectedTemp, SelectedHumid;
    private View line;
    private HorizontalListView hlvChart;
    private ProgressBar progress;
    private TextView tvErrMsg;
    private ViewAnimator anim;

    Caminfo cam;

    int scale = SCALE_12H;
    int timeunit = TIMEUNIT_12H, smpunit = SMPUNIT_12H, plotcnt = PLOTCNT_12H, labelinv = LABEL_INTERVAL_12H;

    public FragmentCamctrlSensor() {
    }
    /**
     * Index of the sample nearest the centre line. setTempHumid reads the chart values at this
     * index.
     */
    int XCenterIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_camctrl_sensor, container, false);
        root.setBackgroundColor(Color.rgb(238, 238, 238));
        cam = CAMM.GetCurrentCaminfo();
        initView();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        requestSensorData();
        // Only one manager exists at a time. onStop cancels it and sets it to null so the next
        // onStart creates a fresh one.
        if (currentSensorManager == null) {
            currentSensorManager = new CurrentSensorManager(cn, 300, 30000, this);
        }
    }

    @Override
    public void onStop() {
        if (currentSensorManager != null) {
            currentSensorManager.cancel();
            currentSensorManager = null;
        }
        super.onStop();
    }

    public void requestSensorData() {
        cn.runOnUiThread(() -> SensorDataManager.getSensorDataImmediate(cn, fLive, 0));
    }

    private void initView() {
        ccdl = (CamctrlDetectLayout) root.findViewById(R.id.CamCtrllib_DetectLayout);
        ccdl.setCallback(this);

        layout = root.findViewById(R.id.sensor_layout);
        layoutNow = root.findViewById(R.id.now);
        SelectedDate = root.findViewById(R.id.sensor_date);
        SelectedTime = root.findViewById(R.id.sensor_now);
        SelectedTemp = root.findViewById(R.id.selected_temp);
        SelectedHumid = root.findViewById(R.id.selected_humid);
        btnScale12h = root.findViewById(R.id.scale_12h);
        btnScale24h = root.findViewById(R.id.scale_24h);
        hlvChart = root.findViewById(R.id.sensor_chart_list);
        line = root.findViewById(R.id.line);
        progress = root.findViewById(R.id.chart_progress);
        tvErrMsg = root.findViewById(R.id.error_msg);
        setSelectedTimeNow();
        setScale();
        // Both value fields get the width of "100" so the layout does not shift as the values
        // change between one and three digits.
        int templen = (int) DisplayUtils.measureText(SelectedTemp.getTextSize(), "100");
        SelectedTemp.getLayoutParams().width = templen;
        SelectedHumid.getLayoutParams().width = templen;

        // The centre line and the current-value panel stay hidden until setChart has built the
        // chart.
        line.setVisibility(View.INVISIBLE);
        layoutNow.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        hlvChart.setHasFixedSize(true);

        btnScale12h.setOnClickListener(this);
        btnScale24h.setOnClickListener(this);
        hlvChart.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                         @Override
                                         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                             super.onScrollStateChanged(recyclerView, newState);
                                         }

                                         @Override
                                         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                             super.onScrolled(recyclerView, dx, dy);
                                             update();
                                         }
                                     }
        );
    }

    /**
     * Finds the page that straddles the horizontal centre. The test is half-open, so a page edge
     * exactly at the centre belongs to one page only. Text updates are posted to the UI thread by
     * the setters.
     */
    private void update() {
        new Thread(() -> {
            for (int i = 0; i < hlvChart.getChildCount(); i++) {
                View v = hlvChart.getChildAt(i);
                if (v == null) continue;
                LineChart chart = (LineChart) ((ViewGroup) v).getChildAt(0);
                if (chart == null || !(chart instanceof LineChart)) continue;
                if (v.getLeft() <= (hlvChart.getWidth() >> 1) && v.getRight() > (hlvChart.getWidth() >> 1)) {
                    updateSelectedInfo(chart, i, hlvChart.getWidth(), v.getLeft());
                    break;
                }
            }
        }).start();
    }

    /**
     * 画面中央の時間と対応する温湿度をセット
     *
     * @param chart
     * @param Pos
     * @param Width
     */
    private void updateSelectedInfo(LineChart chart, int Pos, int Width, int ViewLeft) {
        if (chart == null || chart.getVisibility() != View.VISIBLE || chart.getLineData() == null) {
            return;
        }
        LineDataSet lds_time = chart.getLineData().getDataSetByLabel("DATASET_TIME", true);
        // Distance in px from the page's left edge to the screen centre. Each page is one list
        // width wide. For example, with Width 1080 and ViewLeft -200, half_w is 740, and on the
        // 12h scale x = round(72*740/1080) = 49.
        int half_w = (Width >> 1) - ViewLeft;
        int x = Math.round((float) (plotcnt * half_w) / (float) Width);
        Date time = null;
        if (smpunit > 60) {// サンプル間隔が1分を超える場合
            if (lds_time.getEntryForXIndex(0) == null) return;
            Date st = (Date) lds_time.getEntryForXIndex(0).getData();
            // Interpolates the centre time instead of snapping it to a sample. On the 12h scale,
            // 43200*740/1080 gives 29600 s after the page start. The long cast keeps
            // 1000*86400*1080 from overflowing int.
            time = new Date(st.getTime() + (long) 1000 * timeunit * half_w / Width);
        } else {
            if (XCenterIndex == x) return;
            if (lds_time.getEntryForXIndex(XCenterIndex) == null) return;
            time = (Date) lds_time.getEntryForXIndex(XCenterIndex).getData();
        }
        // Stored after the comparison above so the next call can detect that the index has not
        // changed.
        XCenterIndex = x;
        if (time == null) return;
        setSelectedTime(time);
        Date now = new Date();
        // When the centre is within one sample interval of now, the latest stored reading is shown
        // instead of the chart sample. If there is no such reading, the chart value is used.
        if (now.getTime() - time.getTime() < ((long) smpunit * 1000)) {      // 現在のデータを温湿度表示させる
            SensorDataRealm sensor = RealmUtils.getSensorNow(cam.GetMacAddressValue(), smpunit);
            if (sensor != null) {
                setSelectedTempHumid(sensor.getTemp(), sensor.getHumid());
                return;
            }
        }
        setTempHumid(chart.getLineData());
    }

    private void setTempHumid(LineData ld) {
        // A missing data set or a missing entry shows "--". Otherwise the value is rounded to a
        // whole number.
        LineDataSet lds_temp = ld.getDataSetByLabel("DATASET_TEMPERATURE", true);
        LineDataSet lds_humid = ld.getDataSetByLabel("DATASET_HUMIDITY", true);

        setSelectedTempHumid(
                lds_temp != null && lds_temp.getEntryForXIndex(XCenterIndex) != null ? FragmentCamctrlSensor.df.format(Math.round(lds_temp.getEntryForXIndex(XCenterIndex).getVal())) : "--",
                lds_humid != null && lds_humid.getEntryForXIndex(XCenterIndex) != null ? FragmentCamctrlSensor.df.format(Math.round(lds_humid.getEntryForXIndex(XCenterIndex).getVal())) : "--"
        );
    }

    public void updateSensorData() {
        // The chart is built once, on the first update that finds stored samples for this camera.
        // Later updates only refresh the adapter.
        if (RealmUtils.getSensorCount(cam.GetMacAddressValue(),false) > 0) {
            layout.setVisibility(View.VISIBLE);
            tvErrMsg.setVisibility(View.GONE);
            if (isVisible() && hlvChart != null) {
                if (hlvChart.getAdapter() == null) setChart();
                else ((SensorChartListAdapter) hlvChart.getAdapter()).updateSensor();
            }
        } else {
            layout.setVisibility(View.GONE);
            tvErrMsg.setVisibility(View.VISIBLE);
        }
    }


    private void setChart() {
        // In landscape no adapter is set, so the next updateSensorData tries again. The list must
        // already be laid out, because its current width and height size the pages.
        if (DisplayUtils.isLandscape(cn)) return;
        SensorChartListAdapter adapter = new SensorChartListAdapter(cn,
                new SensorChartListAdapter.SensorChartListAdapterListener() {
                    @Override
                    public void onDrawItem(boolean isSelectedPosition, int position) {
                        if (isSelectedPosition) {
                            modifyPosition(position);
                        } else {
                            update();
                        }
                    }
                },
                cam.GetMacAddressValue(),
                hlvChart.getWidth(), hlvChart.getHeight(),
                DisplayUtils.convertPx2Dp(cn, SelectedDate.getTextSize()),
                SelectedDate.getCurrentTextColor()
        );
        adapter.setScale(scale, timeunit, smpunit, plotcnt, labelinv);
        hlvChart.setAdapter(adapter);
        // Starts on the last page, which holds the newest data.
        hlvChart.getLayoutManager().scrollToPosition(adapter.getItemCount() - 1);
        line.setVisibility(View.VISIBLE);
        layoutNow.setVisibility(View.VISIBLE);
        progress.setVisibility(View.INVISIBLE);
        fadein();
        // Fixes the list to the pixel width the adapter was given, so later layout passes cannot
        // resize it.
        hlvChart.getLayoutParams().width = hlvChart.getWidth();
    }

    public void setChartEnabled(boolean enabled) {
        if (hlvChart == null) return;
        hlvChart.setEnabled(enabled);
    }

    public void freezeScroll() {
        if (hlvChart == null) return;
        hlvChart.stopScroll();
    }

    private void modifyPosition(int position) {
        // Converts the adapter position to a child index.
        View v = hlvChart.getChildAt(position - hlvChart.getFirstVisiblePosition());
        if (v == null) return;
        LineChart chart = (LineChart) ((ViewGroup) v).getChildAt(0);
        if (chart == null) return;
        LineDataSet lds_time = chart.getLineData().getDataSetByLabel("DATASET_TIME", true);
        if (lds_time == null || lds_time.getEntryForXIndex(0) == null) return;
        Date st = (Date) lds_time.getEntryForXIndex(0).getData();
        // Pixel offset of the selected time within this page. If the selected time is 6 h after
        // the page start on the 12h scale with width 1080, this gives 21600000*1080/43200000 =
        // 540. With the page's left edge at 0, the offset is 0 and nothing scrolls.
        long ScrollX = (selected.getTime() - st.getTime()) * hlvChart.getWidth() / (((long) timeunit) * 1000);
        long offset = ScrollX - ((hlvChart.getWidth() >> 1) - v.getLeft());
        cn.runOnUiThread(() -> hlvChart.scrollBy((int) offset, 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scale_12h:
                setScale(SCALE_12H);
                break;
            case R.id.scale_24h:
                setScale(SCALE_24H);
                break;
        }
    }

    private boolean setScale(int _Scale) {
        // Selecting the current scale again does nothing.
        if (scale == _Scale) return false;  // 表示変更不要
        // Stops any fling first so the centre time does not drift while the adapter switches
        // scale.
        freezeScroll();
        scale = _Scale;

        boolean isChange = setScale();
        if (isChange && hlvChart.getAdapter() != null) {
            SensorChartListAdapter adapter = (SensorChartListAdapter) hlvChart.getAdapter();
            adapter.setScaleChanged();
            adapter.setScale(_Scale, timeunit, smpunit, plotcnt, labelinv);
        }
        return isChange;
    }

    private boolean setScale() {
        // Both labels stay bold; only the colour marks the active scale. An unknown scale leaves
        // the parameters unchanged, and the method always returns true.
        if (scale == SCALE_12H) {
            btnScale12h.setTypeface(Typeface.DEFAULT_BOLD);
            btnScale12h.setTextColor(getResources().getColor(R.color.colorAccent));
            btnScale24h.setTypeface(Typeface.DEFAULT_BOLD);
            btnScale24h.setTextColor(0x3A202020);

            timeunit = TIMEUNIT_12H;
            smpunit = SMPUNIT_12H;
            plotcnt = PLOTCNT_12H;
            labelinv = LABEL_INTERVAL_12H;
        } else if (scale == SCALE_24H) {
            btnScale12h.setTypeface(Typeface.DEFAULT_BOLD);
            btnScale12h.setTextColor(0x3A202020);
            btnScale24h.setTypeface(Typeface.DEFAULT_BOLD);
            btnScale24h.setTextColor(getResources().getColor(R.color.colorAccent));

            timeunit = TIMEUNIT_24H;
            smpunit = SMPUNIT_24H;
            plotcnt = PLOTCNT_24H;
            labelinv = LABEL_INTERVAL_24H;
        }
        fadein();
        return true;
    }

    private void fadein() {
        if (hlvChart == null) return;
        // One animator is reused. Cancelling it first makes each call restart the fade from alpha
        // 0.
        if (anim == null) {
            anim = ViewAnimator.animate(hlvChart).alpha(0f, 1f).accelerate().duration(400);
        } else anim.cancel();
        anim.start();
    }

    private void setSelectedTimeNow() {
        setSelectedTime(new Date());
    }

    private void setSelectedTime(Date date) {

        if (date == null) return;

        // The time is copied into selected before clamping, so modifyPosition still sees the exact
        // centre time. Only the displayed date is clamped to now, and the caller's Date object is
        // modified.
        selected.setTime(date.getTime());

        Date now = new Date();
        if (now.before(date)) date.setTime(now.getTime());

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
        DecimalFormat dformat = new DecimalFormat("00");
        // Calendar.MONTH is zero-based, hence the +1. The hour has no leading zero and the minute
        // always has two digits, for example "9:05".
        String datetext = (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日(" + TimeUtils.getDayOfWeek(day_of_week) + ")";
        String timetext = cal.get(Calendar.HOUR_OF_DAY) + ":" + dformat.format(cal.get(Calendar.MINUTE));

        // Posted to the UI thread because update() calls this from a background thread.
        cn.runOnUiThread(() -> {
            SelectedDate.setText(datetext);
            SelectedTime.setText(timetext);
        });
    }

    private void setSelectedTempHumid(float temp, float humid) {
        setSelectedTempHumid(
                FragmentCamctrlSensor.df.format(temp),
                FragmentCamctrlSensor.df.format(humid)
        );
    }

    private void setSelectedTempHumid(String temp, String humid) {
        cn.runOnUiThread(() -> {
            SelectedTemp.setText(temp);
            SelectedHumid.setText(humid);
        });
    }

    private void setViewVisibility(View view, int state) {
        cn.runOnUiThread(() -> view.setVisibility(state));
    }


    @Override
    public void TouchDetect(int x, int y) {
        if (hlvChart != null) {
            Rect rc = new Rect();
            hlvChart.getHitRect(rc);
            // A tap inside the chart scrolls the tapped point to the centre. For example, with
            // width 1080, a tap at x=800 scrolls by 260. Posted, as the list's own ACTION_UP that
            // follows would stop it; a drag's release (list not idle) is left to the list.
            if (rc.contains(x, y) && hlvChart.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
                hlvChart.post(() -> hlvChart.smoothScrollBy(x - (hlvChart.getWidth() >> 1), 0));
        }
    }

    private CurrentSensorManager currentSensorManager = null;
    @Override
    public void onReceive(Integer user, int result) {
        Date now = new Date();
        // The periodic refresh changes the displayed values only while the centre is within one
        // sample interval of now. Past positions keep their chart values.
        if (now.getTime() - selected.getTime() < ((long) smpunit * 1000)) {      // 現在のデータを温湿度表示させる
            SensorDataRealm sensor = RealmUtils.getSensorNow(cam.GetMacAddressValue(), smpunit);
            if (sensor != null) {
                setSelectedTempHumid(sensor.getTemp(), sensor.getHumid());
            }
        }
    }

    @Override
    public void onError(Integer user) {

    }

}
