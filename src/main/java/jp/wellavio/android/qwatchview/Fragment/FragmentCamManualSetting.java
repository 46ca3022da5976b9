/*
 * Screen for adding a camera by hand or editing the current camera's connection settings, chosen
 * by the ManualAddMode argument. A spinner switches between a host-name (auto) layout and an
 * IP-address-and-port (manual) layout and keeps RegisterType in step. onClickDone, reached from
 * the password field's Done key, reads the fields and checks the required entries. It then either
 * registers a new Caminfo or writes the values into the camera manager's current camera and saves
 * preferences. The mode flag and current camera number survive recreation through the
 * saved-instance bundle; cn and CAMM come from the hosting activity in onCreateView.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.CamRegisterCheckTask;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.Common.Utils.KeyboardUtils;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.R;

public class FragmentCamManualSetting extends FragmentParent implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener{
    /**
     * Spinner positions: 0 selects the host-name layout and 1 the IP/port layout; onItemSelected
     * compares the position against these values.
     */
    private static final int		REGISTER_AUTO		= 0;
    private static final int		REGISTER_MANUAL		= 1;
    private Spinner swMode=null;
    private CheckBox chbp=null;
    private EditText   edtCamName;
    private EditText   edtHostName;
    private EditText   edtIPAdrr;
    private EditText   edtPortNo;
    private EditText   edtUserName;
    private EditText   edtPassWord;
    private TextView   tvPincode;
    private TextView   btnGoSetting;
    private TextView   tvSetting;
    private String strCamName="";
    private String strHostName="";
    private String strIPAddr="";
    private String strPortNo="";
    private String strUserName="";
    private String strPassWord="";
    private String strPincode="";
    private LinearLayout LayAuto;
    private LinearLayout LayManu;
    private LinearLayout LayCheck;
    /**
     * Filter arrays shared by several fields; the filters keep no state, so one instance can serve
     * every field it is set on.
     */
    private InputFilter[] Edtfilters = new InputFilter[]{new EditFilter()};
    private InputFilter[] EdtIPfilters = new InputFilter[]{new EditIPFilter()};
    /**
     * True when adding a new camera, false when editing the manager's current camera; set at
     * creation and restored from the bundle.
     */
    boolean NewManualAddCamMode = false;
    /**
     * Follows the spinner and decides which fields onClickDone requires and which branch it takes.
     */
    int RegisterType = REGISTER_AUTO;
    /**
     * Saved so that a recreated fragment can point the manager back at the camera it was editing.
     */
    int currentCam = 0;
    /**
     * Progress dialog for the auto-mode edit; while it is showing, onClickDone returns without
     * doing anything.
     */
    private ProgressDialog dlg;

    /**
     * The flag goes into the arguments so it survives the system recreating the fragment;
     * onCreateView reads it only when there is no saved state.
     */
    public static FragmentCamManualSetting newInstance(boolean mode) {
        FragmentCamManualSetting fragment = new FragmentCamManualSetting();
        Bundle args = new Bundle();
        args.putBoolean("ManualAddMode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camsetting, container, false);
        // The hosting activity must be MainActivityQwatchview, because the view's context is cast
        // to it and the camera manager comes from it.
        cn = (MainActivityQwatchview) view.getContext();
        CAMM = cn.GetCamManager();

        // On first creation the camera number comes from the manager; after recreation the saved
        // number wins and is pushed back, so the manager points at the camera this screen was
        // showing.
        if(savedInstanceState == null) {
            NewManualAddCamMode = getArguments().getBoolean("ManualAddMode");
            currentCam = CAMM.GetCurrentCamNo();

        } else {
            NewManualAddCamMode = savedInstanceState.getBoolean("ManualAddMode");
            currentCam = savedInstanceState.getInt("CurrentCam");
            CAMM.SetCurrentCam(currentCam);
        }

        if (cn!=null && CAMM!=null) {
            swMode=view.findViewById(R.id.SWModeCamMSetting);
            if(Utils.isOver(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                swMode.setBackgroundResource(R.drawable.custom_spinner);
            }
            chbp=view.findViewById(R.id.checkBoxShowPassword);
            edtCamName =  view.findViewById(R.id.ETCamMSettingCamName);
            edtHostName =  view.findViewById(R.id.ETCamMSettingHostName);
            edtIPAdrr =  view.findViewById(R.id.ETCamMSettingIPAddress);
            edtPortNo =  view.findViewById(R.id.ETCamMSettingPortNo);
            edtUserName =  view.findViewById(R.id.ETCamMSettingUserName);
            edtPassWord =  view.findViewById(R.id.ETCamMSettingPassWord);
            tvPincode = view.findViewById(R.id.etPin);
            LayAuto = (LinearLayout) view.findViewById(R.id.LayoutCamMSettingAuto);
            LayManu = (LinearLayout) view.findViewById(R.id.LayoutCamMSettingManual);
            LayCheck = (LinearLayout) view.findViewById(R.id.checkBoxShowPasswordLayout);
            btnGoSetting = view.findViewById(R.id.btn_go_setting);
            tvSetting = view.findViewById(R.id.txt_setting);
            // InitLayout does nothing unless the spinner, the edit fields, the settings button and
            // the checkbox were all found above.
            InitLayout(savedInstanceState);
        }

        if(edtPassWord != null){
            // The Done key on the password field submits the form; other actions return false so
            // their default handling still runs.
            edtPassWord.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickDone();
                    return true;
                }
                return false;

            });
        }

        return view;
    }
    public void InitLayout(Bundle savedInstanceState) {
        if (swMode!=null&&edtCamName!=null&&edtHostName!=null&&edtIPAdrr!=null&&edtPortNo!=null&&edtUserName!=null
                &&edtPassWord!=null&&btnGoSetting!=null&&chbp!=null) {
            // Host, port, user and password accept only letters, digits, dots and hyphens; the
            // camera name and IP fields get no filter here.
            edtHostName.setFilters(Edtfilters);
            edtPortNo.setFilters(Edtfilters);
            edtUserName.setFilters(Edtfilters);
            edtPassWord.setFilters(Edtfilters);
            edtCamName.setHint(R.string.string_required_entry);
            edtHostName.setHint(R.string.string_required_entry);
            edtIPAdrr.setHint(R.string.string_required_entry);
            edtPortNo.setHint(R.string.string_required_entry);
            edtUserName.setHint(R.string.string_required_entry);
            edtPassWord.setHint(R.string.string_required_entry);

            if (cn != null) {
                Point size = DisplayUtils.GetDspSize(cn, false);
                // Each input is sized to the display width divided by 1.8; for example 1080 px
                // gives 600 px, and the int cast truncates any fraction.
                float dpi = (float)size.x / (float)1.8;
                swMode.getLayoutParams().width = (int)dpi;
                edtCamName.getLayoutParams().width = (int)dpi;
                edtHostName.getLayoutParams().width = (int)dpi;
                edtIPAdrr.getLayoutParams().width = (int)dpi;
                edtPortNo.getLayoutParams().width = (int)dpi;
                edtUserName.getLayoutParams().width = (int)dpi;
                edtPassWord.getLayoutParams().width = (int)dpi;
                tvPincode.getLayoutParams().width = (int)dpi;
                edtCamName.requestLayout();
                edtHostName.requestLayout();
                edtIPAdrr.requestLayout();
                edtPortNo.requestLayout();
                edtUserName.requestLayout();
                edtPassWord.requestLayout();
                tvPincode.requestLayout();
            }

            // Listeners are attached before setCaminfoAll changes the spinner selection, so
            // selection callbacks reach this fragment from then on.
            swMode.setOnItemSelectedListener(this);
            btnGoSetting.setOnClickListener(this);
            chbp.setOnCheckedChangeListener(this);

            // Edit mode fills the fields from the current camera, hides the show-password checkbox
            // and shows the camera-settings shortcut. Add mode hides the shortcut but keeps its
            // space by using INVISIBLE.
            if (NewManualAddCamMode == false) {
                setCaminfoAll(savedInstanceState);
                LayCheck.setVisibility(View.GONE);
                tvSetting.setVisibility(View.VISIBLE);
                btnGoSetting.setVisibility(View.VISIBLE);
                Caminfo caminfo = null;
                if (CAMM != null) {
                    caminfo = CAMM.GetCurrentCaminfo();
                }
                // The settings shortcut is enabled only for an admin account on a connected camera
                // that does not need a password change; a null caminfo disables it.
                if (caminfo != null && caminfo.IsAdmin() && caminfo.IsConnectNow() && !caminfo.isNeedChangePassword(false)) {
                    btnGoSetting.setEnabled(true);
                } else {
                    btnGoSetting.setEnabled(false);
                }
            } else {
                LayCheck.setVisibility(View.VISIBLE);
                tvSetting.setVisibility(View.INVISIBLE);
                btnGoSetting.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setCaminfo(){
    }
    /**
     * Needs a non-null current camera. The fields are filled only on first creation and left as
     * they are on a restore, while the pin code is set in both cases.
     */
    private void setCaminfoAll(Bundle savedInstanceState) {
        Caminfo caminfo = CAMM.GetCurrentCaminfo();
        if (savedInstanceState == null) {
            if (caminfo.getIsManualSettingMode() == true) {
                RegisterType = REGISTER_MANUAL;
            } else {
                RegisterType = REGISTER_AUTO;
            }
            // Selects the spinner item and layouts that match the stored mode; for example, a
            // camera saved in manual mode shows position 1 with the IP/port layout.
            switch (RegisterType) {
                case REGISTER_AUTO:
                    swMode.setSelection(0);
                    LayAuto.setVisibility(View.VISIBLE);
                    LayManu.setVisibility(View.INVISIBLE);
                    break;
                case REGISTER_MANUAL:
                    swMode.setSelection(1);
                    LayAuto.setVisibility(View.INVISIBLE);
                    LayManu.setVisibility(View.VISIBLE);
                    break;
            }
            edtCamName.setText(caminfo.GetDevName());
            edtHostName.setText(caminfo.GetHostName());
            // IP and port are shown only for a manually set camera, so an auto camera starts with
            // those fields empty.
            if (caminfo.getIsManualSettingMode() == true) {
                edtIPAdrr.setText(caminfo.GetIPAddress());
                edtPortNo.setText(String.valueOf(caminfo.GetHTTPPort()));
            }
            edtUserName.setText(caminfo.GetUserName());
            edtPassWord.setText(caminfo.GetIPCamPassWord());
        }
        tvPincode.setText(caminfo.getPinCode());
    }

    public void onResume() {
        // Starts CAMM.MagicalSerchThread only when no camera is registered and no search is
        // already running.
        if (CAMM!=null&&!CAMM.isRunMagicalSearch()) {
            if (CAMM.GetCamCnt()==0) {
                CAMM.MagicalSerchThread();
            }
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in onCreateView.
        outState.putBoolean("ManualAddMode", NewManualAddCamMode);
        outState.putInt("CurrentCam", currentCam);
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_setting:
                // Opens the settings screen for the current camera; the button is visible only in
                // edit mode.
                if (cn!=null && CAMM!=null) {
                    cn.launchIpCamSettingActivity(CAMM.GetCurrentCaminfo());
                }
                break;
        }
    }

    public void onClickDone() {
        if (!Utils.validateUniqueAction(300))
            return;
        Caminfo caminfo = new Caminfo();
        Resources res=cn.getResources();
        if (res==null) {
            return;
        }
        String strTitle=res.getString(R.string.string_manualadd_err);
        String strErr="";

        // Every field is copied into the str fields first, so the checks and the background thread
        // below work on the values as they were when Done was pressed.
        strCamName = edtCamName.getText().toString();
        strHostName = edtHostName.getText().toString();
        strIPAddr = edtIPAdrr.getText().toString();
        strPortNo = edtPortNo.getText().toString();
        strUserName = edtUserName.getText().toString();
        strPassWord = edtPassWord.getText().toString();
        strPincode = tvPincode.getText().toString();

        // Each missing required field adds its label plus a newline, and RegisterType decides
        // whether host or IP and port are required. Example: auto mode with an empty name and
        // password gives the camera-name label, a newline, the password label and a newline.
        if (strCamName.length()==0) {
            strErr=strErr+res.getString(R.string.string_camera_name)+"\n";
        }

        switch (RegisterType) {
            case REGISTER_AUTO:
                if (strHostName.length()==0) {
                    strErr=strErr+res.getString(R.string.string_host_name)+"\n";
                }
                break;
            case REGISTER_MANUAL:
                if (strIPAddr.length()==0) {
                    strErr=strErr+res.getString(R.string.string_ipaddress)+"\n";
                }
                if (strPortNo.length()==0) {
                    strErr=strErr+res.getString(R.string.string_port_no)+"\n";
                }
                break;
        }

        if (strUserName.length()==0) {
            strErr=strErr+res.getString(R.string.string_user_name)+"\n";
        }
        if (strPassWord.length()==0) {
            strErr=strErr+res.getString(R.string.string_password)+"\n";
        }

        if (strErr.length()>0) {
            // The trailing newline is dropped so the dialog shows no empty last line; any error
            // stops the save.
            strErr=strErr.substring(0,strErr.length()-1);
            cn.ShowDialog(strTitle, strErr);
            return;
        }

        caminfo.SetDevName(strCamName);
        caminfo.SetHostName(strHostName);
        // The same Caminfo is built for both modes; in auto mode the IP text may be empty, and the
        // port step below is skipped when the port is empty.
        caminfo.SetIpAddressStrictly(strIPAddr);
        if (strPortNo.length() > 0) {
            try {
                // The port field also accepts letters, dots and hyphens, so text such as 80a, or a
                // number beyond int range, throws here and is reported as a port error instead of
                // being saved.
                caminfo.SetHTTPPort(Integer.valueOf(strPortNo), true);
            } catch (NumberFormatException e) {
                cn.ShowDialog(strTitle, res.getString(R.string.string_port_no));
                return;
            }
        }
        caminfo.SetUserName(strUserName);
        caminfo.SetIPCamPassWord(strPassWord);

        if (getActivity() != null) {
            KeyboardUtils.hide(getActivity());
        }

        if (NewManualAddCamMode == true) {
            // A new camera is flagged as manually registered, and its manual-setting flag follows
            // RegisterType.
            caminfo.setIsManualSettingMode((RegisterType == REGISTER_MANUAL));
            caminfo.setIsManualRegister(true);
            switch (RegisterType) {
                case REGISTER_AUTO:
                    caminfo.setIsActive(true);
                    caminfo.GetMakeMacAddress();
                    // Auto registration is handed to CamRegisterCheckTask; this method does not
                    // navigate away after starting it.
                    CamRegisterCheckTask task = new CamRegisterCheckTask(cn, caminfo, 2);
                    task.execute();
                    break;
                case REGISTER_MANUAL:
                    // Manual registration adds the camera directly. On success it fetches system
                    // info and returns to the top screen; on failure it shows the failure dialog
                    // and pops this screen.
                    if (CAMM.AddCam(caminfo)) {
                        caminfo.GetCamAllSysteminfoThread();
                        Utils.showRegisterResultDialog(cn, 0, caminfo, "", 0, false);
                        cn.goTopFragment();
                    } else {
                        Utils.showRegisterResultDialog(cn, 1, caminfo, "", 0, false);
                        cn.PopBackFragment();
                    }
                    break;
            }
        } else {
            // Manual edits go straight into the current camera. Manual mode requires a port, and
            // that port has already parsed successfully above, so Integer.valueOf here does not
            // throw.
            if (RegisterType == REGISTER_MANUAL) {
                CAMM.GetCurrentCaminfo().setIsRL3Mode(false);
                CAMM.GetCurrentCaminfo().SetDevName(strCamName);
                CAMM.GetCurrentCaminfo().SetIpAddressStrictly(strIPAddr);
                CAMM.GetCurrentCaminfo().SetHTTPPort(Integer.valueOf(strPortNo), true);
                CAMM.GetCurrentCaminfo().SetUserName(strUserName);
                CAMM.GetCurrentCaminfo().SetIPCamPassWord(strPassWord);
                CAMM.GetCurrentCaminfo().setIsManualSettingMode(true);
                Utils.showLongToast(cn, R.string.string_change_info);
                cn.PopBackFragment();
                PrefUtils.SaveData(cn);
            } else {
                // Ignores a second Done while the previous auto-mode update is still running.
                if (dlg != null && dlg.isShowing()) {
                    return;
                }
                dlg = new ProgressDialog(cn);
                dlg.setMessage(cn.getString(R.string.string_changeaccount_proccess));
                dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dlg.setCancelable(false);
                dlg.show();
                // The update runs off the UI thread. The dialog is cancelled through
                // Utils.runOnUiThread, and the toast, save and pop follow in the same worker
                // thread.
                new Thread(() -> {
                    if(CAMM.GetCurrentCaminfo().useCipherRL3()){
                        CAMM.GetCurrentCaminfo().disconnectRL3(false);
                    }
                    // A changed host name, compared without regard to case, clears the stored IP
                    // address before the new host is set; an unchanged host keeps it.
                    if (CAMM.GetCurrentCaminfo().GetHostName().compareToIgnoreCase(strHostName) != 0) {
                        CAMM.GetCurrentCaminfo().SetIpAddressStrictly("");
                    }

                    CAMM.GetCurrentCaminfo().SetDevName(strCamName);
                    CAMM.GetCurrentCaminfo().SetHostName(strHostName);
                    CAMM.GetCurrentCaminfo().SetUserName(strUserName);
                    CAMM.GetCurrentCaminfo().SetIPCamPassWord(strPassWord);
                    CAMM.GetCurrentCaminfo().setIsManualSettingMode(false);
                    // refreshCaminfo and updateAccountState run after every field is set, so they
                    // see the new host and credentials.
                    CAMM.GetCurrentCaminfo().refreshCaminfo();
                    CAMM.GetCurrentCaminfo().updateAccountState();

                    Utils.runOnUiThread(() -> {
                        if (dlg != null && dlg.isShowing()) {
                            dlg.cancel();
                        }
                    });
                    Utils.showLongToast(cn, R.string.string_change_info);
                    PrefUtils.SaveData(cn);
                    if (cn != null) {
                        cn.PopBackFragment();
                    }
                }).start();
            }
        }
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId()==R.id.checkBoxShowPassword) {
            // The selection is read before the input type changes and put back afterwards, so the
            // cursor stays where it was when visibility is toggled.
            int st=edtPassWord.getSelectionStart();
            int en=edtPassWord.getSelectionEnd();

            if (isChecked) {
                edtPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                edtPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            edtPassWord.setSelection(st, en);
        }else if(buttonView.getId() == R.id.SWModeCamMSetting){
            if(isChecked == true) {
                RegisterType = REGISTER_MANUAL;
                LayAuto.setVisibility(View.INVISIBLE);
                LayManu.setVisibility(View.VISIBLE);
                if (NewManualAddCamMode == false) {
                    setCaminfo();
                }
            }else{
                RegisterType = REGISTER_AUTO;
                LayAuto.setVisibility(View.VISIBLE);
                LayManu.setVisibility(View.INVISIBLE);
                if (NewManualAddCamMode == false) {
                    setCaminfo();
                }
            }
        }
    }

    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // Position 1 (REGISTER_MANUAL) shows the IP/port layout; position 0 and any other position
        // fall to default and show the host-name layout.
        switch (position) {
            default:
                RegisterType = REGISTER_AUTO;
                LayAuto.setVisibility(View.VISIBLE);
                LayManu.setVisibility(View.INVISIBLE);
                if (NewManualAddCamMode == false) {
                    setCaminfo();
                }
                break;
            case REGISTER_MANUAL:
                RegisterType = REGISTER_MANUAL;
                LayAuto.setVisibility(View.INVISIBLE);
                LayManu.setVisibility(View.VISIBLE);
                if (NewManualAddCamMode == false) {
                    setCaminfo();
                }
                break;
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = null;
        // New-camera mode slides in and out sideways, while edit mode slides in from the top and
        // out downwards. The other enter and exit cases return null, and any other transit is left
        // to the superclass.
        switch (transit) {
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                if (enter) {
                    if (NewManualAddCamMode == true) {
                        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right_short);
                    } else {
                        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top);
                    }
                }
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                if (!enter) {
                    if (NewManualAddCamMode == true) {
                        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right_short);
                    } else {
                        anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down);
                    }
                }
                break;
            default:
                return super.onCreateAnimation(transit, enter, nextAnim);
        }
        return anim;
    }

    /**
     * Accepts an inserted chunk only if every character is a letter, digit, dot or hyphen;
     * otherwise the whole chunk is dropped. A deletion has an empty source, gets "" back, and the
     * text is still removed.
     */
    class EditFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            if (source.toString().matches("^[a-zA-Z0-9.-]+$")) {
                return source;
            }
            return "";
        }
    }
    /**
     * Checks the text the edit would produce, not just the inserted part. It allows up to four
     * dot-separated groups of one to three digits, including a trailing dot, and each group must
     * be at most 255; for example, 192.168. passes and 192.300 is refused. Returning null keeps
     * the edit, and deletions (end equal to start) are never checked.
     */
    class EditIPFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            String strEdit;
            if (end > start) {
                String s = dest.toString();
                strEdit=s.substring(0,dstart)+source.subSequence(start, end)+s.substring(dend);
                if (!strEdit.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                    return "";
                } else {
                    {
                        // split drops the trailing empty piece, so a text ending in a dot still
                        // parses each element as a number.
                        String[] splited = strEdit.split("\\.");
                        for (int nIdx=0;nIdx<splited.length;nIdx++) {
                            if (Integer.valueOf(splited[nIdx])>255) {
                                return "";
                            }
                        }
                    }
                }
            }
            return null;
        }
    }
}
