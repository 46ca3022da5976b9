/*
 * Supplies the pages of the per-row status ViewPager in the camera list. Page 0 is a
 * CamFunctionIconView whose icons come from the current Caminfo. Refresh rebuilds those flags and
 * dims the icons when the camera is not connected, and updatePosition swaps in new CameraData when
 * the list row is recycled. Chart helpers set up borderless line charts for temperature and
 * humidity and a bar chart. Each helper posts to the activity's UI thread and shows the chart
 * layout only once all three charts hold data. getCount returns 1, so the pager holds a single
 * page.
 */
package jp.wellavio.android.qwatchview.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.View.CamFunctionIconView;
import jp.wellavio.android.qwatchview.View.CamFunctionList;
import jp.wellavio.android.qwatchview.View.CamSimpleSensorView;
import jp.wellavio.android.qwatchview.data.CameraData;
import jp.wellavio.android.qwatchview.data.Gson.EventDataList;
import jp.wellavio.android.qwatchview.data.Gson.SensorDataList;

import timber.log.Timber;

public class CameraStatusPagerAdapter extends PagerAdapter {

	Context context;
	CameraData itemData;
	/**
	 * This stays null until instantiateItem builds page 0, and until then Refresh does nothing.
	 */
	CamFunctionIconView CamFunctionIcon;

	LinearLayout layout;
	ProgressBar progress;
	TextView tvTemp;
	TextView tvHumid;
	LineChart tempLine;
	LineChart humidLine;
	BarChart eventBar;

	public CameraStatusPagerAdapter(Context context, CameraData itemData) {
		this.context = context;
		this.itemData = itemData;
	}

	/**
	 * CameraListAdapter.getView calls this when a recycled row shows a different camera, so the
	 * icons are rebuilt for the new data.
	 */
	public void updatePosition(CameraData cameraData) {
		itemData = cameraData;
		Refresh();
	}


	public void Refresh() {
		if (CamFunctionIcon != null) {
			CamFunctionList listItem = new CamFunctionList();

			Caminfo pInfo = itemData.getCaminfo();

			// Without a Caminfo every flag is false and the user group shows a fixed placeholder.
			if (pInfo != null) {
				listItem.bIsAdmin = itemData.getCaminfo().IsAdmin();
				listItem.bIsIREnable = itemData.getCaminfo().IsIRModeEnable();
				listItem.bIsLiveLimitEnable = itemData.getCaminfo().IsLiveLimitEnable();
				listItem.bIsPanEnable = itemData.getCaminfo().IsPanModeEnable();
				listItem.bIsPatrolEnable = itemData.getCaminfo().IsPatrolModeEnable();
				listItem.bIsPrivacyEnable = itemData.getCaminfo().IsPrivacyModeEnable();
				// Recording counts as available only when the camera is not set to always record.
				// Push and sensor icons also need admin rights, and the Rl3 icon needs a non-empty
				// PIN code.
				listItem.bIsRecEnable = itemData.getCaminfo().IsRecEnable() && !itemData.getCaminfo().isAlwaysRecord;
				listItem.bIsSpeakerEnable = itemData.getCaminfo().IsSpeakerEnable();
				listItem.User = itemData.getCaminfo().getUserGroupName();
				listItem.bIsShareEnable = itemData.getCaminfo().IsShareEnable();
				listItem.bIsRl3Enable = !itemData.getCaminfo().getPinCode().isEmpty();
				listItem.bIsPushEnable = CamModelUtils.supportPush(itemData.getCaminfo()) && itemData.getCaminfo().IsAdmin();
				listItem.bIsSensorEnable = itemData.getCaminfo().hasSensor && itemData.getCaminfo().IsAdmin();
			} else {
				listItem.bIsAdmin = false;
				listItem.bIsIREnable = false;
				listItem.bIsLiveLimitEnable = false;
				listItem.bIsPanEnable = false;
				listItem.bIsPatrolEnable = false;
				listItem.bIsPrivacyEnable = false;
				listItem.bIsRecEnable = false;
				listItem.bIsSpeakerEnable = false;
				listItem.User = "不明";
				listItem.bIsRl3Enable = false;
				listItem.bIsPushEnable = false;
				listItem.bIsSensorEnable = false;
			}


			// A connected camera gets the full function list at full alpha. Otherwise the
			// disconnected list is shown at 0.6, the same dimming the list row uses.
			if (pInfo != null && itemData.getCaminfo().IsConnectNow()) {
				CamFunctionIcon.SetCamFunctionList(listItem);
				CamFunctionIcon.setAlpha(1.0f);

			} else {
				CamFunctionIcon.SetCamDisconnectFunctionList(listItem);
				CamFunctionIcon.setAlpha(0.6f);
			}
			if (CamFunctionIcon != null) {
				CamFunctionIcon.Refresh();
			}
		}
	}

