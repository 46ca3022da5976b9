/*
 * Builds the app's modal dialogs on top of the main activity and runs the background work that
 * their buttons start. Each Show method casts the given context to the main activity, usually
 * fetches its camera manager, and returns early if either is null. Button handlers then call back
 * into the activity or a fragment, or start a thread or AsyncTask that works through the camera
 * manager. The three AsyncTask classes follow one pattern. onPreExecute shows (or, in
 * AuthWaitTask, may reuse) a spinner ProgressDialog, doInBackground registers or authenticates a
 * camera and returns a numeric status, and onPostExecute or onCancelled dismisses the spinner. The
 * status is reported through Utils.showRegisterResultDialog.
 */
package jp.wellavio.android.qwatchview.Common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import java.lang.ref.WeakReference;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Utils.CamModelUtils;
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.Common.Utils.KeyboardUtils;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.Communication.CamConnect;
import jp.wellavio.android.qwatchview.Communication.iobbCtrl;
import jp.wellavio.android.qwatchview.Fragment.FragmentLivelist;
import jp.wellavio.android.qwatchview.R;
import jp.wellavio.android.qwatchview.RL3.CgiResponse;
import jp.wellavio.android.qwatchview.RL3.RL3CgiCtrl;

import timber.log.Timber;

/**
 * Most methods are instance methods because the focus listeners use the handler field, and
 * AuthPortWaitTask is an inner class that must be created on a Dlg instance.
 */
public class Dlg {
    /**
     * This handler is bound to the looper of the thread that creates the Dlg. The focus listeners
     * post keyboard requests to it, so showSoftInput runs on a later pass of the message loop
     * instead of inside the focus callback.
     */
    private Handler handler = new Handler();

    /**
     * Asks the user to confirm a firmware update of the camera currently selected in the camera
     * manager, with its device name quoted in a custom white title. OK either hands the camera to
     * the activity's safe-update flow or sends a model-specific update from a worker thread.
     * Cancel asks the camera to cancel a pending upgrade.
     */
    public void ShowUpdateDialog(Context context) {
        // The cast throws ClassCastException if the context is not the main activity; the null
        // check only covers a null context.
        MainActivityQwatchview qwatchview = (MainActivityQwatchview) context;
        if (qwatchview == null) {
            return;
        }

        CamManager CAMM = qwatchview.GetCamManager();
        if (CAMM == null) {
            return;
        }

        AlertDialog.Builder alertDlg = new AlertDialog.Builder(qwatchview);

        TextView title = new TextView(qwatchview);
        title.setText(
                qwatchview.getString(R.string.string_camera)
                        + qwatchview.getString(R.string.string_double_quotation)
                        + CAMM.GetCurrentCaminfo().GetDevName()
                        + qwatchview.getString(R.string.string_double_quotation)
                        + qwatchview.getString(R.string.string_update_confirm));
        title.setBackgroundColor(Color.WHITE);
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        alertDlg.setCustomTitle(title);

        alertDlg.setMessage(R.string.string_update_notice);
        alertDlg.setPositiveButton(R.string.string_ok, (dialog, which) -> {
            Caminfo caminfo = CAMM.GetCurrentCaminfo();
            // Models that need the safe update are passed to the activity with their caminfo, and
            // no worker thread is started here.
            if (CamModelUtils.needSafeUpdate(caminfo)) {
                if (qwatchview != null) {
                    qwatchview.goTopAndFwUpdate(caminfo);
                }
            } else {
                // The manager's update calls run on a separate thread so that the dialog callback
                // returns at once.
                new Thread(() -> {
                    // The camera and its index are read again when the thread starts, rather than
                    // reusing the caminfo read when OK was pressed.
                    Caminfo cam = CAMM.GetCurrentCaminfo();
                    int nPos = CAMM.GetCurrentCamNo();
                    if (cam != null) {
                        // The camera is flagged as updating and its update status is set to 2
                        // before recording stops and the update is sent, so anything reading these
                        // fields already sees an update in progress.
                        cam.setFWUpdatenow(true);
                        qwatchview.goTopFragment();
                        cam.setFWUpdateStatus(2);
                        CAMM.RecStop(nPos);

                        // The update method depends on model and version. For the model matching
                        // this literal, firmware below 1.18 (for example 1.17) uses the forced
                        // update, and 1.18 or later uses UpdateCamFirmWithFWDL. Every other model
                        // uses UpdateCamFirm, whatever its version.
                        if (cam.GetProdShortName().equals("TS-WLCAM")) {
                            if (cam.getCamFirmVersion() < 1.18f) {
                                // 旧ファームウェアの場合は従来の更新方法を取る
                                CAMM.UpdateCompulsionCamFirm(nPos);
                            } else {
                                CAMM.UpdateCamFirmWithFWDL(nPos);
                            }
                        } else {
                            CAMM.UpdateCamFirm(nPos);
                        }

                        // The countdown timer takes the activity, so it is started on the UI
                        // thread, and only after the update call above has returned.
                        Utils.postToUiThread(() -> {
                            if (qwatchview != null && cam != null) {
                                cam.StartFWUpdateCountTimer(qwatchview);
                            }
                        });
                    }
                }).start();
            }
        });
        // Cancel also works on a worker thread. For the literal model, firmware below 1.18 sends
        // nothing. That model at 1.18 or later, and any model at 1.23 or later, use
        // CancelUpgradeFirmWLCAM. For example, another model at 1.20 goes to CancelUpgradeFirm.
        alertDlg.setNegativeButton(R.string.string_cancel, (DialogInterface.OnClickListener) (dialog, which) -> new Thread(() -> {
            Caminfo cam = CAMM.GetCurrentCaminfo();
            int nPos = CAMM.GetCurrentCamNo();
            if (cam != null) {
                if (cam.GetProdShortName().equals("TS-WLCAM") || cam.getCamFirmVersion() >= 1.23f) {
                    if (cam.GetProdShortName().equals("TS-WLCAM") && cam.getCamFirmVersion() < 1.18f) {
                        return;
                    }
                    CAMM.CancelUpgradeFirmWLCAM(nPos);
                } else if (cam.getCamFirmVersion() < 1.23f) {
                    CAMM.CancelUpgradeFirm(nPos);
                }
            }
        }).start());
        alertDlg.show();
    }

