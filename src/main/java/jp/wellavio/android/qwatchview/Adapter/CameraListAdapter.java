/*
 * Binds each CameraData in the list to a camera_item row. getView reuses or inflates the row and
 * gives it a per-row status ViewPager the first time. It then sizes the snapshot area and, from
 * the Caminfo state, picks which overlay is visible: firmware update, password or account notice,
 * live limit, snapshot, spinner or refresh button. The refresh, password-refresh and delete
 * buttons carry the row position as their tag, and onClick passes that position to the activity's
 * CamManager or delete dialog. CamRetryConnectWork is a background task that marks a camera as
 * retrying and, unless it is in manual mode, finds it again by MAC search or host lookup to update
 * its IP and port. It then resets the retry count and refreshes the camera.
 */
package jp.wellavio.android.qwatchview.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.DebugUtils;
import jp.wellavio.android.qwatchview.Communication.iobbCtrl;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.View.ViewPagerEx;
import jp.wellavio.android.qwatchview.data.CameraData;

import timber.log.Timber;

public class CameraListAdapter extends ArrayAdapter<CameraData> implements View.OnClickListener {
	public final static String TAG = "CameraListAdapter";
	/**
	 * getView and onClick check this weak reference and stop early once the activity has been
	 * cleared.
	 */
	private WeakReference<MainActivityQwatchview> activityRef = null;
	private LayoutInflater mInflater;
	private ArrayList<CameraData> itemslist;
	private Resources res;
	/**
	 * Both stay 0 until SetAdapterImageSize is called, and while either is 0 getView leaves the
	 * icon and overlay sizes as the layout defines them.
	 */
	private int ImgWidth = 0;
	private int ImgHeight = 0;
	private CamRetryConnectWork CamRetryConnectWorkTask = null;
	public boolean isViewPagerDragging = false;

