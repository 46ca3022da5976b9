/*
 * Collects a user name and password for the camera and runs CamRegisterCheckTask with them. This
 * screen follows the MAC screen when the default credentials are not accepted, and the
 * password-change screen after a successful change. The camera record arrives under key_caminfo,
 * and for RL3 cipher-connection models its RL3 link is closed when the view is built. When the
 * check reports back through onCheckFinish, the result, dialog and retry count pass to
 * Dlg.AuthWaitTask.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import icepick.Icepick;

import jp.wellavio.android.qwatchview.Common.CamRegisterCheckTask;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Dlg;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.KeyboardUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.R;

import timber.log.Timber;

public class FragmentAddCamWithMacAccount extends FragmentParent implements DialogInterface.OnCancelListener, CamRegisterCheckTask.CamRegisterCheckListener {
    public final static String TAG = "FragmentAddCamWithMacAccount";

    @BindView(R.id.et_user) EditText etUser;
    @BindView(R.id.et_pwd) EditText etPwd;
    @BindView(R.id.btn_register) Button btnRegister;
    private Unbinder unbinder;

    Caminfo cam;

    public static FragmentAddCamWithMacAccount newInstance(Bundle bundle){
        FragmentAddCamWithMacAccount fragment = new FragmentAddCamWithMacAccount();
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
        // cam comes from the arguments whenever it is not yet set. The RL3 check below and
        // onClickRegister use it without a null check.
        if (cam == null) {
            Bundle args = getArguments();
            if (args != null) {
                cam = (Caminfo) args.getSerializable("key_caminfo");
            }
        }

        View view = inflater.inflate(R.layout.fragment_add_cam_with_mac_account, container, false);
        this.unbinder = ButterKnife.bind(this, view);

        // Calls disconnectRL3(true) each time the view is built, for models using the cipher
        // connection.
        if (CamModelUtils.supportCipherConnectionByRl3(cam)) {
            cam.disconnectRL3(true);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        etUser.requestFocus();
        KeyboardUtils.show(cn, etUser);
        // Pressing Done on the password field acts as a tap on Register.
        etPwd.setOnEditorActionListener((v, actionId, event) ->{
            if(actionId == EditorInfo.IME_ACTION_DONE){
                btnRegister.performClick();
                return true;
            } else {
                return false;
            }
        });
    }

    @OnClick(R.id.btn_register)
    public void onClickRegister(){
        // Repeated actions are filtered by validateUniqueAction(500).
        if(!Utils.validateUniqueAction(500)) return;
        String user = etUser.getText().toString();
        String pass = etPwd.getText().toString();

        if (user.isEmpty() || pass.isEmpty()) {
            String err = getString(R.string.err_empty_account);
            Utils.errorDlg(cn, err, TAG);
        } else {
            // The entered credentials overwrite those on cam before the check task, which is given
            // a retry count of 3.
            cam.SetUserName(user);
            cam.SetIPCamPassWord(pass);
            CamRegisterCheckTask task = new CamRegisterCheckTask(cn, cam, 3);
            task.execute();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard opened in onViewCreated before the views are unbound.
        if (cn != null) KeyboardUtils.hide(cn, cn.getCurrentFocus());
        if (this.unbinder != null)
            this.unbinder.unbind();
    }

    @Override
    public void onCheckFinish(int authResult, Caminfo cam,ProgressDialog dlg, int MaxRetry) {
        Timber.d("onCheckFinish ret:" +authResult);
        Dlg.AuthWaitTask task = new Dlg.AuthWaitTask(cn, cam, authResult, dlg, MaxRetry);
        task.execute();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDialogNegativeClick(int id, View view, Bundle bundle) {
    }

    @Override
    public void onDialogPositiveClick(int id, View view, Bundle bundle) {
    }
}
