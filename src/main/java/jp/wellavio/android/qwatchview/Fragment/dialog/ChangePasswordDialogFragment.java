/*
 * Shows a password entry dialog on top of BaseDialogFragment. It inflates its own layout, fills a
 * message line and up to two alphanumeric-only password fields, then lets the base class build the
 * AlertDialog around that view. A field is shown only when its hint is non-empty, and copy and
 * paste on the fields is blocked through the ActionMode callback. The keyboard's Done action on
 * the last visible field presses the positive button, which reports through the base listener
 * together with the inflated view.
 */
package jp.wellavio.android.qwatchview.Fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import jp.wellavio.android.qwatchview.R;

public class ChangePasswordDialogFragment extends BaseDialogFragment implements ActionMode.Callback {

    /**
     * Names that match BaseDialogFragment.Key give the same Bundle keys, so the base reads ICON,
     * TITLE, OK, CANCEL and the two flags from here; HINT1, HINT2 and VIEW are read only by this
     * class.
     */
    public enum Key {
        ICON,
        TITLE,
        MSG,
        HINT1,
        HINT2,
        OK,
        CANCEL,
        VIEW,
        ENABLEBACKKEY,
        ENABLETOUCHOUTSIDE;
    }

    /**
     * ChangePasswordDialogFragment のインスタンスを作成する
     */
    protected static ChangePasswordDialogFragment newInstance(Bundle args) {
        ChangePasswordDialogFragment fragment = new ChangePasswordDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }
    public static ChangePasswordDialogFragment newInstance(int icon,
                                                                String title,
                                                                String message,
                                                                String hint1,
                                                                String hint2,
                                                                String btnPos,
                                                                String btnNeg,
                                                                Bundle args) {
        args.putInt(Key.ICON.toString(), icon);
        args.putString(Key.TITLE.toString(), title);
        args.putString(Key.MSG.toString(), message);
        args.putString(Key.HINT1.toString(), hint1);
        args.putString(Key.HINT2.toString(), hint2);
        args.putString(Key.OK.toString(), btnPos);
        args.putString(Key.CANCEL.toString(), btnNeg);
        // Back key and outside touch are both turned off here, so neither Back nor a touch outside
        // the dialog closes it.
        args.putBoolean(Key.ENABLEBACKKEY.toString(), false);
        args.putBoolean(Key.ENABLETOUCHOUTSIDE.toString(), false);
        // The layout stored here must hold the views msg, pwd1 and pwd2 that onCreateDialog looks
        // up.
        args.putInt(Key.VIEW.toString(), R.layout.dialog_pls_chg_pwd);

        return newInstance(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // mView is set before the base onCreateDialog runs, so the base uses this view instead of
        // inflating a RESID layout.
        mView = getActivity().getLayoutInflater().inflate(getArguments().getInt(Key.VIEW.toString(), 0), null);

        TextView msg = mView.findViewById(R.id.msg);
        EditText pwd1 = mView.findViewById(R.id.pwd1);
        EditText pwd2 = mView.findViewById(R.id.pwd2);

        // メッセージ
        String message = getArguments().getString(Key.MSG.toString(), null);
        if ((message != null) && !message.isEmpty()) {
            msg.setText(message);
            // The message goes into the layout's own TextView, so the Bundle entry is cleared to
            // keep the base class from also setting it as the dialog message.
            getArguments().putString(BaseDialogFragment.Key.MSG.toString(), null);
        } else {
            msg.setVisibility(View.GONE);
        }

        // パスワード
        InputFilter[] filter = new InputFilter[] {new EditFilter()};
        // A non-empty hint both reveals a field and sets its hint text; a null or empty hint hides
        // the field.
        String pwd1_str = getArguments().getString(Key.HINT1.toString(), null);
        String pwd2_str = getArguments().getString(Key.HINT2.toString(), null);
        // Tracks the last visible field so that only it gets Done. pwd1 keeps Next only when pwd2
        // follows; if pwd2 is hidden, pwd1 is switched to Done.
        EditText pwdLastEdit = pwd1;
        if ((pwd1_str != null) && !pwd1_str.isEmpty()) {
            pwd1.setHint(pwd1_str);
            pwd1.setFilters(filter);
            pwd1.setCustomSelectionActionModeCallback(this);
            pwd1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else {
            pwd1.setVisibility(View.GONE);
        }
        if ((pwd2_str != null) && !pwd2_str.isEmpty()) {
            pwd2.setHint(pwd2_str);
            pwd2.setFilters(filter);
            pwd2.setCustomSelectionActionModeCallback(this);
            pwd2.setImeOptions(EditorInfo.IME_ACTION_DONE);
            pwdLastEdit = pwd2;
        } else {
            pwd2.setVisibility(View.GONE);
            pwdLastEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        // 最初はKeyboard非表示
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if ((message != null) && !message.isEmpty()) {
            // Put the message back so a recreated dialog reads it again.
            getArguments().putString(BaseDialogFragment.Key.MSG.toString(), message);
        }
        // Keeps the soft keyboard hidden when the dialog window opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // ソフトキーボードの決定ボタンでもボタンを連動
        if (dialog instanceof AlertDialog) {
            // Done on the last field clicks the positive button, so it runs the same path as
            // tapping OK. The button is null-checked because getButton can return null before the
            // dialog is shown, and Done is consumed either way.
            pwdLastEdit.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Button btnOk = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    if (btnOk != null) {
                        btnOk.performClick();
                    }
                    return true;
                }
                return false;
            });
        }

        return dialog;
    }

    /**
     * パスワードフィルタ
     * 英数字のみ
     */
    class EditFilter implements InputFilter {
        /**
         * Each inserted chunk must be entirely letters or digits: typing "a" passes, while pasting
         * "ab-1" is dropped whole rather than trimmed.
         */
        private final String REXP = "^[a-zA-Z0-9]+$";
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String inputStr = source.toString();
            if (inputStr.matches(REXP)) {
                return source;
            } else {
                // Returning "" replaces the inserted text with nothing. A deletion has an empty
                // source, which fails the pattern but also yields "", so deleting still works.
                return "";
            }
        }
    }

    /**
     * ActionMode
     *
     * パスワード入力時のコピペ防止
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false stops the selection action mode from starting, so the password fields
        // show no cut, copy or paste menu.
        return false;
    }
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }
    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

}