	/**
	 * For kind 0 (temperature) the axis is fixed at 0 to 40; for kind 1 (humidity) it is fixed at
	 * 20 to 100.
	 */
	private void setupLineChart(LineChart chart, List<SensorDataList.SensorData> list, final int kind) {
		YAxis leftYAxis;
		YAxis rigtYAxis;
		//X軸の設定
		XAxis xAxis = chart.getXAxis();
		xAxis.setEnabled(false);

		//左軸（Y軸）取得
		leftYAxis = chart.getAxisLeft();

		if (kind == 0) {
			//最大
			leftYAxis.setAxisMaxValue(40f);
			//最小値
			leftYAxis.setAxisMinValue(0f);
		} else if (kind == 1) {
			// Y軸の値を0から始めない
			leftYAxis.setStartAtZero(false);
			//最大
			leftYAxis.setAxisMaxValue(100f);
			//最小値
			leftYAxis.setAxisMinValue(20f);
		}

		// Forces 5 evenly spaced labels between the fixed minimum and maximum.
		leftYAxis.setLabelCount(5, true);

		//目盛り数値の設定
		leftYAxis.setDrawLabels(false);
		//左軸の縦線を非表示
		leftYAxis.setDrawAxisLine(false);
		//左軸の横線を非表示
		leftYAxis.setDrawGridLines(false);

		//左軸を非表示にする
		leftYAxis.setEnabled(false);
		// 右（Y軸）の非表示にする
		rigtYAxis = chart.getAxisRight();
		rigtYAxis.setEnabled(false);

		//チャート説明を消す
		chart.setDescription("");
		//グラフ内のラベルを消す
		Legend legend = chart.getLegend();
		legend.setEnabled(false);

		// 無しのメッセージを消す
		chart.setNoDataText("");
		chart.setNoDataTextDescription("");

		// 拡大縮小禁止
		chart.setScaleEnabled(false);
		// ドラック禁止
		chart.setDragEnabled(false);

		//データを作成
		List<String> labelList = new ArrayList<String>();
		List<Entry> valueList = new ArrayList<Entry>();

		// Takes 13 samples, each 240 entries apart, going back from the newest. i=12 reads index
		// size-1-2880 and i=0 reads the newest, so the list needs at least 2881 entries.
		for (int i = 12; i >= 0; i--) {
			String value = null;

			if (kind == 0) {
				value = list.get(list.size() - 1 - i * 240).temp;
			} else if (kind == 1) {
				value = list.get(list.size() - 1 - i * 240).humid;
			}

			// The x value runs 0 to 12 from oldest to newest. A value that is not numeric makes
			// Float.valueOf throw NumberFormatException.
			valueList.add(new Entry(Float.valueOf(value).floatValue(), 12 - i));
			labelList.add("");
		}

		//データセットの作成
		LineDataSet dataSet = new LineDataSet(valueList, "test");
		//データセットを使用する軸を選択する。
		dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		//折れ線の色を設定
		dataSet.setColor(Color.rgb(150, 150, 150));
		//参考線非表示
		dataSet.setDrawHighlightIndicators(false);
		//値の塗りつぶしを非表示
		dataSet.setDrawFilled(false);
		//折れ線（値になる点）を非表示
		dataSet.setDrawCircles(false);

		//データをデータセットから生成
		LineData lineData = new LineData(labelList, dataSet);
		//値非表示
		lineData.setDrawValues(false);

		chart.setViewPortOffsets(10, 0, 10, 0);
		//チャートにデータを設定
		chart.setData(lineData);

		// Fixing the visible range at 12 units keeps all 13 points on screen with no scrolling.
		chart.setVisibleXRange(12, 12);

		((MainActivityQwatchview) context).runOnUiThread(() -> {
			chart.setBackgroundColor(Color.TRANSPARENT);
			//再描画
			chart.invalidate();
			// Whichever chart setup finishes last finds all three charts filled, shows the layout
			// and hides the progress bar.
			if (tempLine.getLineData() != null && humidLine.getLineData() != null && eventBar.getData() != null) {
				layout.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
			}
		});
	}

