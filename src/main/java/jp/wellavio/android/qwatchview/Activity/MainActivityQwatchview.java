/*
 * Hosts the app's screens as fragments in three containers (main container, FLiveCtrl panel slot,
 * CamCtrlcontainer overlay), each tagged with its FragmentType name so isRun, isExist and
 * findFragment can find it. ChangeFragment routes every screen change, choosing container, back
 * stack name and orientation lock, and records CamFragmentType, which the back stack listener
 * recomputes and which drives the action bar title, menu, help button and drawer lock. Lifecycle
 * callbacks start and stop the shared CamManager loops, the native loader and the push receiver in
 * pairs. Camera registration runs from deep links or scan results through addCamIntent into
 * CamManager.AddCam, and dialog buttons lead back through onDialogPositiveClick,
 * onDialogNegativeClick and onCheckFinish.
 */
package jp.wellavio.android.qwatchview.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.gl2jni.GL2JNILib;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import jp.wellavio.android.qwatchview.Common.CamManager;
import jp.wellavio.android.qwatchview.Common.CamRegisterCheckTask;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.CheckPermissionImpl;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.DiskCache;
import jp.wellavio.android.qwatchview.Common.Dlg;
import jp.wellavio.android.qwatchview.Common.Observable.InformationObservable;
import jp.wellavio.android.qwatchview.Common.OnPermittedListener;
import jp.wellavio.android.qwatchview.Common.QRConnectEncryption;
import jp.wellavio.android.qwatchview.Common.RemoteConfigs;
import jp.wellavio.android.qwatchview.Common.ShareUrlEncDec;
import jp.wellavio.android.qwatchview.Common.Utils.DebugUtils;
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.Common.Utils.KeyboardUtils;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Communication.iobbCtrl;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlEvent;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlLib;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlMode;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlPan;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlRec;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlSensor;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlSetting;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlSettingEvent;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlSettingSensitivity;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlShare;
import jp.wellavio.android.qwatchview.Fragment.Camctrl.FragmentCamctrlSpeaker;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddCamChgPwd;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddCamWithMac;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddCamWithMacAccount;
import jp.wellavio.android.qwatchview.Fragment.FragmentAddcam;
import jp.wellavio.android.qwatchview.Fragment.FragmentCamManualSetting;
import jp.wellavio.android.qwatchview.Fragment.FragmentChangeAccount;
import jp.wellavio.android.qwatchview.Fragment.FragmentLibFull;
import jp.wellavio.android.qwatchview.Fragment.FragmentLibFullTs;
import jp.wellavio.android.qwatchview.Fragment.FragmentLicense;
import jp.wellavio.android.qwatchview.Fragment.FragmentLive;
import jp.wellavio.android.qwatchview.Fragment.FragmentLivelist;
import jp.wellavio.android.qwatchview.Fragment.FragmentMakeQR;
import jp.wellavio.android.qwatchview.Fragment.FragmentSelectAccount;
import jp.wellavio.android.qwatchview.Fragment.FragmentWeb;
import jp.wellavio.android.qwatchview.Fragment.dialog.BaseDialogFragment;
import jp.wellavio.android.qwatchview.Fragment.dialog.ChangePasswordDialogFragment;
import jp.wellavio.android.qwatchview.Push.PushReceiver;
import jp.wellavio.android.qwatchview.Push.PushRegister;
import jp.wellavio.android.qwatchview.QwatchViewApplication;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.Service.WatchNetworkStateBaseActivity;
import jp.wellavio.android.qwatchview.View.CameraView;
import jp.wellavio.android.qwatchview.View.DetectableKeyboardEventLayout;
import jp.wellavio.android.qwatchview.data.CamAccount;
import jp.wellavio.android.qwatchview.data.CamQRList;
import jp.wellavio.android.qwatchview.data.Gson.QrJson;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;
import jp.wellavio.android.wificonnect.CaptureGuidanceActivity;
import jp.wellavio.appinformation.AppInformation;
import jp.wellavio.appinformation.TermsInformationOptInOut;

import timber.log.Timber;

/**
 * Receives clicks from the drawer items, the help button and the action bar's user group button,
 * positive and negative button callbacks from BaseDialogFragment dialogs, and the register-check
 * result that starts the authentication wait task.
 */
public class MainActivityQwatchview extends WatchNetworkStateBaseActivity implements View.OnClickListener, BaseDialogFragment.BaseDialogFragmentListener, CamRegisterCheckTask.CamRegisterCheckListener {

    /**
     * Passed as the tag argument to Utils.errorDlg when live view or file playback is refused in
     * ChangeFragment.
     */
    public static final String TAG = "MainActivityQwatchview";

    /**
     * Set true in onCreate and onStart and false in onStop and onDestroy; PopBack and goSelect do
     * nothing while it is false, and addCamIntent shows its wrong-format toast only while it is
     * true.
     */
    boolean bForeground=false;
    boolean bUpdate=false;
    /**
     * Application-wide camera manager obtained by GetCamManager in onCreate; it stays null until
     * then, so the callbacks that can run earlier (onNetworkChanged, onStart, getShareURL) check
     * it for null.
     */
    private CamManager CAMM=null;
    /**
     * Only written by SetThreadSleepFlag and read by GetThreadSleepFlag; this class does not act
     * on it itself.
     */
    boolean ThreadSleepFlag=false;
    /**
     * The web fragment type most recently launched by ChangeFragment; it stays null until the
     * first web screen and is what getFragmentType returns for any FragmentWeb instance.
     */
    Constsdef.FragmentType WebMode = null;
    /**
     * The control panel type last placed in FLiveCtrl; it starts at Rec, and its position number
     * is compared with the next panel's to choose the slide direction.
     */
    Constsdef.FragmentType CamCtrlMode = Constsdef.FragmentType.FragmentCamCtrlRec;
    /**
     * The screen type treated as current; ChangeFragment and the back stack listener set it, and
     * it selects the action bar title, the drawer lock and the fragment that receives Wi-Fi
     * results.
     */
    Constsdef.FragmentType CamFragmentType = Constsdef.FragmentType.FragmentLivelist;
    private DrawerLayout mDrawer;

    private ActionBarDrawerToggle mDrawerToggle;
    private ActionBar AppACTB;
    /**
     * Filled with the default display's metrics in onCreate.
     */
    private DisplayMetrics metrics = new DisplayMetrics();
    /**
     * Set when the drawer opens; cleared on close only while the list, live view or license screen
     * is showing, and while true the list screen inflates no menu.
     */
    boolean isDrawerOpen=false;
    /**
     * True while the camera list is in drag-to-reorder edit mode; entered from the edit menu item
     * and left only through EditModeExit.
     */
    boolean bIsEditMode = false;

    private View MainView;
    /**
     * Volume control stream in effect before onResume switched it to music, put back in onPause.
     */
    int StreamType = 0;


    //Dialog
    private Dlg d = null;

    private ImageButton helpb =null;
    /**
     * The "cam" query value from a launch URI, kept only when ShareUrlEncDec.parseData accepts it;
     * onResume registers a camera from it and resets it to empty.
     */
    String scheme = "";
    /**
     * PIN taken from a scanned code in the unexpected JSON format; the next onResume passes it as
     * "key_mac" to the add-with-MAC screen and resets it to empty.
     */
    String unexpected = "";

    BroadcastReceiver networkChangeReceiver;

    /**
     * Time of the previous back press on the list screen; finishApp compares the next press
     * against it.
     */
    Date prev;

    /**
     * True only after an onCreate without saved state, cleared in onStop; while true onStart skips
     * the new-information check because onCreate already launched the startup information.
     */
    private boolean isCreate = false;
    private int gotoDebug = 0;
    TextView sidetxtVersion;
    RelativeLayout sidelayVersion;
    TextView sidebtnInfo;
    TextView sidebtnoptinout;
    TextView sidebtnTerms;
    TextView sidebtnPolicy;
    TextView sidebtnBack;
    CheckBox sidebtnSleep;
    CheckBox sidebtnAudio;
    TextView sidebtnLicense;
    TextView sidebtnCheckNetwork;
    TextView sidebtnClearCache;
    CheckBox sidecheckBox;
    TextView sidebtnManual;
    TextView sidebtnSupport;
    TextView sidebtnDebug;

    /**
     * Bundle key whose presence marks the new-information dialog, so a positive click on it
     * relaunches the startup information.
     */
    private final static String KEY_NEW_INFO_DIALOG = "KEY_NEW_INFO_DIALOG";

    /**
     * Request code 0; StartWifiConnect also uses 0, so the capture activity's result is handled by
     * this branch of onActivityResult.
     */
    private final int QR_ACTIVITY_REQUEST = 0;

    /**
     * Created lazily in getIntentData or onResume; registered for the messaging action in onResume
     * and unregistered in onPause.
     */
    PushReceiver pushReceiver;

