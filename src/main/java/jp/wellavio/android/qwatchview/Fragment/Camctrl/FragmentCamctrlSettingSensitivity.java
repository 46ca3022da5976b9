/*
 * Shows a range bar for one camera sensor setting and sends each chosen value to the camera. The
 * mode number from the arguments picks temperature, humidity, sound, motion or PIR, and it sets
 * the bar's labels, the pin text and which values are sent. onRangeChangeListener stores the
 * values in left and right. updateRangebar sends them at once, or, while a finger is on the bar,
 * only after onTouch sees it lift. Each send goes to the camera over CGI, to RealmUtils and to an
 * open event-setting screen. While the alert icon is visible, a CurrentEventManager started in
 * onResume makes it flash on events of the same mode.
 */
package jp.wellavio.android.qwatchview.Fragment.Camctrl;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appyvet.rangebar.RangeBar;
import com.github.florent37.viewanimator.ViewAnimator;

import java.util.HashMap;
import java.util.Map;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Communication.RequestCgi;
import jp.wellavio.android.qwatchview.Fragment.FragmentLive;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.Task.CurrentEventManager;
import jp.wellavio.android.qwatchview.Task.base.TimerTaskListener;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;

import timber.log.Timber;

public class FragmentCamctrlSettingSensitivity extends FragmentCamctrlParent implements View.OnClickListener, RangeBar.OnRangeBarChangeListener,
        View.OnTouchListener, TimerTaskListener<Integer> {
    public static final String TAG = "FragmentCamctrlSettingSensitivity";

    private static final String[] tags = {
            "envSensor",
            "envRHSensor",
            "soundDetection",
            "MD",
            "PIR",
    };

    /**
     * Argument keys are read once in onViewCreated. LOW and HIGH give the bar's tick range, and
     * the CURRENT keys give the starting pin values.
     */
    public static final String KEY_SETTING_MODE = "KEY_SETTING_MODE";
    public static final String KEY_SETTING_TITLE = "KEY_SETTING_TITLE";
    public static final String KEY_SETTING_LOW = "KEY_SETTING_LOW";
    public static final String KEY_SETTING_HIGH = "KEY_SETTING_HIGH";
    public static final String KEY_CURRENT_LOW = "KEY_CURRENT_LOW";
    public static final String KEY_CURRENT_HIGH = "KEY_CURRENT_HIGH";

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_done)
    Button btnDone;

    @BindView(R.id.explain)
    TextView tvExplain;
    @BindView(R.id.explain2)
    TextView tvExplain2;
    @BindView(R.id.alert)
    ImageView imgAlert;

    @BindView(R.id.rangebar)
    RangeBar rangebar;

    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.label_range_left)
    TextView labelRangeLeft;
    @BindView(R.id.label_range_right)
    TextView labelRangeRight;

    /**
     * These defaults hold when an argument is missing: mode 0 (temperature), a 0 to 100 range, and
     * pins at both ends.
     */
    int mode = 0;
    String title = "";
    int settingLow = 0;
    int settingHigh = 100;
    int currentLow = 0;
    int currentHigh = 100;

    Caminfo cam;

    /**
     * Setting values as strings from the last pin change. They are emptied when a touch starts and
     * stay empty until the bar reports a move.
     */
    String left = "";
    String right = "";

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL. While it is set, pin changes are
     * only recorded, not sent.
     */
    boolean isTouch = false;

    /**
     * Volley callbacks for the sensor-setting request. They are built in onViewCreated and reused
     * for every send.
     */
    private Response.Listener<NetworkResponse> res = null;
    private Response.ErrorListener err = null;

    /**
     * Set only between onResume and onPause, and only when the alert icon is visible.
     */
    public CurrentEventManager currentEventManager;

    private Unbinder unbinder;

    /**
     * A null extras gives an empty Bundle, so getArguments() is never null for fragments made here
     * and each missing setting falls back to its default.
     */
    static public FragmentCamctrlSettingSensitivity newInstance(final Bundle extras) {
        FragmentCamctrlSettingSensitivity fragment = new FragmentCamctrlSettingSensitivity();
        Bundle bundle;
        if (extras != null)
        {
            bundle = extras;
        } else {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_camctrl_setting_sensitivity, container, false);

        // The camera that updateRangebar sends to and stores settings under.
        cam = CAMM.GetCurrentCaminfo();

        unbinder = ButterKnife.bind(this, rootview);

        return rootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On re-creation from saved state, cn.PopBackFragment() is called and the arguments are
        // not read, so the fields keep their defaults for the rest of this call.
        if (savedInstanceState != null) {
            cn.PopBackFragment();
        }

        if (savedInstanceState == null && getArguments() != null) {
            mode = getArguments().getInt(KEY_SETTING_MODE, 0);
            title = getArguments().getString(KEY_SETTING_TITLE, "");
            settingLow = getArguments().getInt(KEY_SETTING_LOW, 0);
            settingHigh = getArguments().getInt(KEY_SETTING_HIGH, 100);
            currentLow = getArguments().getInt(KEY_CURRENT_LOW, 0);
            currentHigh = getArguments().getInt(KEY_CURRENT_HIGH, 100);
        }

        res = new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                Timber.i("sensor setting response call");
                Timber.d("sensitivity update mode:" + mode);
                // Only sound, motion and PIR (mode 2 and up) refresh the event fragment after the
                // camera accepts the change.
                if (mode > 1 && cn != null) {
                    FragmentCamctrlEvent eventFragment = (FragmentCamctrlEvent) cn.GetCamCtrlFragment(Constsdef.FragmentType.FragmentCamCtrlEvent);
                    if (eventFragment != null) {
                        eventFragment.updateEventData();
                    }
                }
            }
        };
        // Errors are only logged, and the bar keeps the value the user chose.
        err = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Timber.i("sensor setting error call");
            }
        };

        initView();
    }

    private void initView() {
        tvTitle.setText(title + getString(R.string.string_setting));

        // onRangeChangeListener turns a pin index back into a value by adding settingLow, which
        // matches these ticks when each step is one unit.
        rangebar.setTickStart((float)settingLow);
        rangebar.setTickEnd((float)settingHigh);

        rangebar.setRangePinsByValue((float)currentLow, (float)currentHigh);

        rangebar.setOnRangeBarChangeListener(this);
        rangebar.setOnTouchListener(this);

        // Sound uses ten units per level band and the other modes use one. With step 10, a value
        // of 25 shows as low (≤30), 55 as middle (≤70) and 80 as high. With step 1, 0 is invalid,
        // 1–3 is low, 4–7 is middle and 8 or more is high.
        final int step = mode == 2 ? 10 : 1;
        rangebar.setPinTextFormatter(new RangeBar.PinTextFormatter() {
            @Override
            public String getText(String value) {
                if (mode == 0) {
                    return value + "℃";
                } else if (mode == 1) {
                    return value + "%";
                } else {
                    // For modes 2 to 4 the pin text must parse as a whole number, or parseInt
                    // throws.
                    int v = Integer.parseInt(value);
                    if (v == 0) {
                        return getString(R.string.value_invalid);
                    } else if (v <= 3 * step) {
                        return getString(R.string.value_low);
                    } else if (v <= 7 * step) {
                        return getString(R.string.value_middle);
                    } else {
                        return getString(R.string.value_high);
                    }
                }
            }
        });

        // Only temperature and humidity hide the alert icon, which also keeps onResume from
        // creating a CurrentEventManager for them. The other modes turn off range mode, so only
        // the value sent as right matters.
        switch (mode) {
            case 0:
                // 環境温度
                tvExplain.setText(R.string.string_sensor_setting_explanation);
                imgAlert.setVisibility(View.GONE);
                rangebar.setRangeBarEnabled(true);
                // The edge labels are fixed text and do not follow settingLow or settingHigh.
                labelRangeLeft.setText("-10℃");
                labelRangeRight.setText("50℃");
                break;
            case 1:
                // 環境湿度
                tvExplain.setText(R.string.string_sensor_setting_explanation);
                imgAlert.setVisibility(View.GONE);
                rangebar.setRangeBarEnabled(true);
                labelRangeLeft.setText("0％");
                labelRangeRight.setText("100％");
                break;
            case 2:
                // 集音
                tvExplain.setText(R.string.string_sound_setting_explanation);
                rangebar.setRangeBarEnabled(false);
                break;
            case 3:
                // 動体
                tvExplain.setText(R.string.string_setting_motion_explanation);
                rangebar.setRangeBarEnabled(false);
                break;
            case 4:
                // 人感
                tvExplain.setText(R.string.string_setting_pir_explanation);
                rangebar.setRangeBarEnabled(false);
                tvExplain2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // For motion detection, the live view's detection areas are loaded and shown while this
        // screen is started, and onStop hides them again.
        if ( mode == 3 ) {
            FragmentLive fl = (FragmentLive) cn.GetCamFragment(Constsdef.FragmentType.FragmentLive);
            if( fl != null && fl.camView != null ) {
                fl.camView.loadMdAreas();
                fl.camView.setMotionDetectAreaVisibility(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new manager is made on each resume, because onPause cancels the old one and clears the
        // field.
        if (currentEventManager == null && imgAlert.getVisibility() == View.VISIBLE) {
            currentEventManager = new CurrentEventManager(cn,
                    100, 2000, this, mode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (currentEventManager != null) {
            currentEventManager.cancel();
            currentEventManager = null;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if ( mode == 3 ) {
            FragmentLive fl = (FragmentLive)cn.GetCamFragment(Constsdef.FragmentType.FragmentLive);
            if( fl != null && fl.camView != null )
                fl.camView.setMotionDetectAreaVisibility(false);
        }
    }

    private void saveMdAreas() {
        FragmentLive fl = (FragmentLive) cn.GetCamFragment(Constsdef.FragmentType.FragmentLive);
        if( fl != null && fl.camView != null ) {
            fl.camView.saveMdAreas();
        }
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_done})
    public void onClick(View v) {
        // Back calls cn.PopBackFragment(), and Done pops back to the entry tagged "live".
        switch (v.getId()) {
            case R.id.btn_back:
                cn.PopBackFragment();
                break;
            case R.id.btn_done:
                cn.PopBackSpecificFragment("live");
                break;
        }
    }

    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
        // Pin indexes become values by adding settingLow. With settingLow -10, indexes 5 and 40
        // give "-5" and "30".
        left = String.valueOf(leftPinIndex + settingLow);
        right = String.valueOf(rightPinIndex + settingLow);

        // During a drag the values are only kept, and onTouch sends the final pair on release, so
        // one drag makes one request.
        if(!isTouch){
            updateRangebar();
        }
    }

    private void updateRangebar(){
        // Both callers only get here after left and right have been filled, since parseInt below
        // throws on an empty string.
        if(left != null){
            // In range mode, two pins on one value are pushed one step apart. The left pin moves
            // down, or, when it is at settingLow, the right pin moves up. With settingLow 0 and
            // both pins at 0, the pins become 0 and 1.
            if (left.equals(right)) {
                if(rangebar.isRangeBar()) {
                    if(Integer.parseInt(left) > settingLow) {
                        rangebar.setRangePinsByValue((float) (Integer.parseInt(left) - 1), (float) Integer.parseInt(right), true);
                    } else{
                        rangebar.setRangePinsByValue((float) (Integer.parseInt(left)), (float)(Integer.parseInt(right) + 1), true);
                    }
                }
            }
        }

        // The camera parameter names differ per mode, and the single-pin modes send only the right
        // value.
        Map<String, String> map = new HashMap<>();
        switch (mode) {
            case 0:
                // 環境温度
                map.put("TemperatureLow", left);
                map.put("TemperatureHigh", right);
                break;
            case 1:
                // 環境湿度
                map.put("HumidityLow", left);
                map.put("HumidityHigh", right);
                break;
            case 2:
                // 集音
                map.put("SoundHigh", right);
                break;
            case 3:
                // 動体
                map.put("MotionDetectionThreshold", right);
                break;
            case 4:
                // 人感
                map.put("MotionSensor", right);
                break;
        }

        // The same values go to the camera, to RealmUtils (right before left in the argument
        // order) and to any open event-setting fragment, which refreshes without a new request.
        new RequestCgi().requestSetSensorSetting(cam, map, res, err);

        RealmUtils.insertEventSettingOf(cam.GetMacAddressValue(),mode,right, left);

        FragmentCamctrlSettingEvent settingFragment = (FragmentCamctrlSettingEvent)cn.getSupportFragmentManager()
                .findFragmentByTag(Constsdef.FragmentType.FragmentSettingEvent.name());
        if (settingFragment != null) {
            settingFragment.updateWithoutRequest(mode);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // 4097: fragment open transition, 8194: fragment close transition
        if (transit == 4097) {
            // An opening transition animates only the entering fragment, and a closing one
            // animates only the leaving fragment. Null gives the other side no animation.
            return enter ? AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right): null;
        } else if (transit == 8194) {
            return !enter ? AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right): null;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets the bound view fields to null, which eventAlert checks before it
        // animates.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch(motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                // A new drag clears the values, so a tap that moves no pin sends nothing on
                // release.
                isTouch = true;
                left = "";
                right = "";
                break;
            case  MotionEvent.ACTION_UP:
            case  MotionEvent.ACTION_CANCEL:
                isTouch = false;
                if(!left.isEmpty()||!right.isEmpty()) {
                    updateRangebar();
                    break;
                }
        }
        // Returning false leaves the event to the RangeBar, so the pins still move.
        return false;
    }

    @Override
    public void onReceive(Integer mode, int eventType) {
        // Only events for the same mode as this screen make the icon flash.
        if (mode == this.mode) {
            eventAlert();
        }
    }

    @Override
    public void onError(Integer mode) {
    }

    private void eventAlert() {
        // This skips the animation once the view is unbound or the fragment is detached. The icon
        // fades from 0.2 to full alpha over 500 ms, then repeats five more times, reversing
        // direction each time.
        if (getActivity() != null && imgAlert != null) {
            ViewAnimator.animate(imgAlert)
                    .alpha(0.2f, 1f)
                    .decelerate()
                    .duration(500)
                    .repeatMode(ValueAnimator.REVERSE)
                    .repeatCount(5)
                    .start();
        }
    }
}