	public CameraListAdapter(Context context, int textViewResourceId, ArrayList<CameraData> objects) {
		super(context, textViewResourceId, objects);
		// The context must be a MainActivityQwatchview, because any other Context makes this cast
		// throw ClassCastException.
		this.activityRef = new WeakReference<MainActivityQwatchview>((MainActivityQwatchview) context);
		res = activityRef.get().getResources();
		itemslist = objects;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Values of zero or less are ignored, so an earlier size is kept; for example,
	 * SetAdapterImageSize(320, 0) changes only the width.
	 */
	public void SetAdapterImageSize(int width, int height) {
		if (width > 0) ImgWidth = width;
		if (height > 0) ImgHeight = height;
	}

	@Override
	public View getView(final int position, View convertView,
						ViewGroup parent) {
		View view = null;
		// A recycled row still holds the tags, listeners, visibility and pager adapter of another
		// position, so the code below resets each of these before it is used.
		if (null == convertView) {
			view = mInflater.inflate(R.layout.camera_item, null);
		} else {
			view = convertView;
		}
		if (this.activityRef == null || this.activityRef.get() == null) {
			//何かの事故でActivityが消えている
			return view;
		}
		RelativeLayout CamImageLayout = (RelativeLayout) view.findViewById(R.id.CamimgLayout);
		ProgressBar progress = (ProgressBar) view.findViewById(R.id.progressBar1);
		ImageView iconView = (ImageView) view.findViewById(R.id.icon);
		ImageButton btnRefresh = (ImageButton) view.findViewById(R.id.CamListRefresh);
		RelativeLayout LiveLimitLayout = (RelativeLayout) view.findViewById(R.id.LiveLimitLayout);
		RelativeLayout FWUpdateLayout = (RelativeLayout) view.findViewById(R.id.FWUpdateLayout);
		TextView txtCamName = (TextView) view.findViewById(R.id.camName);
		ImageButton CamDeleteBtn = (ImageButton) view.findViewById(R.id.CamDeleteBtn);
		View report_next_1 = view.findViewById(R.id.camlistfncbtn);
		ViewPagerEx viewPager = (ViewPagerEx) view.findViewById(R.id.view_pager);
		CirclePageIndicator titleIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		RelativeLayout layoutPwChange = (RelativeLayout) view.findViewById(R.id.ChangePasswordLayout);
		TextView txtChangePassword = (TextView) view.findViewById(R.id.ChangePasswordText);
		ImageView imgRefreshPw = (ImageView) view.findViewById(R.id.ChangePasswordRefresh);

		// In release builds nothing here touches this view, so it keeps the visibility set in the
		// layout.
		TextView ipAddress = (TextView) view.findViewById(R.id.ip_address);
		// release版では非表示にする
		if (!DebugUtils.isReleaseBuild()) {
			ipAddress.setVisibility(View.VISIBLE);
		}

		final CameraData item = itemslist.get(position);
		final Caminfo info = item.getCaminfo();

		// The pager adapter is created only once for each inflated row. A recycled row keeps the
		// adapter built for an earlier item until updatePosition below rebinds it, and that
		// happens only once an image size is known.
		if(viewPager.getAdapter() == null){
			CameraStatusPagerAdapter statusPagerAdapter = new CameraStatusPagerAdapter(activityRef.get(), item);
			viewPager.setAdapter(statusPagerAdapter);
			viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// The parent must be a ListView, because the custom pager is handed the list so it can
			// work with it during drags.
			viewPager.setListView((ListView)parent);
			viewPager.setCurrentItem(info.page);
		}

		if (ImgWidth > 0 && ImgHeight > 0 && iconView != null) {
			iconView.getLayoutParams().height = ImgHeight;
			iconView.getLayoutParams().width = ImgWidth;
			iconView.requestLayout();
			layoutPwChange.getLayoutParams().height = ImgHeight;
			layoutPwChange.getLayoutParams().width = ImgWidth;

			if (viewPager != null && viewPager.getAdapter() != null) {
				CameraStatusPagerAdapter viewPagerAdapter = (CameraStatusPagerAdapter) viewPager.getAdapter();
				viewPagerAdapter.updatePosition(item);
			}
		}

		if (!DebugUtils.isReleaseBuild()) {
			ipAddress.setText(info.GetIPAddress() + ":" + info.GetHTTPPort() + "\n[" + DebugUtils.getConnectivityText(info) + "]");
		}
		txtCamName.setText(item.getCamName());


		// The position tag is how onClick knows which camera a tap belongs to; the buttons are
		// made non-focusable so the list row can still take clicks.
		if (CamDeleteBtn != null && btnRefresh != null) {
			btnRefresh.setOnClickListener(this);
			btnRefresh.setTag(position);
			btnRefresh.setFocusable(false);
			btnRefresh.setFocusableInTouchMode(false);
			imgRefreshPw.setOnClickListener(this);
			imgRefreshPw.setTag(position);

			CamDeleteBtn.setOnClickListener(this);
			CamDeleteBtn.setFocusable(false);
			CamDeleteBtn.setFocusableInTouchMode(false);
			CamDeleteBtn.setTag(position);

			// In edit mode the arrow background turns into a drag handle and the delete button
			// appears.
			if (activityRef.get().getEditMode()) {
				report_next_1.setBackgroundDrawable(res.getDrawable(R.drawable.camlist_drag));
				CamDeleteBtn.setVisibility(View.VISIBLE);
			} else {
				report_next_1.setBackgroundDrawable(res.getDrawable(R.drawable.camlist_next));
				CamDeleteBtn.setVisibility(View.INVISIBLE);
			}

		}

		if (info.getIsFWUpdate()) {// upgrading camera
			TextView txtFW = (TextView) view.findViewById(R.id.FWUpdateText);
			if (txtFW != null) {
				if (activityRef != null && activityRef.get() != null) {
					// Only statuses 1, 2 and 3 set text, and any other value leaves whatever text
					// the recycled row already had.
					switch (info.getFWUpdateStatus()) {
						case 1:
							txtFW.setText(activityRef.get().getString(R.string.string_now_update));
							break;
						case 2:
							txtFW.setText(activityRef.get().getString(R.string.string_now_update_work));
							break;
						case 3:
							txtFW.setText(activityRef.get().getString(R.string.string_update_reboot));
							break;
					}
				}
			}
			FWUpdateLayout.getLayoutParams().height = ImgHeight;
			FWUpdateLayout.getLayoutParams().width = ImgWidth;
			FWUpdateLayout.requestLayout();
			FWUpdateLayout.setVisibility(View.VISIBLE);
			CamImageLayout.setVisibility(View.INVISIBLE);
		} else {// not update
			// Every overlay is hidden first so that at most one of the branches below turns an
			// overlay on for this row.
			FWUpdateLayout.setVisibility(View.INVISIBLE);
			CamImageLayout.setVisibility(View.VISIBLE);
			layoutPwChange.setVisibility(View.INVISIBLE);
			LiveLimitLayout.setVisibility(View.INVISIBLE);
			// The order of precedence is: live-life -1 shows a spinner, then password change, then
			// account state 4, then live-life 2 (live limit).
			if (info.getIsLiveLife() == -1) {
				progress.setVisibility(View.VISIBLE);
				progress.setIndeterminate(true);
			} else if (info.isNeedChangePassword(false)) {
				layoutPwChange.setVisibility(View.VISIBLE);
				CamImageLayout.setVisibility(View.INVISIBLE);
				txtChangePassword.setText(R.string.string_pls_chg_pwd_icon);
			} else if (info.getAccountState() == 4) {
				layoutPwChange.setVisibility(View.VISIBLE);
				CamImageLayout.setVisibility(View.INVISIBLE);
				txtChangePassword.setText(R.string.string_pls_confirm_account);
				item.setEnable(true);
			} else if (info.getIsLiveLife() == 2) {


				// The live-limit overlay shows only up to 5 retries. For example, a retry count of
				// 6 falls back to the normal image area.
				if (info.getRetryCount() <= 5) {
					TextView ltxtFW = (TextView) LiveLimitLayout.findViewById(R.id.LiveLimitText);
					ltxtFW.setText(activityRef.get().getString(R.string.string_livelimit));
					LiveLimitLayout.getLayoutParams().height = ImgHeight;
					LiveLimitLayout.getLayoutParams().width = ImgWidth;
					LiveLimitLayout.requestLayout();

					LiveLimitLayout.setVisibility(View.VISIBLE);
					CamImageLayout.setVisibility(View.INVISIBLE);
				} else {
					LiveLimitLayout.setVisibility(View.INVISIBLE);
					CamImageLayout.setVisibility(View.VISIBLE);
				}
			} else {
				LiveLimitLayout.setVisibility(View.INVISIBLE);
				CamImageLayout.setVisibility(View.VISIBLE);
			}

			Bitmap bitmap = item.GetCamSnap();


			// The snapshot is shown only when a bitmap exists and live-life is 1. A connected
			// camera is drawn at full alpha, and a disconnected one is dimmed to 0.6 with a
			// spinner on top.
			if (bitmap != null && info.getIsLiveLife() == 1) {
				iconView.setImageBitmap(bitmap);
				iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				if (item.getEnable() || info.IsLiveLimitEnable()) {
					viewPager.setVisibility(View.VISIBLE);
				}
				iconView.setVisibility(View.VISIBLE);
				btnRefresh.setVisibility(View.INVISIBLE);
				if (info.IsConnectNow()) {
					progress.setVisibility(View.INVISIBLE);
					iconView.setAlpha(1.0f);
				} else {
					progress.setVisibility(View.VISIBLE);
					iconView.setAlpha(0.6f);
				}
			} else {
				// The refresh button appears once 5 or more retries have failed and no retry is
				// running. At exactly 5 with live-life 2, the live-limit overlay above is also
				// shown.
				if (info.getRetryCount() >= 5 && !info.getIsConnetctRetryNow()) {
					progress.setVisibility(View.INVISIBLE);
					btnRefresh.setVisibility(View.VISIBLE);
				} else {
					btnRefresh.setVisibility(View.INVISIBLE);
					progress.setVisibility(View.VISIBLE);
					progress.setIndeterminate(true);
				}
				iconView.setVisibility(View.INVISIBLE);
			}

		}
		return view;
	}

	@Override
	public void onClick(View v) {

		// The tag is the Integer position that getView set on all three clickable views.
		int position = (Integer) v.getTag();


		if (v.getId() == R.id.CamListRefresh || v.getId() == R.id.ChangePasswordRefresh) {
			if (activityRef == null || activityRef.get() == null) {
				return;
			}
			// The work runs off the UI thread and in this order: live-limit check, retry-count
			// reset, list redraw, then a camera refresh. The refresh flag is true unless a
			// password change is needed.
			new Thread(() -> {
				Caminfo info = activityRef.get().GetCamManager().GetCaminfo(position);
				if (info.IsLiveLimitEnable()) {
					info.CheckLiveLimit();
				}
				info.resetRetryCount();
				activityRef.get().RefreshLiveList();
				info.refreshCaminfo(!info.isNeedChangePassword(false));
			}).start();

		} else if (v.getId() == R.id.CamDeleteBtn) {// delete button
			if (activityRef != null && activityRef.get() != null) {
				activityRef.get().ShowDelCamDialog(position);
			}
		}


	}

	///カメラの復帰動作。MAGICAL検索＋リトライカウンターリセットなどのフロー処理
	public class CamRetryConnectWork extends AsyncTask<Integer, Void, Void> {
		/**
		 * The activity is read out of the weak reference once, here, and then held as a plain
		 * field for the life of the task.
		 */
		private MainActivityQwatchview activity = null;

		public CamRetryConnectWork(MainActivityQwatchview targetActivity) {
			this.activity = new WeakReference<MainActivityQwatchview>(targetActivity).get();
		}

		@Override
		protected Void doInBackground(Integer... camIndex) {
			// Only the first argument is used, as the camera index in CamManager.
			int index = camIndex[0];

			if (activity != null) {
				Timber.d("CamRetryConnectWork開始");
				CamManager cammanager = activity.GetCamManager();
				Caminfo info = cammanager.GetCaminfo(index);
				if (info == null) {
					return null;
				}

				// Setting the flag and redrawing makes getView show a spinner instead of the
				// refresh button while this task runs.
				info.setIsConnectRetryNow(true);
				activity.RefreshLiveList();

				String MacAddress = "";
				String hostName = info.GetHostName();

				MacAddress = info.GetMacAddress();
				// When no MAC address is stored, the generated one is used.
				if (MacAddress.length() == 0) {
					MacAddress = info.GetMakeMacAddress();
				}

				// Cameras in manual-setting mode skip the relocation and go straight to the
				// live-limit check and reset.
				if (info.getIsManualSettingMode() == false) {

					if (MacAddress.length() != 0) {
						Caminfo MagicalDevice = null;

						try {
							//MagicalSearch実行
							Thread thread = cammanager.MagicalSerchThread();
							// Waits up to 5000 ms for the search thread. If interrupted, it goes
							// on with whatever the search list holds by then.
							thread.join(5000);

						} catch (InterruptedException e) {
							Timber.w(e);
						}

						//MACアドレス、なければIPアドレスでカメラの参照を取得
						MagicalDevice = cammanager.FindDeviceMacAddrToMagicalList(info.GetMacAddressValue());
						if (MagicalDevice == null)
							MagicalDevice = cammanager.FindDeviceIPAddrToMagicalList(info.GetIPAddress());

						if (MagicalDevice != null) {
							//MagicalDeviceで情報を更新
							info.SetIPAddress(MagicalDevice.GetIPAddress());
							info.SetHTTPPort(MagicalDevice.GetHTTPPort());
						}
					} else if (hostName.length() != 0) { //MACアドレス未取得、hostnameあり
						//       hostnameでホスト検索
						iobbCtrl pIobb = new iobbCtrl();
						// ホストポート設定	
						boolean bPortStatus = pIobb.GetPortStatus(hostName);
						// The IP and port change only when the host lookup reports success;
						// otherwise the stored address stays as it is.
						if (bPortStatus == true) {
							//IPアドレス更新
							cammanager.GetCaminfo(index).SetIPAddress(pIobb.GetIPAddress(), true);

							// HTTPポート更新
							int port = pIobb.GetWebAccess();
							cammanager.GetCaminfo(index).SetHTTPPort(port);
						}

					}
				}


				if (info.IsLiveLimitEnable()) {
					info.CheckLiveLimit();
				}
				// The retry flag is cleared before the count is reset and the camera is refreshed.
				info.setIsConnectRetryNow(false);

				Timber.d("CamRetryConnectWork終了");
				activity.GetCamManager().GetCaminfo(index).resetRetryCount();
				activity.GetCamManager().GetCaminfo(index).refreshCaminfo();

			}
			return null;

		}

		@Override
		protected void onPostExecute(Void parms) {
			// This runs on the UI thread once the background work ends, so the list is redrawn
			// with the new state.
			activity.RefreshLiveList();
		}
	}

}