    /**
     * On a network change, restarts the camera manager's local search at once when it is idle,
     * otherwise retries once after 3 seconds; it also fetches a push token if none is saved yet
     * and registers it for every known camera.
     */
    @Override
    protected void onNetworkChanged(int networkType) {
        super.onNetworkChanged(networkType);
        Timber.d("onNetworkChanged : " + networkType);

        // If a search is still running after the 3000 ms delay, the retry does nothing and no
        // further attempt is scheduled.
        if(CAMM != null && CAMM.isRunMagicalSearch() == false) {
            CAMM.MagicalSerch();
        } else {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                if(CAMM != null && CAMM.isRunMagicalSearch() == false) {
                    CAMM.MagicalSerch();
                }
            }, 3000);

        }

        // An empty saved token means registration has not completed yet; the listener is bound to
        // this activity, so Play Services drops it when the activity stops.
        if(PrefUtils.loadDeviceToken().isEmpty()) {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(MainActivityQwatchview.this, (String spushtoken) -> {
                PrefUtils.saveDeviceToken(spushtoken);
                Timber.d("onNetworkChanged : saveDeviceToken : " + spushtoken);
                // Collects the MAC value of every camera in GetCamItem order; the whole list is
                // registered with the new token in one call.
                List<String> macAddressList = CAMM.GetCamItem().stream().map(caminfo -> caminfo.GetMacAddressValue()).collect(Collectors.toList());
                Timber.i("macAddressList : %s",macAddressList);
                PushRegister.tokenRegister(macAddressList, true);

            });
        }
    }

    /**
     * Returns true only when the intent carries an "fcm_data" payload and PushReceiver.goEvent
     * handles it, which tells onCreate not to open the list; a null intent, a failed event or a
     * data URI all return false.
     */
    public boolean getIntentData(Intent intent) {

        if (intent == null) {
            return false;
        }

        Timber.d("!!!!! EVENT @getIntentData");

        // The push payload takes precedence; a data URI is only looked at when no "fcm_data" extra
        // is present.
        if (intent.hasExtra("fcm_data")) {
            if (pushReceiver == null) {
                pushReceiver = new PushReceiver();
            }
            if (pushReceiver.goEvent(this, intent.getStringExtra("fcm_data"))){
                return true;
            }else{
                // On failure the toast is shown and false is returned, so a fresh onCreate still
                // opens the list screen.
                Utils.showToast(this, R.string.error_failed_to_go_event);
            }
        }else if (intent.getData() != null) {
            Uri uri = intent.getData();
            scheme = uri.getQueryParameter("cam");
            // A missing parameter or one that ShareUrlEncDec.parseData rejects leaves scheme
            // empty, so onResume starts no registration.
            if (scheme == null || ShareUrlEncDec.parseData(scheme) == null) {
                scheme = "";
            }
        }

        return false;
    }

    /**
     * Parses an intent delivered to the running activity; the return value is ignored, so a
     * handled push event changes no fragment here, while a stored scheme is picked up by the next
     * onResume.
     */
    @Override
    public void onNewIntent(Intent intent){
        Timber.d("onNewIntent");

        super.onNewIntent(intent);
        getIntentData(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");

        // Keeps the soft keyboard hidden when the window first gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_main_activity_qwatchview);
        bForeground = true;
        d = new Dlg();

        DebugUtils.checkDebugFlagToast(this);

        // Only a start without saved state marks isCreate and launches the startup information; on
        // recreation the fragment manager restores the previous screens instead.
        if (savedInstanceState == null) {
            isCreate = true;
            Utils.launchStartUpInfo(this);
        } else {
            // 再起動時にNotification許可ダイアログを表示する
            permission(()->{});

            Timber.i("MainActivityQwatvhview.onCreate : reboot");
        }

        // Must run after setContentView because initLayout, initDrawer and initKeyboardDetector
        // look up views from that layout.
        initLayout();

        CAMM = GetCamManager();
        PrefUtils.LoadData(this);

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The action bar is stored before any fragment change so InvalidateACTBarTitleUI, which
        // returns early on null, can set titles from the back stack listener.
        AppACTB = getSupportActionBar();
        AppACTB.setDisplayHomeAsUpEnabled(true);
        AppACTB.setHomeButtonEnabled(true);

        // The list screen is opened only when the intent was not a handled push event and no saved
        // state exists; otherwise the push handler or the restored fragments decide what shows.
        if(getIntentData(getIntent()) == false) {
            if (savedInstanceState == null) {
                ChangeFragment(Constsdef.FragmentType.FragmentLivelist);
            }
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Runs after every back stack change: removes control panels unless the top fragment is
        // the live view, recomputes CamFragmentType (which also sets the help button), refreshes
        // the title and hides the keyboard.
        fragmentManager.addOnBackStackChangedListener(() -> {
            Fragment fragment = fragmentManager.findFragmentById(R.id.container);
            if (fragment != null) {
                if(fragment instanceof FragmentLive == false){
                    DeleteCamCtrlFragment(false);
                }

                CamFragmentType = getFragmentType(fragment);
                InvalidateACTBarTitleUI();
                KeyboardUtils.hide(this);
            }
        });


        new RemoteConfigs().fetchRemoteConfig();
    }


    /**
     * Syncs the drawer indicator after the activity state is restored, which ActionBarDrawerToggle
     * needs once creation has finished.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    /**
     * Looks up the main container and help button and wires the drawer and keyboard detector; a
     * visibility value of 0 means the system bars came back, so the video is re-laid out with
     * bFullScreen true.
     */
    private void initLayout(){
        MainView = findViewById(R.id.container);
        MainView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener(){
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if(visibility == 0) {
                            ConfigurationChangedVideoSize(true);
                        }
                    }
                });

        helpb= (ImageButton)findViewById(R.id.helpbtn);
        helpb.setOnClickListener(this);
        initDrawer();
        initKeyboardDetector();

    }

    /**
     * Binds the side menu views to this activity's onClick, shows the debug entry outside release
     * builds, and builds the drawer toggle whose callbacks keep isDrawerOpen and the options menu
     * in step.
     */
    private void initDrawer(){
        sidebtnBack = (TextView)findViewById(R.id.sidebtn_back);
        sidebtnInfo = (TextView) findViewById(R.id.sidebtn_info);
        sidebtnSleep= (CheckBox) findViewById(R.id.sleep_checkBox);
        sidebtnAudio= (CheckBox) findViewById(R.id.audio_checkBox);
        sidebtnCheckNetwork= (TextView)findViewById(R.id.sidebtn_check_network);
        sidebtnClearCache= (TextView)findViewById(R.id.sidebtn_clear_cache);
        sidebtnManual= (TextView)findViewById(R.id.sidebtn_manual);
        sidebtnSupport= (TextView)findViewById(R.id.sidebtn_support);
        sidebtnLicense= (TextView)findViewById(R.id.sidebtn_license);
        sidebtnTerms= (TextView)findViewById(R.id.sidebtn_terms);
        sidebtnPolicy= (TextView)findViewById(R.id.sidebtn_policy);
        sidebtnoptinout= (TextView)findViewById(R.id.sidetxt_optinout);
        sidecheckBox= (CheckBox)findViewById(R.id.checkBox);
        sidelayVersion =(RelativeLayout)findViewById(R.id.sidelayout_version);
        sidetxtVersion=(TextView)findViewById(R.id.sidetxt_version);
        sidebtnDebug = (TextView)findViewById(R.id.sidebtn_debug);

        sidebtnBack.setOnClickListener(this);
        sidebtnInfo.setOnClickListener(this);
        sidebtnSleep.setOnClickListener(this);
        sidebtnAudio.setOnClickListener(this);
        sidebtnCheckNetwork.setOnClickListener(this);
        sidebtnClearCache.setOnClickListener(this);
        sidebtnManual.setOnClickListener(this);
        sidebtnSupport.setOnClickListener(this);
        sidebtnLicense.setOnClickListener(this);
        sidebtnTerms.setOnClickListener(this);
        sidebtnPolicy.setOnClickListener(this);

        // Fixed text for the version label; tapping the version row is handled by onClick but does
        // nothing.
        sidetxtVersion.setText("2.8.2_02181058");
        sidelayVersion.setOnClickListener(this);

        //本番ではボタンを非表示
        if (!DebugUtils.isReleaseBuild()) {

            sidebtnDebug.setVisibility(View.VISIBLE);
            sidebtnDebug.setOnClickListener(this);

            sidebtnDebug.setOnLongClickListener(v -> {
                DebugUtils.showChangeServerDlg(MainActivityQwatchview.this);

                return true;
            });
        }

        // The opt-in summary comes from an HTML string resource; LinkMovementMethod makes the
        // links inside it tappable.
        sidebtnoptinout.setText(Html.fromHtml(getString(R.string.string_optinout_summary)));
        sidebtnoptinout.setMovementMethod(LinkMovementMethod.getInstance());

        sidecheckBox.setOnClickListener(this);
        // Starts from the saved analytics preference; onClick saves each change and
        // onActivityResult code 223 can overwrite it.
        sidecheckBox.setChecked(PrefUtils.loadAnalytics());

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawer,
                R.string.about_app,
                R.string.string_app_info)
        {
            // isDrawerOpen is cleared only while the list, live view or license screen runs; other
            // screens lock the drawer closed through SetHomeAsUpEnabled.
            public  void onDrawerClosed(View view) {

                if(isRun(Constsdef.FragmentType.FragmentLivelist) || isRun(Constsdef.FragmentType.FragmentLive) || isRun(Constsdef.FragmentType.FragmentLicense)) {
                    isDrawerOpen = false;
                    invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                }
            }

            // After the side menu has been slid open
            public   void onDrawerOpened(View v) {

                isDrawerOpen=true;
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }


        };

        mDrawer.setDrawerListener(mDrawerToggle);
    }

    /**
     * Reacts to keyboard show and hide only on the live view: showing the keyboard over the web
     * control panel expands it and hides the pan controls, and hiding it restores the panel size
     * in portrait.
     */
    private void initKeyboardDetector() {
        DetectableKeyboardEventLayout detector = (DetectableKeyboardEventLayout) findViewById(R.id.KeyboardDetectLayout1);
        detector.setKeyboardListener(new DetectableKeyboardEventLayout.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // All three guards must pass: the live view is running, a web fragment is showing
                // and the last web mode is the camera control panel.
                if (!isRun(Constsdef.FragmentType.FragmentLive)) return;
                if (!isRunWeb()) return;
                if (WebMode != Constsdef.FragmentType.FragmentWebCamCtrl) return;

                ((FragmentLive) findFragment(Constsdef.FragmentType.FragmentLive)).setCamCtrlFullSize();
                // The pan overlay on the camera view is hidden only when the Pan panel is the
                // current control mode.
                if (CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlPan) {
                    CameraView view = ((FragmentLive) findFragment(Constsdef.FragmentType.FragmentLive)).camView;
                    view.setPanCtrlVisibility(false);
                }
            }

            @Override
            public void onKeyboardHidden() {
                if (!isRun(Constsdef.FragmentType.FragmentLive)) return;
                // In landscape nothing is restored; the size reset and orientation unlock happen
                // only in portrait.
                if (DisplayUtils.isLandscape(MainActivityQwatchview.this)) return;

                ((FragmentLive) findFragment(Constsdef.FragmentType.FragmentLive)).setCamCtrlResetSize();
                DisplayUtils.lockOrientation(MainActivityQwatchview.this, false);

                if (isRunWeb()) {
                    FragmentWeb web = findFragmentWeb();
                    // Clears the web view's form data once the keyboard closes, then shows the pan
                    // controls again if Pan is the current mode.
                    web.clearFormDataWebView();

                    if (CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlPan) {
                        CameraView view = ((FragmentLive) findFragment(Constsdef.FragmentType.FragmentLive)).camView;
                        view.setPanCtrlVisibility(true);
                    }
                }
            }
        });
    }



    /**
     * Maps a fragment instance to its FragmentType by class and sets the help button as a side
     * effect: it is hidden first, and each branch may show it again; classes not listed fall
     * through to the list type with help shown in portrait.
     */
    private Constsdef.FragmentType getFragmentType(Fragment fragment) {

        setVisibleHelpBtn(false);

        if (fragment instanceof FragmentLivelist) {
            setVisibleHelpBtn(!DisplayUtils.isLandscape(this));
            // Returning to the list ends edit mode so the list never comes back still in drag
            // mode.
            EditModeExit();
            return Constsdef.FragmentType.FragmentLivelist;
        } else if (fragment instanceof FragmentLive) {
            // On the live view the help button shows only in portrait with nothing in
            // CamCtrlcontainer, and orientation stays locked while that overlay is present.
            setVisibleHelpBtn(getSupportFragmentManager().findFragmentById(R.id.CamCtrlcontainer) == null && !DisplayUtils.isLandscape(this));
            DisplayUtils.lockOrientation(this, getSupportFragmentManager().findFragmentById(R.id.CamCtrlcontainer) != null);

            return Constsdef.FragmentType.FragmentLive;
        } else if (fragment instanceof FragmentAddcam) {
            setVisibleHelpBtn(true);
            return Constsdef.FragmentType.FragmentAddcam;
        } else if (fragment instanceof FragmentLicense) {
            return Constsdef.FragmentType.FragmentLicense;
        } else if (fragment instanceof FragmentAddCamWithMac) {
            return Constsdef.FragmentType.FragmentAddCamWithMac;
        } else if (fragment instanceof FragmentAddCamChgPwd) {
            return Constsdef.FragmentType.FragmentAddCamChgPwd;
        } else if (fragment instanceof FragmentAddCamWithMacAccount) {
            return Constsdef.FragmentType.FragmentAddCamWithMacAccount;
        } else if (fragment instanceof FragmentCamManualSetting) {
            setVisibleHelpBtn(true);

            // One class serves two types; its "ManualAddMode" argument picks them, true giving
            // FragmentCamManualSetting and false FragmentCamSetting, matching the newInstance
            // flags in getFragment.
            FragmentCamManualSetting _fragment = (FragmentCamManualSetting)fragment;
            Bundle b = _fragment.getArguments();
            return (b.getBoolean("ManualAddMode"))?
                    Constsdef.FragmentType.FragmentCamManualSetting : Constsdef.FragmentType.FragmentCamSetting;
        } else if (fragment instanceof FragmentChangeAccount) {
            setVisibleHelpBtn(true);
            return Constsdef.FragmentType.FragmentChangeAccount;
        } else if (fragment instanceof  FragmentSelectAccount) {
            return Constsdef.FragmentType.FragmentSelectAccount;

        } else if (fragment instanceof  FragmentMakeQR) {
            return Constsdef.FragmentType.FragmentMakeQR;

        } else if (fragment instanceof  FragmentWeb) {
            // Any FragmentWeb maps to WebMode, whichever web type ChangeFragment launched last,
            // not necessarily the one being checked.
            return GetWebMode();

        } else if (fragment instanceof  FragmentLibFull) {
            return Constsdef.FragmentType.FragmentCamCtrlLibFull;

        } else if (fragment instanceof  FragmentLibFullTs) {
            return Constsdef.FragmentType.FragmentCamCtrlLibFullTs;
        }

        setVisibleHelpBtn(!DisplayUtils.isLandscape(this));

        return Constsdef.FragmentType.FragmentLivelist;
    }


    /**
     * Re-lays out the video before passing the change on, then in landscape stops the speaker,
     * turns the speaker panel's button off and leaves edit mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        ConfigurationChangedVideoSize(false);
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);

        // check screen orientation
        if(DisplayUtils.isLandscape(this)){
            CAMM.StopSpeaker();

            // getFragment returns the tagged speaker panel when one exists and otherwise builds a
            // new instance, so the result is not null here.
            FragmentCamctrlSpeaker fragmentspeaker = (FragmentCamctrlSpeaker) getFragment(Constsdef.FragmentType.FragmentCamCtrlSpeaker);
            if(fragmentspeaker != null){
                fragmentspeaker.setSpeakerEnabled(false);
            }
            EditModeExit();
        }
    }

    /**
     * Applies the orientation to the window and screens: landscape hides the action bar and help
     * button and goes full screen for the list and live view, portrait restores them; the camera
     * settings screen, if running, rebuilds its layout in either case.
     */
    private void ConfigurationChangedVideoSize(boolean bFullScreen){

        if(MainView == null)
            return;

        if(DisplayUtils.isLandscape(this)) {
            // The list is switched to its landscape mode even when it sits behind another screen,
            // because isExist also finds fragments on the back stack.
            if (isExist(Constsdef.FragmentType.FragmentLivelist)) {
                FragmentLivelist fragment = (FragmentLivelist) findFragment(Constsdef.FragmentType.FragmentLivelist);
                fragment.SetConfigurationMode(true);
            }

            if(isRun(Constsdef.FragmentType.FragmentLive) || isRun(Constsdef.FragmentType.FragmentLivelist)){
                Point DspSize = new Point();
                setVisibleHelpBtn(false);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


                    if (AppACTB != null)
                        AppACTB.hide();

                // The computed size is used only by the full library player; the live view sizes
                // itself through setRotation.
                if(bFullScreen == true){
                    DspSize = DisplayUtils.GetDspSize(MainActivityQwatchview.this, false);
                }else {
                    DspSize = DisplayUtils.GetDspSize(MainActivityQwatchview.this, true);
                }

                if (isRun(Constsdef.FragmentType.FragmentLive) ) {

                    FragmentLive fragmentlive = (FragmentLive) findFragment(Constsdef.FragmentType.FragmentLive);
                    fragmentlive.setRotation();

                }else if(isRun(Constsdef.FragmentType.FragmentCamCtrlLibFull)) {
                    FragmentLibFull fragment = (FragmentLibFull) findFragment(Constsdef.FragmentType.FragmentCamCtrlLibFull);
                    fragment.SetVideoSize(DspSize.x, DspSize.y);
                }
            }
        }else{
            if (isExist(Constsdef.FragmentType.FragmentLivelist)) {
                FragmentLivelist fragment = (FragmentLivelist) findFragment(Constsdef.FragmentType.FragmentLivelist);
                fragment.SetConfigurationMode(false);
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (AppACTB != null)
                AppACTB.show();
            if(isRun(Constsdef.FragmentType.FragmentLivelist)){
                setVisibleHelpBtn(true);
            }else if(isRun(Constsdef.FragmentType.FragmentLive)) {
                // In portrait the live view shows help unless an event setting, sensitivity
                // setting or web screen covers it.
                setVisibleHelpBtn(!(isRun(Constsdef.FragmentType.FragmentSettingEvent) || isRun(Constsdef.FragmentType.FragmentSettingSensitivity) || isRunWeb()));
                MainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                FragmentLive fragmentlive = (FragmentLive) findFragment(Constsdef.FragmentType.FragmentLive);
                fragmentlive.setRotation();
            }

            else if(isRun(Constsdef.FragmentType.FragmentCamCtrlLibFull)) {
                MainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                Point DspSize =DisplayUtils.GetDspSize(MainActivityQwatchview.this, false);

                FragmentLibFull fragment = (FragmentLibFull) findFragment(Constsdef.FragmentType.FragmentCamCtrlLibFull);
                // Height is width / 4 * 3 with integer division done first, so a width of 1080
                // gives 270 * 3 = 810 and 1079 gives 269 * 3 = 807.
                fragment.SetVideoSize(DspSize.x,(DspSize.x / 4) * 3);
            }

        }

        // GetCamFragment returns null unless the settings screen occupies a container, so the
        // layout rebuild happens only while it is showing.
        FragmentCamManualSetting fragment = (FragmentCamManualSetting) GetCamFragment(Constsdef.FragmentType.FragmentCamSetting);
        if(fragment != null)
            fragment.InitLayout(new Bundle());
    }

    /**
     * Passing true clears the full-screen flag and shows the action bar; passing false sets the
     * flag and hides the bar.
     */
    public void setFullScreen(boolean isFullScreen){

        if(isFullScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (AppACTB != null)
                AppACTB.show();
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (AppACTB != null)
                AppACTB.hide();
        }
    }

    /**
     * Rebuilds the menu for the running screen: the list gets its normal or edit menu unless the
     * drawer is open, the live view gets a custom camera name and user group view, and the two
     * settings screens get their own menus; it returns true in every case.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getSupportFragmentManager().findFragmentById(R.id.container);
        Timber.d("##### onCreateOptionsMenu:" + CamFragmentType + ", isDrawerOpen:" + isDrawerOpen);
        // The background is reset on every rebuild because edit mode switches it to the darker
        // colour.
        AppACTB.setBackgroundDrawable(Utils.getDrawableResource(this, R.color.colorPrimary));
        if(isRun(Constsdef.FragmentType.FragmentLivelist) ) {
            if (isDrawerOpen == false) {

                if (bIsEditMode) {
                    getMenuInflater().inflate(R.menu.main_activity_qwatchview_add, menu);
                    AppACTB.setTitle(R.string.string_edit_list);
                    AppACTB.setBackgroundDrawable(Utils.getDrawableResource(this, R.color.colorPrimaryDark));
                } else {
                    getMenuInflater().inflate(R.menu.main_activity_qwatchview, menu);
                    AppACTB.setTitle(R.string.app_name);
                }
            }
        }else if(isRun(Constsdef.FragmentType.FragmentLive)){

            getMenuInflater().inflate(R.menu.main_activity_qwatchview_text,menu);

            View actionbarView = menu.findItem(R.id.action_camtext).getActionView();
            Button usergroup_button = (Button)actionbarView.findViewById(R.id.actionbar_usergroup_button);
            TextView camname_text = (TextView)actionbarView.findViewById(R.id.actionbar_camname_text);
            // If the custom action view lacks either child, the method returns before binding any
            // text or click handler.
            if (usergroup_button == null) return true;
            if (camname_text == null) return true;

            usergroup_button.setOnClickListener(this);

            camname_text.setText(CAMM.GetCurrentCaminfo().GetDevName());
            if(CAMM != null) {
                usergroup_button.setText(CAMM.GetCurrentCaminfo().getUserGroupName());
                // The user group name is compared with a fixed literal; that group gets a grey,
                // disabled button, so it cannot open the account change screen.
                if(CAMM.GetCurrentCaminfo().getUserGroupName().equals("共有ユーザー")){
                    usergroup_button.setTextColor( Color.rgb(80,80,80));
                    usergroup_button.setEnabled( false);
                }else
                {
                    usergroup_button.setTextColor( getResources().getColor(R.color.colorAccent));
                    usergroup_button.setEnabled( true);
                }

            }

        }else if(isRun(Constsdef.FragmentType.FragmentCamSetting)){
            getMenuInflater().inflate(R.menu.fragment_cam_setting, menu);

        }else if(isRun(Constsdef.FragmentType.FragmentCamManualSetting)){

            getMenuInflater().inflate(R.menu.fragment_cam_register, menu);

        }else if(isRunWeb() && GetWebMode() == Constsdef.FragmentType.FragmentWebQRCode){

            // The web QR screen and the make-QR screen inflate no menu here; only the camera count
            // is read.
            CAMM.GetCamCnt();

        }else if(isRun(Constsdef.FragmentType.FragmentMakeQR)){
            CAMM.GetCamCnt();
        }

        return true;
    }

    /**
     * Refreshes the list even when it is behind another screen, since isExist also finds back
     * stack fragments.
     */
    public void RefreshLiveList(){

        if (isExist(Constsdef.FragmentType.FragmentLivelist)) {
            FragmentLivelist fragment = (FragmentLivelist) findFragment(Constsdef.FragmentType.FragmentLivelist);
            fragment.refreshLivelist();
        }
    }

    /**
     * Handles action bar items; the home item opens the drawer on the list and license screens,
     * leaves live view for the top, and otherwise steps back one screen or, on the login screen
     * above the change-password screen, back past the "chgpwd" entry.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // ナビゲーションアイテムをクリックするなどして呼ばれる
            case android.R.id.home:
                if(isRun(Constsdef.FragmentType.FragmentLivelist) || isRun(Constsdef.FragmentType.FragmentLicense)) {

                    // The drawer toggle gets the first chance at the home item; edit mode is left
                    // only if the toggle did not consume it.
                    if (mDrawerToggle.onOptionsItemSelected(item)) {
                        return true;
                    }

                    if (bIsEditMode) {
                        EditModeExit();
                    }

                }else if(isRun(Constsdef.FragmentType.FragmentLive)){

                    // Control panels are removed but FLiveCtrl is kept before popping to the first
                    // back stack entry.
                    DeleteCamCtrlFragment(true);

                    goTopFragment();

                    break;

                } else {
                    if (isRun(Constsdef.FragmentType.FragmentAddCamWithMacAccount) && isExist(Constsdef.FragmentType.FragmentAddCamChgPwd)) {
                        PopBackSpecificFragment("chgpwd");
                    } else {
                        PopBackFragment();
                    }
                    break;
                }
                break;

            case R.id.menu_share:
                showShareAppsIntent();
                break;

            case R.id.action_sort:
                if(isRun(Constsdef.FragmentType.FragmentCamCtrlLibFull)) {
                    FragmentLibFull fragment = (FragmentLibFull) findFragment(Constsdef.FragmentType.FragmentCamCtrlLibFull);
                    fragment.onClickSort();
                }
                break;

            case R.id.action_camqrcodeweb:
                ChangeFragment(Constsdef.FragmentType.FragmentWebQRCode);
                break;

            case R.id.action_camsettingweb:
                ChangeFragment(Constsdef.FragmentType.FragmentWebCamsetting);
                break;

            case R.id.action_camadd:
                ChangeFragment(Constsdef.FragmentType.FragmentAddcam);
                break;

            // Entering edit mode refreshes the list with drag enabled, then rebuilds the menu and
            // title, and SetHomeAsUpEnabled locks the drawer and shows the back icon because
            // bIsEditMode is now true.
            case R.id.action_camedit:
                bIsEditMode = true;
                if(isExist(Constsdef.FragmentType.FragmentLivelist)) {
                    FragmentLivelist fragment = (FragmentLivelist) findFragment(Constsdef.FragmentType.FragmentLivelist);
                    fragment.refreshLivelist();
                    fragment.setDragModeEnabled(true);
                }
                invalidateOptionsMenu();
                InvalidateACTBarTitleUI();
                SetHomeAsUpEnabled(CamFragmentType);
                break;

            case R.id.action_camdone:
                EditModeExit();
                break;

            // Register and update both call onClickDone on the same fragment class, looked up
            // under the manual-add tag or the settings tag respectively.
            case R.id.action_cam_register:
                if(isRun(Constsdef.FragmentType.FragmentCamManualSetting)){
                    FragmentCamManualSetting fragment = (FragmentCamManualSetting) findFragment(Constsdef.FragmentType.FragmentCamManualSetting);
                    fragment.onClickDone();
                }
                break;
            case R.id.action_cam_update:
                if(isRun(Constsdef.FragmentType.FragmentCamSetting)){
                    FragmentCamManualSetting fragment = (FragmentCamManualSetting) findFragment(Constsdef.FragmentType.FragmentCamSetting);
                    fragment.onClickDone();
                }

                break;

            // Unlisted items are reported as handled without reaching the superclass.
            default:
                return true;
        }
        return true;
    }

    /**
     * Sends a plain text share whose body is the info string, a blank line, the current camera's
     * scheme URL and a blank line; with no camera manager the URL part is empty.
     */
    public void showShareAppsIntent() {
        Intent i =new Intent();
        i.setAction(android.content.Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.string_share_title));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.string_share_info)+"\n\n"+ getShareURL()+ "\n\n");
        i.setType("text/plain");
        this.startActivity(i);
    }

    public String getShareURL(){
        if(CAMM != null) {
            return CAMM.GetCurrentCaminfo().getSchemeURL();
        }

        return "";
    }

    /**
     * Mutes the live view when the audio box is unchecked and unmutes it when checked.
     */
    public void updateApplicationMute(){
        setApplicationMute(!sidebtnAudio.isChecked());
    }


    /**
     * Marks the activity foreground, starts the request queue and the camera manager's update loop
     * and local search, checks for new terms or app information on starts not preceded by
     * onCreate, and removes the stored camera id from the push registration.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bForeground = true;
        QwatchViewApplication.getInstance().RequestQueueStart();

        if(CAMM!= null) {
            CAMM.startCaminfoupdateLoop();
        }
        if(CAMM != null && CAMM.isRunMagicalSearch() == false) {
            CAMM.MagicalSerchThread();
        }

        if (! isCreate) {

            // combineLatest waits until both sources have emitted and re-evaluates on each later
            // emission; the dialog title follows the flags, for example terms true and info false
            // gives the new-terms message, and both false shows nothing.
            Observable.combineLatest(
                    InformationObservable.getIsExistNewTermsInfo(this),
                    InformationObservable.getIsExistNewAppInfo(this), (isExistNewTerms, isExistNewInfo) -> {
                        return Pair.create(isExistNewTerms, isExistNewInfo);
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> {

                        Timber.d("getIsExistNewInfo temrs : " + pair.first + ", app : " + pair.second);

                        if (pair.first || pair.second) {
                            String title = "";
                            if (pair.first && pair.second) {
                                title = getString(R.string.msg_new_terms_and_info);
                            } else if (pair.first && (pair.second == false)) {
                                title = getString(R.string.msg_new_terms);
                            } else if ((pair.first == false) && pair.second) {
                                title = getString(R.string.msg_new_info);
                            }

                            Bundle b = new Bundle();
                            // The key is stored as its own value; onDialogPositiveClick only tests
                            // that the key is present.
                            b.putString(KEY_NEW_INFO_DIALOG, KEY_NEW_INFO_DIALOG);

                            BaseDialogFragment fragment = BaseDialogFragment.newInstance(0, "", title, 0,
                                    getString(R.string.btn_look), null, false, b);
                            fragment.setTargetFragment(null, 0);
                            fragment.show(getSupportFragmentManager(), MainActivityQwatchview.class.getSimpleName());
                        }
                    }, e -> {
                        Timber.w(e);
                    });
        }

        PushRegister.removeCameraId();
    }

    /**
     * Re-lays out the video, initialises the native loader (undone in onStop), applies the sleep
     * and audio boxes, saves the volume stream and switches to music, then handles a pending deep
     * link or unexpected-format PIN, registers the push receiver and calls the superclass last.
     */
    @Override
    protected void onResume() {
        Timber.d("onResume");

        ConfigurationChangedVideoSize(false);

        GL2JNILib.setContext(this);
        GL2JNILib.initLoader(getPackageName());
        GL2JNILib.AudioEncoderInit();

        // A checked sleep box means auto-lock is wanted, so disabling auto power off is the
        // negation; setIsAutoLock uses the same mapping.
        DisplayUtils.setDisableScreenAutoPowerOFF(this, !sidebtnSleep.isChecked());
        setApplicationMute(!sidebtnAudio.isChecked());

        if(CAMM!= null) {
            CAMM.setInitCaminfoupdate(4);
        }

        StreamType = getVolumeControlStream();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //QRコードからの遷移
        //Only start action by QR code.
        if(scheme.length() != 0) {

            // makeCamAccountIntent sets "Rev" to "3", so this path always takes the rev 3 branch
            // of addCamIntent; scheme is cleared before registering so a later resume cannot
            // register the same camera again.
            Intent intent = makeCamAccountIntent(scheme);
            // The section name decoded from the share data is the key parseQRData uses to decrypt
            // the embedded fields.
            CamQRList camqrlist = parseQRData(scheme,intent.getStringExtra("SectionName"));
            if(camqrlist != null) {
                intent.putExtra("MACAddress", camqrlist.strQRMacAddress);
                intent.putExtra("ST1", camqrlist.strST1);
                intent.putExtra("ED1", camqrlist.strED1);
                intent.putExtra("DAY", camqrlist.strDAY);
                intent.putExtra("CNT", camqrlist.strCNT);
                intent.putExtra("rowData",scheme);
            }
            intent.putExtra("Scheme", scheme);
            scheme ="";
            addCamIntent(intent);

        } else if(unexpected.isEmpty() == false) {

            // The PIN is consumed once: it is cleared before the add-with-MAC screen opens with it
            // under "key_mac".
            Bundle bundle = new Bundle();
            bundle.putString("key_mac", unexpected);
            unexpected = "";
            ChangeFragment(Constsdef.FragmentType.FragmentAddCamWithMac, bundle);
        }

        if (pushReceiver == null) {
            pushReceiver = new PushReceiver();
        }

        // Catches messaging broadcasts while resumed; on Android 13 and later the receiver is
        // registered as not exported, so only this app's own broadcasts reach it.
        IntentFilter filter = new IntentFilter("com.google.firebase.MESSAGING_EVENT");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pushReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(pushReceiver, filter);
        }

        super.onResume();
    }

    /**
     * Decodes shared-camera data into registration extras; a non-empty username marks it as an
     * external account with user and PIN, and "Rev" is "3" whenever decoding succeeds; a failed
     * decode returns an intent with no extras, never null.
     */
    public Intent makeCamAccountIntent(String scheme) {
        Intent intent = new Intent();
        CamAccount _camaccount = ShareUrlEncDec.parseData(scheme);
        if(_camaccount != null) {
            if (_camaccount.username.length() != 0) {
                intent.putExtra("user", _camaccount.username);
                intent.putExtra("ext", true);
                intent.putExtra("pin", _camaccount.pincode);
                // Only a masked placeholder is logged, never the PIN itself.
                Timber.i("pin:***");
            }
            intent.putExtra("mac", _camaccount.macaddress);
            intent.putExtra("pass", _camaccount.password);
            intent.putExtra("name", _camaccount.camname);
            intent.putExtra("SectionName", _camaccount.sectionname);
            intent.putExtra("MACAddress", _camaccount.macaddress);
            intent.putExtra("Rev", "3");
        }
        return intent;
    }

    /**
     * Skips past "REV=" plus two more characters, decrypts the rest with the section name and cuts
     * out the MAC, ST1, ED1, DAY and CNT fields; each value ends one character before the next
     * key, so "MAC=0011&ST1=08..." yields "0011".
     */
    public CamQRList parseQRData(String src,String sectionname){

        CamQRList retdata = new CamQRList();

        int i = src.indexOf("REV=");
        // i + 6 skips the four-character key and the two characters after it; everything from
        // there to the end is the encrypted part.
        String tmpStr = src.substring(i + 6 , src.length());

        tmpStr = QRConnectEncryption.Decrypt(tmpStr,sectionname);

        //MACAddress
        i = tmpStr.indexOf("MAC=");
        int ii = tmpStr.indexOf("ST1=");
        // ii - 1 drops the one-character separator before the next key; the keys must appear in
        // this order, otherwise the substring bounds are invalid and an exception is thrown.
        retdata.strQRMacAddress = tmpStr.substring( i + 4, ii - 1);

        //ST1
        i = tmpStr.indexOf("ST1=");
        ii = tmpStr.indexOf("ED1=");
        retdata.strST1 = tmpStr.substring( i + 4, ii - 1);

        //ED1
        i = tmpStr.indexOf("ED1=");
        ii = tmpStr.indexOf("DAY=");
        retdata.strED1 = tmpStr.substring( i + 4, ii - 1);

        //DAY
        i = tmpStr.indexOf("DAY=");
        ii = tmpStr.indexOf("CNT=");
        retdata.strDAY = tmpStr.substring( i + 4, ii - 1);

        //CNT
        i = tmpStr.indexOf("CNT=");
        // CNT is the last field and runs to the end of the decrypted text.
        retdata.strCNT = tmpStr.substring( i + 4, tmpStr.length());

        return retdata;
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy");
        bForeground = false;
        super.onDestroy();
    }

    /**
     * Undoes onStart and onResume work: clears isCreate so the next start runs the new-information
     * check, cancels pending requests, releases the native loader, allows screen power-off,
     * unmutes and stops the camera update loop.
     */
    @Override
    protected void onStop() {
        Timber.d("onStop");
        bForeground = false;
        isCreate = false;
        QwatchViewApplication.getInstance().CancelPendingRequests();
        QwatchViewApplication.getInstance().RequestQueueStop();

        GL2JNILib.uninitLoader();

        DisplayUtils.setDisableScreenAutoPowerOFF(this, false);
        setApplicationMute(false);

        if(CAMM != null) {
            CAMM.stopCaminfoupdateloop();
        }

        super.onStop();
    }



    /**
     * Saves preferences, restores the volume stream saved in onResume and unregisters the receiver
     * registered there; this pairing keeps each register matched by one unregister.
     */
    @Override
    protected void onPause() {
        Timber.d("onPause");
        PrefUtils.SaveData(this);
        setVolumeControlStream(StreamType);

        unregisterReceiver(pushReceiver);

        super.onPause();
    }

    public boolean getEditMode(){
        return bIsEditMode;
    }

    /**
     * Does nothing outside edit mode; otherwise clears the flag, rebuilds menu and home indicator
     * on the UI thread, and refreshes the list with drag disabled if the list is showing.
     */
    public  void EditModeExit(){

        if(!bIsEditMode)
            return;

        bIsEditMode = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidateOptionsMenu();
                SetHomeAsUpEnabled(CamFragmentType);
            }
        });

        FragmentLivelist fragment = (FragmentLivelist) GetCamFragment(Constsdef.FragmentType.FragmentLivelist);
        if(fragment != null){
            fragment.refreshLivelist();
            fragment.setDragModeEnabled(false);
        }
    }

    public boolean isForeground() {
        return bForeground;
    }

    /**
     * Creates the application-wide manager once and re-attaches it to this activity on every call,
     * returning whatever attach returns.
     */
    public CamManager GetCamManager() {
        if( QwatchViewApplication.getInstance().camManager == null) {
            QwatchViewApplication.getInstance().camManager = new CamManager(this);
        }
        return QwatchViewApplication.getInstance().camManager.attach( this);
    }
    
    public Constsdef.FragmentType GetWebMode(){
        return WebMode;
    }
    /**
     * Returns CamCtrlMode when it is one of the listed control types and falls back to Rec
     * otherwise.
     */
    public Constsdef.FragmentType GetCamCtrlMode() {

        return CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlRec ||
                CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlPan ||
                CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlMode ||
                CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlLib ||
                CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlShare ||
                CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlSetting ||
                CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlSpeaker ||
                CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlLibFull ||
                CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlLibFullTs ||
                CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlEvent ||
                CamCtrlMode == Constsdef.FragmentType.FragmentCamCtrlSensor ||
                CamCtrlMode == Constsdef.FragmentType.FragmentSettingEvent ||
                CamCtrlMode == Constsdef.FragmentType.FragmentSettingSensitivity ?
                CamCtrlMode :  Constsdef.FragmentType.FragmentCamCtrlRec;
    }

    public Fragment GetCamCtrlFragment(Constsdef.FragmentType type) {
        return GetCamFragment(type);
    }

    /**
     * Returns the tagged fragment only while it occupies one of the three containers; one that
     * exists only on the back stack gives null.
     */
    public Fragment GetCamFragment(Constsdef.FragmentType type) {
        if (isRun(type)) {
            return findFragment(type);
        }

        return null;
    }

    // カメラ操作メニューの並び順を返す
    public int GetCamCtrlModePosNo(Constsdef.FragmentType type) {
        // Types not listed get 2, the same as Sensor; ChangeFragment compares positions, so Rec
        // (4) to Pan (5) slides open, Pan to Lib (3) slides closed, and equal positions set no
        // transition.
        int nPosno = 2;

        switch (type) {
            case FragmentCamCtrlRec:
                nPosno = 4;
                break;
            case FragmentCamCtrlPan:
                nPosno = 5;
                break;
            case FragmentCamCtrlMode:
                nPosno = 6;
                break;
            case FragmentCamCtrlLib:
                nPosno = 3;
                break;
            case FragmentCamCtrlShare:
                nPosno = 8;
                break;
            case FragmentCamCtrlSetting:
                nPosno = 9;
                break;
            case FragmentCamCtrlSpeaker:
                nPosno = 7;
                break;
            case FragmentCamCtrlEvent:
                nPosno = 1;
                break;
            case FragmentCamCtrlSensor:
                nPosno = 2;
                break;
        }

        return nPosno;
    }

    /**
     * Removes, in one transaction, whatever is in CamCtrlcontainer, the event setting and
     * sensitivity fragments by tag, and the FLiveCtrl panel unless KeepLiveCtrl is true;
     * commitAllowingStateLoss lets it run after state is saved.
     */
    public void DeleteCamCtrlFragment(boolean KeepLiveCtrl) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();

        Fragment lfragment0 = fragmentManager.findFragmentById(R.id.FLiveCtrl);
        if (lfragment0 != null && !KeepLiveCtrl)
            beginTransaction.remove(lfragment0);

        Fragment lfragment = fragmentManager.findFragmentById(R.id.CamCtrlcontainer);
        if (lfragment != null)
            beginTransaction.remove(lfragment);

        Fragment lfragment2 = fragmentManager.findFragmentByTag(Constsdef.FragmentType.FragmentSettingEvent.name());
        if (lfragment2 != null)
            beginTransaction.remove(lfragment2);

        Fragment lfragment3 = fragmentManager.findFragmentByTag(Constsdef.FragmentType.FragmentSettingSensitivity.name());
        if (lfragment3 != null)
            beginTransaction.remove(lfragment3);

        beginTransaction.commitAllowingStateLoss();
    }

    //edit mode close button check
    private void SetHomeAsUpEnabled(Constsdef.FragmentType CurFragmentType){

        // The drawer is usable only on the list outside edit mode and on the license screen;
        // everywhere else it is locked closed and the home button shows a back arrow.
        if((CurFragmentType == Constsdef.FragmentType.FragmentLivelist && bIsEditMode == false) ||
                (CurFragmentType == Constsdef.FragmentType.FragmentLicense)){
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            mDrawerToggle.setHomeAsUpIndicator(null);
            mDrawerToggle.setDrawerIndicatorEnabled(true);

        }else{
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_back);
            mDrawerToggle.setDrawerIndicatorEnabled(false);
        }
    }

    /**
     * Switches screens without arguments, so an already running screen is returned as it is.
     */
    public Fragment ChangeFragment(Constsdef.FragmentType Next){
        return ChangeFragment(Next, null);
    }

    /**
     * Routes a screen change: reuses a running screen when no arguments are given, builds or
     * reuses the fragment, then per type picks container, back stack name and orientation lock;
     * returns null when the fragment cannot be built or the change is refused.
     */
    public Fragment ChangeFragment(Constsdef.FragmentType Next, Bundle args){

        Timber.d("ChangeFragment : " + Next.name());

        // already running specify fragment, and without arguments
        if (isRun(Next) && args == null) {
            return findFragment(Next);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();

        // Passing arguments forces getFragment to build a new instance, so the arguments always
        // reach the fragment.
        Fragment nextFragment = getFragment(Next, args);
        if (nextFragment == null) {
            Timber.e("ChangeFragment : getFragment( " + Next.name() + " ) failed.");
            return null;
        } else {
            Timber.d("ChangeFragment execute : " + Next.name());
        }

        switch (Next){
            // Full-screen web pages record WebMode so getFragmentType can map the FragmentWeb back
            // to this type.
            case FragmentWebAccountEdit:
            case FragmentWebCamsetting:
            case FragmentWebQRCode:
                CamFragmentType =Next;
                WebMode = Next;
                beginTransaction.replace(R.id.container, nextFragment, Next.name());
                beginTransaction.addToBackStack(null);
                DisplayUtils.lockOrientation(this, true);
                break;
            case FragmentLicense:
                CamFragmentType =Next;
                beginTransaction.replace(R.id.container, nextFragment, Next.name());
                beginTransaction.addToBackStack(null);
                DisplayUtils.lockOrientation(this, true);
                break;
            // The web control panel overlays CamCtrlcontainer under the "live" name, so
            // PopBackSpecificFragment("live") removes it; CamFragmentType stays on the live view.
            case FragmentWebCamCtrl:
                WebMode = Next;
                beginTransaction.replace(R.id.CamCtrlcontainer, nextFragment, Next.name());
                beginTransaction.addToBackStack("live");
                DisplayUtils.lockOrientation(this, true);
                break;

            case FragmentLive:
                // Live view is refused for the two device cases with an error dialog; returning
                // here leaves the transaction uncommitted, so nothing changes.
                switch (Utils.canLiveView(CAMM.GetCurrentCaminfo())) {
                    case isGalaxyNexus:
                        Utils.errorDlg(this,getString(R.string.err_ics_title),getString(R.string.err_ics_goLive_galaxy_nexus, CAMM.GetCurrentCaminfo().GetDevName()),TAG);
                        return null;
                    case isUnderICS:
                        Utils.errorDlg(this,getString(R.string.err_ics_title),getString(R.string.err_ics_goLive, CAMM.GetCurrentCaminfo().GetDevName()),TAG);
                        return null;
                    default:
                        break;
                }
                CamFragmentType =Next;
                beginTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                beginTransaction.replace(R.id.container, nextFragment, Next.name());
                beginTransaction.addToBackStack(null);

                // Live view may rotate, and the video is laid out for the current orientation
                // straight away.
                DisplayUtils.lockOrientation(this, false);
                ConfigurationChangedVideoSize(false);
                break;

            case FragmentAddcam                :
            case FragmentChangeAccount         :
            case FragmentSelectAccount         :
            case FragmentMakeQR                :
            case FragmentCamManualSetting      :
            case FragmentAddCamWithMac         :
            case FragmentAddCamWithMacAccount  :
                CamFragmentType =Next;
                beginTransaction.replace(R.id.container, nextFragment, Next.name());
                beginTransaction.addToBackStack(null);
                DisplayUtils.lockOrientation(this, true);
                break;
            case FragmentAddCamChgPwd         :
                CamFragmentType =Next;
                beginTransaction.replace(R.id.container, nextFragment, Next.name());
                // The "chgpwd" name lets back from the login screen pop past the change-password
                // screen in one step.
                beginTransaction.addToBackStack("chgpwd");
                DisplayUtils.lockOrientation(this, true);
                break;

            case FragmentCamSetting            :
                Caminfo caminfo = CAMM.GetCurrentCaminfo();
                // Editing is refused while the live limit is on or firmware is updating; a toast
                // is shown and null returned without a transaction.
                if(caminfo.IsLiveLimitEnable()){
                    Utils.showToast(this, R.string.string_disallow_edit);
                    return null;
                }
                if(caminfo.getFWUpdatenow()){
                    Utils.showToast(this, R.string.string_cannot_edit);
                    return null;
                }
                CamFragmentType =Next;
                beginTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
                beginTransaction.replace(R.id.container, nextFragment, Next.name());
                beginTransaction.addToBackStack(null);
                if (AppACTB != null)
                    AppACTB.show();
                DisplayUtils.lockOrientation(this, false);
                break;

            case FragmentLivelist              :
                CamFragmentType =Next;
                // The list is the root screen: it replaces the container with no back stack entry,
                // and the pop-all is queued before the commit at the end, so it runs first and the
                // list lands on an empty stack.
                beginTransaction.replace(R.id.container, nextFragment, Next.name());
                DisplayUtils.lockOrientation(this, false);
                if(fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                break;

            case FragmentCamCtrlRec            :
            case FragmentCamCtrlPan            :
            case FragmentCamCtrlMode           :
            case FragmentCamCtrlSpeaker        :
            case FragmentCamCtrlShare          :
            case FragmentCamCtrlSetting        :
            case FragmentCamCtrlLib            :
            case FragmentCamCtrlEvent          :
            case FragmentCamCtrlSensor         :
                // Panels replace FLiveCtrl only while the live view runs and add no back stack
                // entry; otherwise an empty transaction is committed and the unattached fragment
                // is still returned.
                if(isRun(Constsdef.FragmentType.FragmentLive)) {

                    if (GetCamCtrlModePosNo(Next) < GetCamCtrlModePosNo(CamCtrlMode)) {
                        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                    } else if (GetCamCtrlModePosNo(Next) > GetCamCtrlModePosNo(CamCtrlMode)) {
                        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    }

                    CamCtrlMode = Next;
                    beginTransaction.replace(R.id.FLiveCtrl, nextFragment, Next.name());
                }
                break;

            case FragmentSettingEvent:

                if(isRun(Constsdef.FragmentType.FragmentLive)) {
                    beginTransaction.replace(R.id.CamCtrlcontainer, nextFragment, Next.name());
                    beginTransaction.addToBackStack("live");
                    DisplayUtils.lockOrientation(this, true);
                }
                break;
            case FragmentSettingSensitivity:

                if(isRun(Constsdef.FragmentType.FragmentLive)) {
                    beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Sensitivity is added over the event setting instead of replacing it, so a
                    // plain pop of its unnamed entry returns to the event setting underneath.
                    beginTransaction.add(R.id.CamCtrlcontainer, nextFragment, Next.name());
                    beginTransaction.addToBackStack(null);
                    DisplayUtils.lockOrientation(this, true);
                }
                break;

            case FragmentCamCtrlLibFullTs:
                // Each refused case shows the same error and returns null; a device that passes
                // falls through to the LibFull branch below.
                switch (Utils.checkHLSSupportDevice()) {
                    case isGalaxyNexus:
                        Utils.errorDlg(this,getString(R.string.err_ics_title),getString(R.string.err_ics_goFile),TAG);
                        return null;
                    case isUnderICS:
                        Utils.errorDlg(this,getString(R.string.err_ics_title),getString(R.string.err_ics_goFile),TAG);
                        return null;
                    default:
                        if(Utils.isOverICS() == false){
                            Utils.errorDlg(this,getString(R.string.err_ics_title),getString(R.string.err_ics_goFile),TAG);
                            return null;
                        }
                        break;
                }
                // fall through
            case FragmentCamCtrlLibFull        :
                CamFragmentType =Next;
                beginTransaction.replace(R.id.container, nextFragment, Next.name());
                beginTransaction.addToBackStack(null);
                DisplayUtils.lockOrientation(this, false);
                break;
        }

        // Committing with state loss allowed lets background callbacks change screens after state
        // is saved, at the price of the change being lost if the activity is recreated.
        beginTransaction.commitAllowingStateLoss();
        return nextFragment;
    }

    /**
     * Uses request code 0, the same as QR_ACTIVITY_REQUEST, so the result is handled as a scan
     * result; addCamIntent reads the same "BX-RL3" key from the returned data.
     */
    public void StartWifiConnect(boolean check_bxrl) {
        Intent intent = new Intent(this, CaptureGuidanceActivity.class);
        intent.putExtra("BX-RL3", check_bxrl);
        startActivityForResult(intent, 0);
    }

    /**
     * Does nothing for an empty path or missing camera info; otherwise the player gets the path,
     * the camera's user name and password, and the title.
     */
    public void StartLibPlayer(String path, String title,Caminfo cam_info) {

        Intent intent = new Intent(this, LibPlayerActivity.class);
        if(path.length() == 0 || cam_info == null) {
            return;
        }
        intent.putExtra("path", path);
        intent.putExtra("usr", cam_info.GetUserName());
        intent.putExtra("pass", cam_info.GetIPCamPassWord());
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Launches another installed app by package name; if it is not installed the launch intent is
     * null and startActivity throws, which is caught and answered with a dialog on the UI thread.
     */
    private void StartNetworkCheck(){

        PackageManager pm = getPackageManager();
        try {

            Intent intent;
            intent = pm.getLaunchIntentForPackage("jp.wellavio.homenetworkchk");
            startActivity(intent);
        } catch(Exception e) {
            Utils.postToUiThread(new Runnable() {
                @Override
                public void run() {
                    if (d != null) {
                        d.ShowHNCDialog(MainActivityQwatchview.this);
                    }
                }
            });
        }

    }

    /**
     * Clears the Realm data and the disk cache on a new thread so the UI thread is not blocked,
     * then reports success or failure through Utils.errorDlg.
     */
    private void clearCache() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                RealmUtils.clearAll();
                DiskCache diskCache = new DiskCache(MainActivityQwatchview.this);
                if( diskCache.clearAll() ) {
                    Utils.errorDlg(MainActivityQwatchview.this, "","キャッシュをクリアしました", "clearCache");
                } else {
                    Utils.errorDlg(MainActivityQwatchview.this, "キャッシュのクリアに失敗しました", "clearCache" );
                }
            }
        }).start();

    }

    /**
     * Posts to the UI thread so worker threads can call it; nothing is shown if the dialog helper
     * is not yet created.
     */
    public void ShowDialog(final String title, final String info){
        Utils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                if (d != null) {
                    d.ShowDialog(MainActivityQwatchview.this, title, info);
                }
            }
        });
    }

    /**
     * Reads both strings on the calling thread and shows them through ShowDialog, which posts to
     * the UI thread.
     */
    public void ShowConnectLanDiskFailedDialog(){

        final String title = getString(R.string.string_connect_fail_landisk_title);
        final String info = getString(R.string.string_connect_fail_landisk_info);
        ShowDialog(title, info);
    }

    public void ShowRebootFailedDialog(){
        Utils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                if (d != null) {
                    d.ShowRebootFailedDialog(MainActivityQwatchview.this);
                }
            }
        });
    }

    public void ShowUpdateDialog(){
        Utils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                if (d != null) {
                    d.ShowUpdateDialog(MainActivityQwatchview.this);
                }
            }
        });
    }

    /**
     * Any exception thrown while showing the authentication dialog is logged and swallowed on the
     * UI thread.
     */
    public void ShowAuthDialog(final int err){
        Utils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (d != null) {
                        d.ShowAuthDlg(MainActivityQwatchview.this, err);
                    }
                }catch(Exception error){
                    Timber.w(error);
                }
            }
        });
    }

    /**
     * Passes the revision code on to the dialog helper's reboot dialog on the UI thread.
     */
    public void ShowUpdateFailedDialog(int revision_code){
        final int final_revision_code = revision_code;
        Utils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                if (d != null) {
                    d.ShowRebootDialog(MainActivityQwatchview.this,final_revision_code);
                }
            }
        });
    }

    public void ShowDelCamDialog(final int i){
        Utils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                if (d != null) {
                    d.ShowDelCamDialog(MainActivityQwatchview.this, i);
                }
            }
        });
    }

    /**
     * Posted to the UI thread; PopBack itself ignores the request when the activity is not in the
     * foreground.
     */
    public void PopBackFragment() {
        Utils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                PopBack();
            }
        });
    }

    /**
     * Pops only when the fragment's mapped type equals the current type, so a stale fragment
     * cannot pop another screen; the mapping also updates the help button.
     */
    public void PopBackFragment(Fragment fragment){

        if(CamFragmentType == getFragmentType(fragment) )
            PopBackFragment();
    }

    /**
     * Pops, on the UI thread, every back stack entry from index backstep upwards.
     */
    public void PopBackFragment(int backstep){
        final int step = backstep;
        Utils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                goSelect(step);
            }
        });
    }

    public  void PopBackFragmentLive(){
        PopBackSpecificFragment("live");
    }

    /**
     * Synchronously pops the newest entry named tag and every entry above it; for "live" the
     * overlay panels are removed first while the FLiveCtrl panel is kept, and an unknown name pops
     * nothing.
     */
    public void PopBackSpecificFragment(String tag) {

        if(tag.equals("live") )
            DeleteCamCtrlFragment(true);

        FragmentManager lfragmentManager = getSupportFragmentManager();
        lfragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    /**
     * Pops one entry while in the foreground; the pop is queued, so the settings check below still
     * sees the screen being left and unlocks orientation when leaving camera settings.
     */
    private void PopBack() {

        if (isForeground()) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager != null) {
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                }
            }
            if (isRun(Constsdef.FragmentType.FragmentCamSetting)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    /**
     * Synchronously pops every back stack entry, leaving only the root screen.
     */
    public void goTopFragmentImmediate() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }


    /**
     * On the UI thread pops every entry, and if anything was popped and the list is now in the
     * container, asks it to update the given camera.
     */
    public void goTopAndFwUpdate(final Caminfo cam) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean result = getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (result == true) {
                    // トップ画面が一覧か確認する
                    if(isRun(Constsdef.FragmentType.FragmentLivelist) == true){
                        Fragment fragment = findFragment(Constsdef.FragmentType.FragmentLivelist);
                        if(fragment instanceof FragmentLivelist) {
                            ((FragmentLivelist)fragment).safeUpdate(cam);
                        }
                    }
                }
            }
        });

    }

    /**
     * goSelect(0) pops from the first entry inclusive, which empties the back stack.
     */
    public void goTopFragment() {

        Utils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                goSelect(0);
            }
        });
    }

    /**
     * backstep must be below the entry count; with three entries goSelect(1) pops entries 1 and 2
     * and keeps entry 0; nothing happens with an empty stack or in the background.
     */
    public void goSelect(int backstep){
        if (isForeground()) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            if (fragmentManager != null) {
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    FragmentManager.BackStackEntry entry;
                    entry = fragmentManager.getBackStackEntryAt(backstep);
                    if (entry != null)
                        fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

        }

    }

    /**
     * Turns scan or deep-link extras into a registration: rev 1 opens the port dialog, rev 4 the
     * relay confirmation or an error, and other revisions build a Caminfo, fill credentials and
     * address, add it to the manager and show the result dialog.
     */
    private void addCamIntent(Intent data){
        iobbCtrl iobbctrl = new iobbCtrl();
        Caminfo cam = new Caminfo();
        int rev;
        String sectionname;

        CamQRList camqr = new CamQRList();

        sectionname = data.getStringExtra("SectionName");
        // A "Rev" extra is required; a missing or non-numeric value makes Integer.valueOf throw.
        rev = Integer.valueOf(data.getStringExtra("Rev"));

        Bundle bundle = data.getExtras();
        Timber.d(bundle.toString());
        boolean check_bxrl = data.getBooleanExtra("BX-RL3", false);

        // BX-RL3指定時にrev4以外のQRコードはエラー
        if (rev != 4 && check_bxrl) {

            // The toast only shows in the foreground, but the scan is rejected either way.
            if (isForeground()) {
                Utils.showLongToast(this, R.string.string_wrong_bxrl3_qrcode_format);
            }
            return;
        }

        if(rev == 1) { //マニュアル登録
            // Revision 1 registers nothing here; the port dialog continues with the port, MAC and
            // section name.
            int Port = Integer.valueOf(data.getStringExtra("PortNo"));
            if(d != null){
                d.ShowAuthPortDialog(this, Port, data.getStringExtra("MACAddress"), data.getStringExtra("SectionName"));
            }
        } else if(rev == 4) {

            // The relay fields travel in a bundle; when the dialog's positive button is pressed,
            // its non-empty SectionName sends it to the relay authentication branch of
            // onDialogPositiveClick.
            Bundle param = new Bundle();
            String tsn = data.getStringExtra("RL3Section");
            param.putString("SectionName", sectionname);
            param.putInt("Rev", rev);
            param.putString("RL3Section", tsn);
            param.putString("RL3User", data.getStringExtra("RL3User"));
            param.putString("RL3Pass", data.getStringExtra("RL3Pass"));
            param.putString("RL3Pin", data.getStringExtra("RL3Pin"));

            // Only one relay section, compared case-insensitively, gets the confirmation dialog;
            // any other relay section gets result code -4.
            if (tsn != null && tsn.compareToIgnoreCase("TS-WRLC") == 0) {

                BaseDialogFragment dlgFragment = BaseDialogFragment.newInstance(
                        android.R.drawable.ic_menu_info_details,
                        getString(R.string.string_warnning_disable_sheet),
                        getString(R.string.string_warnning_rl3_enable, getString(R.string.string_easy_connection_sheet), getString(R.string.string_camera)),
                        0,
                        getString(R.string.string_register_rev4),
                        getString(android.R.string.cancel),
                        false,
                        param);

                // The dialog is added through a transaction committed with state loss allowed, and
                // skipped when the activity is finishing.
                if (!this.isFinishing()) {
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(dlgFragment, null);
                    transaction.commitAllowingStateLoss();
                }

            }else{
                Utils.showRegisterResultDialog(this, -4, null, tsn, rev, false);

            }

        } else {

            // For this section at rev 3 without a password, the extra is set to empty and a
            // password dialog carries all extras; its positive click stores the typed password
            // under the same key and re-enters here, and a non-empty value then becomes "pass".
            if("TS-WLCAM".equals(sectionname) && rev == 3) {

                if(data.hasExtra("TS-WLCAM") == false
                    || data.getStringExtra("TS-WLCAM").isEmpty()) {
                    data.putExtra("TS-WLCAM", "");
                    ChangePasswordDialogFragment fragment = ChangePasswordDialogFragment.newInstance(
                            0,
                            getString(R.string.title_change_password),
                            getString(R.string.pls_input_wlcam_password),
                            getString(R.string.entry_password),
                            null,
                            getString(android.R.string.ok),
                            getString(android.R.string.cancel),
                            data.getExtras());

                    if (!this.isFinishing()) {
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.add(fragment, null);
                        transaction.commitAllowingStateLoss();
                    }

                    return;
                }else{
                    data.putExtra("pass",data.getStringExtra("TS-WLCAM"));
                }


            }

            cam.SetSectionName(sectionname);

            // For the three listed sections the user name is "IO" plus the name from index 2, so a
            // name like "AB-CDE" gives "IO-CDE"; one further section becomes admin with the MAC as
            // operator password; others use "IO-CAM".
            if(sectionname.equals("TS-WLCAM") || sectionname.equals("TS-WPTCAM") || sectionname.equals("TS-PTCAM")) {
                cam.SetUserName("IO" + sectionname.substring(2, sectionname.length()));
            }else if("TS-WPTCAM2".equals(sectionname)){
                cam.SetUserName("admin");
                cam.SetUserGroupType(Constsdef.UserType.admin);
                String macaddress = data.getStringExtra("MACAddress");
                if(macaddress != null)
                cam.SetIPCamOperetorPassWord(macaddress);
            }
            else{
                cam.SetUserName("IO-CAM");
            }


            // The password comes from "pass" only for that section; otherwise it copies the
            // operator password, which is the MAC for the admin section.
            if ("TS-WLCAM".equals(sectionname) && data.hasExtra("pass")) {
                cam.SetIPCamPassWord(data.getStringExtra("pass"));
            } else {
                cam.SetIPCamPassWord(cam.GetIPCamOperetorPassWord());
            }

            camqr.strQRSectionName = data.getStringExtra("SectionName");
            cam.SetRevNo(data.getStringExtra("Rev"));
            camqr.nQRRev = Integer.valueOf(data.getStringExtra("Rev"));
            cam.SetMacAddress(data.getStringExtra("MACAddress"));
            camqr.strQRMacAddress = data.getStringExtra("MACAddress");

            // The default device name is set only when a MAC is present.
            if (cam.GetMacAddressValue().length() != 0) {
                cam.SetDevName(cam.GetCamDefaultName());
            }
            // A shared external account overrides user, password and PIN, refreshes the IP address
            // from the host name and keeps the raw scheme text.
            if (data.getBooleanExtra("ext", false)) {
                cam.SetUserName(data.getStringExtra("user"));
                cam.SetIPCamPassWord(data.getStringExtra("pass"));
                cam.setPinCode(data.getStringExtra("pin"));
                cam.refreshIPAddress(cam.GetHostName());
                cam.setSchemeURL(data.getStringExtra("rowData"));
            }

            // Time-window and count fields exist only from revision 3 on, so they are copied only
            // when the revision is above 2.
            if (camqr.nQRRev > 2) {
                camqr.strST1 = data.getStringExtra("ST1");
                camqr.strED1 = data.getStringExtra("ED1");
                camqr.strDAY = data.getStringExtra("DAY");
                camqr.strCNT = data.getStringExtra("CNT");
                camqr.strrowData = data.getStringExtra("rowData");
            }
            cam.setCamQRData(camqr);

            // Revision 2 with this section is registered as admin with the MAC as password,
            // overriding the user set above.
            if(rev == 2 && sectionname.equals("TS-WLCE")){
                cam.SetUserName("admin");
                cam.SetUserGroupType( Constsdef.UserType.admin);
                cam.SetIPCamPassWord(data.getStringExtra("MACAddress"));
            }

            // When the port status for the host succeeds, a default HTTP port of 80 is replaced by
            // the web access port and a missing IP address is filled from the same lookup.
            if (iobbctrl.GetPortStatus(cam.GetHostName())) {
                // RL3カメラ使用時はwebアクセス用ポート番号を取得する。
                     if (cam.GetHTTPPort() == 80) {
                         cam.SetHTTPPort(iobbctrl.GetWebAccess());
                     }
                if (cam.GetIPAddress() == null) {
                    cam.SetIPAddress(iobbctrl.GetIPAddress(), true);
                }
            }
            String mac = data.getStringExtra("MACAddress");
            if(mac.length() > 0) {
                Caminfo magicalcam;
                // A match from the local search comes last, so its IP address and port win over
                // the values set above; the MAC extra must not be null here.
                magicalcam = CAMM.FindDeviceMacAddrToMagicalList(mac);
                if (magicalcam != null) {
                    cam.SetIPAddress(magicalcam.GetIPAddress());
                    cam.SetHTTPPort(magicalcam.GetHTTPPort());
                }
            }
            // On success, the system information fetch starts if the list is showing, otherwise
            // one screen is popped; the result dialog gets 0 for success and 1 for failure.
            boolean result = CAMM.AddCam(cam);
            if ( result ) {
                FragmentLivelist fragment = (FragmentLivelist)GetCamFragment(Constsdef.FragmentType.FragmentLivelist);
                if (fragment != null) {
                    cam.GetCamAllSysteminfoThread();
                }else {
                    PopBackFragment();
                }
            }
            Utils.showRegisterResultDialog(this,  result ? 0 : 1, cam, sectionname, rev, false);
        }
    }


    /**
     * Dispatches results by request code: 1000 is the Wi-Fi result, 223 the usage-information
     * result, 0 the scan result and 1001 the audio file pick; the superclass is called last,
     * except on the early return in the scan branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data){

        switch (requestCode) {
            // Wi-Fi接続
            case 1000:
                if(CamFragmentType == Constsdef.FragmentType.FragmentAddCamWithMac) {

                    FragmentAddCamWithMac fragment = (FragmentAddCamWithMac) GetCamFragment(CamFragmentType);
                    if(fragment != null)
                        fragment.GetWifiConnectionResult(resultCode);
                }
                break;
            // 利用情報ダイアログ
            case 223:
                // Only an OK result carrying the flag is applied; the saved value is the default,
                // the checkbox follows it, and the notification permission is then requested.
                if(Activity.RESULT_OK == resultCode && data.hasExtra("isDevShare")) {
                    boolean isDevShare = data.getBooleanExtra("isDevShare", PrefUtils.loadAnalytics());
                    Timber.d("isDevShare:" + isDevShare);
                    PrefUtils.saveAnalytics(isDevShare);
                    sidecheckBox.setChecked(isDevShare);
                    permission(()->{});
                }
                break;
            case QR_ACTIVITY_REQUEST:
                if(data != null) {

                    switch (data.getIntExtra("ActivityResultKey", 0)) {
                        //Success
                        case 1 :
                            // For an external share the "Ext" string is decoded and its user, MAC,
                            // password, name and PIN copied into the result data; "Rev" is not
                            // copied, so it must already be in the result.
                            if (data.getBooleanExtra("ext", false)) {
                               Intent ext = makeCamAccountIntent(data.getStringExtra("Ext"));
                                if (ext != null) {
                                    data.putExtra("user", ext.getStringExtra("user"));
                                    data.putExtra("mac", ext.getStringExtra("mac"));
                                    data.putExtra("pass", ext.getStringExtra("pass"));
                                    data.putExtra("name", ext.getStringExtra("name"));
                                    data.putExtra("pin", ext.getStringExtra("pin"));
                                }
                            }
                            addCamIntent(data);
                            break;

                        //QR Code Error
                        case 3: {
                            String qrString = data.getStringExtra("unexpected_format");
                            if (qrString != null) {
                                // Carriage returns, line feeds and all other whitespace are
                                // removed, including any inside values, so " { \"pin\" : \"12\" }"
                                // becomes {"pin":"12"}.
                                qrString = qrString.replace("\r", "");
                                qrString = qrString.replace("\n", "");
                                qrString = qrString.replaceAll("\\s", "");
                            }

                            if (qrString == null || qrString.isEmpty() || qrString.startsWith("{") == false || qrString.endsWith("}") == false) {
                                Utils.showRegisterResultDialog(this, -4, null, "", 0, false);

                            } else {

                                try {
                                    QrJson result = new Gson().fromJson(qrString, QrJson.class);
                                    // A missing version or PIN leaves a null field, and the
                                    // exception it raises is caught below and shown as error -4
                                    // like the other bad formats.
                                    if (!result.version.isEmpty() && !result.pin.isEmpty()) {
                                        unexpected = result.pin;
                                        // Returns without calling the superclass; the stored PIN
                                        // is acted on in the next onResume.
                                        return;
                                    }else{
                                        Utils.showRegisterResultDialog(this, -4, null, "", 0, false);
                                    }
                                } catch (Exception err) {
                                    Timber.w(err);
                                    Utils.showRegisterResultDialog(this, -4, null, "", 0, false);
                                }
                            }
                            break;
                        }

                        //QR Code UserGroup Error
                        case 4: {
                            Utils.showRegisterResultDialog(this, -5, null, "", 0, false);
                            break;
                        }

                    }
                }
                break;

            // 音声ファイル選択
            case 1001:
                // -1 equals RESULT_OK, so the first argument tells whether a file was picked.
                findFragmentWeb().audioSelectResult((-1 == resultCode), resultCode, data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void SetThreadSleepFlag(boolean sleep_flag){

        ThreadSleepFlag = sleep_flag;
        Timber.d("ThreadSleepFlag is " + (ThreadSleepFlag ? "true" : "false" ) );
    }

    public boolean GetThreadSleepFlag(){
        return ThreadSleepFlag;
    }

    /**
     * Keeps the checkbox and the screen power setting consistent: checked means auto-lock is
     * allowed, so auto power-off is disabled only when it is false.
     */
    public void setIsAutoLock(boolean isAutoLock){
        sidebtnSleep.setChecked(isAutoLock);
        DisplayUtils.setDisableScreenAutoPowerOFF(this, !isAutoLock);
    }

    /**
     * Sets the audio box to the opposite of isAudioPlay and passes isAudioPlay straight to
     * setApplicationMute.
     */
    public void setIsAudioPlay(boolean isAudioPlay){
        sidebtnAudio.setChecked(!isAudioPlay);
        setApplicationMute(isAudioPlay);
    }


    public boolean getIsAutoLock(){
        return sidebtnSleep.isChecked();
    }

    /**
     * Reports the inverse of the audio box.
     */
    public boolean getIsAudioPlay(){
        return !sidebtnAudio.isChecked();
    }

    /**
     * Applies only to a live view that exists, even one behind another screen; with no live view
     * the call only logs, and onResume reapplies the checkbox state.
     */
    public void setApplicationMute(boolean isMute){

        if(isExist(Constsdef.FragmentType.FragmentLive)) {
            FragmentLive fragment = (FragmentLive) findFragment(Constsdef.FragmentType.FragmentLive);
            fragment.setMute(isMute);
        }
        Timber.d("setApplicationMute"+isMute);
    }

    /**
     * Sets the title for CamFragmentType; types not listed leave the current title unchanged.
     */
    public void InvalidateACTBarTitleUI(){

        // avoid NULL pointer exception
        if(AppACTB == null)
            return;

        switch(CamFragmentType){

            case FragmentLivelist:
                // The edit title is used only when edit mode is on and at least one camera is
                // registered.
                if(bIsEditMode && CAMM.GetCamCnt() > 0)
                    AppACTB.setTitle(R.string.string_edit_list);
                else
                    AppACTB.setTitle(R.string.app_name);
                break;
            case FragmentLive:

                Caminfo caminfo = CAMM.GetCurrentCaminfo();
                if(caminfo != null)
                    AppACTB.setTitle(caminfo.GetDevName());
                else
                    AppACTB.setTitle(R.string.string_live);
                break;
            case FragmentLicense:
                AppACTB.setTitle(R.string.string_license);
                break;

            case FragmentWebCamsetting:
                AppACTB.setTitle(R.string.string_setting);
                break;

            case FragmentWebQRCode:
                AppACTB.setTitle(R.string.string_make_qrcode);
                break;

            case FragmentWebAccountEdit:
                AppACTB.setTitle(R.string.string_ctrl_account);
                break;

            case FragmentAddcam:
                AppACTB.setTitle(R.string.string_registered);
                break;

            case FragmentChangeAccount:
                AppACTB.setTitle(R.string.string_change_account);
                break;

            case FragmentSelectAccount:
                AppACTB.setTitle(R.string.string_make_watch_qrcode);
                break;

            case FragmentMakeQR:
                AppACTB.setTitle(R.string.string_watch_share);
                break;

            case FragmentCamManualSetting:
            {
                // The title depends on the fragment's "ManualAddMode" argument: true gives the add
                // title, false the change title.
                Fragment _fragment = getFragment(Constsdef.FragmentType.FragmentCamManualSetting);
                if(_fragment != null) {
                    boolean ManualAddMode = _fragment.getArguments().getBoolean("ManualAddMode");
                    if(ManualAddMode){
                        AppACTB.setTitle(R.string.string_add_with_caminfo);
                    }else{
                        AppACTB.setTitle(R.string.string_change);
                    }
                }
            }
            break;

            case FragmentAddCamWithMac             :
                AppACTB.setTitle(R.string.string_add_with_mac);
                break;
            case FragmentAddCamWithMacAccount         :
                AppACTB.setTitle(R.string.string_login);
                break;
            case FragmentAddCamChgPwd               :
                AppACTB.setTitle(R.string.string_new_pwd);
                break;
            case FragmentCamSetting             :
                AppACTB.setTitle(R.string.string_change);
                break;
            case FragmentCamCtrlLibFull         :
                AppACTB.setTitle(R.string.string_library);
                break;
        }
    }

    /**
     * Does nothing when the drawer is not recorded as open.
     */
    public void closeDrawer() {

        if(isDrawerOpen) {
            if (mDrawer != null)
                mDrawer.closeDrawers();
        }
    }

    /**
     * Handles back: web screens go back in page history first and then pop, the library player
     * steps back itself, the license and list screens close the drawer first, and the list also
     * leaves edit mode or needs a second press before the default handling finishes the activity.
     */
    @Override
    public boolean onKeyDown(int key_code, KeyEvent event) {
        switch (key_code){
            case KeyEvent.KEYCODE_BACK:
                if (isRunWeb()) {

                    // When the web view has no history left, pan controls are hidden before
                    // popping; either way the key is consumed.
                    if (findFragmentWeb().webGoBack() == false) {

                        FragmentLive live = (FragmentLive) findFragment(Constsdef.FragmentType.FragmentLive);
                        CameraView camview = (live != null) ? live.camView : null;
                        if (camview != null) {
                            camview.setPanCtrlVisibility(false);
                        }
                        PopBackFragment();
                    }
                    return true;


                }else if(isRun(Constsdef.FragmentType.FragmentCamCtrlLibFull)) {

                    FragmentLibFull fragment = (FragmentLibFull) findFragment(Constsdef.FragmentType.FragmentCamCtrlLibFull);
                    fragment.GoBack();
                    return true;

                } else if(isRun(Constsdef.FragmentType.FragmentLicense)) {
                    if(isDrawerOpen) {
                        mDrawer.closeDrawers();
                        return true;
                    }
                }else if(isRun(Constsdef.FragmentType.FragmentLivelist)) {

                    if (isDrawerOpen) {
                        mDrawer.closeDrawers();
                        return true;
                    } else if (bIsEditMode) {
                        EditModeExit();
                        return true;
                    } else if (!finishApp()) {
                        return true;
                    }
                }else if(isRun(Constsdef.FragmentType.FragmentAddCamWithMacAccount) && isExist(Constsdef.FragmentType.FragmentAddCamChgPwd)) {
                    // Pops back past the change-password entry, after which the key is still
                    // passed on to the default handling.
                    PopBackSpecificFragment("chgpwd");
                }


        }
        return super.onKeyDown(key_code, event);

    }


    /**
     * Opens the camera's web settings after four checks in order: camera info present, admin user,
     * no pending password change and a live connection; each failure shows a toast and returns.
     */
    public void launchIpCamSettingActivity(Caminfo caminfo){


        if(caminfo == null){
            Utils.showToast(this, R.string.string_err_go_setting );
            return;
        }else if(caminfo.IsAdmin() == false){
            Utils.showToast(this, caminfo.getUserGroupName() + getString(R.string.string_fail_noadmin) );
            return;
        } else if(caminfo.isNeedChangePassword(false)) {
            Utils.showToast(this, R.string.string_pls_chg_pwd_icon);
            return;
        } else if(!caminfo.IsConnectNow() ) {
            Utils.showToast(this, R.string.string_err_go_setting );
            return;
        }

        // With the wizard flag set to 1 the wizard page opens on the UI thread; a repeat within
        // 2000 ms under the same action key returns early.
        if (caminfo.idmWizardEnabled == 1) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String uniqueAction = "live_list_check";
                    long durationInMillis = 2000;
                    if (!Utils.validateUniqueAction(uniqueAction, durationInMillis)) {
                        return;
                    }

                    Intent intent = new Intent(MainActivityQwatchview.this, CommonWebViewActivity.class);
                    intent.putExtra("KEY_URL", UrlList.GetIdmWizardUrl(caminfo));
                    intent.putExtra("KEY_TITLE", caminfo.GetDevName());
                    intent.putExtra("KEY_USERNAME", caminfo.GetUserName());
                    intent.putExtra("KEY_PASSWORD", caminfo.GetIPCamPassWord());
                    startActivity(intent);
                }
            });
        } else {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            // Otherwise the camera's mobile top page plus "index.asp" opens with zoom and cache
            // disabled and a close button caption.
            intent.putExtra("KEY_URL", UrlList.GetCamTopMobilePageURL(caminfo) + "index.asp");
            intent.putExtra("KEY_USERNAME", caminfo.GetUserName());
            intent.putExtra("KEY_PASSWORD", caminfo.GetIPCamPassWord());
            intent.putExtra("KEY_TITLE", getString(R.string.string_setting));

            intent.putExtra("KEY_MODE_DIALOG", false);
            intent.putExtra("KEY_EX_BROWSER", false);
            intent.putExtra("KEY_BTN_CAPTION", getString(R.string.close));
            intent.putExtra("KEY_CAN_ZOOM", false);
            intent.putExtra("KEY_CACHE_ENABLED", false);
            startActivity(intent);
        }
    }


    /**
     * A null or empty URL, for example when the information lookup returned none, shows the
     * not-connected error instead; pref_key is sent as the page title.
     */
    private void launchWebViewActivity(String url,boolean isStartUpInfoDialog,String pref_key,boolean backLogic, String btn_caption){

        if(url == null || url.isEmpty()){
            Utils.errorDlg(this, "", getString(R.string.string_internet_notconnect), TAG);
            return;

        }else {
            Intent intent = new Intent(this, CommonWebViewActivity.class);
            intent.putExtra("KEY_URL", url);
            intent.putExtra("KEY_MODE_DIALOG", isStartUpInfoDialog);
            intent.putExtra("KEY_TITLE",pref_key);
            intent.putExtra("KEY_EX_BROWSER", backLogic);
            intent.putExtra("KEY_BTN_CAPTION",btn_caption );
            startActivity(intent);
        }
    }

    private  void launchHelpActivity (){
        launchHelpActivity(null);
    }

    /**
     * Without a tag, the help page anchor comes from the running screen through getaTagType.
     */
    private  void launchHelpActivity (String aTag){

        Intent intent = new Intent(this,HelpPageActivity.class);
        intent.putExtra("aTag", (aTag == null)? getaTagType().toString() : aTag);
        startActivity(intent);
    }

    /**
     * Request code 1000, so the result reaches the add-with-MAC screen through onActivityResult.
     */
    public void launchWificonection(String mac){
        Intent intent = new Intent(this,WifiConnectionActivity.class);

        intent.putExtra("macaddr", mac);
        startActivityForResult(intent,1000);
    }



    /**
     * Posts home indicator, menu and title refreshes to the UI thread so background work can call
     * it.
     */
    public void updateOptionsMenuOnUiThread() {
        Utils.postToUiThread(new Runnable() {
            @Override
            public void run() {
                SetHomeAsUpEnabled(CamFragmentType);
                invalidateOptionsMenu();
                InvalidateACTBarTitleUI();
            }
        });
    }

    /**
     * Hidden uses GONE, so the button gives up its layout space; nothing happens before the button
     * is bound.
     */
    public void setVisibleHelpBtn(boolean isVisible){

        if(helpb == null)
            return;

        if(isVisible){
            helpb.setVisibility(View.VISIBLE);
        }else{
            helpb.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the tagged fragment exists and fills one of the three containers, so several
     * types can run at once, such as the live view in the main container and a panel in FLiveCtrl.
     */
    public boolean isRun(Constsdef.FragmentType CheckFragment){

        if(isExist(CheckFragment) == false)
            return false;

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment SearchFragment = findFragment(CheckFragment);
        if(SearchFragment.equals(fragmentManager.findFragmentById(R.id.container)))
            return true;

        if(SearchFragment.equals(fragmentManager.findFragmentById(R.id.FLiveCtrl)))
            return true;

        if(SearchFragment.equals(fragmentManager.findFragmentById(R.id.CamCtrlcontainer)))
            return true;

        return false;
    }

    /**
     * Checks by class, not by tag, so any web type in the main container or the overlay counts.
     */
    public boolean isRunWeb(){

            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.findFragmentById(R.id.container) instanceof FragmentWeb ||
                    fragmentManager.findFragmentById(R.id.CamCtrlcontainer) instanceof FragmentWeb)
                return true;

        return false;
    }

    /**
     * Tag lookup includes fragments kept on the back stack, so existing does not mean showing.
     */
    public boolean isExist(Constsdef.FragmentType CheckFragment){
        return findFragment(CheckFragment) != null;
    }


    private Fragment getFragment(Constsdef.FragmentType SearchFragment){
        return getFragment(SearchFragment, null);
    }


    /**
     * Returns the tagged instance when no arguments are given; arguments always force a new
     * instance so they reach the fragment; a type without a case here returns null.
     */
    private Fragment getFragment(Constsdef.FragmentType SearchFragment, Bundle args){

        Fragment fragment = findFragment(SearchFragment);

        // fragmentがNULLでない場合に、引数を指定して返却しない.
        if (args != null && fragment != null) {
            fragment = null;
        }

        if (fragment == null) {

            switch (SearchFragment) {
                case FragmentWebCamsetting:
                case FragmentWebQRCode:
                case FragmentWebAccountEdit:
                case FragmentWebCamCtrl:
                    fragment = FragmentWeb.newInstance(args);
                    break;
                case FragmentLive:
                    fragment = FragmentLive.newInstance(args);
                    break;

                case FragmentAddcam:
                    fragment = new FragmentAddcam();
                    break;
                case FragmentSelectAccount:
                    fragment = new FragmentSelectAccount();
                    break;


                case FragmentMakeQR:
                    fragment = new FragmentMakeQR();
                    break;

            case FragmentCamCtrlLib:
                    fragment = new FragmentCamctrlLib();
                    break;

            case FragmentCamCtrlRec:
                    fragment = new FragmentCamctrlRec();
                    break;

            case FragmentCamCtrlPan:
                    fragment = new FragmentCamctrlPan();
                    break;

            case FragmentCamCtrlMode:
                    fragment = new FragmentCamctrlMode();
                    break;

            case FragmentCamCtrlShare:
                    fragment = new FragmentCamctrlShare();
                    break;

            case FragmentCamCtrlSetting:
                    fragment = new FragmentCamctrlSetting();
                    break;

            case FragmentCamCtrlEvent:
                fragment = FragmentCamctrlEvent.newInstance(args);
                    break;

            case FragmentCamCtrlSensor:
                    fragment = new FragmentCamctrlSensor();
                    break;

            case FragmentCamCtrlSpeaker:
                    fragment = new FragmentCamctrlSpeaker();
                    break;

                case FragmentChangeAccount:
                    fragment = new FragmentChangeAccount();
                    break;

                case FragmentSettingEvent:
                    fragment = new FragmentCamctrlSettingEvent();
                    break;

                case FragmentSettingSensitivity:
                    fragment = FragmentCamctrlSettingSensitivity.newInstance(args);
                    break;

                case FragmentLivelist:
                    fragment = FragmentLivelist.newInstance(args);
                    break;

                case FragmentAddCamWithMac:
                    fragment = FragmentAddCamWithMac.newInstance(args);
                    break;

                case FragmentAddCamWithMacAccount:
                    fragment = FragmentAddCamWithMacAccount.newInstance(args);
                    break;

                case FragmentAddCamChgPwd:
                    fragment = FragmentAddCamChgPwd.newInstance(args);
                    break;

                case FragmentCamManualSetting:
                    // The manual-add and settings types share one class and differ only in the
                    // flag, which getFragmentType and the title code read back.
                    fragment = FragmentCamManualSetting.newInstance(true);
                    break;

                case FragmentCamSetting:
                    fragment = FragmentCamManualSetting.newInstance(false);
                    break;

                case FragmentLicense:
                    fragment = new FragmentLicense();
                    break;

                case FragmentCamCtrlLibFull:
                    fragment = new FragmentLibFull();
                    break;

                case FragmentCamCtrlLibFullTs:
                    fragment = FragmentLibFullTs.newInstance(args);
                    break;


            }
        }

        return fragment;
    }

    /**
     * Tags are the enum names, matching the tags ChangeFragment gives each transaction.
     */
    private Fragment findFragment(Constsdef.FragmentType CheckFragment) {
        return getSupportFragmentManager().findFragmentByTag(CheckFragment.name());
    }

    /**
     * Prefers a web fragment in the main container over one in the overlay; null when no web
     * fragment is showing.
     */
    private FragmentWeb findFragmentWeb() {

        if(!isRunWeb())
            return null;

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        if( fragment instanceof FragmentWeb)
            return (FragmentWeb)fragment;

        return (FragmentWeb)fragmentManager.findFragmentById(R.id.CamCtrlcontainer);
    }

    /**
     * The first running type in this order picks the help anchor, and top is the default; the live
     * view itself is not checked, so there only a recognised panel sets the anchor.
     */
    private Constsdef.aTagType getaTagType(){

        Constsdef.aTagType atag_type = Constsdef.aTagType.top;
        if(isRun(Constsdef.FragmentType.FragmentLivelist)){
            atag_type = (bIsEditMode)? Constsdef.aTagType.edit : Constsdef.aTagType.list;
        }else if(isRun(Constsdef.FragmentType.FragmentAddcam)){
            atag_type = Constsdef.aTagType.add;
        }else if(isRun(Constsdef.FragmentType.FragmentChangeAccount)) {
            atag_type = Constsdef.aTagType.menu_account;
        }else if(isRun(Constsdef.FragmentType.FragmentCamManualSetting)) {
            atag_type = Constsdef.aTagType.add_manual;
        }else if(isRun(Constsdef.FragmentType.FragmentCamSetting)) {
            atag_type = Constsdef.aTagType.edit_manual;
        }else if(isRun(Constsdef.FragmentType.FragmentCamCtrlLib)) {
            atag_type = Constsdef.aTagType.menu_library;
        }else if(isRun(Constsdef.FragmentType.FragmentCamCtrlRec)) {
            atag_type = Constsdef.aTagType.menu_rec;
        }else if(isRun(Constsdef.FragmentType.FragmentCamCtrlPan)) {
            atag_type = Constsdef.aTagType.menu_pantilt;
        }else if(isRun(Constsdef.FragmentType.FragmentCamCtrlSpeaker)) {
            atag_type = Constsdef.aTagType.menu_transmit;
        }else if(isRun(Constsdef.FragmentType.FragmentCamCtrlSetting)) {
            atag_type = Constsdef.aTagType.menu_setting;
        }else if(isRun(Constsdef.FragmentType.FragmentCamCtrlShare)) {
            atag_type = Constsdef.aTagType.menu_share;
        }else if(isRun(Constsdef.FragmentType.FragmentCamCtrlMode)) {
            atag_type = Constsdef.aTagType.menu_mode;
        }else if(isRun(Constsdef.FragmentType.FragmentCamCtrlEvent)) {
            atag_type = Constsdef.aTagType.menu_event;
        }else if(isRun(Constsdef.FragmentType.FragmentCamCtrlSensor)) {
            atag_type = Constsdef.aTagType.menu_sensor;
        }else if(isRun(Constsdef.FragmentType.FragmentSettingEvent)) {
            atag_type = Constsdef.aTagType.menu_event_setting;
        }else if(isRun(Constsdef.FragmentType.FragmentSettingSensitivity)) {
            atag_type = Constsdef.aTagType.menu_event_setting_sensitivity;
        }

        return atag_type;
    }


    /**
     * Handles side menu, help and action bar clicks; most side menu entries ignore repeats within
     * 1000 ms through Utils.validateUniqueAction and close the drawer before acting.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // サイドメニュー
            case R.id.sidelayout_version:
                break;

            case R.id.sleep_checkBox:
                // The sleep box is already toggled when the click arrives, so its new state is
                // applied at once.
                DisplayUtils.setDisableScreenAutoPowerOFF(this, (!sidebtnSleep.isChecked()));
                break;

            case R.id.audio_checkBox:
                setApplicationMute(!sidebtnAudio.isChecked());
                break;
            case R.id.checkBox:
                Timber.d("sidecheckBox!!:"+sidecheckBox.isChecked());
                PrefUtils.saveAnalytics(sidecheckBox.isChecked());
                break;
            case R.id.helpbtn:
                launchHelpActivity();
                break;

            case R.id.actionbar_usergroup_button:


                // With the live limit on the account cannot change; otherwise the "live" entries
                // are popped before the account screen opens.
                if(CAMM.GetCurrentCaminfo().IsLiveLimitEnable()){
                    Utils.showToast(this, R.string.string_changeaccount_notchange);
                }else {
                    PopBackSpecificFragment("live");
                    ChangeFragment(Constsdef.FragmentType.FragmentChangeAccount);
                    break;
                }
                break;

            case R.id.actionbar_edit_account_button:
                ChangeFragment(Constsdef.FragmentType.FragmentWebAccountEdit);
                break;

            case R.id.sidebtn_back:
                if(mDrawer != null)
                    mDrawer.closeDrawers();

                // Orientation is unlocked before returning to the first screen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                goTopFragment();

                break;

            case R.id.sidebtn_info:
                if (!Utils.validateUniqueAction(1000L)) {
                    return;
                }
                if(mDrawer != null)
                    mDrawer.closeDrawers();

                AppInformation appInformation = new AppInformation(this);
                appInformation.mPrefKey = getString(R.string.app_name);
                // The lookup result's URL opens in the in-app web view; a missing URL ends in the
                // not-connected error.
                appInformation.getInformation((isExist, url) -> launchWebViewActivity(url, false, getString(R.string.string_notification), true, null));
                break;

            case R.id.sidebtn_check_network:
                if (!Utils.validateUniqueAction(1000L)) {
                    return;
                }

                if(mDrawer != null)
                    mDrawer.closeDrawers();

                StartNetworkCheck();
                break;

            case R.id.sidebtn_clear_cache:
                if (!Utils.validateUniqueAction(1000L)) {
                    return;
                }
                if(mDrawer != null)
                    mDrawer.closeDrawers();

                clearCache();
                break;

            case R.id.sidebtn_manual:
                if (!Utils.validateUniqueAction(1000L)) {
                    return;
                }
                if(mDrawer != null)
                    mDrawer.closeDrawers();

                launchHelpActivity(Constsdef.aTagType.top.name());
                break;
            case R.id.sidebtn_support:
                if (!Utils.validateUniqueAction(1000L)) {
                    return;
                }
                if(mDrawer != null)
                    mDrawer.closeDrawers();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                // Opens a fixed support page in an external browser after unlocking orientation.
                Uri uri = Uri.parse("http://support.example/qa/camera");
                Intent support_url_intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(support_url_intent);
                break;

            case R.id.sidebtn_debug:
                DebugUtils.showDebugInfos(this);
                break;

            case R.id.sidebtn_license:
                if (!Utils.validateUniqueAction(1000L)) {
                    return;
                }
                if(mDrawer != null)
                    mDrawer.closeDrawers();

                startActivity(new Intent(this, OssLicensesMenuActivity.class));
                OssLicensesMenuActivity.setActivityTitle(getString(R.string.string_open_source_license));
                break;
            case R.id.sidebtn_terms:
                if (!Utils.validateUniqueAction(1000L)) {
                    return;
                }
                if(mDrawer != null)
                    mDrawer.closeDrawers();

                // Same flow as the information entry, using the terms lookup and its title.
                TermsInformationOptInOut termsInfro = new TermsInformationOptInOut(this);
                termsInfro.getInformation((isExist, url) -> launchWebViewActivity(url, false, getString(R.string.string_open_source_terms), true, null));
                break;
            case R.id.sidebtn_policy:
                if (!Utils.validateUniqueAction(1000L)) {
                    return;
                }
                if(mDrawer != null)
                    mDrawer.closeDrawers();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                Uri privacyuri = Uri.parse("http://update.example/lib/app/qwatchview/privacy.html");
                Intent privacy_url_intent = new Intent(Intent.ACTION_VIEW, privacyuri);
                startActivity(privacy_url_intent);
                break;

            default:
                Timber.i("onclick id:"+ v.getId());
                break;
        }
    }




    /**
     * Dispatches by bundle contents in a fixed order: a password re-entry goes back into
     * addCamIntent, a non-empty SectionName starts relay authentication, a check result is
     * remapped, a successful add goes to the top, and the new-information marker relaunches the
     * startup information.
     */
    @Override
    public void onDialogPositiveClick(int dialogId, View dialog, Bundle args) {
        // check TS-WLCAM
        if (args.containsKey("TS-WLCAM")) {
            Intent data = new Intent();
            data.putExtras(args);
            // The typed password is stored under the same section-name key, which addCamIntent
            // copies into "pass" on its second pass.
            data.putExtra("TS-WLCAM", ((EditText) dialog.findViewById(R.id.pwd1)).getText().toString());

            addCamIntent(data);
        }

        // check RL3
        else if (!args.getString("SectionName", "").isEmpty()) {
            // setup caminfo object
            Caminfo caminfo = new Caminfo();
            // Builds a Caminfo from the relay fields alone; missing values become empty strings
            // and a missing revision becomes "0".
            caminfo.SetSectionName(args.getString("RL3Section",""));
            caminfo.SetRevNo(String.valueOf(args.getInt("Rev",0)));
            caminfo.SetUserName(args.getString("RL3User",""));
            caminfo.SetIPCamPassWord(args.getString("RL3Pass",""));
            caminfo.setPinCode(args.getString("RL3Pin",""));

            Dlg.AuthRL3WaitTask task = new Dlg.AuthRL3WaitTask(this, caminfo, caminfo.getPinCode());
            task.execute();
        }

        // return error
        else if (args.containsKey("check_result")) {
            Caminfo caminfo = (Caminfo)args.getSerializable("caminfo");

            int regMode = args.getInt("reg_mode");
            int nRet = args.getInt("check_result");

            // Result 6 asks again with the bundle changed to 100; a yes on that dialog arrives
            // here with 100 and becomes 102, and other results pass through unchanged to
            // onCheckFinish.
            if (nRet == 6) {
                args.putInt("check_result", 100);
                BaseDialogFragment dlgFragment = BaseDialogFragment.newInstance(
                        android.R.drawable.ic_menu_info_details,
                        getString(R.string.string_rl3_disabled),
                        getString(R.string.string_pls_rl3_enable),
                        0,
                        getString(R.string.string_yes),
                        getString(R.string.string_no),
                        false,
                        args);
                dlgFragment.setTargetFragment(null, 0);
                dlgFragment.show(getSupportFragmentManager(), dlgFragment.getClass().getSimpleName());
                return;
            } else if (nRet == 100) {
                nRet = 102;
            }
            onCheckFinish(nRet, caminfo, null, regMode);
        } else if (args.containsKey("KEY_ADDCAM_SUCCESS") && args.getBoolean("KEY_ADDCAM_SUCCESS")) {
            goTopFragment();
        } else if (args.containsKey(KEY_NEW_INFO_DIALOG)) {
            Utils.launchStartUpInfo(this);
        }

    }

    /**
     * For a check result, a no on the second dialog (100) becomes 103 and any other becomes 101; a
     * failed add opens the help page for cameras that cannot connect.
     */
    @Override
    public void onDialogNegativeClick(int dialogId, View dialog, Bundle args) {

        if (args.containsKey("check_result")) {
            Caminfo caminfo = (Caminfo)args.getSerializable("caminfo");
            int regMode = args.getInt("reg_mode");
            int nRet = args.getInt("check_result");
            nRet = (nRet == 100) ? 103 : 101;
            onCheckFinish(nRet, caminfo, null, regMode);
        } else if (args.containsKey("KEY_ADDCAM_SUCCESS") && !args.getBoolean("KEY_ADDCAM_SUCCESS")) {
            launchHelpActivity(Constsdef.aTagType.qa_noconnect.name());
        }
    }


    /**
     * Starts the authentication wait task with the result code, camera, progress dialog and
     * register mode exactly as given.
     */
    @Override
    public void onCheckFinish(int nRet, Caminfo cam_info, ProgressDialog progress, int nRegisterMode) {
        Dlg.AuthWaitTask task = new Dlg.AuthWaitTask(this, cam_info, nRet, progress, nRegisterMode);
        task.execute();

    }

    /**
     * 再度入力のチェック用
     */
    private boolean finishApp() {
        // Returns true only if the previous press was under 2500 ms ago, so presses 1200 ms apart
        // finish; prev is reset on every press, and a lone press shows the press-again toast.
        Timber.i("finishApp");

        boolean needFinish =false;

        if(prev != null) {
            Date now = new Date();
            long diff = now.getTime() - prev.getTime();

            if(diff < 2500) {
                needFinish =true;
            }
        }

        prev = new Date();
        if(needFinish){
            return true;
        }else{
            Utils.showToast(this, R.string.finish_for_twice);
        }
        return false;
    }

    /**
     * Below Android 13 the callback runs at once; on newer systems the notification permission is
     * checked, the callback runs only when granted, and the two other outcomes show a warning, the
     * last also opening the app's system settings.
     */
    private void permission(OnPermittedListener l) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            l.invoke();
        } else {
            CheckPermissionImpl impl = new CheckPermissionImpl(this);
            impl.checkPermission(Manifest.permission.POST_NOTIFICATIONS,
                    () -> {
                        l.invoke();
                        return null;
                    },
                    () -> {
                        Toast.makeText(this, R.string.warn_cannot_use, Toast.LENGTH_LONG).show();
                        return null;
                    },
                    () -> {
                        Toast.makeText(this, R.string.warn_cannot_use, Toast.LENGTH_LONG).show();
                        impl.openSystemSettingForApp(() -> null);
                        return null;
                    }
            );
        }
    }

}
