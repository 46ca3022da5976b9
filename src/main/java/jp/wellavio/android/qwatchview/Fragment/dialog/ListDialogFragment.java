/*
 * Shows a list-picking AlertDialog in a DialogFragment whose content comes from its arguments
 * Bundle, keyed by the names in Key. A factory stores the title, the message, either an array
 * resource id or a list of texts, and the Back/outside-touch flag. onAttach chooses the listener
 * from the target fragment, or else the host activity. onCreateDialog builds the dialog and sends
 * each item tap to that listener with its position, while show uses the caller's tag plus the
 * class name and skips showing when that tag is already present.
 */
package jp.wellavio.android.qwatchview.Fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class ListDialogFragment extends DialogFragment {

    public enum Key {
        TITLE,
        MSG,
        OK,
        CANCEL,
        RESID,
        LIST,
        ENABLEBACKKEY,
        ENABLETOUCHOUTSIDE;
    }

    /**
     * which is the zero-based position of the tapped item; data is the arguments Bundle, carrying
     * any extra keys the caller put in it.
     */
    public interface ListDialogFragmentListener {
        public void onDialogItemClick(int requestCode, int which, Bundle data);
    }
    /**
     * Assigned in onAttach, which throws instead of leaving it null, so the item handlers call it
     * without a check.
     */
    protected ListDialogFragmentListener mListener = null;

    /**
     * ListDialogFragment のインスタンスを作成する
     */
    protected static ListDialogFragment newInstance(Bundle args) {
        ListDialogFragment fragment = new ListDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * Takes its items from an array resource id; touch-outside cancel is tied to enableBackKey.
     */
    public static ListDialogFragment newInstance(String title,
                                                 String message,
                                                 int res_id,
                                                 boolean enableBackKey,
                                                 Bundle args) {
        args.putString(Key.TITLE.toString(), title);
        args.putString(Key.MSG.toString(), message);
        args.putInt(Key.RESID.toString(), res_id);
        args.putBoolean(Key.ENABLEBACKKEY.toString(), enableBackKey);
        args.putBoolean(Key.ENABLETOUCHOUTSIDE.toString(), enableBackKey);  // BackKeyと同時で良い！

        return newInstance(args);
    }

    /**
     * Takes its items from a list of texts; a non-zero RESID already present in the caller's
     * Bundle would still take priority in onCreateDialog.
     */
    public static ListDialogFragment newInstance(String title,
                                                 String message,
                                                 ArrayList<CharSequence> list,
                                                 boolean enableBackKey,
                                                 Bundle args) {
        args.putString(Key.TITLE.toString(), title);
        args.putString(Key.MSG.toString(), message);
        args.putCharSequenceArrayList(Key.LIST.toString(), list);
        args.putBoolean(Key.ENABLEBACKKEY.toString(), enableBackKey);
        args.putBoolean(Key.ENABLETOUCHOUTSIDE.toString(), enableBackKey);  // BackKeyと同時で良い！

        return newInstance(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fragment使ってなかった場合の対応
        if (getTargetFragment() == null) {
            // Uses the host activity when there is no target fragment, otherwise the target
            // fragment, and throws ClassCastException when the chosen one does not implement
            // ListDialogFragmentListener.
            if (!(getActivity() instanceof ListDialogFragmentListener)) {
                throw new ClassCastException("ListDialogFragmentListener implemants error at " + activity.getClass().getSimpleName());
            }
            mListener = (ListDialogFragmentListener)activity;
        } else {
            if (!(getTargetFragment() instanceof ListDialogFragmentListener)) {
                throw new ClassCastException("ListDialogFragmentListener implements error at " + getTargetFragment().getClass().getSimpleName());
            }
            mListener = (ListDialogFragmentListener)getTargetFragment();
        }
    }


    /**
     * ダイアログを表示する。tagは、引数で渡されたものに実際のクラス名を付加したものを使用する
     * @param manager ダイアログを表示するFragmentManager
     * @param tag プログラマが定義した一意の文字列
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // For example "menu" becomes "menuListDialogFragment"; a second show with the same tag
        // while the first is still present is ignored.
        tag += getClass().getSimpleName();

        // 既に出ていたら無視
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A zero RESID means no array resource, and the list is null when the LIST key is absent.
        int res_id = getArguments().getInt(Key.RESID.toString(), 0);
        List<CharSequence> list = getArguments().getCharSequenceArrayList(Key.LIST.toString());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (!getArguments().getString(Key.TITLE.toString(), "").isEmpty()) {
            builder.setTitle(getArguments().getString(Key.TITLE.toString()));
        }

        if (!getArguments().getString(Key.MSG.toString(), "").isEmpty()) {
            builder.setMessage(getArguments().getString(Key.MSG.toString()));
        }

        // Resource items win over the list; with neither, the dialog has only its title, message
        // and buttons.
        if (res_id != 0) {
            builder.setItems(res_id, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // AlertDialog closes after an item tap, and the listener gets the tapped
                    // index, e.g. 2 for the third item.
                    mListener.onDialogItemClick(getTargetRequestCode(), which, getArguments());
                }
            });
        } else if (list != null) {
            // toArray with an empty array allocates one of the list's size in the same order, so
            // which indexes the list as it was passed.
            builder.setItems(list.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mListener.onDialogItemClick(getTargetRequestCode(), which, getArguments());
                }
            });
        }

        // OKボタン
        builder.setPositiveButton(getArguments().getString(Key.OK.toString()), null);

        // キャンセルボタン
        builder.setNegativeButton(getArguments().getString(Key.CANCEL.toString()), null);

        // バックキー
        final boolean bEnableBackKey = getArguments().getBoolean(Key.ENABLEBACKKEY.toString());
        // Consumes only the Back down event, and only when Back is disabled, so the dialog ignores
        // Back; every other event returns false and gets default handling.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (bEnableBackKey == false)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Built here so the outside-touch flag, which the builder does not take, can be set on the
        // dialog itself.
        AlertDialog dialog =  builder.create();

        // ダイアログ外タッチでキャンセルするかどうかを設定
        dialog.setCanceledOnTouchOutside(getArguments().getBoolean(Key.ENABLETOUCHOUTSIDE.toString()));

        return dialog;
    }
}
