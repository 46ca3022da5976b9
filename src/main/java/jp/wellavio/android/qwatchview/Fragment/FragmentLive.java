/*
 * Shows the live video of the current camera, with a horizontal menu that switches the control
 * screen below it. onCreateView reads the current camera from the activity's camera manager,
 * starts the stream in CameraView and builds the menu. It then asks the activity to open the
 * control fragment for the saved menu index, or for index 1 on a sensor camera when a push event
 * arrived. While the fragment is started, periodic managers poll the camera and report back by
 * task id through onReceive and onError, which refresh the active control screen and the hint
 * button; onStop cancels them. A background thread checks for firmware upgrades and may offer a
 * reboot, whose dialogs come back through onDialogClicked.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.gl2jni.GL2JNILib;
import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Adapter.CamCtrlMenuListAdapter;
import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Utils.AnalyticsUtils;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.EasyRequest;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlEvent;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlLib;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlMode;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlRec;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlSensor;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlSpeaker;
import jp.wellavio.android.qwatchview.Fragment.dialog.BaseDialogFragment;
import jp.wellavio.android.qwatchview.Player.CameraViewCallback;
import jp.wellavio.android.qwatchview.Push.PushRegister;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.Task.EventSettingsManager;
import jp.wellavio.android.qwatchview.Task.LiveLimitManager;
import jp.wellavio.android.qwatchview.Task.SensorDataManager;
import jp.wellavio.android.qwatchview.Task.SysInfoManager;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.View.CameraView;
import jp.wellavio.android.qwatchview.View.HorizontalListView;
import jp.wellavio.android.qwatchview.data.Gson.PushEvent;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;
import jp.wellavio.dialogfragment.DialogFragment;
import jp.wellavio.dialogfragment.DialogListener;

import org.parceler.Parcels;

import timber.log.Timber;

/**
 * Implements the timer, click, player, menu and dialog callbacks itself, so each manager, view and
 * dialog it creates reports back into this instance.
 */
