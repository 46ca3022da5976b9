/*
 * Shows the registered cameras as a snapshot list in portrait and as a two-row grid in landscape,
 * and routes taps to the live view, camera settings, delete, password change or debug menus.
 * SetListItem rebuilds the shared listitem from CAMM into the reused cmd slots, and both adapters
 * display that one list. Timer tasks started in onStart and stopped in onStop drive the snapshot
 * refresh, grid resizing and a firmware safe-update progress bar through onReceive and onError.
 * The scroll and touch callbacks record which cameras are on screen, so the snapshot task reloads
 * only those. Password changes run as a state machine carried in a dialog Bundle, with network
 * calls made on worker threads and dialogs posted back to the UI thread.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Date;

import jp.wellavio.android.qwatchview.Activity.CommonWebViewActivity;
import jp.wellavio.android.qwatchview.Adapter.CameraGridListAdapter;
import jp.wellavio.android.qwatchview.Adapter.CameraListAdapter;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.CheckPermissionImpl;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.OnPermittedListener;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.DebugUtils;
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.Common.Utils.KeyboardUtils;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Common.Xmldic;
import jp.wellavio.android.qwatchview.Communication.EasyRequest;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Fragment.dialog.BaseDialogFragment;
import jp.wellavio.android.qwatchview.Fragment.dialog.ChangePasswordDialogFragment;
import jp.wellavio.android.qwatchview.Fragment.dialog.ListDialogFragment;
import jp.wellavio.android.qwatchview.QwatchViewApplication;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.Task.LiveLimitListManager;
import jp.wellavio.android.qwatchview.Task.SafeUpdateManager;
import jp.wellavio.android.qwatchview.Task.SensorDataManager;
import jp.wellavio.android.qwatchview.Task.SysInfoListManager;
import jp.wellavio.android.qwatchview.Task.base.CallbackTimerTask;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskManager;
import jp.wellavio.android.qwatchview.data.CameraData;
import jp.wellavio.android.qwatchview.data.Gson.PushEvent;
import jp.wellavio.dialogfragment.DialogFragment;

import org.parceler.Parcels;

import timber.log.Timber;

//ライブリストFragment用クラス
public class FragmentLivelist extends FragmentParent
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
			AbsListView.OnScrollListener, View.OnTouchListener,
			BaseDialogFragment.BaseDialogFragmentListener, TimerTaskListener<Integer>,
			ListDialogFragment.ListDialogFragmentListener {

	public static final String TAG = "FragmentLivelist";

	/**
	 * Results of checkNoMoreConnect: a missing or unreadable reply gives ERR, a value of 0 gives
	 * OK and a value of 1 gives OVER.
	 */
	private static final int NOMORECONNECT_ERR = -1;
	private static final int NOMORECONNECT_OK = 0;
	private static final int NOMORECONNECT_OVER = 1;

	/**
	 * goLiveFragment looks up TAG_NOMORE_CONNECT with the suffix BaseDialogFragment appended to
	 * tell whether the connection-limit dialog is already showing.
	 */
	private static final String TAG_LONGCLICK = "LIST_LONGCLICK";
	private static final String TAG_NOMORE_CONNECT = "LIST_NOMORE_CONNECT";

	private static final String TAG_PROGRESS = "TAG_PROGRESS";
	/**
	 * When an item-click Bundle carries TAG_PUBLISH_CGI set to true, onDialogItemClick sends the
	 * click to the debug CGI publisher instead of the long-press menu handling.
	 */
	private static final String TAG_PUBLISH_CGI = "TAG_PUBLISH_CGI";
	private static final String TAG_SAFE_UPDATE = "TAG_SAFE_UPDATE";
	/**
	 * Bundle keys for the password flow: KEY_PASSWORD and KEY_CONFIRM hold the two fields typed in
	 * the last dialog, and KEY_ADMIN_ACCOUNT keeps the admin password verified in the user-only
	 * flow for the later user change.
	 */
	private static final String KEY_ADMIN_ACCOUNT = "KEY_ADMIN_ACCOUNT";
	private static final String KEY_PASSWORD = "KEY_PASSWORD";
	private static final String KEY_CONFIRM = "KEY_CONFIRM";

	/**
	 * States of the password-change flow, kept under KEY_CHGPWD_STATE. The tens digit groups the
	 * flows: 0s change the admin and then the user password, 10s admin only, 20s user by an admin
	 * login, 50s user by a user login. parseDialog moves a Bundle from READY through INPUTED to
	 * CAUTION.
	 */
	private static final int CHGPWDSTATE_ADMIN_BOTH_READY = 0;
	private static final int CHGPWDSTATE_ADMIN_BOTH_ADMIN_INPUTED = 1;
	private static final int CHGPWDSTATE_ADMIN_BOTH_ADMIN_CAUTION = 2;
	private static final int CHGPWDSTATE_ADMIN_BOTH_USER_INPUTED = 3;
	private static final int CHGPWDSTATE_ADMIN_BOTH_USER_CAUTION = 4;
	private static final int CHGPWDSTATE_ADMIN_ADMIN_READY = 10;
	private static final int CHGPWDSTATE_ADMIN_ADMIN_INPUTED = 11;
	private static final int CHGPWDSTATE_ADMIN_ADMIN_CAUTION = 12;
	private static final int CHGPWDSTATE_ADMIN_USER_READY = 20;
	private static final int CHGPWDSTATE_ADMIN_USER_INPUTED = 21;
	private static final int CHGPWDSTATE_ADMIN_USER_CAUTION = 22;
	private static final int CHGPWDSTATE_USER_USER_READY = 50;
	private static final int CHGPWDSTATE_USER_USER_POWERRED = 51;
	private static final int CHGPWDSTATE_USER_USER_INPUTED = 52;
	private static final int CHGPWDSTATE_USER_USER_CAUTION = 53;

	private static final String KEY_CHGPWD_STATE = "KEY_CHGPWD_STATE";

	/**
	 * A negative click on a dialog with this request code drops the pending push event.
	 */
	private static final int REQCODE_EVENT_WAIT = 100;

	// タイマータスクID
	private static final int TIMERTASK_ID_SYSINFO = 1;
	/**
	 * Ids handed to the timer tasks so that onReceive and onError can tell which task is calling
	 * back.
	 */
	private static final int TIMERTASK_ID_LIVELIMIT = 2;
	private static final int TIMERTASK_ID_SNAPSHOT = 3;
	private static final int TASK_ID_NOMORE_CONNECT = 4;
	private static final int TIMERTASK_ID_SAFEUPDATE = 5;

	/**
	 * Push event shared across instances. newInstance stores it and onCreateView hands it to
	 * goTargetEvent. It is cleared by onStop, by a negative click with REQCODE_EVENT_WAIT, or when
	 * the event jump fails.
	 */
	public static PushEvent pushEvent;

	/**
	 * Rows shown by both adapters. SetListItem clears and refills it, in camera order for the list
	 * and in even-then-odd order for the grid.
	 */
	private ArrayList<CameraData> listitem = null;
	private DragSortListView ldv;
	/**
	 * CameraData per camera index, reused across refreshes so that a fetched snapshot survives
	 * SetListItem. onCreateView sizes it to 64 slots.
	 */
	private CameraData[] cmd;

	/**
	 * Display size from DisplayUtils.GetDspSize, used by adjustGrid for cell sizes and by onScroll
	 * for the column width.
	 */
	private Point DspSize;
	private CameraListAdapter adapter = null;
	private CameraGridListAdapter gridadapter = null;
	private GridView gv;
	/**
	 * Window of cameras on screen, written by onScroll and read by the snapshot task: nlvFVItem is
	 * the first camera index and nlvVItemCnt is the count.
	 */
	int nlvFVItem = 0;
	int nlvVItemCnt = 0;
	/**
	 * Copy of the activity's thread-sleep flag, refreshed before each snapshot decision.
	 */
	boolean ThreadSleepFlag = false;

	/**
	 * Drag-sort options that buildController reads once. onCreateView sets the three booleans from
	 * edit mode before the controller is built.
	 */
	public int dragStartMode = 0;
	public boolean removeEnabled = false;
	public int removeMode = -1;
	public boolean sortEnabled = false;
	public boolean dragEnabled = false;
	/**
	 * Last scroll state reported by onScrollStateChanged for either view. The snapshot task skips
	 * list reloads unless this state is idle.
	 */
	int ldvScrollState = 0;

	private HorizontalScrollView hv;
	private DragSortController mController;
	private ProgressDialog progress;

	/**
	 * Creates the fragment. If args are given, it overwrites the static pushEvent from the
	 * KEY_PUSH_EVENT parcel so that onCreateView can jump to that camera.
	 */
	public static FragmentLivelist newInstance(Bundle args) {
		FragmentLivelist fragment = new FragmentLivelist();
		if (args != null) { // KEY_PUSH_EVENT がある場合はコネクトするので、event保存
			pushEvent = Parcels.unwrap(args.getParcelable("KEY_PUSH_EVENT"));

			if(pushEvent == null) {
				Timber.d("!!!!! EVENT @goEvent parcel failure...");
			}
		}
		return fragment;
	}

	/***************************************************************
	* public method ：　OnCreate/OnResume/OnPause
	***************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Timber.d("onCreateView");

		View v = inflater.inflate(R.layout.fragment_livelist, container, false);

		// 編集モード時に、ドラッグ／削除が有効
		if (cn.getEditMode()) {
			this.removeEnabled = true;
			this.sortEnabled = true;
			this.dragEnabled = true;
		} else {
			this.removeEnabled = false;
			this.sortEnabled = false;
			this.dragEnabled = false;
		}

		// リスト／グリッド関連の初期化
		listitem = new ArrayList<CameraData>();
		// Fixed 64-slot array indexed by camera number. SetListItem and snapshotReload fill its
		// slots lazily.
		cmd = new CameraData[64];
		hv =(HorizontalScrollView)v.findViewById(R.id.horizontalScrollView1);
		if (hv != null) {
			hv.setVisibility(View.INVISIBLE);
		}

		// The scroll container and the grid both report touches, so onTouch can pause grid
		// snapshot reloads while a finger is down.
		hv.setOnTouchListener(this);
		// Filling listitem before the adapters are built means they start with the current
		// cameras.
		SetListItem();

		if (listitem != null) {
			// Both adapters wrap the same listitem, so one SetListItem call feeds whichever view
			// is showing.
			adapter = new CameraListAdapter(cn, R.layout.camera_item, listitem);
			gridadapter = new CameraGridListAdapter(cn, R.layout.camera_grid_item, listitem);

			gv = ((GridView)v.findViewById(R.id.gridView1));
			gv.setAdapter(gridadapter);
			gv.setOnItemClickListener(this);
			gv.setOnItemLongClickListener(this);
			gv.setOnScrollListener(this);
			gv.setOnTouchListener(this);

			ldv = (DragSortListView)v.findViewById(R.id.list);
			LinearLayout empty = (LinearLayout) v.findViewById(R.id.initView);
			// One empty layout serves both views and is shown when the visible view has no rows.
			gv.setEmptyView(empty);
			ldv.setEmptyView(empty);

			// The controller must be built after the edit-mode flags above are set, because
			// buildController copies them.
			mController = buildController(ldv);
			ldv.setAdapter(adapter);

			ldv.setFloatViewManager(mController);
			ldv.setOnTouchListener(mController);
			ldv.setDragEnabled(dragEnabled);
			ldv.setOnScrollListener(this);
			ldv.setDropListener(onDrop);
			ldv.setRemoveListener(onRemove);
			ldv.setOnItemClickListener(FragmentLivelist.this);
			ldv.setOnItemLongClickListener(FragmentLivelist.this);

			// Landscape shows the grid inside the horizontal scroller. Portrait hides both and
			// leaves the list to updateListSize.
			if (DisplayUtils.isLandscape(cn) == true) {
				ldv.setVisibility(View.INVISIBLE);
				hv.setVisibility(View.VISIBLE);
				gv.setVisibility(View.VISIBLE);
				updateGridSize();
			} else {
				hv.setVisibility(View.INVISIBLE);
				gv.setVisibility(View.INVISIBLE);
			}
			DspSize = DisplayUtils.GetDspSize(cn, false);
			// The list stays hidden until updateListSize finds rows in portrait, so the empty view
			// shows otherwise.
			ldv.setVisibility(View.INVISIBLE);
			updateListSize();

			// On recreation, such as after a rotation, the view scrolls to the current camera when
			// that number is below the row count.
			if (savedInstanceState != null) {
				// 回転時
				int position = CAMM.GetCurrentCamNo();
				if (DisplayUtils.isLandscape(cn) == true) {
					if (gv != null && position < gv.getCount()) {
						gv.setSelection(position);
					}
				} else {
					if (ldv != null && position < ldv.getCount()) {
						ldv.setSelection(position);
					}
				}
			}
		}

		// Runs every time the view is created; goTargetEvent returns at once when no push event is
		// pending.
		goTargetEvent(pushEvent);

		return v;
	}

	/**
	 * Jumps to the camera named by a push event. It scrolls the camera into view and shows a
	 * blocking progress dialog. A worker thread then retries authentication up to 6 times, 5
	 * seconds apart, before opening the live view, so 6 failed tries take about 30 seconds.
	 * Closing the progress dialog stops the retries. If the dialog is still up when the loop ends,
	 * it is dismissed, a failure toast is shown and pushEvent is cleared.
	 */
	public void goTargetEvent(final PushEvent push) {

		if (push == null) {
			return;
		}

		Timber.d("!!!!! EVENT @goEvent " + push.position);

		if (DisplayUtils.isLandscape(cn) == true) {
			if (gv != null && push.position < gv.getCount()) {
				gv.setSelection(push.position);
			}
		} else {
			if (ldv != null && push.position < ldv.getCount()) {
				ldv.setSelection(push.position);
			}
			// In portrait the drawer and edit mode are closed so that the list is in normal tap
			// mode before the jump.
			cn.EditModeExit();
			cn.closeDrawer();
		}

		new DialogFragment.Builder(this)
				.requestCode(0)
				.tag(TAG_PROGRESS)
				.progress(true)
				.cancelable(false)
				.message(R.string.string_connect_camera_please_wait)
				.showWithAllowStateLoss();
		final Caminfo caminfo = CAMM.GetCaminfo(push.position);

		new Thread(() -> {
			// カメラが認証通ってなければ、別スレッドで認証トライ。
			for (int i = 0; i < 6; i++) {

				caminfo.update();
				// A failed check sleeps and retries. A passed check ends the loop while the
				// progress dialog is still up, whether or not the live view can be opened.
				if (caminfo.CheckAuth(caminfo)) {
					if (DialogFragment.existDialog(getFragmentManager(), TAG_PROGRESS)) {

						if (push == null) {
							Timber.d("!!!!! EVENT @goEvent push is null");
							break;
						}

						// The live view opens only for an admin login with no firmware update in
						// progress, no pending password change and a live-life value of 1.
						// Otherwise the loop ends and the trailing block reports the failure.
						if (caminfo.IsAdmin() && !caminfo.getIsFWUpdate() && !caminfo.isNeedChangePassword(false) &&
								(caminfo.getIsLiveLife() == 1)) {

							final Bundle bundle = new Bundle();
							// A clone of the event travels in the Bundle to the live fragment.
							bundle.putParcelable("KEY_PUSH_EVENT", Parcels.wrap(push.clone()));

							Timber.d("!!!!! EVENT @goEvent Live");
							cn.runOnUiThread(() -> {
								goLiveFragment(caminfo, push.position, bundle);
								DialogFragment.dismissDialog(getFragmentManager(), TAG_PROGRESS, true);
								getFragmentManager().executePendingTransactions(); // gone before the check below
							});
							Timber.d("!!!!! EVENT @goEvent loop break");
						} else {
							Timber.d("!!!!! EVENT @goEvent condition error");
						}
						break;
					}
				} else {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						Timber.w(e);
					}

					// 待機中にダイアログが閉じられていたら終了
					if (!DialogFragment.existDialog(getFragmentManager(), TAG_PROGRESS)) {
						break;
					}
				}

				Timber.d("!!!!! EVENT @goEvent loop end");
			}

			// ダイアログが残っている場合は、消して失敗を通知
			cn.runOnUiThread(() -> {
				// Reached by every exit from the loop. After a successful jump, the dialog was
				// already dismissed by the earlier UI post, so nothing is reported.
				if (DialogFragment.existDialog(getFragmentManager(), TAG_PROGRESS)) {
					DialogFragment.dismissDialog(getFragmentManager(), TAG_PROGRESS, true);
					Utils.showToast(getActivity(), R.string.error_failed_to_go_event);
					pushEvent = null;
				}
			});
		}).start();
	}

	public DragSortController getController() {
		return mController;
	}

	/**
	 * Builds the drag-sort controller: dragging starts from the row's camlistfncbtn view and a tap
	 * on CamDeleteBtn removes the row. The enable flags and modes are copied from the fields at
	 * call time, and setDragModeEnabled changes them later.
	 */
	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.camlistfncbtn); //ドラッグで並び替えを行うボタン.
		controller.setClickRemoveId(R.id.CamDeleteBtn);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
    }

	// 編集モード時（ドラッグストップ時）の位置交換処理
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		// Runs only in edit mode and when the row moved. It moves the dragged row in the adapter
		// and the same entry in CAMM's camera list, so list position and camera index stay equal.
		// Both use remove-then-insert: a drag from 0 to 2 in A,B,C,D gives B,C,A,D.
		@Override
		public void drop(int from, int to) {

			// 編集モード時のみ
			if ((cn != null) && cn.getEditMode() && (from != to)) {
				final CameraData item = FragmentLivelist.this.adapter.getItem(from);
				FragmentLivelist.this.adapter.remove(item);
				FragmentLivelist.this.adapter.insert(item, to);

				final Caminfo caminfo = CAMM.GetCamItem().get(from);
				CAMM.GetCamItem().remove(caminfo);
				CAMM.GetCamItem().add(to, caminfo);
			}
		}
	};


	// リスト削除時の処理
	public DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		// Removing a row only asks the activity for confirmation; the row leaves the data in
		// DelCam, not here.
		@Override
		public void remove(int which) {

			if (cn != null) {
				cn.ShowDelCamDialog(which);
			}
		}
	};

	// カメラの削除処理
	public void DelCam(int which) {

		// which is a camera index. In landscape the grid row is found through cmd[which] and
		// removed by object, because grid positions are not camera order. In portrait the list
		// position equals the camera index. DelItemList then removes the camera from CAMM.
		if (DisplayUtils.isLandscape(cn) == true) {
			if (gridadapter != null) {
				gridadapter.remove(cmd[which]); // the grid's cells are not in camera order
			}
		} else {
			if (adapter != null) {
				adapter.remove((CameraData)adapter.getItem(which));
			}
		}
		DelItemList(which);
	}

	// タイマータスク(SysInfo/LiveLimit/Snapshot/SafeUpdate)開始
	public void StartGetSystemInfoTimer() {

		// Each manager is created only when it is null, so a call from onStart after
		// StopGetSysInfoTimer recreates them without doubling up.
		if (cn == null) {
			return;
		}

		if (sysInfoManager == null) {
			// Each manager is constructed with this fragment and an id, and onReceive and onError
			// switch on that id.
			sysInfoManager = new SysInfoListManager(this, 500, 60000, this, TIMERTASK_ID_SYSINFO);
		}

		if (liveLimitManager == null) {
			liveLimitManager = new LiveLimitListManager(this, 400, 15000, this, TIMERTASK_ID_LIVELIMIT);
		}

		if (SnapshotManager == null) {
			// Snapshot reloads run as a Handler-backed task wrapped in a generic TimerTaskManager.
			SnapshotListTimerTask task = new SnapshotListTimerTask(this, new Handler(), TIMERTASK_ID_SNAPSHOT);
			SnapshotManager = new TimerTaskManager<SnapshotListTimerTask>(300, 1000, task, true);
		}

		if(safeUpdataManager == null) {
			// A safe update interrupted by onStop resumes only when its camera, its start time and
			// its progress dialog all still exist. safeUpdate restarts the whole flow and
			// _safeUpdate resets the start time, so progress counts from zero again.
			if(safeUpdateCam != null && safeUpdateStartTime != null
					&& CamModelUtils.needSafeUpdate(safeUpdateCam)
					&& DialogFragment.getDialogFragment(getFragmentManager(), TAG_SAFE_UPDATE) != null) {
				safeUpdate(safeUpdateCam);
			}
		}

		// 古いセンサーデータの削除
		SensorDataManager.deleteOldSensorData(cn);
	}

	// タイマータスク(SysInfo/LiveLimit/Snapshot/SafeUpdate)停止
	public void StopGetSysInfoTimer() {

		// Each manager is cancelled and nulled so that StartGetSystemInfoTimer builds fresh ones.
		// safeUpdateCam and safeUpdateStartTime are kept here for that resume.
		if (sysInfoManager != null) {
			sysInfoManager.cancel();
			sysInfoManager = null;
		}

		if (liveLimitManager != null) {
			liveLimitManager.cancel();
			liveLimitManager = null;
		}

		if(SnapshotManager != null) {
			SnapshotManager.cancel();
			SnapshotManager = null;
		}

		if(safeUpdataManager != null) {
			safeUpdataManager.cancel();
			safeUpdataManager = null;
		}
	}


	// ライブライフの状態が -1 または 2 のカメラは接続不可とする
	private boolean LiveLifeCheck(int num) {

		// Live-life values of -1 and 2 give false; any other value, including 0 and 1, gives true.
		boolean ret = false;
		int isLive = CAMM.GetCaminfo(num).getIsLiveLife();
		if (isLive == -1 || isLive == 2) {
			ret=false;
		} else {
			ret=true;
		}
		return ret;
	}


	/**
	 * Timer task that reloads snapshots for the cameras in the visible window and then reports
	 * through its CallbackTimerTask base.
	 */
	public class SnapshotListTimerTask extends CallbackTimerTask<Integer> {

		public SnapshotListTimerTask(TimerTaskListener<Integer> callbackListener, Handler handler, int taskId) {
			super(callbackListener, handler, taskId);
		}

		@Override
		public void run() {

			boolean bUpdate = false;

			// Landscape skips a camera while a finger is on the grid. Portrait skips while the
			// list scrolls or a row's pager is dragged. bUpdate becomes true only when at least
			// one camera was reloaded.
			for(int i=nlvFVItem; i < nlvFVItem + nlvVItemCnt; i++) {
				if (DisplayUtils.isLandscape(cn) == true) {
					if(IsScrollGridView) {
						continue;
					}
					snapshotReload(i);
				} else {
					if (ldvScrollState != SCROLL_STATE_IDLE) {
						continue;	// スクロール中はloadしない
					}

					if (adapter.isViewPagerDragging) {
						continue; //ドラッグ中はloadしない
					}
					snapshotReload(i);
				}
				bUpdate = true;
			}

			if (bUpdate == true) {
				if (CAMM == null) {
					return;
				}

				// Marks cameras outside the window inactive. With first 2 and count 3, items 2-4
				// are reloaded, and 0, 1 and 5 onward go inactive.
				for (int i=0; i<ldv.getCount(); i++) {
					 if (i < nlvFVItem
					 	|| i >= nlvFVItem + nlvVItemCnt) {
							CAMM.GetCaminfo(i).setIsActive(false);
					 }
				}

				// Hands the result to CallbackTimerTask, which was built with this fragment as
				// listener and TIMERTASK_ID_SNAPSHOT as id.
				this.onReceive(true);
			}
		}
	}

	boolean IsScrollGridView = false;

	/**
	 * Refreshes one camera's slot in cmd. Below the retry limit it renames the slot, and, unless
	 * threads are paused or firmware is updating, it fetches a new snapshot and marks the camera
	 * active. Past the limit it clears the snapshot and disables the row.
	 */
	public void snapshotReload(int i) {

		if (CAMM.GetCamCnt() <= 0) {
			return;
		}

		final Caminfo caminfo = CAMM.GetCaminfo(i);
		if (caminfo == null) {
			return;
		}

		// Retry counts from 0 to 5 still load; a count of 6 or more puts the row into the error
		// state.
		if (caminfo.getRetryCount() <= 5) {
			if (cmd[i] == null) {
				cmd[i] = new CameraData();
			}
			cmd[i].setCamName(CAMM.GetCamDevName(i));
			ThreadSleepFlag = cn.GetThreadSleepFlag();
			if ((ThreadSleepFlag != true) && (caminfo.getIsFWUpdate() != true)) {
				cmd[i].SetCamSnap(CAMM.GetCamSnapShot(i, caminfo, CAMM));
			}

			// スレッド停止中でなく、FWアップデート中でもないならば
			if ((ThreadSleepFlag != true) && (caminfo.getIsFWUpdate() != true)) {
				caminfo.setIsActive(true);
			}

		} else {
			// リトライ回数が限界をこえていたらエラー状態に陥れる
			cmd[i].SetCamSnap(null);
			cmd[i].setEnable(false);
		}
	}

	/**
	 * SYSINFO resizes the grid, SNAPSHOT redraws the rows, and SAFEUPDATE advances or ends the
	 * safe-update dialog. Other ids are ignored.
	 */
	@Override
	public void onReceive(Integer taskId, int msg) {

		switch (taskId) {
			case TIMERTASK_ID_SYSINFO:
				adjustGrid();
				break;
			case TIMERTASK_ID_SNAPSHOT:
				updateList();
				break;
			case TIMERTASK_ID_SAFEUPDATE:
				Timber.d("safeupdate null_referer_state:" + msg);
				if(safeUpdateCam != null && safeUpdateStartTime != null
						&& CamModelUtils.needSafeUpdate(safeUpdateCam)) {
					// msg 0 means the update is still running. Progress is elapsed milliseconds
					// divided by 3000, so 150000 ms shows 50 and the bar reaches 100 after 300
					// seconds, when the update is treated as failed. Any other msg counts as
					// success.
					if(msg == 0) {
						long progress = (new Date().getTime() - safeUpdateStartTime.getTime()) / 3000L;
						if (progress < 100) {
							// The screen is kept awake on each progress tick.
							DisplayUtils.setDisableScreenAutoPowerOFF(getActivity(), true);
							DialogFragment.setProgress(getFragmentManager(), TAG_SAFE_UPDATE, (int) progress);
							return;
						} else {
							finishSafeUpdate(false);
						}
					} else {
						finishSafeUpdate(true);
					}
				} else {
					// The camera no longer needs a safe update, or the state was cleared, so only
					// the dialog and the poller are torn down.
					_finishSafeUpdate();
				}

				break;
		}
	}

	@Override
	public void onError(Integer taskId) {
		// LIVELIMIT errors still redraw the list, and a SAFEUPDATE error ends the update as
		// failed.
		switch (taskId) {
			case TIMERTASK_ID_LIVELIMIT:
				updateList();
				break;
			case TIMERTASK_ID_SAFEUPDATE:
				finishSafeUpdate(false);
		}
	}

	// UIの描画周りの処理 OnStart/Resume/Pause/StopのOverRide
	@Override
	public void onStart() {
		super.onStart();
		Timber.d("onStart");

		KeyboardUtils.hide(cn, root);

		// SafeUpdate対象のカメラ情報を、現在のカメラ一覧のものに差し替える
		if(safeUpdateCam != null) {
			// Re-binds the safe-update camera to the object with the same MAC in CAMM's current
			// list, so a resumed update reads live state.
			for (Caminfo caminfo : CAMM.GetCamItem()) {
				if (safeUpdateCam.GetMacAddressValue().equals(caminfo.GetMacAddressValue())) {
					safeUpdateCam = caminfo;
				}
			}
		}

		// Restarts CAMM's caminfo update loop before the timers start.
		if (CAMM != null) {
			CAMM.startCaminfoupdateLoop();
		}

		StartGetSystemInfoTimer();

		// If any camera has notificationDefaultON, asks once for the notification permission. The
		// empty callback means nothing else runs when it is granted.
		for (Caminfo caminfo : CAMM.GetCamItem()) {
			if (caminfo.notificationDefaultON()) {
				permission(() -> {});
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Timber.d("onResume");

		// Unlocks the orientation and switches between grid and list to match it. Landscape hides
		// the action bar and sizes the grid.
		if (cn != null && cn.getSupportActionBar() != null) {
			DisplayUtils.lockOrientation(cn, false);
			if (DisplayUtils.isLandscape(cn) == true) {
				SetConfigurationMode(true);
				cn.getSupportActionBar().hide();
				this.updateGridSize();
			} else {
				SetConfigurationMode(false);
				cn.getSupportActionBar().show();
			}
		}
		// Clears the touch flag, so a touch that never got its ACTION_UP before a pause does not
		// keep blocking grid snapshot reloads.
		IsScrollGridView =false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		// Drops any pending push event, stops all timer tasks and sets the safe-update bar to
		// zero. The safe-update camera and start time stay for onStart.
		pushEvent = null;
		StopGetSysInfoTimer();
		DialogFragment.setProgress(getFragmentManager(), TAG_SAFE_UPDATE, 0);
		super.onStop();
	}

	// 回転による表示状態を変更
	// Grid<->List
	public boolean SetConfigurationMode(boolean isLandscape) {

		// Views are switched only once both exist. DspSize is read again after the switch, so grid
		// sizing uses the new orientation. The method always returns true.
		if (isLandscape) {
			if (ldv != null && gv != null) {
				ldv.setVisibility(View.INVISIBLE);
				hv.setVisibility(View.VISIBLE);
				gv.setVisibility(View.VISIBLE);
				updateGridSize();
			}
		} else {
			if (ldv != null && gv != null) {
				hv.setVisibility(View.INVISIBLE);
				gv.setVisibility(View.INVISIBLE);
				updateListSize();
			}
		}

		if (cn != null) {
			DspSize = DisplayUtils.GetDspSize(cn, false);
		}
		return true;
	}

	// リストの表示を更新
	private void updateListSize() {
		// Posted to the UI thread. It refills the rows, and in portrait it sizes each list image
		// to a square of width/2.2, so 1080 px gives 490 px. The list is shown only if it has
		// rows.
		Utils.postToUiThread(() -> {
			SetListItem();
			if (DisplayUtils.isLandscape(cn) == true) {
				gridadapter.notifyDataSetChanged();
			} else {
				if (cn != null) {
					// two-and-half grid image
					Point stdDspSize = DisplayUtils.GetDspSize(cn, false);
					adapter.SetAdapterImageSize((int) (stdDspSize.x / 2.2),
							(int) (stdDspSize.x / 2.2));
					adapter.notifyDataSetChanged();
					if (adapter.getCount() > 0) {
						ldv.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	// グリッドの表示を更新
	private void updateGridSize() {
		// Posted so that the grid is refilled and resized on the UI thread.
		Utils.postToUiThread(() -> {
			SetListItem();
			adjustGrid();
		});
	}

	// リスト更新
	public void refreshLivelist() {
		Utils.postToUiThread(() -> {
			updateList();
		});
	}

	// リストにドラッグモードをセット
	public void setDragModeEnabled(boolean isEnabled) {
		// Applies only in portrait, where the list is in use; in landscape the call does nothing.
		Utils.postToUiThread(() -> {
			if (DisplayUtils.isLandscape(cn) == false) {
				if (ldv != null) { // Fragment表示時に回転すると、引っかかる場合があるので
					Timber.i("setDragMode enabled:" + isEnabled);
					ldv.setDragEnabled(isEnabled);

					if (mController != null) {
						mController.setRemoveEnabled(isEnabled);
						mController.setSortEnabled(isEnabled);
					}
				}
			}
		});
	}

	// リストの１削除を反映
	private void DelItemList(int num) {

		// Removes the camera from CAMM at once, then redraws the visible view on the UI thread.
		// Edit mode ends when the last camera is gone.
		CAMM.DelCaminfo(num);

		Utils.postToUiThread(() -> {
			if (DisplayUtils.isLandscape(cn) == true) {
				if (gridadapter != null) {
					gridadapter.notifyDataSetChanged();
				}
				adjustGrid();
			} else {
				if (ldv != null) {
					ldv.invalidateViews();
				}
			}
		});

		// 編集モード時で、カメラが無くなったら、編集モードを終了
		if (cn != null) {
			if (CAMM.GetCamCnt() == 0) {
				cn.EditModeExit();
			}
		}
	}

	// リストを更新
	public void SetListItem() {

		// Rebuilds listitem from CAMM. Portrait adds cameras in index order. Landscape adds even
		// indices and then odd ones, so the grid's two rows line up in pairs. Each row's enable
		// flag decides whether a tap can open the live view.
		if (listitem != null) {
			listitem.clear();
		}

		if (CAMM == null) {
			return;
		}

		int size = CAMM.GetCamCnt();
		if (size > 0) {
			if (DisplayUtils.isLandscape(cn) == false) {
				for (int i = 0; i < size; i++) {
					if (cmd[i] == null) {
						cmd[i] = new CameraData();
					}
					cmd[i].setCamName(CAMM.GetCamDevName(i));
					cmd[i].setEnable(LiveLifeCheck(i));
					ThreadSleepFlag = cn.GetThreadSleepFlag();

					// Keeps whatever snapshot the slot already holds; new images come from
					// snapshotReload.
					cmd[i].SetCamSnap(cmd[i].GetCamSnap());
					cmd[i].setCaminfo(CAMM.GetCaminfo(i));

					//編集モード時はFWアップデート中でなくライブリミットでないカメラを有効にする.
					if (cn.getEditMode()) {
						// In edit mode, a row is enabled unless its firmware is updating or its
						// live limit is on.
						if (!CAMM.GetCaminfo(i).getFWUpdatenow() && !CAMM.GetCaminfo(i).IsLiveLimitEnable()) {
							cmd[i].setEnable(true);
						} else {
							cmd[i].setEnable(false);
						}
					}
					else {
						// In normal mode, a row is enabled when the camera is connected. With a
						// live limit, the live-life check replaces that, and a running firmware
						// update always disables the row.
						cmd[i].setEnable(CAMM.GetCaminfo(i).IsConnectNow());
						if (CAMM.GetCaminfo(i).getCamFuncListData().bIsLiveLimitEnable){
							//ライブリミットがある場合はライブライフで判定
							cmd[i].setEnable(LiveLifeCheck(i));
						}
						if (CAMM.GetCaminfo(i).getFWUpdatenow()) {
							// FWアップデート実行中ならば[接続不可]となる
							cmd[i].setEnable(false);
						}
					}
					listitem.add(cmd[i]);
				}
			} else {
				// two column sort 奇数偶数表示
				for (int i = 0; i < size; i++) {  //even number. 偶数の場合
					// With 5 cameras this pass adds 0, 2 and 4, and the next pass adds 1 and 3,
					// giving the listitem order 0,2,4,1,3. adjustGrid's 3 columns then put 0,2,4
					// on the top row and 1,3 below.
					if(i % 2 == 0){

						if (cmd[i] == null) {
							cmd[i] = new CameraData();
						}
						cmd[i].setCamName(CAMM.GetCamDevName(i));
						cmd[i].setEnable(LiveLifeCheck(i));
						ThreadSleepFlag = cn.GetThreadSleepFlag();

						cmd[i].SetCamSnap(cmd[i].GetCamSnap());
						cmd[i].setCaminfo(CAMM.GetCaminfo(i));
						// Landscape has no edit-mode branch, so the normal enable rules apply.
						cmd[i].setEnable(CAMM.GetCaminfo(i).IsConnectNow());
						if (CAMM.GetCaminfo(i).getCamFuncListData().bIsLiveLimitEnable){
							//ライブリミットがある場合はライブライフで判定
							cmd[i].setEnable(LiveLifeCheck(i));
						}
						if (CAMM.GetCaminfo(i).getFWUpdatenow()) {
							// FWアップデート実行中ならば[接続不可]となる
							cmd[i].setEnable(false);
						}
						listitem.add(cmd[i]);
					}
				}
				for (int i = 0; i < size; i++) { //odd number. 奇数の場合
					if(i % 2 == 1){

						if (cmd[i] == null) {
							cmd[i] = new CameraData();
						}
						cmd[i].setCamName(CAMM.GetCamDevName(i));
						cmd[i].setEnable(LiveLifeCheck(i));
						ThreadSleepFlag = cn.GetThreadSleepFlag();

						cmd[i].SetCamSnap(cmd[i].GetCamSnap());
						cmd[i].setCaminfo(CAMM.GetCaminfo(i));
						cmd[i].setEnable(CAMM.GetCaminfo(i).IsConnectNow());
						if (CAMM.GetCaminfo(i).getCamFuncListData().bIsLiveLimitEnable){
							//ライブリミットがある場合はライブライフで判定
							cmd[i].setEnable(LiveLifeCheck(i));
						}
						if (CAMM.GetCaminfo(i).getFWUpdatenow()) {
							// FWアップデート実行中ならば[接続不可]となる
							cmd[i].setEnable(false);
						}
						listitem.add(cmd[i]);
					}
				}
			}
		}
	}

	// リスト/グリッドの再描画
	private void updateList() {
		// In portrait, the redraw is skipped while a row is being drag-sorted or its pager
		// dragged; a later call redraws instead.
		SetListItem();
		if (DisplayUtils.isLandscape(cn) == true) {
			gridadapter.notifyDataSetChanged();
		} else if (!mController.mDragging && !adapter.isViewPagerDragging) {
			adapter.notifyDataSetChanged();
		}
	}

	// グリッド画像の最大サイズの変更
	private void adjustGrid() {

		// Sizes grid cells from DspSize. With 3 or more cameras there are two rows of half-height
		// images and ceil(n/2) columns: n=5 gives 3 columns and a width of 3 half-screens. With 0
		// to 2 cameras there is one full-height row of n columns.
		if (gv == null || cn == null) {
			return;
		}

		if(listitem.size() > 2 ){

			gridadapter.SetAdapterImageSize(DspSize.x / 2,
					(DspSize.y / 2) - (int) DisplayUtils.convertSp2Px(cn, 5));
			gv.setNumColumns((listitem.size() / 2) + (listitem.size() % 2));
			gv.setColumnWidth(DspSize.x / 2);
			gv.getLayoutParams().width = (DspSize.x / 2) * ((listitem.size() / 2) + (listitem.size() % 2));
		} else if (listitem.size() < 3) {

			gridadapter.SetAdapterImageSize(DspSize.x / 2,
					DspSize.y - (int) DisplayUtils.convertSp2Px(cn, 5));
			gv.setNumColumns(listitem.size());
			gv.setColumnWidth(DspSize.x / 2);
			gv.getLayoutParams().width = (DspSize.x / 2) * listitem.size();
		}
		// requestLayout applies the changed layout width.
		gv.requestLayout();
	}

	/**
	 * カメラ選択時の処理
	 */
	@Override
	public void onItemClick(AdapterView<?> AdptV, View View, int which, long arg3) {
		CameraData centent = null;
		int size = 0;

		// Only the view that matches the orientation is accepted, so clicks from a hidden view are
		// dropped.
		if (DisplayUtils.isLandscape(cn) == true && AdptV instanceof GridView) {
			// グリッド選択時
			final GridView gridView = (GridView) AdptV;
			centent = (CameraData) gridView.getItemAtPosition(which);
			size = gridView.getCount();

		} else if (DisplayUtils.isLandscape(cn) == false && AdptV instanceof DragSortListView) {
			// リスト選択時
			final DragSortListView dslv = (DragSortListView) AdptV;
			centent = (CameraData) dslv.getItemAtPosition(which);
			size = dslv.getCount();

		} else {

			// ViewClass が取得できなかった場合はエラー
			return;
		}

		// arr maps a grid position to a camera index, and which becomes a camera index before
		// SetCurrentCam, parseDialog and goLiveFragment use it. centent was already read at the
		// unmapped position, which matches, because listitem is in grid order.
		int[] arr = new int[size];

		// アダプタと表示の位置の違いに対応(リスト/グリッド表示)
		// グリッドでは偶数番が先、奇数番が後に並ぶ（例: [0,2,4,1,3,5]）
		if (DisplayUtils.isLandscape(cn) == true) {
			int j = 0;
			for (int k = 0; k < size; k++) {
				if (k % 2 == 0) {
					arr[j] = k;
					j++;
				}
			}
			for (int k = 0; k < size; k++) {
				if (k % 2 == 1) {
					arr[j] = k;
					j++;
				}
			}
			which = arr[which];
		}

		// Rows with an empty camera name are ignored.
		if (centent.getCamName().length() > 0) { // default “”
			if (cn.getEditMode() == false) {
				// 画面上でのリストをタップのみ
				if (centent.getEnable() == false) {
					return;
				}

				Caminfo caminfo = centent.getCaminfo();

				// If there is no snapshot yet while RL3 registration is in progress, the user is
				// asked to wait.
				if (centent.GetCamSnap() == null && caminfo.getIsInRegistRL3()) {
					Utils.showToast(cn, R.string.string_wait_a_minute);
					return;
				}

				// A pending password change blocks the live view, and the account state picks the
				// flow: 3 for both, 1 for admin, 2 for user. A non-admin login gets a flow only
				// for state 2; for other states nothing is shown, but the tap still returns here.
				if (caminfo.isNeedChangePassword(true)) {
					Bundle args = new Bundle();
					switch (caminfo.getAccountState()) {
						case 3: // 管理者・ユーザ両方のパスワード変更が必要
							if (caminfo.IsAdmin()) {
								args.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_BOTH_READY);
							}
							break;
						case 1: // 管理者のパスワード変更が必要
							if (caminfo.IsAdmin()) {
								args.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_ADMIN_READY);
							}
							break;
						case 2: // ユーザのパスワード変更が必要
							if (caminfo.IsAdmin()) {
								args.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_USER_READY);
							} else {
								args.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_USER_USER_READY);
							}
							break;
						default: // do nothing
							break;
					}
					if (caminfo.IsAdmin() || args.containsKey(KEY_CHGPWD_STATE)) {
						parseDialog(args, caminfo, which);
					}
					return;
				}

				caminfo.getAccountState();

				// The live view opens only once a snapshot has been loaded.
				if (centent.GetCamSnap() != null) {
					if (centent.getEnable()){
						goLiveFragment(caminfo, which, null);
					}
				}
			} else {
				// edit mode to cam regist
				CAMM.SetCurrentCam(which);
				cn.ChangeFragment(Constsdef.FragmentType.FragmentCamSetting);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> AdptV, View arg1, int which, long arg3) {
		CameraData centent = null;
		int size = 0;

		// Uses the same view check and grid-position mapping as onItemClick, so which is a camera
		// index from here on.
		if (DisplayUtils.isLandscape(cn) == true && AdptV instanceof GridView) {
			// グリッド選択時
			final GridView gridView = (GridView) AdptV;
			centent = (CameraData) gridView.getItemAtPosition(which);
			size = gridView.getCount();

		} else if (DisplayUtils.isLandscape(cn) == false && AdptV instanceof ListView) {
			// リスト選択時
			final ListView listView = (ListView) AdptV;
			centent = (CameraData)listView.getItemAtPosition(which);
			size = listView.getCount();
		} else {

			// ViewClass が取得できなかった場合はエラー
			return false;
		}

		int[] arr = new int[size];

		//アダプタと表示の位置の違いに対応. (リスト/グリッド表示)
		if (DisplayUtils.isLandscape(cn) == true) {
			int j = 0;
			for (int k = 0; k < size; k++) {
				if (k % 2 == 0) {
					arr[j] = k;
					j++;
				}
			}
			for (int k = 0; k < size; k++) {
				if (k % 2 == 1) {
					arr[j] = k;
					j++;
				}
			}
			which = arr[which];
		}

		if (centent.getCamName().length() > 0) { // default “”
			// The camera becomes current so the settings entry acts on it. The dialog's request
			// code carries the camera index for the delete entry.
			CAMM.SetCurrentCam(which);
			Caminfo caminfo = centent.getCaminfo();

			Bundle bundle = new Bundle();
			bundle.putString("debug", "debug");
			bundle.putSerializable("CAM_INFO", caminfo);

			// Debug builds get the longer menu, whose extra entries are handled in
			// onDialogItemClick.
			int menu = DebugUtils.isReleaseBuild() ? R.array.livelist_menu : R.array.livelist_menu_debug;
			ListDialogFragment dialog = ListDialogFragment.newInstance(caminfo.GetDevName(), null, menu, true, bundle);
			dialog.setTargetFragment(this, which);
			dialog.show(cn.getSupportFragmentManager(), TAG_LONGCLICK);
			return true;
		}
		return false;
	}

	/***************************************************************
	* public method ：　Listのスクロール処理
	***************************************************************/
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// For the grid, the window is computed from the grid's horizontal screen offset, because
		// each column holds two cameras.
		if (view.getId() == R.id.gridView1) {
			if (DspSize == null) {
				return;
			}

			nlvFVItem = firstVisibleItem;
			nlvVItemCnt = visibleItemCount;

			int[] position = new int[] {0,0,0,0};
			gv.getLocationOnScreen(position);
			if (gv.getCount() > 0) {
				position[0] = position[0] * -1;
				if(position[0] > 0){
					// Each scrolled column counts as two cameras. With DspSize.x at 1000, a 500 px
					// offset gives 500/460 = 1 column, so the window starts at camera 2. The count
					// drops by that start when it is above 4 and is capped at 6.
					nlvFVItem = (position[0]/(DspSize.x/2 - 40)) * 2;
					if (nlvVItemCnt > 4) {
						nlvVItemCnt = nlvVItemCnt - nlvFVItem;
					}
					if (nlvVItemCnt > 6) {
						nlvVItemCnt = 6;
					}
				} else {
					// When the grid is not scrolled, the window is the first two columns, at most
					// 4 cameras.
					nlvFVItem = 0;
					nlvVItemCnt = gv.getCount();
					if (gv.getCount() > 4) {
						nlvVItemCnt = 4;
					}
				}
			}
		} else if (view.getId() == R.id.list) {
			// The list reports camera indexes directly, so its values are used as given.
			nlvFVItem = firstVisibleItem;
			nlvVItemCnt = visibleItemCount;
		}
	}

	public int getFirstVisibleOfList() {
		return this.nlvFVItem;
	}

	public int getVisibleListCount() {
		return this.nlvVItemCnt;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Both views report here, so this holds the state of whichever view scrolled last.
		ldvScrollState = scrollState;
	}

	/***************************************************************
	* public method ：　Listのタッチ処理
	***************************************************************/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// ACTION_DOWN pauses grid snapshot reloads and ACTION_UP resumes them. Returning false
		// lets the view still handle the touch.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				IsScrollGridView = true;
				break;
			}
			case MotionEvent.ACTION_UP: {
				IsScrollGridView =	false;

				break;
			}
		}
		return false;
	}

	// パスワードダイアログ表示
	private void parseDialog(Bundle out_put, Caminfo caminfo, int which) {

		// Advances the password-change state stored in out_put and shows the next dialog: an input
		// dialog, or a caution dialog after a successful change. In the admin-and-user flow, READY
		// asks for the admin password. ADMIN_INPUTED changes it and goes to ADMIN_CAUTION, or
		// straight to USER_INPUTED when there is no caution text. The OK on that caution asks for
		// the user password, USER_INPUTED changes it, and USER_CAUTION ends the flow.
		boolean showConfirm = false;
		String message = null;
		String title = getString(R.string.string_for_security);
		String hint1 = getString(R.string.hint_new_password);
		String hint2 = getString(R.string.hint_new_password_confirm);

		Timber.d("parseDialog state:" + out_put.getInt(KEY_CHGPWD_STATE));
		// A failed check or request returns without a new dialog, which ends the flow.
		// checkPassword, checkAdminAuth or the change method has already shown the error.
		switch (out_put.getInt(KEY_CHGPWD_STATE)) {
			case CHGPWDSTATE_ADMIN_USER_CAUTION:
				return; // do nothing:終了
			case CHGPWDSTATE_ADMIN_USER_READY:
				message = getString(R.string.string_pls_chg_pwd_user, caminfo.getDefaultOperetorName());
				out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_USER_INPUTED);
				break;
			case CHGPWDSTATE_ADMIN_USER_INPUTED:
				if (changeUserPassword(caminfo, caminfo.GetIPCamPassWord(),
						out_put.getString(KEY_PASSWORD), out_put.getString(KEY_CONFIRM))) {
					message = getSharedUserCautionMsg(caminfo);
					if (message.isEmpty()) {
						return;
					} else {
						out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_USER_CAUTION);
						showConfirm = true;
					}
				} else {
					return;
				}
				break;
			case CHGPWDSTATE_ADMIN_ADMIN_CAUTION:
				return; // do nothing:終了
			case CHGPWDSTATE_ADMIN_ADMIN_READY:
				message = getString(R.string.string_pls_chg_pwd_admin);
				out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_ADMIN_INPUTED);
				break;
			case CHGPWDSTATE_ADMIN_ADMIN_INPUTED:
				if (changeAdminPassword(caminfo, caminfo.GetIPCamPassWord(),
						out_put.getString(KEY_PASSWORD), out_put.getString(KEY_CONFIRM))) {
					message = getQrCautionMsg(caminfo);
					if (message.isEmpty()) {
						return;
					} else {
						out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_ADMIN_CAUTION);
						showConfirm = true;
					}
				} else {
					return;
				}
				break;
			case CHGPWDSTATE_ADMIN_BOTH_ADMIN_CAUTION: //1st dialog
				message = getString(R.string.string_pls_chg_pwd_user, caminfo.getDefaultOperetorName());
				out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_BOTH_USER_INPUTED);
				break;
			case CHGPWDSTATE_ADMIN_BOTH_USER_CAUTION: //2nd dialog
				return; 
			case CHGPWDSTATE_ADMIN_BOTH_USER_INPUTED:
				if (changeUserPassword(caminfo, caminfo.GetIPCamPassWord(),
						out_put.getString(KEY_PASSWORD), out_put.getString(KEY_CONFIRM))) {
					message = getSharedUserCautionMsg(caminfo);
					if (message.isEmpty()) {
						return;
					} else {
						out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_BOTH_USER_CAUTION);
						showConfirm = true;
					}
				} else {
					return;
				}
				break;
			case CHGPWDSTATE_ADMIN_BOTH_ADMIN_INPUTED:
				if (changeAdminPassword(caminfo, caminfo.GetIPCamPassWord(),
						out_put.getString(KEY_PASSWORD), out_put.getString(KEY_CONFIRM))) {
					message = getQrCautionMsg(caminfo);
					if (message.isEmpty()) {
						message = getString(R.string.string_pls_chg_pwd_user, caminfo.getDefaultOperetorName());
						out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_BOTH_USER_INPUTED);
					} else {
						out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_BOTH_ADMIN_CAUTION);
						showConfirm = true;
					}
				} else {
					return;
				}
				break;
			case CHGPWDSTATE_ADMIN_BOTH_READY:
				message = getString(R.string.string_pls_chg_pwd_admin);
				out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_ADMIN_BOTH_ADMIN_INPUTED);
				break;
			// A user login must first enter the admin password in a single-field dialog with an
			// empty title, and so with no icon.
			case CHGPWDSTATE_USER_USER_READY:
				message = getString(R.string.string_pls_input_admin);
				out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_USER_USER_POWERRED);
				title = "";
				hint1 = "管理者パスワード";
				hint2 = null;
				break;
			case CHGPWDSTATE_USER_USER_POWERRED:
				// The verified admin password is saved under KEY_ADMIN_ACCOUNT and is later used
				// as the old password for the user change.
				if (checkAdminAuth(caminfo, out_put.getString(KEY_PASSWORD))) {
					message = getString(R.string.string_pls_chg_pwd_user, caminfo.getDefaultOperetorName());
					out_put.putString(KEY_ADMIN_ACCOUNT, out_put.getString(KEY_PASSWORD));
					out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_USER_USER_INPUTED);
				} else {
					return;
				}
				break;
			case CHGPWDSTATE_USER_USER_INPUTED:
				if (changeUserPassword(caminfo, out_put.getString(KEY_ADMIN_ACCOUNT),
						out_put.getString(KEY_PASSWORD), out_put.getString(KEY_CONFIRM))) {
					message = getSharedUserCautionMsg(caminfo);
					if (message.isEmpty()) {
						return;
					} else {
						out_put.putInt(KEY_CHGPWD_STATE, CHGPWDSTATE_USER_USER_CAUTION);
						showConfirm = true;
					}
				} else {
					return;
				}
				break;
			case CHGPWDSTATE_USER_USER_CAUTION: //  show confirm dialog.
				return;
		}

		if (showConfirm) {
			showCautionDlg(getString(R.string.string_pwd_changed), message, out_put, which);
		} else {
			showChgPwdDlg(title, message, hint1, hint2, out_put, which);
		}
	}

	/**
	 * Returns the QR caution text for three listed product short names and an empty string
	 * otherwise. An empty result means no caution dialog.
	 */
	private String getQrCautionMsg(Caminfo cm) {
		String ret = "";
		if ("TS-WRLC".equals(cm.GetProdShortName())
				|| "TS-WLCE".equals(cm.GetProdShortName())
				|| "TS-WPTCAM2".equals(cm.GetProdShortName())) {
			ret = getString(R.string.string_caution_qr_invalid);
		}
		return ret;
	}

	/**
	 * Starts with the QR caution for five listed product short names, followed by a blank line. It
	 * always appends the shared-user caution naming the default operator.
	 */
	private String getSharedUserCautionMsg(Caminfo caminfo) {
		StringBuilder ret = new StringBuilder();
		if ("TS-WLCAM".equals(caminfo.GetProdShortName())
				|| "IODATA Wireless Network Camera".equals(caminfo.GetProdShortName())
				|| "TS-PTCAM".equals(caminfo.GetProdShortName())
				|| "TS-WLC2".equals(caminfo.GetProdShortName())
				|| "TS-WPTCAM".equals(caminfo.GetProdShortName())) {
			ret.append(getString(R.string.string_caution_qr_invalid));
		}
		if (ret.length() > 0) {
			ret.append("\n\n");
		}
		ret.append(getString(R.string.string_caution_shared_user_invalid, caminfo.getDefaultOperetorName()));
		return ret.toString();
	}

	/**
	 * Blocks the calling thread: it validates, shows a spinner on the UI thread, then sends the
	 * change request on the calling thread, which is parseDialog's worker thread. admin holds the
	 * new password and pwd its confirmation. On HTTP 200, the stored password is updated only when
	 * the app itself logs in as admin.
	 */
	private boolean changeAdminPassword(Caminfo caminfo, String oldPwd, String admin, String pwd) {
		Timber.d("changeAdminPassword");

		if (checkPassword(caminfo, oldPwd, admin, pwd) == false) {
			return false;
		}

		cn.runOnUiThread(() -> {
			progress = new ProgressDialog(cn);
			progress.setMessage(getString(R.string.string_connect_camera_please_wait));
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
		});

		NetworkResponse response = new RequestCgi()
				.requestChangeAdminPassword(caminfo, admin, oldPwd);

		if (response != null && response.statusCode == 200) {
			if (caminfo.IsAdmin()) {
				caminfo.SetIPCamPassWord(admin);
				PrefUtils.SaveData(cn);
			}
			caminfo.updateAccountState();

			Utils.showLongToast(cn, R.string.string_pwd_changed);

			cn.runOnUiThread(() -> progress.dismiss());

			// For a cipher RL3 camera with no user account, the connection is dropped, the IP
			// address and port are reset and the retry count is cleared before the camera info is
			// refreshed.
			if (caminfo.useCipherRL3() && CamModelUtils.isNoUserAccount(caminfo)) {
				caminfo.disconnectRL3(false);
				caminfo.SetIPAddress("127.0.0.1");
				caminfo.SetHTTPPort(80);
				caminfo.resetRetryCount();
				caminfo.refreshCaminfo();
			}
		} else {
			Utils.errorDlg(cn, getString(R.string.string_failed_chg_pwd), TAG);
			cn.runOnUiThread(() -> progress.dismiss());
			return  false;
		}

		return true;
	}

	/**
	 * Follows the same pattern as changeAdminPassword, for the default operator account. The saved
	 * password changes only when the app logs in as that operator rather than as admin.
	 */
	private boolean changeUserPassword(Caminfo caminfo, String oldPwd, String user, String pwd) {
		Timber.d("changeUserPassword user:" + caminfo.getDefaultOperetorName());

		if (checkPassword(caminfo, oldPwd, user, pwd) == false) {
			return false;
		}

		cn.runOnUiThread(() -> {
			progress = new ProgressDialog(cn);
			progress.setMessage(getString(R.string.string_connect_camera_please_wait));
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
		});

		NetworkResponse response = new RequestCgi()
				.requestChangeUserPassword(caminfo, user, oldPwd);

		if (response != null && response.statusCode == 200) {
			if (!caminfo.IsAdmin() && caminfo.GetUserName().equals(caminfo.getDefaultOperetorName())) {
				caminfo.SetIPCamPassWord(user);
				PrefUtils.SaveData(cn);
			}
			caminfo.updateAccountState();
			Utils.showLongToast(cn, R.string.string_pwd_changed);
			cn.runOnUiThread(() -> progress.dismiss());
		} else {
			Utils.errorDlg(cn, getString(R.string.string_failed_chg_pwd), TAG);
			cn.runOnUiThread(() -> progress.dismiss());
			return  false;
		}

		return true;
	}

	/**
	 * Tests the admin password with a throwaway Caminfo that has the camera's address and port and
	 * the user name admin, blocking on CheckAuth. An empty password fails without sending a
	 * request.
	 */
	private boolean checkAdminAuth(Caminfo caminfo, String adminPwd) {
		boolean isAdminAuth = true;

		String msg = "";
		if (adminPwd == null || adminPwd.isEmpty()) {
			msg = getString(R.string.err_login_admin);
		} else {
			Caminfo caminfo2 = new Caminfo();
			caminfo2.SetIPAddress(caminfo.GetIPAddress());
			caminfo2.SetHTTPPort(caminfo.GetHTTPPort());
			caminfo2.SetUserName("admin");
			caminfo2.SetIPCamPassWord(adminPwd);

			if (caminfo2.CheckAuth(caminfo2) == false) {
				msg = getString(R.string.err_login_admin);
			}
		}

		if (!msg.isEmpty()) {
			Utils.errorDlg(cn, msg, TAG);
			isAdminAuth = false;
		}
		return isAdminAuth;
	}

	/**
	 * Runs its checks in order and reports only the first failure: the old password is present,
	 * both new fields are filled, the fields are equal, the format is valid, the password does not
	 * start with either of the two fixed prefixes in either case, and it differs, ignoring case,
	 * from the current operator password.
	 */
	private boolean checkPassword(Caminfo caminfo, String oldPwd, String admin, String pwd) {
		boolean ret = true;
		String msg = "";
		if (oldPwd == null || oldPwd.isEmpty()) {
			msg = getString(R.string.err_login_admin);
		} else if (admin.isEmpty() || pwd.isEmpty()) {
			msg = getString(R.string.err_new_mac_invalid);
		} else if (!admin.equals(pwd)) {
			msg = getString(R.string.err_password_mismatch);
		} else if (!admin.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{4,}$")) {
			msg = getString(R.string.err_password_invalid);
		} else if (admin.startsWith("3476C5") || admin.startsWith("5041B9")
				|| admin.startsWith("3476c5") || admin.startsWith("5041b9")) {
			msg = getString(R.string.err_include_mac);
		} else if (caminfo.GetIPCamOperetorPassWord().equalsIgnoreCase(admin)) {
			msg = getString(R.string.err_new_mac_invalid);
		}

		if (!msg.isEmpty()) {
			Utils.errorDlg(cn, msg, TAG);
			ret = false;
		}
		return ret;
	}

	/**
	 * Built on the calling thread but shown on the UI thread. which becomes the request code, so
	 * onDialogPositiveClick can find the camera again.
	 */
	private void showCautionDlg(String title, String message, Bundle out_put, int which) {
		BaseDialogFragment newFragment = BaseDialogFragment
				.newInstance(android.R.drawable.ic_menu_info_details
										, title, message, 0
										, getString(android.R.string.ok), "", false, out_put);
		cn.runOnUiThread(() -> {
			newFragment.setTargetFragment(this, which);
			newFragment.show(getFragmentManager(), TAG);
		});
	}

	private void showChgPwdDlg(String title, String message
									, String hint1, String hint2
									, Bundle out_put, int which) {
		// A null or empty title shows no icon.
		if (title == null) {
			title = "";
		}
		ChangePasswordDialogFragment newFragment =
				ChangePasswordDialogFragment.newInstance(title.isEmpty() ?
											0 : android.R.drawable.ic_secure, title, message
										, hint1, hint2
										, getString(android.R.string.ok)
										, getString(android.R.string.cancel)
										, out_put);
		cn.runOnUiThread(() -> {
			newFragment.setTargetFragment(this, which);
			newFragment.show(getFragmentManager(), TAG);
		});
	}

	@Override
	public void onDialogPositiveClick(int requestCode, View view, Bundle out_put) {
		// Request code 25 is ignored here.
		if (requestCode == 25) {
			return;
		}

		final Caminfo caminfo;
		if (DisplayUtils.isLandscape(cn) == true) {
			// グリッド選択時 (requestCode is the camera number, not the grid cell)
			caminfo = CAMM.GetCaminfo(requestCode);
		} else {
			// In portrait, the list position equals the camera index, so both branches find the
			// same camera.
			caminfo = ((CameraData) ldv.getItemAtPosition(requestCode)).getCaminfo();
		}

		// When view is null, the password keys are set to empty strings.
		if (view != null) {
			EditText pwd1 = (EditText) view.findViewById(R.id.pwd1);
			EditText pwd2 = (EditText) view.findViewById(R.id.pwd2);
			out_put.putString(KEY_PASSWORD, pwd1.getText().toString());
			out_put.putString(KEY_CONFIRM, pwd2.getText().toString());
		} else {
			out_put.putString(KEY_PASSWORD, "");
			out_put.putString(KEY_CONFIRM, "");
		}

		// Only Bundles from the password flow carry a state. parseDialog runs on a worker thread
		// because its change steps make blocking network calls.
		if (out_put.containsKey(KEY_CHGPWD_STATE)) {
			new Thread(() -> parseDialog(out_put, caminfo, requestCode)).start();
		}
	}

	@Override
	public void onDialogNegativeClick(int requestCode, View view, Bundle out_put) {

		if (requestCode == REQCODE_EVENT_WAIT) {
			pushEvent = null;
		}

		if (out_put.getString("debug", "").equalsIgnoreCase("debug")) {
			//none
		}
	}

	//ListDialog
	@Override
	public void onDialogItemClick(int requestCode, int which, Bundle out_put) {
		Timber.d("onDialogItemClick req:" + requestCode + ", which:" + which);

		if (cn == null) {
			return;
		}

		// onItemLongClick put this Caminfo into the Bundle.
		final Caminfo caminfo = (Caminfo) out_put.getSerializable("CAM_INFO");

		if(out_put.getBoolean(TAG_PUBLISH_CGI, false) == true) {
			DebugUtils.publishDebugCgi(this, caminfo, which, out_put);

		} else {
			// Menu positions: 0 opens settings for the current camera, 1 asks to delete using the
			// camera index from requestCode, 2 opens the IP camera setting activity, 3 shows debug
			// info, and 4 opens the debug CGI submenu.
			if (which == 0) {
				cn.ChangeFragment(Constsdef.FragmentType.FragmentCamSetting);

			} else if (which == 1) {
				cn.ShowDelCamDialog(requestCode);

			} else if (which == 2) {
				cn.launchIpCamSettingActivity(caminfo);
			} else if (which == 3) {
				DebugUtils.debugDialog(this, caminfo, DebugUtils.makeCameraInfo(caminfo), out_put);
			} else if (which == 4) {
				// The flag sends the submenu's clicks to publishDebugCgi with the same Bundle.
				out_put.putBoolean(TAG_PUBLISH_CGI, true);
				ListDialogFragment dialog = ListDialogFragment.newInstance(caminfo.GetDevName(),
						null, R.array.livelist_menu_debug_cgi, true, out_put );
				dialog.setTargetFragment(this, 0);
				dialog.show(cn.getSupportFragmentManager(), TAG_PUBLISH_CGI);
			}
		}
	}

	//iDM config 判定
	private int checkIdmWizardEnabled(Caminfo caminfo){

		// Blocking request. The XML path depends on the model, non-digits are stripped and the
		// rest is parsed, so a value of 1 yields 1. A missing response, missing data or no digits
		// gives 0.
		final Xmldic dic = new Xmldic();
		NetworkResponse response = new RequestCgi().requestIdmWizardEnabled(caminfo);

		if(response !=null){
			if(response.data != null){

				String xml = new String(response.data);
				if (!xml.isEmpty()) {

					String xmlKey = "initialIDMSetup";
					if(CamModelUtils.isNS310WOrLater(caminfo)) {
						xmlKey = "SystemInfo/Firmware/initialIDMSetup";
					}
					String wp = dic.get(xml, xmlKey);
					wp = wp.replaceAll("[^0-9]","" );
					if(wp != null && !wp.isEmpty()) {
						return Integer.parseInt(wp);
					}
				}
			}
		}

		return 0; // failed
	}

	private int checkNoMoreConnect(Caminfo caminfo) {

		final Xmldic dic = new Xmldic();
		NetworkResponse response = new RequestCgi().requestGetOnlineUser(caminfo);

		if (response != null) {
			if (response.data != null) {
				String xml = new String(response.data);
				if (!xml.isEmpty()) {
					// Only exactly 0 or 1, after non-digits are stripped, map to a result; 10 or
					// an empty value gives ERR.
					String wp = dic.get(xml, "onlineUser/noMoreConnect");
					wp = wp.replaceAll("[^0-9]", "");
					if (wp != null && !wp.isEmpty()) {
						if (wp.equals("0")) {
							return NOMORECONNECT_OK;
						} else if (wp.equals("1")) {
							return NOMORECONNECT_OVER;
						}
					}
				}
			}
		}

		return NOMORECONNECT_ERR; // failed
	}

	/**
	 * Opens the live view for a camera unless the connection-limit dialog is up or
	 * Utils.validateUniqueAction(100) refuses. A worker thread first checks the admin setup wizard
	 * flag, then, on models that support it, the online-user limit. The fragment switch and the
	 * dialogs are posted to the UI thread.
	 */
	private void goLiveFragment(final Caminfo caminfo, int which, Bundle args) {
		if (cn.getSupportFragmentManager().findFragmentByTag(TAG_NOMORE_CONNECT + "BaseDialogFragment") != null) {
			return;
		}
		if (!Utils.validateUniqueAction(100)) {
			return;
		}

		new Thread(() -> {
			// Only an admin login with the flag at 1 queries the camera. If the camera still
			// reports 1, the setup wizard web page opens with the login credentials instead of the
			// live view.
			if (caminfo.IsAdmin() && (1 == caminfo.idmWizardEnabled)) {
				caminfo.idmWizardEnabled = checkIdmWizardEnabled(caminfo);

				if (caminfo.idmWizardEnabled == 1 && getActivity() != null) {

					Utils.runOnUiThread(() -> {
						if ((getActivity() != null) && Utils.validateUniqueAction("live_list_check", 2000)) {
							Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
							intent.putExtra("KEY_URL", UrlList.GetIdmWizardUrl(caminfo));
							intent.putExtra("KEY_TITLE", caminfo.GetDevName());
							intent.putExtra("KEY_USERNAME", caminfo.GetUserName());
							intent.putExtra("KEY_PASSWORD", caminfo.GetIPCamPassWord());
							getActivity().startActivity(intent);
						}
					});

					return;
				}
			}

			// Models without the limit check go straight to the live view.
			if (!CamModelUtils.supportNoMoreConnect(caminfo)) {
				Utils.runOnUiThread(() -> {
					if((CAMM != null) && (cn != null)) {
						CAMM.SetCurrentCam(which);
						cn.ChangeFragment(Constsdef.FragmentType.FragmentLive, args);
					}
				});
				return;
			}

			int ret = checkNoMoreConnect(caminfo);
			// OK opens the live view, OVER shows the limit message, and ERR does nothing.
			if (ret == NOMORECONNECT_OK) {
				Utils.runOnUiThread(() -> {
					if((CAMM != null) && (cn != null)) {
						CAMM.SetCurrentCam(which);
						cn.ChangeFragment(Constsdef.FragmentType.FragmentLive, args);
					}
				});
			} else if (ret == NOMORECONNECT_OVER) {
				Utils.runOnUiThread(() -> {
					if ((cn != null) && Utils.validateUniqueAction("live_list_check", 2000)) {
						Utils.msgAndGoBack(cn, this, TAG_NOMORE_CONNECT);
					}
				});
			}
		}).start();
	}

	/**
	 * Timer managers created in StartGetSystemInfoTimer and cancelled in StopGetSysInfoTimer.
	 * safeUpdateCam and safeUpdateStartTime are set by _safeUpdate and cleared by
	 * _finishSafeUpdate, and onStop keeps them for a resume.
	 */
	SysInfoListManager sysInfoManager;
	LiveLimitListManager liveLimitManager;
	TimerTaskManager<SnapshotListTimerTask> SnapshotManager;
	SafeUpdateManager safeUpdataManager;
	Caminfo safeUpdateCam;
	Date safeUpdateStartTime;

	/**
	 * Starts a safe firmware update: shows a non-cancelable horizontal progress dialog, sets the
	 * firmware status to 2 and requests the reset URL. A reply starting with OK starts polling;
	 * any other reply, or an error, fails the update.
	 */
	public void safeUpdate(Caminfo caminfo) {
		Timber.i("safeUpdate");

		new DialogFragment.Builder(this)
				.requestCode(0)
				.tag(TAG_SAFE_UPDATE)
				.title(caminfo.GetDevName())
				.message("アップデート準備中です。\nこのままでお待ちください。\n\n※完了まで5分以上かかる場合がございます。")
				.progress(true)
				.progressStyle(ProgressDialog.STYLE_HORIZONTAL)
				.positive("")
				.negative("")
				.cancelable(false)
				.show();

        caminfo.setFWUpdateStatus(2);
		new EasyRequest().get(UrlList.GetResetNullRefererStatusUrl(caminfo),
				caminfo.GetUserName(),
				caminfo.GetIPCamPassWord(),
				response -> {
					if(response != null && response.data != null) {
						String xml = new String(response.data);
						if(xml.startsWith("OK")) {
							_safeUpdate(caminfo);
							return;
						}
					}

					finishSafeUpdate(false);
				},
				error -> {
					finishSafeUpdate(false);
				});
	}

	/**
	 * Records the camera and the start time that onReceive uses for progress, keeps the screen on,
	 * and starts the poller that reports under TIMERTASK_ID_SAFEUPDATE.
	 */
	private void _safeUpdate(Caminfo caminfo) {
		Timber.i("_safeUpdate");
		DisplayUtils.setDisableScreenAutoPowerOFF(getActivity(), true);
		safeUpdateCam = caminfo;
		safeUpdateStartTime = new Date();
		safeUpdataManager = new SafeUpdateManager(caminfo, 100, 5000, this, TIMERTASK_ID_SAFEUPDATE);
	}

	/**
	 * normalUpdate must run before _finishSafeUpdate, because _finishSafeUpdate clears
	 * safeUpdateCam.
	 */
	private void finishSafeUpdate(boolean isSuccess) {
		if(isSuccess) {
			Timber.d("safeupdate success.");
			DialogFragment.setProgress(getFragmentManager(), TAG_SAFE_UPDATE, 100);
			normalUpdate(safeUpdateCam);
		} else {
			Timber.d("safeupdate failure.");
			new DialogFragment.Builder(this)
					.requestCode(0)
					.message("アップデートに失敗しました。\nお手数ですが、再度アップデートを行ってください。")
					.negative("")
					.show();
		}
		
		_finishSafeUpdate();
	}

	/**
	 * Clears the safe-update state and dismisses the progress dialog. It restores the screen power
	 * setting from the Autolock preference, whose default of true re-enables auto power off, and
	 * cancels the poller.
	 */
	private void _finishSafeUpdate() {
		safeUpdateCam = null;
		safeUpdateStartTime = null;
		DialogFragment.dismissDialog(getFragmentManager(), TAG_SAFE_UPDATE, true);
		DisplayUtils.setDisableScreenAutoPowerOFF(getActivity(),
				!PrefUtils.loadBoolean(QwatchViewApplication.getInstance().getApplicationContext(),
						"Autolock", true));
		if(safeUpdataManager != null) {
			safeUpdataManager.cancel();
			safeUpdataManager = null;
		}
	}

	/**
	 * Starts the regular firmware update on every CAMM entry whose MAC matches, and starts the
	 * update count timer on the UI thread.
	 */
	private void normalUpdate(Caminfo caminfo){
		if(caminfo != null && CamModelUtils.needSafeUpdate(caminfo)) {
			for (int i = 0; i < CAMM.GetCamCnt(); ++i) {
				Caminfo ci = CAMM.GetCaminfo(i);
				if (ci != null && caminfo.GetMacAddressValue().equals(ci.GetMacAddressValue())) {
					CAMM.UpdateCamFirm(i);
					Utils.runOnUiThread(() -> {
						if (cn != null && caminfo != null) {
							caminfo.StartFWUpdateCountTimer(cn);
						}
					});
				}
			}
		}
	}

	/**
	 * Below API 33 there is no runtime notification permission, so the callback runs at once.
	 * Otherwise CheckPermissionImpl calls one of three callbacks: the first runs the callback, the
	 * second shows a toast, and the third shows the settings dialog unless the user turned it off.
	 */
	private void permission(OnPermittedListener onPermittedListener) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			onPermittedListener.invoke();
		} else {
			CheckPermissionImpl helper = new CheckPermissionImpl(getActivity());

			helper.checkPermission("android.permission.POST_NOTIFICATIONS",
					() -> {
						onPermittedListener.invoke();
						return null;
					},
					() -> {
						Toast.makeText(getContext(), R.string.warn_cannot_use, Toast.LENGTH_LONG).show();
						return null;
					},
					() -> {
						if (PrefUtils.loadIsPermissionDialog(getContext())) {
							FragmentLivelist.PermissionDialog(getContext(), helper);
						}
						return null;
					}
			);
		}
	}

	/**
	 * Positive opens the app's system settings page. Negative saves the preference that stops
	 * permission() from showing this dialog again.
	 */
	public static void PermissionDialog(Context context, CheckPermissionImpl helper){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.warn_cannot_permisson_dialog_use)
				.setPositiveButton(R.string.permission_jump_setting_page, (dialog, which) -> helper.openSystemSettingForApp(() -> null))
				.setNegativeButton(R.string.permission_never_show, (dialog, which) -> PrefUtils.saveIsPermissionDialog(context, false));
		builder.create().show();
	}
}
