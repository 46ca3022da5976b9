/*
 * Shows a horizontal strip of event thumbnails for the current camera and plays recorded video
 * from the event that sits at the strip's centre, with a button to go back to live view. Event
 * data is read from Realm in updateEventData, which builds or refreshes the adapter. Scroll
 * callbacks then move the centred position into currentEventPos and the date button. scrollMode is
 * shared by the scroll listener, onScrollEnd and the centring methods: forced modes keep
 * programmatic scrolls from changing the selection, and jump modes finish the scroll right away. A
 * static pushEvent, set by newInstance or move, is used once by getInitPosition to jump to a
 * notified event.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wellavio.android.qwatchview.Adapter.EventThumbListAdapter;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Observable.CamCgiObservable;
import jp.wellavio.android.qwatchview.Common.Utils.DebugUtils;
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.Common.Utils.TimeUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Fragment.dialog.ListDialogFragment;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.Task.SensorDataManager;
import jp.wellavio.android.qwatchview.View.HorizontalListView;
import jp.wellavio.android.qwatchview.data.Gson.PushEvent;
import jp.wellavio.android.qwatchview.data.Realm.EventDataRealm;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

import org.parceler.Parcels;

import timber.log.Timber;

/**
 * イベント時再生用フラグメント
 */
public class FragmentCamctrlEvent extends FragmentCamctrlParent implements View.OnClickListener,
		EventThumbListAdapter.EventThumbListener,
		View.OnTouchListener,
		ListDialogFragment.ListDialogFragmentListener {
	public static final String TAG = "FragmentCamctrlEvent";
	private static final String KEY_CURRENT_POS = "KEY_CURRENT_POS";

	/**
	 * Scroll modes: USER is a finger drag, AUTO is a programmatic smooth scroll that may still
	 * update the selection, FORCE scrolls without touching selection or the live button, and the
	 * two JUMP variants mark scrollToPosition jumps that onScrolled must finish itself.
	 */
	private static final int SCROLL_MODE_USER = 0;
	private static final int SCROLL_MODE_AUTO = 1;
	private static final int SCROLL_MODE_FORCE = 2;
	private static final int SCROLL_MODE_AUTO_JUMP = 3;
	private static final int SCROLL_MODE_FORCE_JUMP = 4;
	private int scrollMode = SCROLL_MODE_USER;

	/**
	 * Static, so one pending push event is shared by every instance of this fragment;
	 * getInitPosition clears it and onStop clears it as well.
	 */
	public static PushEvent pushEvent;

	private HorizontalListView hlvThumb;
	private ProgressBar thumbProgress;
	private TextView tvErrMsg;
	private Button btnSelDate;
	private Button btnLive;

	private RelativeLayout layout;

	private List<EventDataRealm> eventList;
	private List<Date> dateList;
	private Caminfo cam;
	private ListDialogFragment jumpDlg;
	private Calendar cal = Calendar.getInstance();
	/**
	 * Index into eventList of the event being played; -1 means live view.
	 */
	int currentEventPos = -1;

	public static FragmentCamctrlEvent newInstance(Bundle arg) {
		FragmentCamctrlEvent f = new FragmentCamctrlEvent();
		if(arg != null) {
			// Only sets the class-wide pushEvent; the returned fragment itself carries no
			// arguments.
			pushEvent = (PushEvent)Parcels.unwrap(arg.getParcelable("KEY_PUSH_EVENT"));
			if(pushEvent == null) Timber.d("!!!!! EVENT @goEvent parcel failure...");
		}
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Timber.d("onCreateView 再生成:" + (savedInstanceState == null ? "YES" : "NO"));
		root = inflater.inflate(R.layout.fragment_camctrl_event, container, false);
		root.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));

		cam = CAMM.GetCurrentCaminfo();

		initView();

		// A recreated fragment always restarts in live view rather than restoring the previous
		// event position.
		if(savedInstanceState != null)
			goLive();

		// A list dialog left over from before recreation is found by its tag and dismissed so it
		// cannot deliver a selection to this instance.
		jumpDlg = (ListDialogFragment) getFragmentManager().findFragmentByTag(TAG + "ListDialogFragment");
		if(jumpDlg != null) {
			jumpDlg.dismissAllowingStateLoss();
		}

		return root;
	}

	private void initView() {
		layout = (RelativeLayout)root.findViewById(R.id.event_layout);

		btnSelDate = (Button)root.findViewById(R.id.event_date);
		btnLive = (Button)root.findViewById(R.id.event_live);
		hlvThumb = (HorizontalListView)root.findViewById(R.id.thumbnail_list);

		thumbProgress = (ProgressBar)root.findViewById(R.id.thumb_progress);

		tvErrMsg = (TextView)root.findViewById(R.id.error_msg);

		setSelectedTimeNow();
		hlvThumb.setVisibility(View.INVISIBLE);
		thumbProgress.setVisibility(View.VISIBLE);
		btnLive.setVisibility(View.INVISIBLE);
		btnSelDate.setVisibility(View.INVISIBLE);
		hlvThumb.setHasFixedSize(true);

		btnSelDate.setOnClickListener(this);
		btnLive.setOnClickListener(this);
		hlvThumb.setOnTouchListener(this);
		// Selection follows the scroll: each non-forced scroll step re-picks the centred thumbnail
		// and shows the live button, and reaching idle snaps to a thumbnail.
		hlvThumb.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if(newState == RecyclerView.SCROLL_STATE_IDLE) {
					onScrollEnd();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if(scrollMode != SCROLL_MODE_FORCE && scrollMode != SCROLL_MODE_FORCE_JUMP) {
					updateThumb();
					setViewVisibility(btnLive, View.VISIBLE);
				}
				// Jumps made with scrollToPosition are finished here instead of waiting for the
				// scroll state to become idle.
				if(scrollMode == SCROLL_MODE_AUTO_JUMP || scrollMode == SCROLL_MODE_FORCE_JUMP) {
					onScrollEnd();
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		requestEventData();
	}

	@Override
	public void onStop() {
		// Drops a push event that was never used so it is not applied the next time the fragment
		// starts.
		pushEvent = null;
		if(jumpDlg != null) jumpDlg.dismissAllowingStateLoss();
		super.onStop();
	}

	public void setRotation(boolean isLandscape) {
		if(jumpDlg != null)
			jumpDlg.dismiss();

	}

	public void requestEventData() {
		if(cn == null) return;

		cn.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only asks for sensor data, with fLive and 1 passed through; updateEventData is
				// what fills the strip with the event list.
				SensorDataManager.getSensorDataImmediate(cn, fLive, 1);
			}
		});

	}

	private void onScrollEnd() {
		int pos = getInitPosition();
		// A pending push event that resolves to a position takes priority over snapping to
		// whatever is centred.
		if(pos >= 0) {
			scrollThumbCenterOf(pos, SCROLL_MODE_AUTO);
		} else {

			// 最新に移動済み、又は位置取得完了までライブ時は中央サムネイルへ移動
			if(currentEventPos >= 0 && btnLive.getVisibility() != View.VISIBLE)
				scrollThumbCenterOf(currentEventPos, SCROLL_MODE_AUTO);
			else {
				if(scrollMode != SCROLL_MODE_FORCE && scrollMode != SCROLL_MODE_FORCE_JUMP) {
					scrollThumbToCenter();
					updateThumb();
					setViewVisibility(btnLive, View.VISIBLE);
				} else {
					// A forced scroll has landed, so later touches and scrolls count as user input
					// again.
					scrollMode = SCROLL_MODE_USER;
				}
			}

		}
	}

	private void updateThumb() {
		// 中央に来ているサムネイルを探す
		final int center = hlvThumb.getWidth() >> 1;

		int childCount = hlvThumb.getChildCount();
		for(int i = 0; i < childCount; i++) {
			int loopIndex = convertLoopIndex(i, childCount);
			View view = hlvThumb.getChildAt(loopIndex);

			final int width = view.getWidth();
			final int left = view.getLeft();
			final int correctLeft = width >> 1;

			if(Math.abs(left + correctLeft - center) <= correctLeft) {
				if(currentEventPos != hlvThumb.getFirstVisiblePosition() + loopIndex) {
					currentEventPos = loopIndex + hlvThumb.getFirstVisiblePosition();
					// Clamped so a dummy head or tail view near the centre still maps to the first
					// or last event instead of going out of bounds.
					if(currentEventPos >= eventList.size())
						currentEventPos = eventList.size() - 1;
					else if(currentEventPos < 0) currentEventPos = 0;

					setSelectedTime(eventList.get(currentEventPos).getStartTime());

					// The shutter image is only refreshed for drags in portrait; programmatic
					// scrolls and landscape keep the current image.
					if(!DisplayUtils.isLandscape(cn) && scrollMode == SCROLL_MODE_USER) {
						if(fLive != null && fLive.camView != null && view instanceof ViewGroup) {
							ViewGroup vg = (ViewGroup)view;
							if(vg.getChildCount() > 0) {
								if(vg.getChildAt(0) instanceof ImageView) {
									setShutterImage((ImageView)vg.getChildAt(0));
								}
							}
						}
					}

				}
				break;
			}
		}
	}

	public void setThumbEnabled(boolean enable) {
		if(hlvThumb == null) return;
		hlvThumb.setEnabled(enable);
	}

	/**
	 * Always stops the current fling; passing false also switches to FORCE so the scroll that
	 * follows does not change the selection.
	 */
	public void freezeScroll(boolean allow) {
		if(hlvThumb == null) return;
		if(!allow) scrollMode = SCROLL_MODE_FORCE;
		hlvThumb.stopScroll();
	}

	/**
	 * Uses up the pending push event whether or not it is found, so it is applied at most once.
	 * Returns the index in eventList, searched from the end with a case-insensitive id match, or
	 * -1 when nothing is pending or the event is not in Realm or the list.
	 */
	private int getInitPosition() {
		int pos = -1;
		if(pushEvent != null) {
			String eventId = pushEvent.event_id;
			Timber.d("!!!!! EVENT @goEvent eventId:" + eventId + ", cam:" + pushEvent.CAMID);

			EventDataRealm event = RealmUtils.getEventById(cam.GetMacAddressValue(), eventId);
			if(event != null) {
				Timber.d("!!!!! EVENT @goEvent target:" + event.getStrStartTime());
				for(int i = eventList.size() - 1; i >= 0; i--) {
					EventDataRealm e = eventList.get(i);
					if(eventId.equalsIgnoreCase(e.getEventId())) {
						pos = i;
						break;
					}
				}
			}

			pushEvent = null;
			if(pos < 0) {
				Timber.d("!!!!! EVENT @goEvent failure...");
				// Release builds show the plain message; other builds add the event id to help
				// with debugging.
				if(DebugUtils.isReleaseBuild()) {
					Utils.showToast(cn, R.string.error_event_not_found);
				} else {
					// デバッグ用
					Utils._showToast(cn, getString(R.string.error_event_not_found) + "@" + eventId, Toast.LENGTH_LONG);
				}
			}

		}

		return pos;
	}

	/**
	 * Chooses among missing SD card, no events, landscape push event, first adapter setup and
	 * adapter refresh; each error path also switches both this strip and fLive to live.
	 */
	public void updateEventData() {

		// SDカード無い場合
		if(!cam.IsSDCardEnable()) {
			setErrorMessage(true, R.string.error_no_sdcard);
			goLive();
			if(fLive != null) {
				fLive.goLive(false);
			}
			return;
		}

		// データ取得
		eventList = RealmUtils.getEventList(cam.GetMacAddressValue());

		if(eventList == null || eventList.isEmpty()) {
			goLive();
			if(fLive != null) fLive.goLive(false);

			// センサー設定値の取得
			getSensorSetting(false);

			return;
		}
		setErrorMessage(false, R.string.empty);

		if(isVisible() && hlvThumb != null) {
			// 横向き時
			if(DisplayUtils.isLandscape(cn) && pushEvent != null) {
				// Landscape has no thumbnail strip, so a push event starts playback directly.
				goEventWhenLandscape();
			} else {
				// データセット
				if(hlvThumb.getAdapter() == null) {
					setThumbnail();
					// gotevent is true here, so this call only refreshes the hint and shows no
					// error.
					getSensorSetting(true);
				} else {
					((EventThumbListAdapter)hlvThumb.getAdapter()).updateEvent(eventList);
					// ライブ画面に戻っている場合は再生画面への切り替えはなし
					if(btnLive.getVisibility() != View.VISIBLE) goLive();
				}
			}

		}
	}

	/**
	 * Does nothing when the push event cannot be resolved; the strip stays as it is.
	 */
	private void goEventWhenLandscape() {
		int pos = getInitPosition();
		if(pos >= 0) {
			startPastVideo(pos);
			currentEventPos = pos;
		}
	}

	private void setThumbnail() {
		// Head and tail spacers are half the parent's width so the first and last thumbnails can
		// be scrolled to the centre line.
		if(!DisplayUtils.isLandscape(cn)) {
			final View vhead = new View(cn);
			final View vtail = new View(cn);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(((ViewGroup)hlvThumb.getParent()).getWidth() >> 1, ViewGroup.LayoutParams.MATCH_PARENT);
			vhead.setLayoutParams(lp);
			vtail.setLayoutParams(lp);

			cn.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					EventThumbListAdapter adapter = new EventThumbListAdapter(cn, CAMM, vhead, vtail, FragmentCamctrlEvent.this);
					adapter.updateThumbSize(hlvThumb.getWidth(), hlvThumb.getHeight());
					hlvThumb.setAdapter(adapter);
					// Starts at the newest end as a forced jump, so setting the adapter does not
					// select or play an event.
					scrollMode = SCROLL_MODE_FORCE_JUMP;
					hlvThumb.scrollToPosition(adapter.getAdapterItemCount() + 1);

					thumbProgress.setVisibility(View.INVISIBLE);
					hlvThumb.setVisibility(View.VISIBLE);
					btnSelDate.setVisibility(View.VISIBLE);

					if(Build.VERSION.SDK_INT >= 23) {
						// On API 23 and later the list's width is fixed to its current measured
						// width.
						hlvThumb.getLayoutParams().width = hlvThumb.getWidth();
					}

				}
			});

		}

	}

	/**
	 * Shows either the error text or the event layout, never both; the text is set in both
	 * branches so it is replaced even when hidden.
	 */
	private void setErrorMessage(boolean error, final int strid) {
		if(cn == null) return;
		if(getActivity() == null) return;

		final boolean finalError = error;
		cn.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(finalError) {
					layout.setVisibility(View.GONE);
					tvErrMsg.setVisibility(View.VISIBLE);
					tvErrMsg.setText(strid);
				} else {
					layout.setVisibility(View.VISIBLE);
					tvErrMsg.setVisibility(View.GONE);
					tvErrMsg.setText(strid);
				}
			}
		});

	}

	/**
	 * gotevent tells whether events exist; when it is false the settings pick the message:
	 * error_no_event if any sensitivity is enabled, otherwise a prompt to set sensitivity. A
	 * failed request also shows error_no_event.
	 */
	private void getSensorSetting(final boolean gotevent) {
		if(cam == null) return;

		CamCgiObservable.getEventSettings(cam)
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe(eventSettings -> {
					if(getActivity() == null) return;
					boolean hasEnable = RealmUtils.isSensitivityEnabled(cam.GetMacAddressValue());
					if(fLive != null) fLive.refreshHint();
					if(!gotevent) {
						setErrorMessage(true, hasEnable ? R.string.error_no_event : R.string.pls_sensor_sensitivity_setting);
					}
				}, throwable -> {
					if(!gotevent) {
						setErrorMessage(true, R.string.error_no_event);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.event_date:
				// Ignores repeated taps, using the 500 passed to validateUniqueAction, and does
				// nothing while the date dialog is already shown.
				if(!Utils.validateUniqueAction(500)) return;
				if(getFragmentManager().findFragmentByTag(TAG + "ListDialogFragment") != null) return;
				new Thread(new Runnable() {
					@Override
					public void run() {
						dateList = RealmUtils.getEventDateList(cam.GetMacAddressValue());
						final ArrayList<String> dateStrList = new ArrayList<>();

						if(dateList != null && !dateList.isEmpty()) {
							for(Date date : dateList) {
								Timber.d("event date:" + TimeUtils.getStringFromDate(date));
								dateStrList.add(getFormattedDate(date));

							}

							// The live entry is added only while a past event is shown, so a
							// dialog position past the last date means live in onDialogItemClick.
							if(btnLive.getVisibility() == View.VISIBLE) {
								// add LiveView
								dateStrList.add(getString(R.string.string_date_live));
							}

						}

						cn.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Checked again on the UI thread because two background loads can
								// overlap and both reach this point.
								if(getFragmentManager().findFragmentByTag(TAG + "ListDialogFragment") != null) return;
								// ダイアログ出てる場合は処理させない
								freezeScroll(true);
								jumpDlg = ListDialogFragment.newInstance("", "", new ArrayList<>(dateStrList), true, new Bundle());
								jumpDlg.setTargetFragment(FragmentCamctrlEvent.this, 0);
								jumpDlg.show(getFragmentManager(), TAG + "ListDialogFragment");
							}
						});

					}
				}).start();

				break;
			case R.id.event_live:
				freezeScroll(false);
				goLive();
				if(fLive != null) fLive.goLive(true);
				break;
		}
	}

	/**
	 * Resets to live: forced mode so the jump to the tail does not select an event, the adapter's
	 * centred item is cleared, and the date button shows the live text. Safe to call before the
	 * adapter exists.
	 */
	public void goLive() {
		scrollMode = SCROLL_MODE_FORCE;
		if(hlvThumb != null && hlvThumb.getAdapter() != null) {
			((EventThumbListAdapter)hlvThumb.getAdapter()).resetCenter();
			cn.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hlvThumb.scrollToPosition(((EventThumbListAdapter)hlvThumb.getAdapter()).getAdapterItemCount() + 1);
				}
			});
		}
		currentEventPos = -1;
		setSelectedTimeNow();
		setViewVisibility(btnLive, View.INVISIBLE);
	}

	private void startPastVideo(int pos) {
		startPastVideo(eventList.get(pos).getStartTime());
	}

	private void startPastVideo(Date date) {
		if(fLive != null) {
			// The last argument is 1 for cameras whose aspect is HD and 2 otherwise.
			fLive.camView.setPastView(fLive, 0, date, cam.IsAspecHD() ? 1 : 2);
			fLive.camView.play();
			fLive.camView.fitDisplaySize();
		}
	}

	/**
	 * Snaps the thumbnail nearest the centre onto the centre line and plays it. If that child maps
	 * outside the adapter range, the neighbouring child towards the valid range is used instead.
	 * Returns the list position of the chosen child, or -1 when none is near the centre.
	 */
	private int scrollThumbToCenter() {
		int scroll = -1;
		int childCount = hlvThumb.getChildCount();
		for(int i = 0; i < childCount; i++) {
			int loopIndex = convertLoopIndex(i, childCount);
			View view = hlvThumb.getChildAt(loopIndex);
			int right = view.getLeft() + (view.getWidth() >> 1);

			{
				int centerX = hlvThumb.getWidth() >> 1;
				int width = view.getWidth();

				if(Math.abs(right - centerX) <= width >> 1) {
					int index = loopIndex + hlvThumb.getFirstVisiblePosition();
					if(index < 0) {
						index = 0;
						loopIndex++;
						view = hlvThumb.getChildAt(loopIndex);
						right = view.getLeft() + (view.getWidth() >> 1);
					} else if(index >= ((EventThumbListAdapter)hlvThumb.getAdapter()).getAdapterItemCount()) {
						index = ((EventThumbListAdapter)hlvThumb.getAdapter()).getAdapterItemCount() - 1;
						loopIndex--;
						view = hlvThumb.getChildAt(loopIndex);
						right = view.getLeft() + (view.getWidth() >> 1);

					}
					// Forced so the snap scroll itself does not trigger another selection pass.
					scrollMode = SCROLL_MODE_FORCE;
					hlvThumb.smoothScrollBy(right - centerX, 0);
					startPastVideo(index);
					((EventThumbListAdapter)hlvThumb.getAdapter()).center(index, right - centerX);

					scroll = loopIndex + hlvThumb.getFirstVisiblePosition();
					break;
				}
			}
		}
		return scroll;
	}

	public void scrollToCurrentThumb() {
		if(currentEventPos == -1) {
			goLive();
		} else {
			scrollThumbCenterOf(currentEventPos, SCROLL_MODE_FORCE);
		}
	}

	private void scrollThumbCenterOf(int position, int scrollType) {

		// A negative position, such as -1 from getInitPosition, is ignored.
		if(position < 0 || hlvThumb == null || hlvThumb.getAdapter() == null) return;
		scrollMode = scrollType;
		int centerX = hlvThumb.getWidth() >> 1;
		int contentHalfW = ((EventThumbListAdapter)hlvThumb.getAdapter()).getItemWidth() >> 1;
		int firstViewPosition = hlvThumb.getFirstVisiblePosition();

		// Null when the target is off screen, because child indexes count only visible views from
		// the first visible position.
		View targetView = hlvThumb.getChildAt(position - firstViewPosition);

		if(targetView == null) {
			// 表示外の場合はジャンプ
			if(scrollType == SCROLL_MODE_FORCE || scrollType == SCROLL_MODE_FORCE_JUMP) {
				scrollMode = SCROLL_MODE_FORCE_JUMP;
			} else {
				scrollMode = SCROLL_MODE_AUTO_JUMP;
			}
			// 先頭のダミービュー分ずらす
			((LinearLayoutManager)hlvThumb.getLayoutManager()).scrollToPositionWithOffset(position + 1, centerX - contentHalfW);

		} else {
			int correctCenterX = (targetView.getLeft() + (targetView.getWidth() >> 1));
			int diffX = correctCenterX - centerX;

			// An on-screen target is scrolled smoothly; onScrollEnd then runs at idle and starts
			// playback.
			hlvThumb.smoothScrollBy(diffX, 0);
		}


	}

	public void move(PushEvent pushEvent) {
		// The event is centred now if the adapter exists; otherwise it waits until getInitPosition
		// is called later.
		FragmentCamctrlEvent.pushEvent = pushEvent;
		if(hlvThumb != null && hlvThumb.getAdapter() != null) {
			int pos = getInitPosition();
			scrollThumbCenterOf(pos, SCROLL_MODE_AUTO);
		}
	}

	// 中央の子ビューから左右交互に辿るインデックスへ変換
	private int convertLoopIndex(int index, int size) {
		// Maps loop counters to child indexes from the middle out: for 5 children the order is 2,
		// 3, 1, 4, 0 and for 4 children it is 1, 2, 0, 3.
		int half = size - 1 >> 1;
		int sign = index % 2 == 0 ? -1 : 1;
		index += 1;
		index >>= 1;
		index *= sign;
		index += half;

		return index >= size ? index - size : index;
	}

	private void setSelectedTimeNow() {
		cn.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				btnSelDate.setText(R.string.string_date_live);
			}
		});
	}

	private void setSelectedTime(Date date) {
		if(date == null) return;
		// ex) M月d日(曜)
		final String dateStr = getFormattedDate(date);
		// Posts to the UI thread only when the text changes, so steady scrolling does not queue
		// redundant updates.
		if(!dateStr.equals(btnSelDate.getText())) {
			cn.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnSelDate.setText(dateStr);
				}
			});
		}
	}

	private String getFormattedDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		StringBuilder sb = new StringBuilder();
		// Calendar.MONTH counts from zero, so one is added; for example 5 March gives 3月5日
		// followed by the weekday in brackets.
		sb.append(cal.get(Calendar.MONTH) + 1);
		sb.append("月");
		sb.append(cal.get(Calendar.DAY_OF_MONTH));
		sb.append("日");
		sb.append("(");
		sb.append(TimeUtils.getDayOfWeek(cal.get(Calendar.DAY_OF_WEEK)));
		sb.append(")");
		return sb.toString();
	}

	private void setViewVisibility(final View view, final int visibility) {
		// The visibility is compared on the calling thread before the change is posted, so
		// repeated calls with the same value post nothing.
		if(view == null || visibility == view.getVisibility()) return;
		cn.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(visibility);
			}
		});
	}

	@Override
	public void onCenterScaledBy(final int diffx) {
		if(hlvThumb == null) return;

		scrollMode = SCROLL_MODE_FORCE;
		hlvThumb.smoothScrollBy(diffx, 0);
	}

	@Override
	public void onCenterScaledByPosition(int position, ImageView image) {
		// Tapping the event that is already playing does nothing.
		if(position == currentEventPos) return;
		scrollThumbCenterOf(position, SCROLL_MODE_AUTO);
		setShutterImage(image);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()) {
			case R.id.thumbnail_list:
				scrollMode = SCROLL_MODE_USER;
				break;
			default:
				break;
		}

		// Returns false so the list still handles the touch; this only marks the next scrolls as
		// user scrolls.
		return false;
	}

	@Override
	public void onDialogItemClick(int req, int position, Bundle arg) {
		// A position past the date list is the appended live entry.
		if(position >= dateList.size()) {
			// live
			btnLive.performClick();
			return;
		}
		Date d = dateList.get(position);
		// The date's event index comes from Realm, not from eventList, and a negative result is
		// ignored by scrollThumbCenterOf.
		int targetIndex = RealmUtils.getPosEventData(cam.GetMacAddressValue(), d);

		scrollThumbCenterOf(targetIndex, SCROLL_MODE_AUTO);
	}

	private void setShutterImage(ImageView iv) {
		if(iv != null) {
			Bitmap bmp = null;
			// The thumbnail's bitmap is held in its tag, either directly or inside a Volley
			// ImageContainer; nothing changes while it has not loaded.
			Object obj = iv.getTag();
			if(obj instanceof Bitmap) {
				bmp = (Bitmap)obj;
			} else if(obj instanceof ImageLoader.ImageContainer) {
				bmp = ((ImageLoader.ImageContainer)obj).getBitmap();
			}

			if(bmp != null) {
				fLive.camView.setShutterImage(bmp);
			}
		}
	}

	/**
	 * Turns each date into epoch milliseconds, keeping the list order; parseDateList reverses
	 * this.
	 */
	private long[] convertDateList(List<Date> list) {
		long[] arr = new long[list.size()];
		for(int i = 0; i < list.size(); i++) {
			arr[i] = list.get(i).getTime();
		}
		return arr;
	}

	private List<Date> parseDateList(long[] arr) {
		List<Date> list = new ArrayList<>();
		for(long time : arr) {
			list.add(new Date(time));
		}

		return list;
	}
}