public class FragmentLive extends Fragment
        implements TimerTaskListener<Integer>, View.OnClickListener, CameraViewCallback,
        CamCtrlMenuListAdapter.CamCtrlMenuListener,
        BaseDialogFragment.BaseDialogFragmentListener,
        DialogListener {
    public static final String TAG = "FragmentLive";

    /**
     * Bundle key holding the id of the hint just shown, so the next OK click lets showHintDialog
     * resume the chain after that hint.
     */
    private static final String KEY_HINT_STATUS = "KEY_HINT_STATUS";
    private static final String TAG_HINT = "TAG_HINT";
    private static final String TAG_REBOOT_CONFIRM_DIALOG = "TAG_REBOOT_CONFIRM_DIALOG";
    private static final String TAG_REBOOTING_DIALOG = "TAG_REBOOTING_DIALOG";
    /**
     * Request codes that tell the reboot-confirm result apart from the rebooting-progress result
     * in onDialogClicked.
     */
    private static final int REQCODE_REBOOT_CONFIRM_DIALOG = 1432;
    private static final int REQCODE_REBOOTING_DIALOG = 1433;

    /**
     * Opacity of the hint button when fully shown; any alpha at or above ALPHA_MIN counts as
     * visible to fadeHint and to the click handler.
     */
    private static final float ALPHA_MAX = 0.82f;
    private static final float ALPHA_MIN = 0.2f;

    /**
     * Hint ids in the order showHintDialog checks them. Each id is also the switch label where
     * checking resumes after that hint, so resuming from STATUS_NTP_ERROR checks the SD card next.
     */
    private static final int STATUS_UNKNOWN = -1;
    private static final int STATUS_NTP_ERROR = 0;
    private static final int STATUS_SDCARD_BROKEN = 1;
    private static final int STATUS_NOTIFY_PUSH = 2;
    private static final int STATUS_EVENT_RECORD_INVALID = 3;
    private static final int STATUS_SENSITIVITY_INVALID = 4;

    /**
     * Ids passed to each timer manager and echoed back in onReceive and onError to tell the
     * sources apart; the live-limit id has no onReceive case.
     */
    private static final int TIMERTASK_ID_SYSINFO = 1;
    private static final int TIMERTASK_ID_LIVELIMIT = 2;
    public static final int TIMERTASK_ID_SENSOR = 3;
    public static final int TIMERTASK_ID_EVENT_SETTINGS = 4;

    /**
     * Static, so it is shared by all instances: set in newInstance, handed to the control fragment
     * and cleared in onCreateView, and cleared again in onStop.
     */
    public static PushEvent pushEvent;
    /**
     * Static run flag: set in onCreateView, onStart and onResume and cleared in onPause and
     * onStop; the firmware-check thread polls it through IsRun to stop early.
     */
    private static boolean brun = false;
    public static final int CAM_PLAYER_STATUS_UNKNOWN = -1;
    public static final int CAM_PLAYER_STATUS_IDLE = 0;
    public static final int CAM_PLAYER_STATUS_PLAY = 1;
    public static final int CAM_PLAYER_STATUS_STOP = 2;
    public static final int CAM_PLAYER_STATUS_END = 3;
    public static final int CAM_PLAYER_STATUS_ERROR = 4;
    public static final int CAM_PLAYER_STATUS_NOMORE = 5;
    /**
     * Last state reported by the CameraView callbacks; goLive restarts the stream whenever this is
     * not CAM_PLAYER_STATUS_PLAY.
     */
    int playerStatus = CAM_PLAYER_STATUS_UNKNOWN;

    /**
     * Host activity set in onAttach; many methods check it for null before use.
     */
    private MainActivityQwatchview cn = null;

    private ImageButton btnHelp = null;
    private ImageButton btnHint = null;

    private ViewAnimator anim = null;

    private CamManager CAMM = null;
    private Caminfo cam = null;
    private Resources res = null;

    public CameraView camView;
    /**
     * Saved and restored by Icepick so a recreated fragment can switch the manager back to the
     * same camera.
     */
    @State
    int currentCam = 0; //current cam no

    private HorizontalListView hlvMenu;
    private RelativeLayout CamCtrlLayout;//コントロールパネル
    public RelativeLayout grad;

    private View root;

    private SysInfoManager sysInfoManager;
    private LiveLimitManager liveLimitManager;
    public SensorDataManager sensorDataManager;
    private EventSettingsManager eventSettingsManager;

    private BaseDialogFragment hintDlg;

    /**
     * Only the static pushEvent is set here, not fragment arguments, so the event reaches
     * whichever instance next runs onCreateView.
     */
    public static FragmentLive newInstance(Bundle bundle) {
        FragmentLive FL = new FragmentLive();
        if (bundle != null) {
            pushEvent = Parcels.unwrap(bundle.getParcelable("KEY_PUSH_EVENT"));
        }
        return FL;
    }

    /**
     * Fragment lifecycle method
     *
     * @param context context of activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be MainActivityQwatchview; the cast fails for any other activity.
        this.cn = (MainActivityQwatchview) getActivity();
        this.res = cn.getResources();
        this.CAMM = cn.GetCamManager();
    }

    /**
     * Fragment lifecycle method
     *
     * @param outState bundle data
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Icepick writes the @State fields, which is currentCam here, into the bundle.
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Fragment lifecycle method
     *
     * @param savedInstanceState bundle data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores currentCam before onCreateView reads it on the recreation path.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    /**
     * Fragment lifecycle method
     *
     * @param inflater           layout inflater
     * @param container          container
     * @param savedInstanceState bundle data
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Timber.d("onCreateView");
        brun = true;
        root = inflater.inflate(R.layout.fragment_live, container, false);

        // On a fresh start the fragment follows the manager's current camera; on recreation it
        // pushes its saved number back into the manager instead.
        if (savedInstanceState == null) {
            currentCam = CAMM.GetCurrentCamNo();
        } else {
            CAMM.SetCurrentCam(currentCam);
        }

        cam = CAMM.GetCurrentCaminfo();
        // Without a camera the activity returns to the top screen, and the inflated root is
        // returned with none of its views set up; later methods check cam or camView for null.
        if (cam == null) {
            cn.goTopFragment();
            return root;
        }
        camView = root.findViewById(R.id.camera_view);
        // These models stream 16:9, so the view's aspect ratio is set before the live view starts.
        if (CamModelUtils.isNA220Series(cam) || CamModelUtils.isNS310WOrLater(cam)) {
            camView.setRatioX(16);
            camView.setRatioY(9);
        }
        int liveMode = cam.LiveMode;
        String url = UrlList.GetLiveCamUrl(cam, liveMode);
        // The last argument is 1 for an HD aspect and 2 otherwise; goLive and setRotation use the
        // same mapping.
        camView.setLiveView(this, liveMode, url, cam.IsAspecHD() ? 1 : 2);

        hlvMenu = root.findViewById(R.id.menu_camctrl);
        // Must run before jumpToCurrentMenu and selectItem below, which read this adapter.
        layoutMenuList();

        grad = root.findViewById(R.id.grad_view);
        CamCtrlLayout = root.findViewById(R.id.CamCtrlcontainer);

        if (cn != null) {
            InitLayoutLive();
        }

        // Forces menu position 1, which getCamCtrlType maps to the event screen for admins, or the
        // sensor screen on sensor-only models, so the push event opens there.
        if (pushEvent != null) {
            if (cam.hasSensor) {
                cam.MenuIndex = 1;
            }
        }

        jumpToCurrentMenu();
        ((CamCtrlMenuListAdapter) hlvMenu.getAdapter()).selectItem(cam.MenuIndex);

        if (pushEvent != null) {
            // A clone is wrapped so the control fragment gets its own copy; the static field is
            // cleared just below.
            Bundle bundle2 = new Bundle();
            bundle2.putParcelable("KEY_PUSH_EVENT", Parcels.wrap(pushEvent.clone()));
            cn.ChangeFragment(getCamCtrlType(cam.MenuIndex), bundle2);
        } else {
            // Passes null on first creation and an empty bundle when recreated from saved state.
            cn.ChangeFragment(getCamCtrlType(cam.MenuIndex), savedInstanceState == null ? null : new Bundle());
        }
        pushEvent = null;
        if (cam != null && cam.IsAdmin()) {
            // Only admins check for firmware upgrades: up to five polls, one second apart.
            CheckFWUpgrade(5);
        }
        if (CamModelUtils.supportDigitalPan(cam)) {
            // Cameras with digital pan are switched to ePTZ dewarp mode for the live view.
            new RequestCgi().requestDewrapMode(cam, Constsdef.DewrapMode.ePTZ);
        }
        return root;
    }

    /**
     * Removes entries at index 1 so that list positions line up with the offsets getCamCtrlType
     * adds back. For example, on a camera without sensor admin access the original entries 1 and 2
     * go, and getCamCtrlType adds 2, so tapping position 1 gives index 3, the library screen. On a
     * sensor-only model one entry goes and one is added back.
     */
    private void layoutMenuList() {
        List<String> menuArray = new ArrayList<>(Arrays.asList(res.getStringArray(R.array.camctrl_menu)));
        if (cam != null) {

            if (cam.hasSensor && cam.IsAdmin()) {
                if (CamModelUtils.supportSensorOnly(cam))
                    menuArray.remove(1);
            } else {
                menuArray.remove(1);
                menuArray.remove(1);
            }
        }

        CamCtrlMenuListAdapter listAdapter = new CamCtrlMenuListAdapter(cn, menuArray, this);
        // In landscape the display height is used, so the item width always comes from the
        // screen's shorter, portrait-width side.
        int width = DisplayUtils.isLandscape(cn) ? DisplayUtils.GetRealDspSize(cn).y : DisplayUtils.GetRealDspSize(cn).x;
        listAdapter.updateItemWidth(width);
        hlvMenu.setAdapter(listAdapter);
    }

    private void jumpToCurrentMenu() {
        // Scrolls so the current item is centred: half the screen width minus half the item width.
        // For example, a 1080 px screen and 360 px items give an offset of 540 - 180 = 360.
        int offsetX = (DisplayUtils.isLandscape(cn) ? DisplayUtils.GetRealDspSize(cn).y : DisplayUtils.GetRealDspSize(cn).x) >> 1;
        int itemWidth = ((CamCtrlMenuListAdapter) hlvMenu.getAdapter()).getItemWidth() >> 1;
        ((LinearLayoutManager) hlvMenu.getLayoutManager()).scrollToPositionWithOffset(cam.MenuIndex, offsetX - itemWidth);
    }

    /**
     * The help button gets a listener only for admins. The hint button starts fully transparent,
     * so refreshHint fades it in only when a condition is pending.
     */
    private void InitLayoutLive() {
        btnHelp = root.findViewById(R.id.btn_help);
        btnHint = root.findViewById(R.id.btn_hint);

        if (cam != null && cam.IsAdmin()) {
            btnHelp.setOnClickListener(this);
        }
        refreshHelp();
        btnHint.setOnClickListener(this);
        btnHint.setAlpha(0f);
        refreshHint();
    }

    public void setMute(boolean mute) {
        if (camView != null) camView.setMute(mute);
    }

    /****
     * camera view flash
     ***/
    public void FlashView() {
        camView.flashView();
    }

    /***
     * start the watch cam state timer
     **/
    public void StartWatchCamStateTimer() {
        // Each manager is created only when absent, so repeated onStart calls add no second timer.
        // Sensor and event-settings polling runs only for admins of cameras with a sensor.
        if (sysInfoManager == null) {
            sysInfoManager = new SysInfoManager(cn, 300, 5 * 1000, this, TIMERTASK_ID_SYSINFO);
        }
        if (liveLimitManager == null) {
            liveLimitManager = new LiveLimitManager(cn, 400, 15 * 1000, this, TIMERTASK_ID_LIVELIMIT);
        }
        if (cam != null) {
            if (cam.hasSensor && cam.IsAdmin()) {
                if (sensorDataManager == null) {
                    sensorDataManager = new SensorDataManager(cn, 30 * 1000, 30 * 1000, this, TIMERTASK_ID_SENSOR);
                }
                if (eventSettingsManager == null) {
                    eventSettingsManager = new EventSettingsManager(cn, 5 * 1000, 5 * 1000, this, TIMERTASK_ID_EVENT_SETTINGS);
                }
            }
        }
    }

    /***
     * stop the watch cam state timer
     **/
    public void StopWatchCamStateTimer() {
        // Cancels and nulls each manager so the next StartWatchCamStateTimer creates fresh ones.
        if (sysInfoManager != null) {
            sysInfoManager.cancel();
            sysInfoManager = null;
        }
        if (liveLimitManager != null) {
            liveLimitManager.cancel();
            liveLimitManager = null;
        }
        if (sensorDataManager != null) {
            sensorDataManager.cancel();
            sensorDataManager = null;
        }
        if (eventSettingsManager != null) {
            eventSettingsManager.cancel();
            eventSettingsManager = null;
        }
    }

    @Override
    public void onReceive(Integer id, int request_id) {
        switch (id) {
            case TIMERTASK_ID_SYSINFO:
                updateCamStatus();
                break;
            case TIMERTASK_ID_SENSOR:
                if (cn != null) {
                    Fragment f = cn.GetCamCtrlFragment(cn.GetCamCtrlMode());
                    if (request_id == 0) {
                        if (f instanceof FragmentCamctrlSensor)
                            ((FragmentCamctrlSensor) f).updateSensorData();
                    } else {
                        if (f instanceof FragmentCamctrlEvent)
                            ((FragmentCamctrlEvent) f).updateEventData();
                    }
                }
                break;
            case TIMERTASK_ID_EVENT_SETTINGS:
                refreshHint();
                break;
        }
    }

    @Override
    public void onError(Integer id) {
        switch (id) {
            case TIMERTASK_ID_SYSINFO:
                if (cn != null) cn.goTopFragment();
                break;
            case TIMERTASK_ID_LIVELIMIT:
                if (cn != null) {
                    cn.goTopFragment();
                }
                break;
            case TIMERTASK_ID_SENSOR:
                Timber.e("sensor/event timertask error");
                break;
            case TIMERTASK_ID_EVENT_SETTINGS:
                Timber.e("eventSettings timertask error");
                break;
        }
    }

    @Override
    public void onStart() {
        Timber.d("onStart");
        brun = true;
        refreshHelp();
        // Restarts the stream and the polling on each return to the foreground, matching the stop
        // and cancel done in onStop.
        if (camView != null) camView.play();
        StartWatchCamStateTimer();
        super.onStart();
        if (camView != null) camView.setEnabled(true);
    }

    @Override
    public void onResume() {
        Timber.d("onResume");
        if (cn != null) {
            cn.updateOptionsMenuOnUiThread();
            // Passes false to setFullScreen in landscape; in portrait it passes true and also
            // shows the action bar.
            if (DisplayUtils.isLandscape(cn)) {
                cn.setFullScreen(false);
            } else {
                cn.setFullScreen(true);
                cn.getSupportActionBar().show();
            }
        }
        brun = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        Timber.d("onPause");
        super.onPause();
        brun = false;
    }

    @Override
    public void onStop() {
        Timber.d("onStop");
        super.onStop();
        brun = false;

        // Disables the view before stopping the player and its timer, so input stops before
        // playback ends.
        if (camView != null) {
            camView.setEnabled(false);
            camView.stop();
            camView.stopTimer();
        }

        StopWatchCamStateTimer();
        // Drops any pending push event so a later onCreateView does not act on it again.
        pushEvent = null;
    }

    @Override
    public void onDestroyView() {
        Timber.d("onDestroyView");
        // dismissAllowingStateLoss lets the hint close even after the state has been saved; the
        // two reboot dialogs are closed by tag.
        if (hintDlg != null && hintDlg.isShowing()) {
            hintDlg.dismissAllowingStateLoss();
        }
        DialogFragment.dismissDialog(getFragmentManager(), TAG_REBOOT_CONFIRM_DIALOG, true);
        DialogFragment.dismissDialog(getFragmentManager(), TAG_REBOOTING_DIALOG, true);
        super.onDestroyView();
    }

    /**
     * Read from the firmware-check thread to find out whether the fragment is still running.
     */
    public boolean IsRun() {
        return brun;
    }

    /****
     * change to live view menu
     ***/
    public void goLive(boolean isForce) {
        // Restarts when forced, when the view shows no live stream, or when the player is not
        // playing. The new source is set at once, while play and fit are posted to the UI thread.
        if (cam != null && camView != null && (isForce || !camView.isLive() || playerStatus != CAM_PLAYER_STATUS_PLAY)) {
            int liveMode = cam.LiveMode;
            camView.stop();
            camView.setLiveView(this, liveMode, UrlList.GetLiveCamUrl(cam, liveMode), !cam.IsAspecHD() ? 2 : 1);
            cn.runOnUiThread(() -> {
                camView.play();
                camView.fitDisplaySize();
            });
        }
    }

    public void setCamCtrlFullSize() {
        if (camView != null) {
            camView.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the video only when the view, the control layout and the activity are all set.
     */
    public void setCamCtrlResetSize() {
        if ((camView != null) && (CamCtrlLayout != null) && (cn != null)) {
            camView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In landscape it hides the control panel and freezes the event or sensor screen. In portrait
     * it reloads their data, shows the panel and centres the menu again.
     */
    public void setRotation() {
        if (cam == null) return;
        Fragment f = cn.GetCamCtrlFragment(getCamCtrlType(cam.MenuIndex));
        FragmentCamctrlEvent fe = null;
        FragmentCamctrlSensor fs = null;
        if (f instanceof FragmentCamctrlEvent) {
            fe = (FragmentCamctrlEvent) f;
        } else if (f instanceof FragmentCamctrlSensor) {
            fs = (FragmentCamctrlSensor) f;
        }
        if (DisplayUtils.isLandscape(cn)) {
            if (fe != null) {
                fe.setRotation(true);
                fe.freezeScroll(true);
            } else if (fs != null) {
                fs.freezeScroll();
                fs.setChartEnabled(false);
            }
            CamCtrlLayout.setVisibility(View.INVISIBLE);
        } else {
            if (fe != null) {
                fe.setRotation(false);
                fe.requestEventData();
            } else if (fs != null) {
                fs.requestSensorData();
                fs.setChartEnabled(true);
            }
            CamCtrlLayout.setVisibility(View.VISIBLE);
            jumpToCurrentMenu();
        }
        // Width code is 1 in portrait and 0 in landscape; the height code uses the same HD mapping
        // as setLiveView.
        int w = !DisplayUtils.isLandscape(cn) ? 1 : 0;
        int h = !cam.IsAspecHD() ? 2 : 1;
        camView.setVideoSize(w, h, false);
    }

    /**
     * Posts to the UI thread and reads the control mode when the runnable runs. Help is hidden for
     * non-admins and on the setting, share and sensor screens. It is also hidden on the speaker,
     * pan and mode screens when those are unavailable, or for the model checked by name.
     */
    private void refreshHelp() {
        if (cn != null && CAMM != null && cam != null) {
            cn.runOnUiThread(() -> {
                if (cam.GetUserGroupType() == Constsdef.UserType.admin) {
                    if (cn.GetCamCtrlMode() == Constsdef.FragmentType.FragmentCamCtrlSetting || cn.GetCamCtrlMode() == Constsdef.FragmentType.FragmentCamCtrlShare || cn.GetCamCtrlMode() == Constsdef.FragmentType.FragmentCamCtrlSensor)
                        btnHelp.setVisibility(View.INVISIBLE);
                    else {
                        btnHelp.setVisibility(View.VISIBLE);
                        if (cn.GetCamCtrlMode() == Constsdef.FragmentType.FragmentCamCtrlSpeaker && !cam.IsSpeakerEnable())
                            btnHelp.setVisibility(View.INVISIBLE);
                        if (cn.GetCamCtrlMode() == Constsdef.FragmentType.FragmentCamCtrlPan && !cam.IsPanModeEnable())
                            btnHelp.setVisibility(View.INVISIBLE);
                        if (cn.GetCamCtrlMode() == Constsdef.FragmentType.FragmentCamCtrlMode && cam.GetProdShortName().equals("TS-WLCAM"))
                            btnHelp.setVisibility(View.INVISIBLE);
                    }
                } else {
                    btnHelp.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * The hint applies only to the two product names checked below. Any one of the five conditions
     * fades the button in, and none fades it out. The last three apply only to admins on menu
     * position 1, the same tests showHintDialog uses to pick the message.
     */
    public void refreshHint() {
        if (cn == null || CAMM == null || cam == null || btnHint == null)
            return;
        if (!"TS-WRLP".equals(cam.GetProdShortName()) && !"TS-WRLA".equals(cam.GetProdShortName())) {
            return;
        }

        boolean needHint = false;

        // ntp error
        if (!cam.bIsNtpOK)
            needHint = true;

        // sd card broken
        if (cam.SDCardStatus == 10)
            needHint = true;

        // need push notify
        if (cam.IsAdmin() && cam.MenuIndex == 1 && cam.isInitial && !PushRegister.isValidPush(cam.CameraId))
            needHint = true;

        // always record
        if (cam.IsAdmin() && cam.MenuIndex == 1 && !cam.isAlwaysRecord) {
            needHint = true;
        }

        // sensitivity
        if (cam.IsAdmin() && cam.MenuIndex == 1 && !RealmUtils.isSensitivityEnabled(cam.GetMacAddressValue())) {
            needHint = true;
        }

        fadeHint(needHint);
    }

    /**
     * Sends the latest camera state to the active control screen. The mode screen gets the patrol,
     * privacy and IR flags, and the library and record screens redraw. The event screen reloads
     * only when the SD status is 10, the same value the hint treats as a broken card.
     */
    private void updateCamStatus() {
        if (cn == null || cam == null) return;

        Fragment f = cn.GetCamCtrlFragment(getCamCtrlType(cam.MenuIndex));
        if (f instanceof FragmentCamctrlMode)
            ((FragmentCamctrlMode) f).SetBtnModeCheck(cam.IsPatrolMode(),
                    cam.IsPrivacyMode(), cam.IsIRMode());
        else if (f instanceof FragmentCamctrlLib) {
            ((FragmentCamctrlLib) f).UpdateLayout();
        } else if (f instanceof FragmentCamctrlRec) {
            ((FragmentCamctrlRec) f).UpdateLayout();
        } else if (f instanceof FragmentCamctrlEvent) {
            if (cam.SDCardStatus == 10)
                ((FragmentCamctrlEvent) f).updateEventData();
        }
        refreshHint();
    }

    /**
     * Returns early when the button is already in the target state. For example, a fade-in at
     * alpha 0.82 or a fade-out at 0.1 does nothing. A running animation is cancelled first, and a
     * fade-in always starts from alpha 0.
     */
    private void fadeHint(boolean fadeIn) {
        if (btnHint == null) {
            return;
        }
        if ((fadeIn && btnHint.getAlpha() >= ALPHA_MIN) || (!fadeIn && btnHint.getAlpha() < ALPHA_MIN))
            return;

        if (anim != null) anim.cancel();
        AnimationBuilder aniBuilder = ViewAnimator.animate(btnHint).duration(500);
        if (fadeIn)
            anim = aniBuilder.alpha(0, ALPHA_MAX).decelerate();
        else
            anim = aniBuilder.alpha(ALPHA_MAX, 0).accelerate();
        anim.start();
    }

    /**
     * A null bundle starts the check from the first condition. A bundle from an OK click carries
     * the last hint's id, and the switch resumes at that label. Dismissing the push-setup hint
     * clears isInitial so that condition stops applying.
     */
    private void showHintDialog(Bundle data) {
        int hintid = STATUS_UNKNOWN;
        if (data == null) {
            data = new Bundle();
            data.putInt(KEY_HINT_STATUS, STATUS_UNKNOWN);
        } else {
            if (getActivity() == null) {
                return;
            }
            hintid = data.getInt(KEY_HINT_STATUS, STATUS_UNKNOWN);

            if (hintid == STATUS_NOTIFY_PUSH) {
                cam.isInitial = false;
                refreshHint();
            }
        }

        // Stays empty until a condition matches; the empty checks below let the first match win
        // while the cases fall through.
        String content = "";

        // each case falls through to look for the next pending hint
        switch (hintid) {
            case STATUS_UNKNOWN:
                // ntp error
                if (!cam.bIsNtpOK) {
                    data.putInt(KEY_HINT_STATUS, STATUS_NTP_ERROR);
                    content = getString(R.string.string_ntp_failure);
                }
            case STATUS_NTP_ERROR:
                // sd card broken
                if (content.isEmpty() && cam.SDCardStatus == 10) {
                    data.putInt(KEY_HINT_STATUS, STATUS_SDCARD_BROKEN);
                    content = getString(R.string.error_sdcard_broken);
                }
            case STATUS_SDCARD_BROKEN:
                // need push notify
                if (content.isEmpty() && cam.IsAdmin() && cam.MenuIndex == 1 && cam.isInitial && !PushRegister.isValidPush(cam.CameraId)) {
                    data.putInt(KEY_HINT_STATUS, STATUS_NOTIFY_PUSH);
                    content = getString(R.string.pls_initial_push_setting);
                }
            case STATUS_NOTIFY_PUSH:
                // always record
                if (content.isEmpty() && cam.IsAdmin() && cam.MenuIndex == 1 && !cam.isAlwaysRecord) {
                    data.putInt(KEY_HINT_STATUS, STATUS_EVENT_RECORD_INVALID);
                    content = getString(R.string.pls_event_record_setting);
                }
            case STATUS_EVENT_RECORD_INVALID:
                if (content.isEmpty() && cam.IsAdmin() && cam.MenuIndex == 1 && !RealmUtils.isSensitivityEnabled(cam.GetMacAddressValue())) {
                    data.putInt(KEY_HINT_STATUS, STATUS_SENSITIVITY_INVALID);
                    content = getString(R.string.pls_sensor_sensitivity_setting);
                }
        }
        // An empty content means no condition is pending after the starting point, so the chain
        // ends without a dialog.
        if (content.isEmpty()) return;

        // The bundle carries the chosen hint's id. Setting this fragment as target sends the OK
        // click to onDialogPositiveClick, which calls back here. For example, after the SD hint
        // (id 1), the next call starts at case 1 and checks push setup.
        hintDlg = BaseDialogFragment.newInstance(0, "", content, 0, getString(android.R.string.ok), "", false, data);
        hintDlg.setTargetFragment(this, 0);
        // The tag includes the previous id, so each step in the chain gets its own tag.
        hintDlg.show(getFragmentManager(), TAG_HINT + hintid);
    }

    @Override
    public void onMenuClick(View view, int position) {
        // Scrolls the tapped item to the centre of the list: item centre minus half the list
        // width. For example, a 1000 px list and an item at left 700, width 200, scroll by 800 -
        // 500 = 300.
        int width = hlvMenu.getWidth() >> 1;
        int offsetX = view.getLeft() + (view.getWidth() >> 1) - width;
        hlvMenu.smoothScrollBy(offsetX, 0);

        Constsdef.FragmentType targetFragType = getCamCtrlType(position);

        // Leaving for any screen but the event screen unfreezes the event screen's scroll and
        // restarts the stream if it is not live.
        if (camView != null && targetFragType != Constsdef.FragmentType.FragmentCamCtrlEvent) {
            if (cn != null) {
                FragmentCamctrlEvent eventFrg = (FragmentCamctrlEvent) cn.GetCamCtrlFragment(Constsdef.FragmentType.FragmentCamCtrlEvent);
                if (eventFrg != null) {
                    eventFrg.freezeScroll(false);
                }
            }
            if (!camView.isLive()) {
                goLive(false);
            }
        }
        if (cn != null) {
            cn.ChangeFragment(targetFragType);
        }

        if (cam != null) {
            // Updated after ChangeFragment so that refreshHelp and refreshHint below see the new
            // screen and position.
            cam.MenuIndex = position;
        }
        refreshHelp();
        refreshHint();
    }

    /**
     * Converts a visible menu position to a full-menu index by adding back the entries
     * layoutMenuList removed. It also posts a UI update that hides the grad view for indexes 0 to
     * 2 and shows it otherwise. Index 0, index 4 and any unknown index all give the record screen.
     */
    public Constsdef.FragmentType getCamCtrlType(int posi) {
        if (cam != null) {
            if (cam.hasSensor && cam.IsAdmin()) {
                if (CamModelUtils.supportSensorOnly(cam)) {
                    posi++;
                }
            } else {
                posi += 2;
            }
        }

        final int pos = posi;

        cn.runOnUiThread(() -> {
            if (pos <= 2) grad.setVisibility(View.GONE);
            else grad.setVisibility(View.VISIBLE);
        });

        switch (pos) {
            case 0:
                return Constsdef.FragmentType.FragmentCamCtrlRec;
            case 1:
                return Constsdef.FragmentType.FragmentCamCtrlEvent;
            case 2:
                return Constsdef.FragmentType.FragmentCamCtrlSensor;
            case 3:
                return Constsdef.FragmentType.FragmentCamCtrlLib;
            case 4:
                return Constsdef.FragmentType.FragmentCamCtrlRec;
            case 5:
                return Constsdef.FragmentType.FragmentCamCtrlPan;
            case 6:
                return Constsdef.FragmentType.FragmentCamCtrlMode;
            case 7:
                return Constsdef.FragmentType.FragmentCamCtrlSpeaker;
            case 8:
                return Constsdef.FragmentType.FragmentCamCtrlShare;
            case 9:
                return Constsdef.FragmentType.FragmentCamCtrlSetting;
            default:
                break;
        }
        return Constsdef.FragmentType.FragmentCamCtrlRec;
    }

    /**
     * Polls on a background thread up to nCount times, one second apart, and quits once the
     * fragment stops running. It waits for the camera's record status, then asks the manager about
     * an upgrade. On a yes it checks again that the fragment runs and the camera is unchanged.
     * Then it offers a reboot or the activity's update dialog and stops.
     */
    private void CheckFWUpgrade(final int nCount) {
        final int delay = 1000;

        new Thread(() -> {
            for (int i = 0; i < nCount; i++) {
                try {
                    Timber.d("CheckFWUpgradeWork Loop:" + i);

                    if (!IsRun()) return;

                    Thread.sleep(delay);

                    if (CAMM == null || cn == null) continue;
                    if (cam != null && cam.IsgetRecStatus()) {
                        Timber.i("CheckFWUpgradeWork RecStatusOK:" + i);

                        if (CAMM.FWUpgradeCheck(CAMM.GetCurrentCamNo())) {
                            if (!IsRun()) return;
                            if (!cam.equals(CAMM.GetCurrentCaminfo())) return;
                            if (CamModelUtils.needReboot(cam)) {
                                new DialogFragment.Builder(this)
                                        .requestCode(REQCODE_REBOOT_CONFIRM_DIALOG)
                                        .tag(TAG_REBOOT_CONFIRM_DIALOG)
                                        .cancelable(false)
                                        .title("")
                                        .message(R.string.string_emergency_reboot)
                                        .positive(R.string.string_yes)
                                        .negative(R.string.string_no)
                                        .showWithAllowStateLoss();
                            } else {
                                cn.ShowUpdateDialog();
                            }
                            break;
                        }

                    }
                } catch (InterruptedException e) {
                    // An interrupt during sleep is only logged, and the loop goes on to its next
                    // pass.
                    Timber.w(e);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if (cn == null) return;
        switch (v.getId()) {
            case R.id.btn_help:
                // On the event screen help opens the event settings, unfreezing the event scroll
                // first. On other screens it opens the web control screen, showing the pan
                // controls when leaving the pan screen.
                if (cn.GetCamCtrlMode() == Constsdef.FragmentType.FragmentCamCtrlEvent) {
                    FragmentCamctrlEvent fEvent = (FragmentCamctrlEvent) cn.GetCamCtrlFragment(Constsdef.FragmentType.FragmentCamCtrlEvent);
                    if (fEvent != null) {
                        fEvent.freezeScroll(false);
                    }
                    cn.ChangeFragment(Constsdef.FragmentType.FragmentSettingEvent);
                } else {
                    if (cn.GetCamCtrlMode() == Constsdef.FragmentType.FragmentCamCtrlPan) {
                        camView.setPanCtrlVisibility(true);
                    }
                    cn.ChangeFragment(Constsdef.FragmentType.FragmentWebCamCtrl);
                }
                break;
            case R.id.btn_hint:
                // Taps count only while the hint is visible, using the same ALPHA_MIN threshold as
                // fadeHint.
                if (btnHint != null && btnHint.getAlpha() >= ALPHA_MIN) {
                    showHintDialog(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int Id) {
        // Slides in on the entering side of an open and slides out on the leaving side of a close;
        // the other side of each gets no animation.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            return enter ? AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right_short) : null;
        else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
            return !enter ? AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right_short) : null;
        else
            return super.onCreateAnimation(transit, enter, Id);
    }

    /**
     * Reads the native player's status directly, not the playerStatus field kept by the callbacks.
     */
    public int getPlayerStatus() {
        return GL2JNILib.getPlayerStatus();
    }

    @Override
    public void onCamIdle() {
        Timber.d("onCamIdle");
        playerStatus = CAM_PLAYER_STATUS_IDLE;
        // The app mute state is refreshed unless the speaker screen exists and has its speaker on.
        FragmentCamctrlSpeaker f = (FragmentCamctrlSpeaker) cn.GetCamCtrlFragment(Constsdef.FragmentType.FragmentCamCtrlSpeaker);
        if (f == null || !f.isSpeakerEnabled())
            cn.updateApplicationMute();
    }

    @Override
    public void onCamStart() {
        Timber.d("onCamStart");
        playerStatus = CAM_PLAYER_STATUS_PLAY;
        FragmentCamctrlSpeaker f = (FragmentCamctrlSpeaker) cn.GetCamCtrlFragment(Constsdef.FragmentType.FragmentCamCtrlSpeaker);
        if (f == null || !f.isSpeakerEnabled())
            cn.updateApplicationMute();
    }

    @Override
    public void onCamStop() {
        Timber.d("onCamStop");
        playerStatus = CAM_PLAYER_STATUS_STOP;
    }

    @Override
    public void onCamEnd() {
        Timber.d("onCamEnd");
        playerStatus = CAM_PLAYER_STATUS_END;
    }

    @Override
    public void onCamError(int connectionStatus, int statusCode) {
        Timber.e("onCamError");
        playerStatus = CAM_PLAYER_STATUS_ERROR;
        // Errors are counted on the camera. While the count is at most 5 and the view reports no
        // error, the player is left to retry. After that the fragment leaves the live screen, and
        // it reports analytics only when the view itself is in error.
        cam.addRetryCount();
        if ((cam == null || cam.getRetryCount() <= 5) && camView != null && !camView.isError()) {
            return;
        }

        if (camView != null && camView.isError()) {
            AnalyticsUtils.sendLiveError(cam, "player_error", connectionStatus, statusCode);
        }

        if (cn != null) {
            cn.goTopFragment();
        }
    }

    @Override
    public void onCamNoMoreConnect() {
        Timber.d("onCamNoMoreConnect");
        playerStatus = CAM_PLAYER_STATUS_NOMORE;
        // Acts only while the fragment is attached.
        if (getActivity() != null) {
            Utils.msgAndGoBack(cn, this, TAG);
        }
    }

    @Override
    public void onDialogPositiveClick(int who, View view, Bundle bundle) {
        // Code 25 returns to the top screen; any other dialog whose bundle carries a hint status
        // continues the hint chain.
        if (who == 25) {
            cn.goTopFragment();
        } else if (bundle.containsKey(KEY_HINT_STATUS)) {
            showHintDialog(bundle);
        }
    }

    @Override
    public void onDialogClicked(int requestCode, int which, View mTargetView, Bundle mData) {
        // Confirming shows a progress dialog that cannot be cancelled and sends the reboot request
        // with the camera's credentials. Success records the reboot for this MAC address, and
        // failure closes the progress dialog and shows the activity's failure dialog. Pressing OK
        // on the progress dialog returns to the top screen.
        if (requestCode == REQCODE_REBOOT_CONFIRM_DIALOG) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                new DialogFragment.Builder(this)
                        .requestCode(REQCODE_REBOOTING_DIALOG)
                        .tag(TAG_REBOOTING_DIALOG)
                        .cancelable(false)
                        .progress(true)
                        .message(R.string.string_update_reboot)
                        .negative("OK")
                        .showWithAllowStateLoss();
                EasyRequest easyRequest = new EasyRequest();
                String url = cam.GetRebootURL();
                easyRequest.get(url, cam.GetUserName(), cam.GetIPCamPassWord()
                        , response -> PrefUtils.saveAlreadyReboot(cam.GetMacAddressValue())
                        , error -> {
                            DialogFragment.dismissDialog(getFragmentManager(), TAG_REBOOTING_DIALOG, true);
                            if (cn != null) {
                                cn.ShowRebootFailedDialog();
                            }
                        });
            }
        } else if (requestCode == REQCODE_REBOOTING_DIALOG) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                if (cn != null) cn.goTopFragment();
            }
        }
    }

    @Override
    public void onDialogNegativeClick(int requestCode, View mTargetView, Bundle mData) {

    }

    @Override
    public void onDialogCanceled(int requestCode, Bundle mData) {

    }

}
