/*
 * Builds a confirm-style AlertDialog inside a DialogFragment from values kept in its arguments
 * Bundle under the names of Key. A factory fills the Bundle. onAttach picks the listener: the
 * target fragment first, else the host activity. onCreateDialog then reads the Bundle to set the
 * title, message, optional inflated view, two buttons, Back handling and outside-touch cancel.
 * Button clicks hand the target request code, the view and the same arguments Bundle to the
 * listener, while show and the static helpers find the fragment by the caller's tag plus a
 * class-name suffix.
 */
package jp.wellavio.android.qwatchview.Fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Each constant's name is used as the Bundle key string, so another enum with the same
     * constant names reads and writes the same entries; ChangePasswordDialogFragment relies on
     * this.
     */
    public enum Key {
        ICON,
        TITLE,
        MSG,
        OK,
        CANCEL,
        RESID,
        ENABLEBACKKEY,
        ENABLETOUCHOUTSIDE;
    }

    public interface BaseDialogFragmentListener {
        public void onDialogPositiveClick(int requestCode, View v, Bundle data);
        public void onDialogNegativeClick(int requestCode, View v, Bundle data);
    }
    /**
     * Set in onAttach and called from the button handlers; it stays null until the fragment is
     * attached.
     */
    protected BaseDialogFragmentListener mListener = null;
    /**
     * Custom content view; a subclass may fill it before calling onCreateDialog so that the RESID
     * layout is not inflated.
     */
    protected View mView = null;

    /**
     * Kept only so isShowing can ask the built dialog; null until onCreateDialog runs.
     */
    private AlertDialog dialog = null;

    /**
     * BaseDialogFragment のインスタンスを作成する
     */
    protected static BaseDialogFragment newInstance(Bundle args) {
        BaseDialogFragment fragment = new BaseDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }
    public static BaseDialogFragment newInstance(int icon, String title, String message,
                                                 int res_id, String btnPos, String btnNeg,
                                                 boolean enableBackKey) {
        return newInstance(icon, title, message, res_id, btnPos, btnNeg, enableBackKey, new Bundle());
    }
    /**
     * Writes into the caller's Bundle, so any keys the caller already added travel with the dialog
     * and come back in the click callbacks; touch-outside cancel takes the same value as
     * enableBackKey.
     */
    public static BaseDialogFragment newInstance(int icon, String title, String message,
                                                 int res_id, String btnPos, String btnNeg,
                                                 boolean enableBackKey, Bundle args) {
        args.putInt(Key.ICON.toString(), icon);
        args.putString(Key.TITLE.toString(), title);
        args.putString(Key.MSG.toString(), message);
        args.putString(Key.OK.toString(), btnPos);
        args.putString(Key.CANCEL.toString(), btnNeg);
        args.putInt(Key.RESID.toString(), res_id);
        args.putBoolean(Key.ENABLEBACKKEY.toString(), enableBackKey);
        args.putBoolean(Key.ENABLETOUCHOUTSIDE.toString(), enableBackKey);  // BackKeyと同時で良い！
        return newInstance(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fragment使ってなかった場合の対応
        if (getTargetFragment() == null) {
            // With no target fragment the host activity must implement the listener, otherwise the
            // target fragment must; either way a ClassCastException stops attachment when it does
            // not.
            if (!(getActivity() instanceof BaseDialogFragmentListener)) {
                throw new ClassCastException("BasedialogFragmentListener implemants error at " + activity.getClass().getSimpleName());
            }
            mListener = (BaseDialogFragmentListener)activity;
        } else {
            if (!(getTargetFragment() instanceof BaseDialogFragmentListener)) {
                throw new ClassCastException("BaseDialogFragmentListener implements error at " + getTargetFragment().getClass().getSimpleName());
            }
            mListener = (BaseDialogFragmentListener)getTargetFragment();
        }
    }


    /**
     * ダイアログを表示する。tagは、引数で渡されたものに実際のクラス名を付加したものを使用する
     * @param manager ダイアログを表示するFragmentManager
     * @param tag プログラマが定義した一意の文字列
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // The suffix makes the real tag, e.g. "pwd" becomes "pwdBaseDialogFragment" for this
        // class; if a fragment with that tag is already in the manager the call does nothing, so a
        // second show cannot stack a duplicate.
        tag += getClass().getSimpleName();

        // 既に出ていたら無視
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    /**
     * ダイアログを削除する
     */
    public static void dismissDialog(FragmentManager manager, String tag, boolean allowingStateLoss) {
        // Does nothing when no matching dialog is found; allowingStateLoss lets the dismissal go
        // through after the host's state has been saved.
        DialogFragment dialog = getDialogFragment(manager, tag);
        if (dialog != null) {
            if (allowingStateLoss) {
                dialog.dismissAllowingStateLoss();
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * DialogFragmentを取得する
     */
    public static DialogFragment getDialogFragment(FragmentManager manager, String tag) {
        // Returns null for a null manager or tag, and also for a tag whose fragment is missing or
        // is not a DialogFragment.
        if ((manager == null) || (tag == null)) {
            return null;
        } else {
            // The suffix is the name BaseDialogFragment, matching the tag that show builds for an
            // instance of this exact class.
            Fragment fragment = manager.findFragmentByTag(tag + BaseDialogFragment.class.getSimpleName());
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            } else {
                return null;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A zero icon means none, and the icon is applied only when a title is set.
        int icon = getArguments().getInt(Key.ICON.toString(), 0);
        // Inflates the RESID layout only when no view is present, so a view set by a subclass wins
        // and a zero RESID leaves the dialog without custom content.
        if (mView == null) {
            int res_id = getArguments().getInt(Key.RESID.toString(), 0);
            if (res_id != 0) {
                mView = View.inflate(getActivity(), res_id, null);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // getString with a default also returns "" for a key mapped to null, so a missing or null
        // title is skipped.
        if (!getArguments().getString(Key.TITLE.toString(), "").isEmpty()) {
            if (icon != 0) {
                builder.setIcon(icon);
            }
            builder.setTitle(getArguments().getString(Key.TITLE.toString()));
        }

        // The same rule applies to the message; ChangePasswordDialogFragment nulls this entry
        // before calling here so its text is not shown twice.
        if (!getArguments().getString(Key.MSG.toString(), "").isEmpty()) {
            builder.setMessage(getArguments().getString(Key.MSG.toString()));
        }

        builder.setView(mView);

        // OKボタン
        builder.setPositiveButton(getArguments().getString(Key.OK.toString()), (dialog, which) -> {
            // The callback gets the target request code, mView so the caller can read its fields,
            // and the arguments Bundle including any extra keys the caller stored.
            mListener.onDialogPositiveClick(getTargetRequestCode(), mView, getArguments());
        });

        // キャンセルボタン
        builder.setNegativeButton(getArguments().getString(Key.CANCEL.toString()), (dialog, which) -> {
            mListener.onDialogNegativeClick(getTargetRequestCode(), mView, getArguments());
        });

        // バックキー
        final boolean enableBackKey = getArguments().getBoolean(Key.ENABLEBACKKEY.toString());
        // Only ACTION_DOWN is judged. With Back disabled that event is consumed by returning true,
        // so the dialog does not act on Back; any other key, or an enabled Back, falls through
        // with false.
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (enableBackKey == false)) {
                return true;
            } else {
                return false;
            }
        });

        // Stored in the field so that isShowing can report on it.
        dialog =  builder.create();

        // ダイアログ外タッチでキャンセルするかどうかを設定
        boolean enableTouchOutSide = getArguments().getBoolean(Key.ENABLETOUCHOUTSIDE.toString());
        // Touch-outside cancel uses ENABLETOUCHOUTSIDE, which the factories set equal to
        // enableBackKey.
        dialog.setCanceledOnTouchOutside(enableTouchOutSide);

        return dialog;
    }

    /**
     * Returns false before onCreateDialog has built the dialog; afterwards it reflects the
     * dialog's own state.
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
