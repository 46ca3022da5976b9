/*
 * Lets the user replace a camera's admin password during registration. It reads a new password and
 * its confirmation, validates them on a worker thread, and sends the change request using the
 * password the camera had when the screen opened. It then polls the camera until it accepts the
 * new password. The camera record arrives in the arguments under key_caminfo, and prevPass is
 * taken from it before anything changes. On success the updated record goes on to the
 * account-entry fragment; failures show an error dialog and close the spinner.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import java.net.HttpURLConnection;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import icepick.Icepick;
import icepick.State;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Utils.KeyboardUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.CamConnect;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.R;

import timber.log.Timber;

public class FragmentAddCamChgPwd extends FragmentParent {

    public final static String TAG = "FragmentAddCamChgPwd";

    @BindView(R.id.et_new_pwd) EditText etNewPwd;
    @BindView(R.id.et_confirm_pwd) EditText etConfirmPwd;
    @BindView(R.id.btn_next) Button btnNext;
    private Unbinder unbinder;
    private ProgressDialog dialog;

    /**
     * Both fields are saved and restored by Icepick, so after recreation onCreateView skips the
     * arguments and keeps the restored values.
     */
    @State Caminfo cam;
    /**
     * Credential for the change request. cam's password is overwritten once the change succeeds,
     * so the old one must be kept here.
     */
    @State String prevPass;

    public static FragmentAddCamChgPwd newInstance(Bundle bundle){
        FragmentAddCamChgPwd fragment = new FragmentAddCamChgPwd();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a fresh start reads the arguments, which are expected to carry a Caminfo under
        // key_caminfo.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                cam = (Caminfo) args.getSerializable("key_caminfo");
                prevPass= cam.GetIPCamPassWord();
            }
        }
        View view = inflater.inflate(R.layout.fragment_add_cam_chg_pwd, container, false);
        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // cn and CAMM are inherited fields set here, not in onCreateView; onClickNext and
        // changePassword both rely on them.
        cn = (MainActivityQwatchview) getActivity();
        CAMM = cn.GetCamManager();
        etNewPwd.requestFocus();
        KeyboardUtils.show(cn, etNewPwd);

        // Pressing Done on the confirmation field acts as a tap on Next.
        etConfirmPwd.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE){
                btnNext.performClick();
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null)
            this.unbinder.unbind();
    }

    @OnClick(R.id.btn_next)
    public void onClickNext(View v){
        // Gated by Utils.validateUniqueAction(300) and by the spinner already showing, so repeated
        // taps do not start a second worker.
        if (!Utils.validateUniqueAction(300)) return;
        if(dialog != null && dialog.isShowing()) return;
        dialog = new ProgressDialog(cn);
        dialog.setMessage(cn.getString(R.string.during_change_password));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.show();

        // Validation and the network call run off the main thread; changePassword returns at once
        // if it is called on the main thread.
        Thread th = new Thread(() -> {
            String newPwd = etNewPwd.getText().toString();
            String confirmPwd = etConfirmPwd.getText().toString();

            String err = "";
            // Checks run in order and the first failure wins: empty field, mismatch, pattern, two
            // fixed prefixes in either case, then whether the camera still authenticates. The
            // pattern needs at least 4 ASCII letters or digits with at least one of each. For
            // example, "abc1" passes, while "abcd" fails for lacking a digit.
            if(newPwd.isEmpty() || confirmPwd.isEmpty()){
                err = getString(R.string.err_new_mac_invalid);
            }else if (!newPwd.equals(confirmPwd)) {
                err = getString(R.string.err_password_mismatch);
            }else if(!newPwd.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{4,}$"))
                err = getString(R.string.err_password_invalid);
            else if ((newPwd.startsWith("3476C5")||newPwd.startsWith("5041B9"))||(newPwd.startsWith("3476c5")||newPwd.startsWith("5041b9")))
                err = getString(R.string.err_include_mac);
            else if (CAMM.CheckAuth(cam)){
                // On this branch err stays empty; changePassword reports its own outcome and
                // dismisses the spinner itself.
                changePassword(newPwd);
            }else{
                err = getString(R.string.err_change_password);
            }
            Utils.errorDlg(cn, err, TAG);
            // Needed for the validation failures, which never reach changePassword.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        th.start();
    }

    private void changePassword(String newPass) {
        // The method blocks on the network and on sleeps, so a main-thread call does nothing.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread()))
            return;

        boolean success;
        String err = "";
        // Authenticates with prevPass and a 10000 timeout; only HTTP 200 counts as success.
        int status = new CamConnect().get(UrlList.GetChangeAdminPasswordUrl(cam, newPass), cam.GetUserName(), prevPass, this, 10000);
        success = status == HttpURLConnection.HTTP_OK;
        if (success) {
            // Updated before the check so cam carries the new password into checkChangedPwd.
            cam.SetIPCamPassWord(newPass);
            // The screen changes only if the camera accepts the new password within the retry
            // window. Otherwise control falls through to the failure message even though the HTTP
            // call returned 200.
            if (cn != null && checkChangedPwd(cam, 4)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_caminfo", cam);
                // The fragment change is posted to the UI thread, and the record travels on in the
                // bundle.
                cn.runOnUiThread(() -> cn.ChangeFragment(Constsdef.FragmentType.FragmentAddCamWithMacAccount, bundle));
                Utils.showLongToast(cn, R.string.string_pwd_changed);
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                return;
            }
        }
        // Reached on a non-200 status, on a null cn, or when the new password never verifies.
        err = getString(R.string.string_failed_chg_pwd);
        Utils.errorDlg(cn, err, TAG);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Sleeps one second before each attempt and returns true at the first success. With retry 4,
     * that means up to about four seconds of sleeping plus four auth calls. An interrupted sleep
     * is logged and the attempt still runs.
     */
    private boolean checkChangedPwd(Caminfo cam, int retry) {
        for (int i = 0; i < retry; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Timber.w(e);
            }
            if (cam.CheckAuth(cam)) {
                return true;
            }
        }
        return false;
    }

}
