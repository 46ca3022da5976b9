/*
 * Shows the event-notification settings for the current camera as a list of five rows
 * (temperature, humidity, sound, motion, PIR), under a header with a push on/off switch. update()
 * fetches the event settings and the notification XML from the camera. setCurrentSetting() then
 * builds one row per type, taking the push flag from the XML and the range from Realm, and
 * installs a fresh EventSettingAdapter on the UI thread. Tapping a row opens the sensitivity
 * screen with that type's bounds. Ticking a row's checkbox sends a set-notification request. The
 * switch registers or unregisters the camera for push, asking for POST_NOTIFICATIONS on Android 13
 * and later. While the screen is showing, the live view is switched to snapshot mode, and onPause
 * restores it.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import jp.wellavio.android.qwatchview.Adapter.EventSettingAdapter;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.CheckPermissionImpl;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Observable.CamCgiObservable;
import jp.wellavio.android.qwatchview.Common.OnPermittedListener;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Common.Xmldic;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Push.PushRegister;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.data.Realm.EventSettingDataRealm;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

import timber.log.Timber;

/**
 * 通知設定画面
 */
public class FragmentCamctrlSettingEvent extends FragmentCamctrlParent implements View.OnClickListener, EventSettingAdapter.NotifyCheckListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = FragmentCamctrlSettingEvent.class.getSimpleName();

    @BindView(R.id.btn_done)
    Button btnDone;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.list_setting)
    ListView listSetting;
    @BindView(R.id.event_rec_disabled)
    TextView tvRecDisabled;

    /**
     * Taken from the current camera in onViewCreated; every request, Realm lookup and push call
     * below uses it.
     */
    Caminfo cam;
    View header;
    SwitchCompat swPush;            // Push変更ボタン
    TextView tvList;            // リスト
    private Unbinder unbinder;

    /**
     * Raw notification XML from the last successful update(); setCurrentSetting reads the per-type
     * PushNotifi flags from it.
     */
    String settingNotification;

    /**
     * Reused across reloads: cleared and refilled by setCurrentSetting, then handed to the new
     * adapter.
     */
    private List<EventSettingAdapter.Settings> settingsList = new ArrayList<>();

    /**
     * These values are the row ids, the indexes into tags and titles, and the list position after
     * the header offset is removed, so all three must stay in the same order.
     */
    public static final int MODE_SETTING_TEMP = 0;
    public static final int MODE_SETTING_HUMID = 1;
    public static final int MODE_SETTING_SOUND = 2;
    public static final int MODE_SETTING_MD = 3;
    public static final int MODE_SETTING_PIR = 4;
    /**
     * Element names under PushNotifi in the notification XML, and also the key sent by onChecked.
     */
    private static final String tags[] = {"envSensor", "envRHSensor", "soundDetection", "MD", "PIR"};
    private static final String titles[] = {
            "気温", "湿度", "音", "動作検知", "人感センサー"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Timber.d("onCreateView FragmentCamctrlSettingEvent");

        View view = inflater.inflate(R.layout.fragment_setting_event, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //   Activityが破棄された場合の復元処理
        if (savedInstanceState != null)
            cn.PopBackFragment();

        this.cam = CAMM.GetCurrentCaminfo();

        // Adding a header before setAdapter makes ListView wrap the adapter in a
        // HeaderViewListAdapter; getAdapter and onItemClick depend on that cast.
        header = cn.getLayoutInflater().inflate(R.layout.item_event_setting_header, null);
        swPush = header.findViewById(R.id.sw_push_enabled);
        tvList = header.findViewById(R.id.tv_list);

        // リスト部のヘッダー(プッシュ通知の有効・無効検知)
        listSetting.addHeaderView(header);

        // Set before the listener is attached, so the initial state does not trigger a push
        // register or unregister.
        if (PushRegister.isValidPush(cam.CameraId))
            swPush.setChecked(true);
        else
            swPush.setChecked(false);

        // リスナーの設定
        swPush.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The permission callback does nothing, and onCheckedChanged runs at once. If
            // permission is refused, the refusal paths set the switch back to false, which
            // re-enters this listener with false and unregisters.
            if (isChecked) {
                // 通知権限が未許可の場合には権限をリクエストする
                permission(() -> {
                    // 処理無し
                });
            }
            // 継続処理
            onCheckedChanged(buttonView, isChecked);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts the live view into snapshot mode first, then reloads the settings from the camera.
        goLiveSnapshot();

        //  更新処理
        update();

        tvRecDisabled.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Restores normal live playback and re-enables the event screen's thumbnails, undoing
        // goLiveSnapshot.
        if (fLive != null)
            fLive.goLive(true);

        FragmentCamctrlEvent f = (FragmentCamctrlEvent) cn.GetCamCtrlFragment(Constsdef.FragmentType.FragmentCamCtrlEvent);
        if (f != null) {
            f.setThumbEnabled(true);
            if (fLive != null)
                f.goLive();
        }
    }

    /**
     * スナップショット画面のライブ再開
     */
    private void goLiveSnapshot() {
        // Turns off thumbnails on the event screen, then starts the snapshot URL in mode 3 unless
        // the view is already live in that mode. The last argument is 1 for an HD-aspect camera
        // and 2 otherwise.
        FragmentCamctrlEvent f = (FragmentCamctrlEvent) cn.GetCamCtrlFragment(Constsdef.FragmentType.FragmentCamCtrlEvent);
        if (f != null)
            f.setThumbEnabled(false);

        if (fLive == null || fLive.camView == null)
            return;

        if (fLive.camView.isLive() && fLive.camView.getMode() == 3)
            return;

        fLive.camView.setLiveView(fLive, 3, UrlList.GetSnapshotUrl(cam), cam.IsAspecHD() ? 1 : 2);
        fLive.camView.play();
    }

    /**
     * 情報更新
     */
    public void update() {
        // Hides the list behind the progress bar until one of the two handlers below runs.
        listSetting.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        // combineLatest emits only once both requests have produced a value. Only the notification
        // half is kept; the event-settings result is needed only to succeed.
        Observable.combineLatest(CamCgiObservable.getEventSettings(cam), CamCgiObservable.getEventNotification(cam), Pair::new)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    settingNotification = result.second;
                    setCurrentSetting();
                }, throwable -> cn.runOnUiThread(() -> {
                    // TODO 通信エラーが出た時の処理
                    if (getActivity() == null || progress == null) return;
                    // On failure the rows are not rebuilt; the list is shown again as it was. The
                    // guard skips this if the view was already torn down.
                    progress.setVisibility(View.GONE);
                    listSetting.setVisibility(View.VISIBLE);
                }));
    }

    /**
     * 通信せずにの更新
     * 基本的には各設定画面から内部のrealmの更新を行った時
     */
    public void updateWithoutRequest(int settingType) {
        // Returns when no adapter is installed yet, i.e. before the first successful load.
        EventSettingAdapter adapter = getAdapter();
        if (null == adapter) {
            return;
        }

        // Re-reads only this type's range from Realm and refreshes that single row, with no camera
        // request.
        EventSettingDataRealm realmData = RealmUtils.getEventSettingOf(cam.GetMacAddressValue(),settingType);
        adapter.updateRangeOf(settingType, realmData.getLow(), realmData.getHigh(), makeRangeString(settingType, realmData.getLow(),realmData.getHigh()));
    }

    /**
     * 設定値の反映
     */
    private void setCurrentSetting() {
        // Builds all rows from scratch on each call, in titles order, so each row's id equals its
        // index.
        settingsList.clear();

        for (int i = 0; i < titles.length; i++) {
            EventSettingAdapter.Settings settings = new EventSettingAdapter.Settings();
            Xmldic xml = new Xmldic();

            settings.id = i;
            settings.title = titles[i];

            // Push通知
            String onoff = xml.get(settingNotification, "PushNotifi/" + tags[i]);
            // Non-hex characters are stripped before the comparison. For example, "<1>" becomes
            // "1" and gives true; anything other than exactly "1" afterwards gives false.
            onoff = onoff.replaceAll("[^0-9a-fA-F]", "");       //ブラケット（< >）や￥0を除去する
            settings.notify = onoff.equals("1");

            // Ranges come from Realm keyed by the camera MAC and the type index, not from the
            // camera response.
            EventSettingDataRealm realmData = RealmUtils.getEventSettingOf(cam.GetMacAddressValue(), i);
            settings.rangeLow = realmData.getLow();
            settings.rangeHigh = realmData.getHigh();
            settings.range = makeRangeString(i ,settings.rangeLow, settings.rangeHigh);

            settingsList.add(settings);
        }

        // A new adapter is created each time, taking the camera's isAlwaysRecord flag. The guard
        // skips all of this if the activity or the bound list is gone.
        cn.runOnUiThread(() -> {
            // Viewが破棄されていたら終わる
            if (getActivity() == null || listSetting == null) return;

            goLiveSnapshot();
            EventSettingAdapter adapter = new EventSettingAdapter(cn, settingsList, this, cam.isAlwaysRecord);
            listSetting.setAdapter(adapter);
            progress.setVisibility(View.GONE);
            listSetting.setVisibility(View.VISIBLE);
        });
    }

    private String makeRangeString(int settingType, int rangeLow, int rangeHigh) {
        // Returns null when detached, because the labels below need getString. Types outside the
        // five constants also return null.
        if (getActivity() == null)
            return null;

        String rangeString= null;
        switch (settingType){
            case MODE_SETTING_TEMP:
                // Temperature and humidity show both ends; for example, low 18 and high 28 give
                // "18℃ ~ 28℃".
                return new StringBuilder().append(rangeLow).append("℃ ~ ").append(rangeHigh).append("℃").toString();
            case MODE_SETTING_HUMID:
                return new StringBuilder().append(rangeLow).append("% ~ ").append(rangeHigh).append("%").toString();
            case MODE_SETTING_SOUND:
                // Only rangeHigh decides the label: 0 is invalid, 1–30 low, 31–70 middle, above 70
                // high. For example, 50 gives middle.
                if (rangeHigh == 0){ // 無効
                    rangeString = getString(R.string.value_invalid);
                }else if (rangeHigh <= 30){ // 低
                    rangeString = getString(R.string.value_low);
                }else if (rangeHigh <= 70){ // 中
                    rangeString = getString(R.string.value_middle);
                }else { // 高
                    rangeString = getString(R.string.value_high);
                }
                break;
            case MODE_SETTING_MD:
                // Same banding on a 0–10 scale: 0 is invalid, 1–3 low, 4–7 middle, 8–10 high. For
                // example, 5 gives middle.
                if (rangeHigh == 0){ // 無効
                    rangeString = getString(R.string.value_invalid);
                }else if (rangeHigh <= 3){ // 低
                    rangeString = getString(R.string.value_low);
                }else if (rangeHigh <= 7){ // 中
                    rangeString = getString(R.string.value_middle);
                }else { // 高
                    rangeString = getString(R.string.value_high);
                }
                break;
            case MODE_SETTING_PIR:
                // Same banding as motion detection.
                if (rangeHigh == 0){ // 無効
                    rangeString = getString(R.string.value_invalid);
                }else if (rangeHigh <= 3){ // 低
                    rangeString = getString(R.string.value_low);
                }else if (rangeHigh <= 7){ // 中
                    rangeString = getString(R.string.value_middle);
                }else { // 高
                    rangeString = getString(R.string.value_high);
                }
                break;
        }

        return rangeString;
    }

    /**
     * ボタンクリック処理
     */
    @OnClick({R.id.btn_done})
    public void onClick(View v) {

        switch (v.getId()) {
            // 完了ボタン
            case R.id.btn_done:
                cn.PopBackFragment();
                break;
        }
    }

    /**
     * Fragment アニメーション
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Fragmentが開くとき
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            // Slides in from the top when opening and slides out downward when closing; the other
            // direction of each transition gets no animation.
            if (enter)
                return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
            return null;
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (!enter)
                return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down);
            return null;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    /**
     * Push有効無効変更ボタンが操作されたときの処理
     *
     * @param compoundButton 操作されたトグルボタン
     * @param b              トグルボタンの状態(true=ON, false=OFF)
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The camera's flag is updated at once, but registration runs on a new thread, so it may
        // finish after this method returns.
        cam.pushEnabled = b;

        if (b) {
            new Thread(() -> PushRegister.addCameraID(cam.CameraId)).start();

            // Turning push on also clears the camera's isInitial flag and refreshes the live
            // view's hint.
            cam.isInitial = false;
            if (fLive != null)
                fLive.refreshHint();
        } else
            new Thread(() -> PushRegister.removeCameraID(cam.CameraId)).start();
    }

    @OnItemClick(R.id.list_setting)
    public void onItemClick(View view, int position) {

        //　ヘッダー分のポッジョンずれを補正
        final HeaderViewListAdapter wrapperAdapter = (HeaderViewListAdapter) listSetting.getAdapter();
        // The raw position counts the header. With one header, tapping list position 3 gives 2,
        // the sound row; tapping the header gives -1 and returns.
        position -= wrapperAdapter.getHeadersCount();
        if (position < 0) {
            // ヘッダー部だった場合処理なし
            return;
        }

        EventSettingAdapter adapter = (EventSettingAdapter) wrapperAdapter.getWrappedAdapter();

        EventSettingAdapter.Settings settings = adapter.getItem(position);

        Bundle args = new Bundle();
        // The mode passed on is the row index, so it must line up with the MODE_SETTING_*
        // constants.
        args.putInt("KEY_SETTING_MODE", position);
        args.putString("KEY_SETTING_TITLE", titles[position]);
        args.putInt("KEY_CURRENT_LOW", settings.rangeLow);
        args.putInt("KEY_CURRENT_HIGH", settings.rangeHigh);
        // Sets each type's allowed bounds for the sensitivity screen: temperature −10..50,
        // humidity and sound 0..100, motion and PIR 0..10. The 0..10 scale matches the thresholds
        // in makeRangeString.
        switch (position) {
            case MODE_SETTING_TEMP:          // 気温
                args.putInt("KEY_SETTING_LOW", -10);
                args.putInt("KEY_SETTING_HIGH", 50);
                if (cn != null)
                cn.ChangeFragment(Constsdef.FragmentType.FragmentSettingSensitivity, args);
                break;
            case MODE_SETTING_HUMID:          // 湿度
                args.putInt("KEY_SETTING_LOW", 0);
                args.putInt("KEY_SETTING_HIGH", 100);
                if(cn != null)
                cn.ChangeFragment(Constsdef.FragmentType.FragmentSettingSensitivity, args);
                break;
            case MODE_SETTING_SOUND:          // 音
                args.putInt("KEY_SETTING_LOW", 0);
                args.putInt("KEY_SETTING_HIGH", 100);
                if(cn != null)
                cn.ChangeFragment(Constsdef.FragmentType.FragmentSettingSensitivity, args);
                break;
            case MODE_SETTING_MD:          // 動作検知
                args.putInt("KEY_SETTING_LOW", 0);
                args.putInt("KEY_SETTING_HIGH", 10);
                if(cn != null)
                cn.ChangeFragment(Constsdef.FragmentType.FragmentSettingSensitivity, args);
                break;
            case MODE_SETTING_PIR:          // 人感センサー
                args.putInt("KEY_SETTING_LOW", 0);
                args.putInt("KEY_SETTING_HIGH", 10);
                if(cn != null)
                cn.ChangeFragment(Constsdef.FragmentType.FragmentSettingSensitivity, args);
                break;
        }
    }

    @Override
    public void onChecked(int position, boolean isChecked) {
        // The row position selects the XML tag; the value sent is "1" for on and "0" for off.
        new RequestCgi().requestSetNotification(cam, tags[position], isChecked ? "1" : "0");
    }

    @Override
    public void onTouched(int position) {
        // Called when the adapter reports a touch instead of a check; only shows a toast.
        Utils.showToast(cn, R.string.pls_validate_event_recording);
    }

    public EventSettingAdapter getAdapter() {
        if (null != listSetting) {
            // Unwraps the header wrapper. Returns null while the view is unbound or before the
            // first adapter is set.
            HeaderViewListAdapter wrapAdapter = (HeaderViewListAdapter) listSetting.getAdapter();
            if (null != wrapAdapter) {
                EventSettingAdapter adapter = (EventSettingAdapter) wrapAdapter.getWrappedAdapter();

                return adapter;
            }
        }
        return null;
    }

    /**
     * 権限チェック／権限リクエスト
     * @param c 権限許可時のコールバック
     */
    private void permission(final OnPermittedListener c) {
        // Below API 33 the callback runs at once. Otherwise it passes three callbacks: the first
        // runs on grant; the second and third turn the switch back off and show a warning, and the
        // third also opens the app's system settings.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            c.invoke();
        } else {
            CheckPermissionImpl checkPermission = new CheckPermissionImpl(getActivity());
            checkPermission.checkPermission(Manifest.permission.POST_NOTIFICATIONS,
                    () -> {
                        c.invoke();
                        return null;
                    }, () -> {
                        swPush.setChecked(false);    // 変更前に戻す
                        Toast.makeText(getContext(), R.string.warn_cannot_use, Toast.LENGTH_LONG).show();
                        return null;
                    }, () -> {
                        swPush.setChecked(false);    // 変更前に戻す
                        Toast.makeText(getContext(), R.string.warn_cannot_use, Toast.LENGTH_LONG).show();
                        // アプリ情報設定画面を開く
                        checkPermission.openSystemSettingForApp(() -> null);
                        return null;
                    });
        }
    }

}
