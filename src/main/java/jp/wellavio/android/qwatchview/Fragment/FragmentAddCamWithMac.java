/*
 * Registers a camera by its MAC address. After checkMacAddress validates the entry, the code
 * either hands off to the activity's Wi-Fi flow or probes the camera directly. Connection builds a
 * Caminfo from the MAC with default admin credentials and runs its registration loop on a worker
 * thread through registerWait(60, true). resultConnect then picks the next screen: password change
 * when a supported camera accepts the defaults, account entry otherwise. GetWifiConnectionResult
 * resumes the probe when the Wi-Fi flow reports -1.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.net.HttpURLConnection;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Utils.AnalyticsUtils;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.KeyboardUtils;
import jp.wellavio.android.qwatchview.Common.Utils.NetworkUtils;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Fragment.dialog.BaseDialogFragment;
import jp.wellavio.android.qwatchview.R;

import timber.log.Timber;

public class FragmentAddCamWithMac extends FragmentParent implements DialogInterface.OnCancelListener {
    private final static String TAG = "FragmentAddCamWitMac";

    @BindView(R.id.et_mac) EditText etMac;
    @BindView(R.id.btn_next) Button btnNext;
    @BindView(R.id.string_pls_input_mac) TextView stringPlsInputMac;
    private Unbinder unbinder;
    private ProgressDialog dlg;

    /**
     * Cleared once the arguments are first applied, so a later view creation does not overwrite
     * the field again.
     */
    boolean isValidArgument = true;

    /**
     * Argument keys: a MAC to prefill, and the Caminfo passed to the next screen.
     */
    public final static String KEY_MAC = "key_mac";
    public final static String KEY_CAMINFO = "key_caminfo";

    public static FragmentAddCamWithMac newInstance(){
        FragmentAddCamWithMac fragment = new FragmentAddCamWithMac();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static FragmentAddCamWithMac newInstance(Bundle args){
        FragmentAddCamWithMac fragment = new FragmentAddCamWithMac();
        // A null bundle is replaced so getArguments is non-null in onViewCreated.
        Bundle b = args != null ? args : new Bundle();
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("FragmentAddCamWithMac onCreateView");
        View v = inflater.inflate(R.layout.fragment_add_cam_with_mac, container, false);
        this.unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Timber.d("onViewCreated savedinstanceState:" + (savedInstanceState == null ? "null" : "not null"));
        super.onViewCreated(view, savedInstanceState);
        if(getActivity() == null || !isAdded()) return;
        if (isValidArgument) {
            if (getArguments() != null) {
                isValidArgument = false;
                // Falls back to the last MAC saved by resultConnect when the arguments lack
                // key_mac.
                etMac.setText(getArguments().getString(KEY_MAC, PrefUtils.loadRegisteredMacAddress()));
                etMac.getText().toString().length();
            }
        }

        etMac.requestFocus();
        KeyboardUtils.show(cn, etMac);
        etMac.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE){
                btnNext.performClick();
                return true;
            }else{
                return false;
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void onClickNext(View v){
        // Uppercased so checks and lookups see one case; for example, "aabbccddeeff" becomes
        // "AABBCCDDEEFF".
        String mac = etMac.getText().toString().toUpperCase();

        boolean result = checkMacAddress();
        if(!result) return;

        // EnableWifiConnect decides from the MAC whether to go through the activity's Wi-Fi flow.
        // That flow needs API 21 or higher, and its outcome returns through
        // GetWifiConnectionResult.
        if(NetworkUtils.EnableWifiConnect(mac)){
            if (Build.VERSION.SDK_INT < 21) {
                String err = getResources().getString(R.string.this_os_not_support);
                Utils.errorDlg(cn, err, TAG);
                return;
            }
            if(cn != null)
                cn.runOnUiThread(() -> cn.launchWificonection(mac));
        } else {
            Connection();
        }
    }

    /**
     * Rules in order: exactly 12 characters, a model derived from the MAC that supports the new
     * RL3 path, and no listed camera with this MAC. Only the first failure is shown. Separators
     * count toward the length, so "AA:BB:CC:DD:EE:FF" (17 characters) is rejected.
     */
    private boolean checkMacAddress() {
        boolean result = true;
        String err = "";
        String mac = etMac.getText().toString().toUpperCase();
        String modelName = Utils.getModelNameFromMac(mac);
        if (mac.length()!=12) {
            err = getString(R.string.err_invalid_mac);
        } else {
            if (!CamModelUtils.supportNewRL3(modelName)) {
                err = getString(R.string.err_not_target_cam);
            } else {
                Caminfo caminfo = CAMM.FindDeviceMacAddrToCamlList(mac);
                if (caminfo != null) {
                    err = getString(R.string.string_registered_camera);
                }
            }
        }
        if (!err.isEmpty()) {
            Utils.errorDlg(cn, err, TAG);
            result = false;
        }
        return result;
    }

    /**
     * Public so GetWifiConnectionResult can start the probe. Returns early without a host
     * activity, on a repeated action, or while a probe's spinner is up.
     */
    public void Connection() {
        if(cn == null) return;
        if(!Utils.validateUniqueAction(300)) return;
        if(dlg != null && dlg.isShowing()) return;

        dlg = new ProgressDialog(cn);
        dlg.setMessage(cn.getString(R.string.string_camera_confirm));
        dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dlg.setCancelable(false);
        // The dialog is not cancelable and onCancel does nothing; resultConnect calls cancel
        // itself to close it.
        dlg.setOnCancelListener(this);
        dlg.show();

        // Read on the calling thread before the worker starts, so the worker never touches the
        // EditText.
        String mac = etMac.getText().toString().toUpperCase();
        String modelName = Utils.getModelNameFromMac(mac);

        Thread t = new Thread(() -> {
            Caminfo cam = null;
            // When an entry for this MAC is already known, the probe works on its clone rather
            // than the listed instance; otherwise it uses a new Caminfo.
            Caminfo cam_reg = CAMM.FindDeviceMacAddrToMagicalList(mac);
            try {
                cam = cam_reg != null ? (Caminfo) cam_reg.clone() : new Caminfo();
            } catch (CloneNotSupportedException e){
                Timber.w(e);
            }
            // For models using the RL3 cipher connection, the address is set to loopback.
            if (CamModelUtils.supportCipherConnectionByRl3(cam)) {
                cam.SetIPAddress("127.0.0.1");
            }

            cam.SetProdShortName(modelName);
            cam.SetMacAddress(mac);
            cam.SetDevName(cam.GetCamDefaultName());
            // 新RL3対応
            cam.SetUserName("admin");
            // The default password is the MAC itself, lowercased for models that need it; for
            // example, AABBCCDDEEFF becomes aabbccddeeff for such models.
            if(CamModelUtils.isAdminInitialPasswordLowerCase(cam)){
                cam.SetIPCamPassWord(mac.toLowerCase());
            }else{
                cam.SetIPCamPassWord(mac);
            }
            // The pin is a fixed run of zeros followed by the MAC.
            cam.setPinCode("00000000000000000000" + mac);

            // RegisterCheck用にthreadを起動
            cam.setIsActive(true);
            // Marked active and unregistered, then updateLoop and registerWait run the check and
            // stop ends it; lastHttpStatus holds the last reply.
            cam.isRegistered = false;
            cam.updateLoop(cam);
            cam.registerWait(60, true);
            cam.stop();

            // If the spinner is already gone, no result is reported.
            if (dlg.isShowing()) {
                // A reply of 200 or 401 counts as reaching the camera, so wrong default
                // credentials still let the flow continue to the account screen.
                boolean isAuthError = cam.lastHttpStatus == HttpURLConnection.HTTP_OK||cam.lastHttpStatus == HttpURLConnection.HTTP_UNAUTHORIZED;
                resultConnect(isAuthError, cam);
            }
        });
        t.start();
    }
    /**
     * Runs on the worker thread; the dialog and the fragment change are pushed to the UI thread.
     */
    private void resultConnect(boolean result, Caminfo cam) {
        if(getActivity() == null) return;
        String err = "";
        // Defaults to account entry and switches to password change only when the camera accepts
        // the default credentials.
        Constsdef.FragmentType type = Constsdef.FragmentType.FragmentAddCamWithMacAccount;
        if (!result) {
            err = getString(R.string.err_connect_cam);
        }
        else if (!CamModelUtils.supportNewRL3(cam)) {
            err = getString(R.string.err_not_target_cam);
        } else {
            if (cam.CheckAuth(cam))
                type = Constsdef.FragmentType.FragmentAddCamChgPwd;
        }

        // Closes the spinner before any dialog or screen change on every path that has a host
        // activity.
        if (dlg != null && dlg.isShowing())
            dlg.cancel();

        if (!err.isEmpty()) {
            // Only the connection failure gets the dialog with a help button and is sent to
            // analytics with the last HTTP status and the "MAC" tag.
            if (err.equals(getString(R.string.err_connect_cam))){
                String msg = err;
                Utils.runOnUiThread(() -> showErrorDlgWithHelp(msg));
                // 失敗時に解析
                AnalyticsUtils.sendRegister(cam, cam.lastHttpStatus, "MAC");
            } else {
                Utils.errorDlg(cn, err, TAG);
            }
            return;
        }

        if(cn == null) return;
        Constsdef.FragmentType finalType = type;
        cn.runOnUiThread(() -> {
            // Saves the MAC in the case matching the model's password rule; it becomes the default
            // text next time the screen opens without key_mac.
            PrefUtils.saveRegisteredMacAddress(CamModelUtils.isAdminInitialPasswordLowerCase(cam) ? etMac.getText().toString().toLowerCase() : etMac.getText().toString().toUpperCase());
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_CAMINFO, cam);
            cn.ChangeFragment(finalType, bundle);
        });
    }

    /**
     * The dialog carries KEY_ADDCAM_SUCCESS set to false. It is skipped if the activity is
     * finishing, and otherwise added with commitAllowingStateLoss so that saved state does not
     * throw.
     */
    private void showErrorDlgWithHelp(String err) {
        Bundle b = new Bundle();
        b.putBoolean("KEY_ADDCAM_SUCCESS", false);
        BaseDialogFragment d = BaseDialogFragment.newInstance(
                0, null, err, 0,
                getString(android.R.string.ok), getString(R.string.string_help),
                true, b);
        if(cn.isFinishing()) return;
        FragmentManager fm = cn.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(d, null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null)
            this.unbinder.unbind();
    }

    /**
     * Results from the activity's Wi-Fi flow: -1 continues with Connection, 2 does nothing, 3
     * reports that Wi-Fi editing was cancelled, and any other code reports a setup failure.
     */
    public void GetWifiConnectionResult(int result_code){
        String err;
        switch (result_code){
            case -1:
                Connection();
                break;
            case 2:
                break;
            case 3:
                err = getResources().getString(R.string.wifi_cancel_editwifi);
                Utils.errorDlg(cn, err, TAG);
                break;
            default:
                err = getResources().getString(R.string.wifi_fail_setting);
                Utils.errorDlg(cn, err, TAG);
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