	private void setupBarChart(BarChart barChart, List<EventDataList.EventData> eventList, String currentTime) {
// 無しのメッセージを消す
		barChart.setNoDataText("");
		barChart.setNoDataTextDescription("");
//グラフの上に説明を表示する場合のテキスト（必要ないので””にしておく）
		barChart.setDescription("");
		//グラフのバーの影の有無
		barChart.setDrawBarShadow(false);
		//バーの頭に値を表示させるか（数が多いと処理が遅くなるので注意）
		barChart.setDrawValueAboveBar(true);
		//バーに表示する値の最大数
		barChart.setMaxVisibleValueCount(1);
		//タッチで拡大・縮小の有効
		barChart.setPinchZoom(false);

		// 拡大縮小禁止
		barChart.setScaleEnabled(false);
		// ドラック禁止
		barChart.setDragEnabled(false);
		//グラフの背景色
		barChart.setDrawGridBackground(false);
//凡例を非表示
		Legend legend = barChart.getLegend();
		legend.setEnabled(false);
//Y軸を表示しない
		barChart.getAxisLeft().setEnabled(false);
		barChart.getAxisRight().setEnabled(false);

		//X軸の設定
		barChart.getXAxis().setEnabled(false);

//データを作成
		List<String> labelList = new ArrayList<String>();
		List<BarEntry> valueList = new ArrayList<BarEntry>();

		// The current time must be in yyyyMMddHHmmss form. A parse failure is only logged.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			Date currentDate = sdf.parse(currentTime);
			// 24時間前
			currentDate.setTime(currentDate.getTime() - 24 * 60 * 60 * 1000);
		} catch (ParseException e) {
			Timber.w(e);
		}
//ランダムで点を表示
		for (int i = 0; i < 12; i++) {
			int value = (int) (Math.random() * 100);
			if (value % 3 == 0) {
				BarEntry entry = new BarEntry(1, i);
				valueList.add(entry);
			}
			labelList.add("");
		}
//データセットの作成（引数はentriesだが、中身はbarEntriesが入っている形）
		BarDataSet dataSet = new BarDataSet(valueList, "event");
		// A bar spacing of 0 percent makes neighbouring bars touch.
		dataSet.setBarSpacePercent(0);
//バーの色を設定
		dataSet.setColor(Color.rgb(180, 180, 180));
//値非表示
		dataSet.setDrawValues(false);
//グラフに設定するデータを用意
		BarData barData = new BarData(labelList, dataSet);

		// This chart keeps a 10-pixel bottom offset, while the line charts use 0.
		barChart.setViewPortOffsets(10, 0, 10, 10);

//データを設定
		barChart.setData(barData);

		barChart.setVisibleXRange(12, 12);

		((MainActivityQwatchview) context).runOnUiThread(() -> {
			//再描画
			barChart.invalidate();
			if (tempLine.getLineData() != null && humidLine.getLineData() != null && eventBar.getData() != null) {
				layout.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page is matched to its key object by equality, because instantiateItem returns the
		// page view itself.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflate = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;

		// Refresh runs before the icon view is attached, so its icons match the camera state. The
		// view is then taken out of its inflated parent, because a view with a parent cannot be
		// added to the container.
		if (position == 0) {
			LinearLayout functionLayout = (LinearLayout) inflate.inflate(R.layout.view_camfunction, null);
			CamFunctionIcon = (CamFunctionIconView) functionLayout.findViewById(R.id.camFunctionIconView1);
			Refresh();

			if (CamFunctionIcon.getParent() != null) {
				((ViewGroup) CamFunctionIcon.getParent()).removeView(CamFunctionIcon);
			}
			container.addView(CamFunctionIcon);
			return CamFunctionIcon;
		} else if (position == 1) {
			// The sensor page is built in code and prepared with this camera's Caminfo.
			view = new CamSimpleSensorView(context);
			((CamSimpleSensorView) view).prepare(itemData.getCaminfo());
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View viewToRemove = (View) object;
		// Removes the same view that instantiateItem added and returned.
		container.removeView(viewToRemove);
	}

	@Override
	public int getCount() {
		// The pager holds a single page.
		return 1;
	}
}