    /**
     * Confirms deleting the camera at index delcamwhich and names it in the message. OK passes the
     * deletion to the live-list fragment, and Cancel only clears the activity's thread-sleep flag.
     */
    public void ShowDelCamDialog(Context context, final int delcamwhich) {
        final MainActivityQwatchview mcn = (MainActivityQwatchview) context;
        if (mcn == null) {
            return;
        }

        final CamManager CAMM = mcn.GetCamManager();
        if (CAMM == null) {
            return;
        }
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(mcn);
        alertDlg.setMessage(mcn.getString(R.string.string_delcam_msg_top) + CAMM.GetCaminfo(delcamwhich).GetDevName() + mcn.getString(R.string.string_delcam_msg_bottom));
        alertDlg.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If the live-list fragment is not returned, OK just closes the dialog and nothing
                // is deleted.
                FragmentLivelist fragment = (FragmentLivelist) mcn.GetCamFragment(Constsdef.FragmentType.FragmentLivelist);
                if (fragment != null) {
                    fragment.DelCam(delcamwhich);
                }
            }
        });

        alertDlg.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mcn.SetThreadSleepFlag(false);
            }
        });
        alertDlg.show();
    }

    /**
     * Shows a one-button message dialog; an empty title falls back to the generic error title. The
     * title must be non-null, because length() is called on it.
     */
    public void ShowDialog(Context context, String title, String message) {
        final MainActivityQwatchview mcn = (MainActivityQwatchview) context;
        if (mcn == null) {
            return;
        }

        AlertDialog.Builder alertDlg = new AlertDialog.Builder(mcn);
        if (title.length() > 0) {
            // エラータイトル表示
            alertDlg.setTitle(title);

        } else {
            alertDlg.setTitle(R.string.string_error);
        }
        alertDlg.setMessage(message);
        // The listener is empty, so OK only dismisses the dialog.
        alertDlg.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDlg.show();
    }

    /**
     * Shows a reboot prompt for the camera at rebootpos. It cannot be cancelled and has only OK,
     * so the user must acknowledge it, and OK sends the reboot from a background thread.
     */
    public void ShowRebootDialog(Context context, final int rebootpos) {
        final MainActivityQwatchview mcn = (MainActivityQwatchview) context;
        if (mcn == null) {
            return;
        }

        final CamManager CAMM = mcn.GetCamManager();
        if (CAMM == null) {
            return;
        }

        AlertDialog.Builder alertDlg = new AlertDialog.Builder(mcn);
        alertDlg.setTitle(mcn.getString(R.string.string_camera) + mcn.getString(R.string.string_double_quotation) + CAMM.GetCaminfo(rebootpos).GetDevName() +
                mcn.getString(R.string.string_double_quotation) + mcn.getString(R.string.string_update_reboot_title));
        alertDlg.setMessage(mcn.getString(R.string.string_update_reboot_msg));
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Thread rebootthread = new Thread(() -> {
                    if (CAMM != null) {
                        CAMM.RebootCam(rebootpos);
                    }
                });
                rebootthread.start();
            }
        });
        alertDlg.show();
    }

    /**
     * Shows a non-cancelable notice that a reboot failed; OK only closes it.
     */
    public void ShowRebootFailedDialog(Context context) {
        final MainActivityQwatchview mcn = (MainActivityQwatchview) context;
        if (mcn == null) {
            return;
        }
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(mcn);
        alertDlg.setTitle(mcn.getString(R.string.string_update_reboot_faile_title));
        alertDlg.setMessage(mcn.getString(R.string.string_update_reboot_faile_msg));
        alertDlg.setCancelable(false);
        alertDlg.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDlg.show();
    }

    /**
     * Shows a closing message, with title2 as the body and the error title used when title is
     * empty. With bup true, OK opens a web page through ACTION_VIEW and leaves the activity
     * running. With bup false, OK finishes the activity.
     */
    public void ShowExitDialog(Context context, String title, String title2, final boolean bup) {
        final MainActivityQwatchview mcn = (MainActivityQwatchview) context;
        if (mcn == null) {
            return;
        }
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(mcn);
        if (title.length() > 0) {
            // エラータイトル表示
            alertDlg.setTitle(title);
        } else {
            alertDlg.setTitle(R.string.string_error);
        }
        alertDlg.setMessage(title2);
        alertDlg.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (bup) {
                    Uri uri = Uri.parse("http://www.vendor.example/ipcam/viewer/android/ent/");
                    // インテントインスタンス生成(引数はACTION_VIEWを指定)
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // ページを表示
                    mcn.startActivity(intent);
                } else {
                    mcn.finish();
                }
            }
        });
        // Cancelling the dialog, for example with the back key, finishes the activity whatever bup
        // is, so there is no way to dismiss it and stay.
        alertDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                mcn.finish();
            }
        });
        alertDlg.show();
    }

    /**
     * Prompts for the user name and password of the camera at nPos in the discovery list. On OK
     * the credentials are set on a clone of that entry, and a CamRegisterCheckTask with mode 1 is
     * started for it. The method is declared to throw Exception, which callers must handle.
     */
    public void ShowAuthDlg(Context context, int nPos) throws Exception {
        final MainActivityQwatchview cn = (MainActivityQwatchview) context;
        if (cn == null) {
            return;
        }

        final CamManager CAMM = cn.GetCamManager();
        if (CAMM == null) {
            return;
        }

        final Caminfo cam = ((Caminfo) CAMM.GetMagicalCamItem().get(nPos)).clone();
        if (cam == null) {
            return;
        }

        // The model short name is set again from the MAC address when Utils returns one; otherwise
        // the stored name is kept.
        String strNewModelname = Utils.getModelNameFromMac(cam.GetMacAddressValue());
        if (strNewModelname != null) {
            cam.SetProdShortName(strNewModelname);
        }

        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(cn);

        LinearLayout layout = new LinearLayout(cn);

        final AppCompatEditText etUserName = new AppCompatEditText(cn);

        final AppCompatEditText etPassWord = new AppCompatEditText(cn);

        CheckBox checkbox = new CheckBox(cn);

        // 次へのボタンを上に追加．最後の項目以外は改行文字を使う
        etUserName.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // テキストのない場合に灰色で表示する文字列を指定
        etUserName.setHint(R.string.string_user_name);
        // 完了ボタンを追加
        etPassWord.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etPassWord.setHint(R.string.string_password);
        checkbox.setText(R.string.string_showpassword);


        // CheckBoxをチェックしたときのイベント
        checkbox.setOnCheckedChangeListener((compoundButton, b) -> {
            // The selection is read before setInputType is called, because changing the input type
            // moves the cursor.
            int start = etPassWord.getSelectionStart();
            int end  = etPassWord.getSelectionEnd();
            if(b){
                //パスワードを表示させる
                etPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }else{
                //パスワードを表示させない
                etPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            //カーソルの位置を再設定
            etPassWord.setSelection(start, end);
        });
        // IP カメラのユーザ名とパスワードを入力

        etUserName.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // The password field starts as a web-password variant, while unchecking the box switches
        // it to the plain password variant; both hide the text.
        etPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD | InputType.TYPE_CLASS_TEXT);


        layout.setOrientation(LinearLayout.VERTICAL);
        // Field heights are given in sp and converted to pixels, so they scale with the user's
        // font size: 43 sp for each text field and 50 sp for the checkbox.
        layout.addView(etUserName, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.convertSp2Px(cn, 43)));
        layout.addView(etPassWord, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.convertSp2Px(cn, 43)));
        layout.addView(checkbox, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.convertSp2Px(cn, 50)));

        alertDlg.setView(layout);
        alertDlg.setTitle(R.string.string_input_account);
        alertDlg.setPositiveButton(R.string.string_ok, (dialog, which) -> {
            String strUserName = etUserName.getText().toString();
            String strPassWord = etPassWord.getText().toString();

            // The thread-sleep flag is cleared on both OK and Cancel, and here it is cleared
            // before the check task starts.
            cn.SetThreadSleepFlag(false);
            if (cam != null && cn != null) {
                cam.SetUserName(strUserName);
                cam.SetIPCamPassWord(strPassWord);
                // Registration goes on in CamRegisterCheckTask; the keyboard is hidden after the
                // task is started, while the dialog closes.
                CamRegisterCheckTask task = new CamRegisterCheckTask(cn, cam, 1);
                task.execute();
                KeyboardUtils.hide(context, layout);

            } else {
                if (cn != null)
                    Utils.errorDlg(cn, "", cn.getString(R.string.err_cam_register), "dlg");
            }
        });

        alertDlg.setNegativeButton(R.string.string_cancel, (dialog, which) -> cn.SetThreadSleepFlag(false));

        // Each time the user-name field gains focus, the keyboard request is posted through the
        // handler rather than made inside the listener.
        etUserName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                return;
            }
            handler.post(() -> {
                // キーボードを強制的に出す
                InputMethodManager imeManager = (InputMethodManager) cn.getSystemService(Context.INPUT_METHOD_SERVICE);
                imeManager.showSoftInput(etUserName, InputMethodManager.SHOW_IMPLICIT);
            });
        });

        // show() returns the AlertDialog, which is needed to turn off outside-touch cancelling and
        // for the Done handler below; that is why the handler is attached only after showing.
        AlertDialog accountDlg = alertDlg.show();
        accountDlg.setCanceledOnTouchOutside(false);

        // パスワード で IMEオプションの完了ボタンを押したときの動き
        etPassWord.setOnEditorActionListener((v, actionId, event) -> {
            // Done on the password field clicks OK programmatically, so it runs the same positive
            // handler as tapping OK; any other action returns false and falls back to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE && accountDlg != null) {
                accountDlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return true;
            }
            return false;
        });

        // フォーカスをユーザー名へ移動（キーボードを表示させるため）
        etUserName.requestFocus();
    }

    /**
     * Asks for the HTTP port of a camera known from a QR code's MAC and section. OK passes the raw
     * text to an AuthPortWaitTask, which checks it and registers the camera. Returns false only
     * for a null context, and true once the dialog is shown.
     */
    public boolean ShowAuthPortDialog(Context context, final int qrport, final String strQRMac, final String strQRSection) {
        final MainActivityQwatchview cn = (MainActivityQwatchview) context;
        if (cn == null) {
            return false;
        }

        AlertDialog.Builder alertDlg = new AlertDialog.Builder(cn);

        LinearLayout layout = new LinearLayout(cn);
        final AppCompatEditText etPortName = new AppCompatEditText(cn);
        layout.setOrientation(LinearLayout.VERTICAL);

        // A number-class input keeps the keyboard to digits, but the text can still be empty; the
        // task reports that case as -3.
        etPortName.setInputType(InputType.TYPE_CLASS_NUMBER);
        etPortName.setHint(R.string.string_required_entry);
        layout.addView(etPortName, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.convertSp2Px(cn, 60)));

        alertDlg.setTitle(R.string.string_input_port_no);
        alertDlg.setView(layout);
        alertDlg.setPositiveButton(R.string.string_ok, (dialog, which) -> {
            String strPort = etPortName.getText().toString();
            // AuthPortWaitTask is an inner class, so it is created on this Dlg instance and
            // receives the port string as its only parameter.
            AuthPortWaitTask port_task = new AuthPortWaitTask(cn, strQRMac, strQRSection);
            port_task.execute(strPort);
        });

        alertDlg.setNegativeButton(R.string.string_cancel, (dialog, which) -> {

        });
        etPortName.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                return;
            }
            handler.post(() -> {
                // キーボードを強制的に出す
                InputMethodManager imeManager = (InputMethodManager) cn.getSystemService(Context.INPUT_METHOD_SERVICE);
                imeManager.showSoftInput(etPortName, InputMethodManager.SHOW_IMPLICIT);
            });

        });

        AlertDialog dlg = alertDlg.show();
        dlg.setCanceledOnTouchOutside(false);

        // フォーカスをPort名へ移動（キーボードを表示させるため）
        etPortName.requestFocus();
        return true;
    }

    /**
     * Registers a camera with a PIN through the RL3 CGI exchange. Any code other than 100 from the
     * exchange is returned unchanged. After a successful exchange the result is 0 if AddCam
     * succeeds and 1 if it fails. Results 0 and 2 pop the current fragment before the result
     * dialog is shown.
     */
    public static class AuthRL3WaitTask extends AsyncTask<Void, Integer, Long> implements DialogInterface.OnCancelListener {
        private ProgressDialog dialog = null;
        private MainActivityQwatchview cn = null;
        private CamManager CAMM = null;

        private Caminfo cam = new Caminfo();
        private CgiResponse res;
        private String strPin;

        public AuthRL3WaitTask(Context activityContext, Caminfo rcam, String strPin) {
            // A null context leaves both cn and CAMM null, because the cast and the weak reference
            // both pass the null through.
            WeakReference<MainActivityQwatchview> weakActivity = new WeakReference<MainActivityQwatchview>((MainActivityQwatchview) activityContext);
            this.cn = weakActivity.get();
            if(this.cn != null) {
                this.CAMM = cn.GetCamManager();
            }
            this.strPin = strPin;
            this.cam = rcam;
        }

        @Override
        protected void onPreExecute() {
            // The spinner cannot be cancelled by the user, so the cancel listener runs only if the
            // dialog is cancelled from code.
            ProgressDialog waitDialog = new ProgressDialog(cn);
            this.dialog = waitDialog;
            waitDialog.setMessage(cn.getString(R.string.string_camera_registeration));
            waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            waitDialog.setCancelable(false);
            waitDialog.setOnCancelListener(AuthRL3WaitTask.this);
            waitDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {
            // A fresh response object is filled by the exchange and kept in a field, because
            // onPostExecute reads it again.
            res = new CgiResponse();

            long rlt = RL3CgiCtrl.execExchangePinCGIs(cn.GetCamManager(), cam, strPin, false, res);
            // Registration goes on only when the exchange returns 100; any other value becomes the
            // task result as it is.
            if (rlt != 100) {
                return rlt;
            }
            // The camera is looked up in the discovery list by the first MAC in the response. When
            // it is found, that entry's IP address and HTTP port are copied in and RL3 mode is
            // switched off before adding.
            Caminfo tmpcam = CAMM.FindDeviceMacAddrToMagicalList(res.cc.mac[0]);
            if (tmpcam != null) {
                cam.SetIPAddress(tmpcam.GetIPAddress());
                cam.SetHTTPPort(tmpcam.GetHTTPPort());
                cam.setIsRL3Mode(false);
            }
            if (cam != null) {
                boolean status = CAMM.AddCam(cam);
                // When ci_result is 0 and a 32-character PIN came back, the task waits 3 seconds
                // after adding. onPostExecute repeats the same test to build the PIN-exchanged
                // flag.
                if (res != null && res.ci_result == 0 && res.rn != null && res.rn.pincode != null && res.rn.pincode.length() == 32) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        Timber.w(e);
                    }
                }
                return status ? (long) 0 : (long) 1;
            }
            return (long) -1;
        }

        @Override
        protected void onCancelled() {
            dialog.dismiss();
        }


        @Override
        protected void onPostExecute(Long result) {
            dialog.dismiss();
            // A 2 cannot come from the AddCam branch, which returns only 0 or 1, so it is always a
            // code passed through from the exchange.
            if (result.intValue() == 0 || result.intValue() == 2) {
                cn.PopBackFragment();
            }
            // Unlike AuthWaitTask, this call passes the camera's own section name and revision
            // number to the result dialog.
            Utils.showRegisterResultDialog(cn, result.intValue(), cam, cam.GetSectionName(), Integer.valueOf(cam.GetRevNo()), (res != null && res.ci_result == 0 && res.rn != null && res.rn.pincode != null && res.rn.pincode.length() == 32));
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // cancel(true) interrupts the worker thread, and AsyncTask then calls onCancelled,
            // which dismisses the spinner, instead of onPostExecute.
            cancel(true);
        }
    }

    /**
     * Finishes registering a camera after an earlier check whose outcome arrives as result. Mode 2
     * with result 1 adds the camera directly, mode 3 skips enabling RL3 and the PIN exchange, and
     * mode 1 sets the exchange's boolean flag. A ProgressDialog passed in is reused instead of
     * creating a new spinner.
     */
    public static class AuthWaitTask extends AsyncTask<Integer, Integer, Integer> implements DialogInterface.OnCancelListener {
        private ProgressDialog dialog = null;
        private MainActivityQwatchview cn = null;
        private CamManager CAMM = null;
        private Caminfo authcami = null;
        private boolean isPinExchg = false;
        private int result = 0;
        private int mode = 0;

        public AuthWaitTask(Context activityContext, Caminfo rauthcami, int result, ProgressDialog dialog, int mode) {
            WeakReference<MainActivityQwatchview> weakActivity =
                    new WeakReference<MainActivityQwatchview>((MainActivityQwatchview) activityContext);
            this.cn = weakActivity.get();
            if(this.cn != null) {
                this.CAMM = cn.GetCamManager();
            }
            this.authcami = rauthcami;

            this.result = result;
            this.dialog = dialog;
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            // A dialog supplied by the caller is kept with the settings the caller gave it, and
            // this task dismisses it when it finishes or is cancelled.
            if (dialog == null) {
                ProgressDialog waitDialog = new ProgressDialog(cn);
                this.dialog = waitDialog;
                waitDialog.setMessage(cn.getString(R.string.string_camera_registeration));
                waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                waitDialog.setCancelable(false);
                waitDialog.setOnCancelListener(AuthWaitTask.this);
                waitDialog.show();
            }
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // For example, mode 2 with result 1 skips the result switch and returns 0 if AddCam
            // succeeds, or 1 if it fails.
            if (mode == 2 && result == 1) {
                if (CAMM.AddCam(authcami)) {
                    return 0;
                }
                return 1;
            }

            Timber.i("result:" + result);
            // The incoming result is mapped as follows. 0, 4, 5 and 102 carry on unchanged, and 3
            // and 103 carry on after the PIN is cleared. 1 returns -6 for models with RL3 cipher
            // support and -2 otherwise, 2 returns 1, and 7 returns -1. Any other value returns
            // -100, which onPostExecute treats as silent.
            switch (result) {
                case 0:
                case 4:
                case 5:
                case 102:
                    break;

                case 1:
                    if (CamModelUtils.supportCipherConnectionByRl3(authcami)) {
                        return -6;
                    }
                    return -2;

                case 2:
                    return 1;

                case 3:
                case 103:
                    authcami.setPinCode("");
                    break;

                case 7:
                    return -1;

                default:
                    return -100;
            }

            // Only a camera that passes CheckAuth is registered; a failed check, or a null camera
            // or manager, gives -1.
            if (authcami != null && CAMM != null) {
                if (CAMM.CheckAuth(authcami)) {
                    boolean rl3 = false;
                    // Results 0, 4 and 102 take the RL3 path, while 3, 5 and 103 go straight to
                    // AddCam. For example, result 4 in mode 1, on a model without new RL3 support,
                    // runs the PIN exchange with its flag true, and result 4 in mode 3 skips it.
                    if (result == 0 || result == 4 || result == 102) {
                        rl3 = true;
                    }
                    if (rl3 && mode != 3) {
                        // For 102, RL3 is first enabled through the camera's enable URL with the
                        // stored credentials. Any status other than 200 ends the task with -1;
                        // otherwise it waits 5 seconds before going on.
                        if (result == 102) {
                            CamConnect connect = new CamConnect();
                            int rc = connect.get(authcami.GetRL3EnableURL(), authcami.GetUserName(),
                                    authcami.GetIPCamPassWord(), AuthWaitTask.this, 10000);
                            if (rc != 200) {
                                return -1;
                            }

                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                Timber.w(e);
                            }
                        }
                        // Models with new RL3 support skip the exchange here and get their PIN
                        // after AddCam instead, in the admin branch below.
                        if (!CamModelUtils.supportNewRL3(authcami)) {
                            CgiResponse resp = new CgiResponse();

                            int ret = RL3CgiCtrl.execExchangePinCGIs(cn.GetCamManager(), authcami, authcami.getPinCode(), mode == 1, resp);

                            // A zero ci_result with a 32-character PIN marks the PIN as exchanged;
                            // the flag is read only when the result dialog is built.
                            if (resp.ci_result == 0 && resp.rn != null && resp.rn.pincode != null && resp.rn.pincode.length() == 32) {
                                isPinExchg = true;
                            }

                            Timber.i("result:" + ret);

                            // Exchange codes other than 100 are returned unchanged, before the
                            // camera is added.
                            if (ret != 100) {
                                return ret;
                            }
                        }
                    }

                    // After a successful add, the camera is made active and its public parameters
                    // and system info are fetched, with 0 and 5000 passed to each call. Admin
                    // accounts also fetch the admin parameters.
                    if (CAMM.AddCam(authcami)) {
                        authcami.setIsActive(true);
                        authcami.updateLoop(authcami);
                        authcami.updatewait(6);
                        authcami.GetPublicCamParaminfo(authcami, 0, 5000);
                        authcami.GetPublicCamSysteminfo(authcami, 0, 5000);
                        if (authcami.IsAdmin()) {
                            authcami.GetAdminCamParaminfo(authcami, 0, 5000);
                            if (CamModelUtils.supportNewRL3(authcami)) {
                                authcami.updateAccountState();
                                if (authcami.getPinCode() == null || authcami.getPinCode().isEmpty()) {
                                    // PINコード未設定時はMACアドレスから仮のPINコードを作る
                                    authcami.setPinCode("00000000000000000000" + authcami.GetMacAddressValue());
                                }
                                // センサーがある機種はセンサーのメニューへ遷移するようIndexを調整
                                if (authcami.hasSensor) {
                                    authcami.MenuIndex = 1;
                                }
                            }
                        }
                        // Settings are saved only on this successful-add path, after all the
                        // fetches above.
                        PrefUtils.SaveData(cn);
                        return 0;
                    }
                    return 1;
                }
                return -1;
            }
            return -1;
        }

        @Override
        protected void onCancelled() {
            dialog.dismiss();
        }

        @Override
        protected void onPostExecute(Integer retc) {
            Timber.d("AuthRL3WaitTask : ret" + retc);
            dialog.dismiss();
            // -100, meaning an unknown incoming result, only closes the spinner and shows no
            // result dialog.
            if (retc == -100) {
                return;
            }

            // Mode 2 goes back to the top fragment even when registration failed; other modes do
            // so only on 0.
            if (retc == 0 || mode == 2) {
                cn.goTopFragment();
            }
            Utils.showRegisterResultDialog(cn, retc, authcami, "", 0, isPinExchg);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
    }

    /**
     * Registers a camera from a QR code's MAC and section, using the port the user typed. Its
     * codes are 0 for added, 1 for a failed add, -1 for a bad port, no MAC or failed auth, and -3
     * for empty input. It asks for the result dialog from doInBackground itself, so onPostExecute
     * only dismisses the spinner and pops the fragment on 0.
     */
    public class AuthPortWaitTask extends AsyncTask<String, Integer, Integer> implements DialogInterface.OnCancelListener {
        private ProgressDialog dialog;
        private MainActivityQwatchview cn;
        private int nShowmsg = 0;
        private String strQRMac = "";
        private String strQRSection = "";
        private CamManager CAMM = null;
        private String camName = "";

        public AuthPortWaitTask(Context activityContext, String mac, String section) {
            WeakReference<MainActivityQwatchview> weakActivity = new WeakReference<MainActivityQwatchview>((MainActivityQwatchview) activityContext);
            this.cn = weakActivity.get();
            if(this.cn != null) {
                this.CAMM = cn.GetCamManager();
            }
            this.strQRMac = mac;
            this.strQRSection = section;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialog waitDialog = new ProgressDialog(cn);
            this.dialog = waitDialog;
            waitDialog.setMessage(cn.getString(R.string.string_camera_registeration));
            waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // This spinner can be cancelled, so the back key cancels the task through onCancel.
            waitDialog.setCancelable(true);
            waitDialog.setOnCancelListener(AuthPortWaitTask.this);
            waitDialog.show();
        }

        @Override
        protected Integer doInBackground(String... params) {
            Caminfo camif = null;
            String strPort = params[0];

            if (strPort.length() > 0) {
                int nPort;
                try {
                    // Text that does not parse, such as a digit string too long for an int,
                    // becomes port 0 and is then refused with -1.
                    nPort = Integer.valueOf(strPort);
                } catch (NumberFormatException e) {
                    nPort = 0;
                }
                if (strQRMac.length() > 0) {
                    // QR内のMACアドレスでキャッシュを検索
                    camif = CAMM.FindDeviceMacAddrToMagicalList(strQRMac);
                    // A cached discovery entry supplies the device name, and the typed port, the
                    // QR section and the default credentials overwrite its fields.
                    if (camif != null) {
                        // キャッシュを使う
                        camName = camif.GetDevName();
                        camif.SetHTTPPort(nPort);
                        camif.SetSectionName(strQRSection);
                        camif.SetUserName(camif.GetMakeUserName());      // 新規登録なので基本値
                        camif.SetIPCamPassWord(camif.GetIPCamOperetorPassWord());      // 新規登録なので基本値
                    } else {
                        // キャッシュ使えないときは新しく作る
                        camif = new Caminfo();
                        iobbCtrl io = new iobbCtrl();
                        camif.SetHTTPPort(nPort);
                        camif.SetMacAddress(strQRMac);
                        // The device name is CAM- plus the last four characters of the MAC; for
                        // example, a MAC ending "A1B2" gives CAM-A1B2. The MAC needs at least four
                        // characters.
                        String tmp_sub = strQRMac.substring(strQRMac.length() - 4, strQRMac.length());
                        camif.SetDevName("CAM-" + tmp_sub);
                        camif.SetSectionName(strQRSection);
                        camif.SetUserName(camif.GetMakeUserName());      // 新規登録なので基本値
                        camif.SetIPCamPassWord(camif.GetIPCamOperetorPassWord());      // 新規登録なので基本値

                        camName = camif.GetDevName();

                        // The port status is asked for by host name, and the IP address that
                        // iobbCtrl returns is set only when that status is true.
                        boolean stat = io.GetPortStatus(camif.GetHostName());
                        if (stat) {
                            String ip = io.GetIPAddress();
                            camif.SetIPAddress(ip, true);
                        }
                    }
                    // Discovery is stopped before the auth check, and stopped again once the check
                    // passes, before AddCam.
                    CAMM.MagicalSerchStop();

                    // Ports 0 and 80 are refused, and 0 also covers input that did not parse. For
                    // example, "8080" goes on to the QR auth check, while "80" gives -1.
                    if (nPort != 80
                            && nPort != 0) {
                        if (CAMM.CheckAuthQR(camif)) {
                            CAMM.MagicalSerchStop();
                            if (CAMM.AddCam(camif)) {
                                nShowmsg = 0;
                            } else {
                                nShowmsg = 1;
                            }
                        } else {
                            nShowmsg = -1;
                        }
                    } else {
                        nShowmsg = -1;
                    }

                } else {
                    nShowmsg = -1;
                }
            } else {
                nShowmsg = -3;
            }

            // A 1-second pause follows on every path, before the result dialog is requested.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
            }

            // camif is still null when the input was empty or no MAC was given, and it is passed
            // to the result dialog that way.
            Utils.showRegisterResultDialog(cn, nShowmsg, camif, "", 0, false);
            return nShowmsg;
        }

        @Override
        protected void onCancelled() {
            dialog.dismiss();
        }

        @Override
        protected void onPostExecute(Integer retc) {
            dialog.dismiss();
            // Only code 0 pops the fragment; any other outcome leaves the port screen in place.
            if (retc == 0) {
                cn.PopBackFragment();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
    }

    /**
     * HomeNetworkCheckerのインストールを促すダイアログを表示。
     */
    public void ShowHNCDialog(Context context) {
        final MainActivityQwatchview cn = (MainActivityQwatchview) context;
        if(cn == null){
            return;
        }
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(cn);
        alertDlg.setMessage(cn.getString(R.string.not_install_home_network_checker));
        // Install opens the app's store page through a market URI with ACTION_VIEW; Cancel only
        // closes the dialog.
        alertDlg.setPositiveButton(R.string.string_install, (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=jp.wellavio.homenetworkchk"));
            cn.startActivity(intent);
        });
        alertDlg.setNegativeButton(R.string.string_cancel, (dialog, which) -> { });
        alertDlg.show();
    }
}
