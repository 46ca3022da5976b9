/*
 * Shows a generic AlertDialog whose contents come from a Bundle keyed by Key names. The
 * newInstance overloads pack icon, title, message, button labels, layout id and the back-key flag
 * into that Bundle, and onCreateDialog reads them back. onAttach chooses where clicks go: the
 * target fragment if one is set, otherwise the host activity. Either must implement
 * BaseDialogFragmentListener or a ClassCastException is thrown. Both buttons forward the target
 * request code, the inflated custom view and the arguments Bundle to that listener.
 */
package jp.wellavio.android.wificonnect.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 汎用的にダイアログを表示するためのクラス.
 *   <p>表示に必要な値はBundleを利用して設定するか、newInstanceメソッド経由で設定する.</p>
 *   <p>Bundleを利用して設定する場合はKeyを利用する</p>
 *
 */
public class BaseDialogFragment extends DialogFragment {

	/** Bundleに設定する値のキー */
	public static enum Key {
		ICON, TITLE, MSG, OK, CANCEL, VIEW, ENABLEBACKKEY, ENABLETOUCHOUTSIDE
	}

	/** DialogFragmentからActivityへのコールバックリスナ */
	public interface BaseDialogFragmentListener {
		void onDialogPositiveClick(int requestCode, View view, Bundle args);
		void onDialogNegativeClick(int requestCode, View view, Bundle args);
	}

	/**
	 * Set in onAttach, before any button can be pressed.
	 */
	protected BaseDialogFragmentListener mListener = null;
	/**
	 * Inflated once from the VIEW layout id and reused if onCreateDialog runs again, so input
	 * typed into it is kept.
	 */
	protected View mView = null;

	// コンストラクタ
	public BaseDialogFragment() {
	}

	protected static BaseDialogFragment newInstance(Bundle arg) {
		BaseDialogFragment fragment = new BaseDialogFragment();
		fragment.setArguments(arg);
		return fragment;
	}
	/**
	 * Starts from an empty Bundle; the overload below lets a caller pass extra values that come
	 * back to the listener as args.
	 */
	public static BaseDialogFragment newInstance(int icnId , String title , String msg , int viewId , String OK , String Cancel , boolean bEnableBackKey) {
		Bundle args = new Bundle();
		return newInstance(icnId , title , msg , viewId , OK , Cancel , bEnableBackKey , args);
	}

	/**
	 * The touch-outside flag is stored from the same bEnableBackKey value, so both behaviors
	 * follow that one argument.
	 */
	public static BaseDialogFragment newInstance(int icnId , String title , String msg , int viewId , String OK , String Cancel , boolean bEnableBackKey , Bundle args) {
		args.putInt(	Key.ICON.toString()				, icnId);			// アイコン
		args.putString(	Key.TITLE.toString()			, title);			// タイトル
		args.putString(	Key.MSG.toString()				, msg); 			// Message
		args.putString(	Key.OK.toString()				, OK);				// OKボタン
		args.putString(	Key.CANCEL.toString()			, Cancel);			// Cancelボタン
		args.putInt(	Key.VIEW.toString()				, viewId);			// Viewの設定
		args.putBoolean(Key.ENABLEBACKKEY.toString()	, bEnableBackKey);	// バックキーの設定
		args.putBoolean(Key.ENABLETOUCHOUTSIDE.toString(), bEnableBackKey);	// タッチアウトサイドの設定
		return newInstance(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Dialogを呼び出した先のActivityやFragmentがこのインタフェースを実装しているかチェック
		if(getTargetFragment() == null) {
			// With no target fragment, the host activity must be the listener.
			if (!(getActivity() instanceof BaseDialogFragmentListener)) {
				throw new ClassCastException(
						"BasedialogFragmentListener implemants error at " + activity.getClass().getSimpleName());
			}
			mListener = (BaseDialogFragmentListener) activity;
		} else {
			if (!(getTargetFragment() instanceof BaseDialogFragmentListener)) {
				throw new ClassCastException("BaseDialogFragmentListener implements error at " + getTargetFragment().getClass().getSimpleName());
			}
			mListener = (BaseDialogFragmentListener) getTargetFragment();
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// If a fragment with this tag is already registered, the call is ignored, so repeated
		// calls do not stack copies of the dialog.
		if (manager.findFragmentByTag(tag) == null) {
			super.show(manager, tag);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// パラメータから設定値を取得
		int iconId = getArguments().getInt(Key.ICON.toString(), 0); // アイコンID

		// A VIEW id of 0 means no custom layout, and setView then receives null.
		if(mView == null){
			int resource = getArguments().getInt(Key.VIEW.toString(), 0);
			if(resource != 0){
				mView = View.inflate(getActivity(), resource, null);
			}
		}

		// ビルダー
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// タイトル(設定されている場合に設定)
		if(!getArguments().getString(Key.TITLE.toString(), "").isEmpty()) {
			// アイコンを設定
			if(iconId != 0){
				// The icon is applied only together with a non-empty title; with an empty title
				// neither is shown.
				builder.setIcon(iconId);
			}
			builder.setTitle(getArguments().getString(Key.TITLE.toString()));
		}

		// メッセージ
		builder.setMessage(getArguments().getString(Key.MSG.toString()));
		// カスタムView
		builder.setView(mView);

		// OKボタン
		builder.setPositiveButton(getArguments().getString(Key.OK.toString()), new DialogInterface.OnClickListener() {
			// The target request code, the custom view and the original arguments go to the
			// listener, so it can tell dialogs apart and read their input.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// イベントコールバック
				mListener.onDialogPositiveClick(getTargetRequestCode(), mView, getArguments());
			}
		});
		// Cancelボタン
		builder.setNegativeButton(getArguments().getString(Key.CANCEL.toString()), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mListener.onDialogNegativeClick(getTargetRequestCode(), mView, getArguments());
			}
		});

		// When true, the back key is left to its default behavior and cancels the dialog; when
		// false, it is consumed.
		final boolean bEnableBackKey = getArguments().getBoolean(Key.ENABLEBACKKEY.toString());

		// Backキーでの消滅可否
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// アクションダウン状態のみ処理（2回処理するのを防ぐ）
				if(event.getAction() != KeyEvent.ACTION_DOWN){ return false; }
				//BACKキーが押された場合のみ処理を行う
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					// Only the ACTION_DOWN event reaches here, so each press is handled once.
					// Returning true consumes the back key and keeps the dialog open.
					return !bEnableBackKey;
				}
				return false;
			}
		});

		// Created before setCanceledOnTouchOutside, because that setting lives on the dialog, not
		// the builder.
		AlertDialog dialog = builder.create();
		// ダイアログ以外のタッチでの消滅可否
		dialog.setCanceledOnTouchOutside(getArguments().getBoolean(Key.ENABLETOUCHOUTSIDE.toString()));
		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
