/*
 * Lets the user change the user name and password used for the current camera. The views are
 * filled from the current Caminfo held by CAMM. A tap on the button, or Done on the password
 * keyboard, checks the two fields. It then puts the new values into a clone of that Caminfo and
 * runs ManualAuthWaitTask. The task tries the clone in the background, and only when
 * CAMM.CheckAuth accepts it does it write the values into the live Caminfo, refresh its info, save
 * preferences and pop the fragment. strUserName and strPassWord are shared by onClick and the
 * task, so they must be set before execute.
 */
package jp.wellavio.android.qwatchview.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.util.regex.Pattern;

import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Common.Utils.DisplayUtils;
import jp.wellavio.android.qwatchview.Common.Utils.PrefUtils;
import jp.wellavio.android.qwatchview.Common.Utils.Utils;
import jp.wellavio.android.qwatchview.R;

import timber.log.Timber;

public class FragmentChangeAccount extends FragmentParent
        implements View.OnClickListener {
    private Button btAdd;
    private EditText edtUserName;
    private EditText edtPassWord;
    private String strUserName = "";
    private String strPassWord = "";
    private TextView txinfo;
    private TextView txinfodetaile;

    /**
     * One filter array is shared by both fields, so user name and password obey the same character
     * rule.
     */
    private InputFilter Edtfilters[] = new InputFilter[]{new EditFilter()};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_changeaccount, container, false);

        // cn and CAMM are set in FragmentParent.onAttach, and the views are bound and laid out
        // only when both exist.
        if (cn != null && CAMM != null) {
            edtUserName = (EditText) view.findViewById(R.id.ETCamMSettingUserName);
            edtPassWord = (EditText) view.findViewById(R.id.ETCamMSettingPassWord);
            btAdd = (Button) view.findViewById(R.id.BtnAddCam);
            txinfodetaile = (TextView) view.findViewById(R.id.changeaccountInfoTextdetaile);
            txinfo = (TextView) view.findViewById(R.id.changeaccountInfoText);

            InitLayout();

        }

        // Done on the password keyboard runs the same click path as the button, so validation and
        // the task behave the same either way.
        edtPassWord.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btAdd.performClick();
                return true;
            }
            return false;
        });

        return view;

    }

    /**
     * Stops early if any of the three views was not found, because every step below writes to
     * them.
     */
    private void InitLayout() {
        if (edtUserName == null || edtPassWord == null || btAdd == null)
            return;

        edtUserName.setFilters(Edtfilters);
        edtPassWord.setFilters(Edtfilters);

        edtUserName.setHint(R.string.string_required_entry);
        edtPassWord.setHint(R.string.string_required_entry);

        if (cn != null) {
            Point size = DisplayUtils.GetDspSize(cn, false);
            // Each field is the screen width divided by 1.8; a 1080 px wide screen gives
            // (int)(1080 / 1.8) = 600 px per field.
            float nLayoutWidth = 1.8f;//LINEAR Editbox 幅の乗数
            float nW = size.x / nLayoutWidth;
            int nEdtWidth = (int) nW;
            edtUserName.getLayoutParams().width = nEdtWidth;
            edtPassWord.getLayoutParams().width = nEdtWidth;

            edtUserName.requestLayout();
            edtPassWord.requestLayout();
        }


        btAdd.setOnClickListener(this);
        btAdd.setVisibility(View.VISIBLE);

        // Fills both fields with the stored user name and password before the info text is built
        // from the same Caminfo.
        setCaminfoAll();

        btAdd.setText(R.string.string_change);
        // Admin users get the admin suffix and an empty detail line; every other group gets the
        // operator suffix and the detail text.
        switch (CAMM.GetCurrentCaminfo().GetUserGroupType()) {
            case admin:
                txinfo.setText(cn.getString(R.string.string_changeaccount_info1) + " " + CAMM.GetCurrentCaminfo().GetUserName() + " " +
                        cn.getString(R.string.string_changeaccount_info2) + CAMM.GetCurrentCaminfo().getUserGroupName() + cn.getString(R.string.string_changeaccount_info_admin));
                txinfodetaile.setText("");
                break;
            default:
                txinfo.setText(cn.getString(R.string.string_changeaccount_info1) + " " + CAMM.GetCurrentCaminfo().GetUserName() + " " +
                        cn.getString(R.string.string_changeaccount_info2) + CAMM.GetCurrentCaminfo().getUserGroupName() + cn.getString(R.string.string_changeaccount_info_ope));
                txinfodetaile.setText(cn.getString(R.string.string_changeaccount_infodetaile));
                break;
        }

    }


    /**
     * Checks only the inserted text, compiling the pattern on each call, and keeps it only if
     * every character is an ASCII letter, digit, dot or hyphen; otherwise the whole insertion is
     * dropped, so pasting "ab_c" inserts nothing. A deletion has an empty source, which does not
     * match, and the "" returned for it still removes the text.
     */
    class EditFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {

            Pattern pattern = Pattern.compile("^[a-zA-Z0-9.-]+$");
            String ch = source.toString();
            if (pattern.matcher(ch).matches()) {
                return source;
            }
            return "";
        }
    }

    class EditIPFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            if (end > start) {
                String destTxt = dest.toString();

                String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) +
                        destTxt
                                .substring(dend);
                if (!resultingTxt
                        .matches("^\\d{1,3}(\\." + "(\\d{1,3}(\\." +
                                "(\\d{1,3}(\\." +
                                "(\\d{1,3})?)?)?)?)?)?")) {
                    return "";
                } else {
                    String[] splits = resultingTxt.split("\\.");
                    for (int i = 0; i < splits.length; i++) {
                        if (Integer.valueOf(splits[i]) > 255) {
                            return "";
                        }
                    }
                }
            }
            return null;
        }
    }


    private void setCaminfoAll() {
        final Caminfo caminfo = CAMM.GetCurrentCaminfo();

        edtUserName.setText(caminfo.GetUserName());
        edtPassWord.setText(caminfo.GetIPCamPassWord());

    }


    /**
     * Starts the automatic search only when no camera is registered and no search is already
     * running.
     */
    @Override
    public void onResume() {
        MainActivityQwatchview activity = this.cn;
        if (CAMM != null && !CAMM.isRunMagicalSearch() && CAMM.GetCamCnt() == 0) {
            CAMM.MagicalSerch();//auto search
        }
        super.onResume();
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.BtnAddCam:
                if (!Utils.validateUniqueAction(300L)) {
                    break;
                }

                Caminfo caminfo = null;

                // Edits go into a copy, so the live Caminfo keeps its old credentials until
                // authentication succeeds; a failed clone ends the click with no message.
                try {
                    caminfo = CAMM.GetCurrentCaminfo().clone();
                } catch (CloneNotSupportedException e) {
                    caminfo = null;
                }

                if (caminfo == null)
                    return;

                Resources res = cn.getResources();
                if (res == null) return;

                final String strTitle = res.getString(R.string.string_manualadd_err);
                String strMSG = "";


                strUserName = edtUserName.getText().toString();
                strPassWord = edtPassWord.getText().toString();


                // Each empty field adds its label on its own line, so with both empty the dialog
                // lists two lines and no request is sent.
                if (strUserName.length() == 0) {
                    strMSG += res.getString(R.string.string_user_name) + "\n";
                }
                if (strPassWord.length() == 0) {
                    strMSG += res.getString(R.string.string_password) + "\n";
                }


                if (strMSG.length() > 0) {
                    cn.ShowDialog(strTitle, strMSG);

                    break;
                }
                caminfo.SetUserName(strUserName);
                caminfo.SetIPCamPassWord(strPassWord);


                // The task reads strUserName and strPassWord from the fragment, which is why they
                // are assigned above before execute.
                ManualAuthWaitTask ManualAuth = new ManualAuthWaitTask(cn, caminfo);
                ManualAuth.execute("");

                InputMethodManager inputMethodManager = (InputMethodManager) cn.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard through the window token of the view that currently has
                // focus.
                inputMethodManager.hideSoftInputFromWindow(cn.getCurrentFocus().getWindowToken(), 0);
                break;
        }

    }


    /**
     * Runs the authentication off the UI thread behind a spinner. doInBackground returns 0 for
     * success and -1 for failure or a missing copy, and onPostExecute picks the toast and
     * navigation from that value.
     */
    public class ManualAuthWaitTask extends AsyncTask<String, Integer, Long>
            implements DialogInterface.OnCancelListener {
        MainActivityQwatchview activity;
        ProgressDialog dialog;
        int nShowmsg = 0;
        Caminfo authcami = null;

        public ManualAuthWaitTask(Context context, Caminfo acami) {
            super();
            activity = (MainActivityQwatchview) context;
            authcami = acami;
        }

        @Override
        protected void onPreExecute() {
            // 処理中ダイアログを表示
            dialog = new ProgressDialog(activity);
            dialog.setMessage(getString(R.string.string_changeaccount_proccess));
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be cancelled by the user, so onCancel only runs if something else
            // cancels the dialog.
            dialog.setCancelable(false);
            dialog.setOnCancelListener(this);
            dialog.show();
        }

        @Override
        protected Long doInBackground(String... args) {

            if (authcami == null)
                return -1L;

            // caminfo is the live current camera; authcami is the edited copy that gets tested.
            final Caminfo caminfo = CAMM.GetCurrentCaminfo();

            // For RL3 cameras, the copy goes through disconnectRL3, stopwait, updateLoop against
            // the live camera and registerWait(60, false), and is stopped before CheckAuth. Other
            // cameras only wait 2 seconds.
            if (authcami.useCipherRL3()) {
                authcami.disconnectRL3(false);
                authcami.stopwait(3);

                authcami.setIsActive(true);
                authcami.setIsConnectNow(false);
                authcami.updateLoop(caminfo);
                authcami.registerWait(60, false);

                authcami.stop();
            } else {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    Timber.w(e);
                }
            }


            // On success the live camera takes the same credentials, reconnects, and reloads
            // public parameter and system info with 5000/5000 values. Admin parameter info is
            // reloaded only when the group type, read after that refresh, is admin, and then the
            // preferences are saved.
            if (CAMM.CheckAuth(authcami)) {
                caminfo.stopwait(3);

                caminfo.SetUserName(strUserName);
                caminfo.SetIPCamPassWord(strPassWord);

                caminfo.setIsActive(true);

                caminfo.updateLoop(caminfo);

                caminfo.updatewait(6);

                caminfo.GetPublicCamParaminfo(caminfo, 5000, 5000);
                caminfo.GetPublicCamSysteminfo(caminfo, 5000, 5000);

                if (caminfo.GetUserGroupType() == Constsdef.UserType.admin) {
                    caminfo.GetAdminCamParaminfo(caminfo, 5000, 5000);
                }

                PrefUtils.SaveData(activity);
                return 0L;
            } else {
                //認証に失敗したらエラーメッセージを表示
                return -1L;
            }


        }


        @Override
        protected void onCancelled() {
            dialog.dismiss();

        }

        /**
         * Success shows a toast only when the activity is in the foreground but always pops back.
         * Failure only shows the toast, so the user stays on the form to retry.
         */
        @Override
        protected void onPostExecute(Long result) {
            dialog.dismiss();
            if (result == 0) {

                if (activity.isForeground()) {
                    Utils.showToast(activity, R.string.string_change_info);
                }

                activity.PopBackFragment();
            } else if (result == -1) {

                if (activity.isForeground()) {
                    Utils.showToast(activity, R.string.string_wrong_username_password);
                }
            }
        }

        /**
         * Cancelling with interrupt leads to onCancelled, which dismisses the dialog instead of
         * onPostExecute.
         */
        @Override
        public void onCancel(DialogInterface arg0) {
            cancel(true);
        }
    }

    /**
     * Slides in from the top when opened and down when closed. The other direction of each
     * transition gets no animation, and any other transition uses the default.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            return enter ? AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_top) : null;
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            return !enter ? AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down) : null;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }
}
