/*
 * Builds and shows alert or progress dialogs as fragments, and reports their button, list and view
 * clicks to a DialogListener. Builder collects settings and, in show, packs them into the argument
 * Bundle, then adds a new DialogFragment under the tag plus TAG. onCreateDialog later reads those
 * arguments back to build either a ProgressDialog or an AlertDialog. The listener is bound in
 * onAttach, to the target fragment when one is set and otherwise to the activity. The static
 * helpers find the fragment by the same short tag that Builder.tag received and act on the dialog
 * it built.
 */
package jp.wellavio.dialogfragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

@SuppressLint("NewApi")
public class DialogFragment extends androidx.fragment.app.DialogFragment {
    /**
     * TAG is appended to every caller tag, both when Builder shows a dialog and when
     * getDialogFragment looks one up, so callers always pass the short tag; for example "default"
     * becomes "defaultDialogFragment".
     */
    public static final String TAG = "DialogFragment";

    //Builderによる設定値定数
    private static final String KEY_ICON                    =   "KEY_ICON";
    private static final String KEY_THEME                   =   "KEY_THEME";

    private static final String KEY_TITLE                   =   "KEY_TITLE";
    private static final String KEY_MESSAGE                 =   "KEY_MESSAGE";
    private static final String KEY_LIST_ITEMS              =   "KEY_LIST_ITEMS";
    private static final String KEY_CUSTOMVIEW_ID           =   "KEY_CUSTOMVIEW_ID";
    private static final String KEY_POSITIVE_CAPTION        =   "KEY_POSITIVE_CAPTION";
    private static final String KEY_NEGATIVE_CAPTION        =   "KEY_NEGATIVE_CAPTION";
    private static final String KEY_NEUTRAL_CAPTION         =   "KEY_NEUTRAL_CAPTION";
    private static final String KEY_CANCELABLE              =   "KEY_CANCELABLE";
    private static final String KEY_ENABLE_BACKKEY          =   "KEY_ENABLE_BACKKEY";
    private static final String KEY_ENABLE_TOUCH_OUTSIDE    =   "KEY_ENABLE_TOUCH_OUTSIDE";
    private static final String KEY_IS_PROGRESS             =   "KEY_IS_PROGRESS";
    private static final String KEY_PROGRESS_STYLE          =   "KEY_PROGRESS_STYLE";
    private static final String KEY_REQUEST_CODE            =   "KEY_REQUEST_CODE";
    private static final String KEY_PARAMS                  =   "KEY_PARAMS";

    /**
     * Values passed as which for the three buttons; list taps pass the item position instead, and
     * custom view clicks pass the view id.
     */
    public static final int BTN_POSITIVE                    =   Dialog.BUTTON_POSITIVE;
    public static final int BTN_NEGATIVE                    =   Dialog.BUTTON_NEGATIVE;
    public static final int BTN_NEUTRAL                     =   Dialog.BUTTON_NEUTRAL;

    /**
     * Set in onAttach and cleared in onDetach; every callback checks it for null, so clicks that
     * arrive while it is null are dropped.
     */
    protected DialogListener    mListener   =   null;
    /**
     * Custom content view, inflated once in onCreateDialog from the layout id and passed back to
     * the listener with every click.
     */
    protected View              mView       =   null;
    /**
     * The dialog built by onCreateDialog, also returned by getDialog so the static helpers reach
     * it; it is null before creation and after onDestroy.
     */
    protected Dialog            innerDlg;

    /**
     * True when a DialogFragment is registered under tag plus TAG, whether or not its dialog is
     * currently showing.
     */
    public static boolean existDialog(FragmentManager fragment, String tag){
        DialogFragment  f   =   getDialogFragment(fragment, tag);
        return (f != null);
    }

    /**
     * allowing selects dismissAllowingStateLoss, which can be used after the host state has been
     * saved; otherwise dismiss is used. Nothing happens when no fragment is found.
     */
    public static void dismissDialog(FragmentManager fragment, String tag, boolean allowing){
        DialogFragment f = getDialogFragment(fragment, tag);
        if(f != null){
            if(allowing)
                f.dismissAllowingStateLoss();
            else
                f.dismiss();
        }
    }

    /**
     * Returns 0 when no fragment is found or its dialog is not a progress dialog, so a result of 0
     * cannot tell an absent dialog from one sitting at zero.
     */
    public static int getProgress(FragmentManager fragment, String tag){
        DialogFragment f = getDialogFragment(fragment, tag);

        if(f != null && f.getDialog() instanceof ProgressDialog) {
            ProgressDialog pg = ((ProgressDialog) f.getDialog());
            return pg.getProgress();
        }
        return 0;
    }

    /**
     * Adds a delta to the current value; for example, progress 30 plus 10 sets 40. Non-progress
     * dialogs are left untouched.
     */
    public static void addProgress(FragmentManager fragment, String tag, int progress){
        DialogFragment f = getDialogFragment(fragment, tag);

        if(f != null && f.getDialog() instanceof ProgressDialog) {
            ProgressDialog pg = ((ProgressDialog) f.getDialog());
            pg.setProgress(pg.getProgress()+ progress);
        }
    }

    /**
     * Sets an absolute value; it is ignored unless the dialog is a ProgressDialog.
     */
    public static void setProgress(FragmentManager fragment, String tag, int progress){
        DialogFragment f = getDialogFragment(fragment, tag);

        if(f != null && f.getDialog() instanceof ProgressDialog) {
            ProgressDialog pg = ((ProgressDialog) f.getDialog());
            pg.setProgress(progress);
        }
    }

    /**
     * Only progress dialogs are updated; an alert dialog found under the tag keeps its message.
     */
    public static void setMessage(FragmentManager fragment, String tag, String message){
        DialogFragment f = getDialogFragment(fragment, tag);

        if(f != null && f.getDialog() instanceof ProgressDialog) {
            ProgressDialog pg = ((ProgressDialog) f.getDialog());
            pg.setMessage(message);
        }
    }

    /**
     *DialogやManagerをライフサイクル管理
     *
     * @param fragment
     * @param tag
     */
    public void show(FragmentManager fragment, String tag, boolean allowStateLoss){
        // The tag here already carries the TAG suffix added by Builder. If any fragment holds it,
        // this call does nothing, so a second show with the same tag is dropped.
        Fragment previousFragment = fragment.findFragmentByTag(tag);
        if(previousFragment == null) {

            // Commits the add with state loss allowed and swallows IllegalStateException, so a
            // failed commit leaves the dialog unshown without raising an error; the other branch
            // uses the standard show.
            if(allowStateLoss){
                FragmentTransaction transaction =   fragment.beginTransaction();
                transaction.add(this, tag);
                try{
                    transaction.commitAllowingStateLoss();
                }catch (IllegalStateException e){}
            }else
                show(fragment, tag);
        }
    }

    /**
     * タグ名から、該当するDialogFragmentを取得する
     * @param manager
     * @param tag
     * @return  該当する DialogFragment / null
     */
    public static DialogFragment getDialogFragment(FragmentManager manager, String tag){

        // A null manager or tag, or a fragment under the tag that is not of this type, yields
        // null.
        if(manager != null && tag != null){
            Fragment fragment  =   manager.findFragmentByTag(tag + TAG);
            if(fragment instanceof DialogFragment)
                return  (DialogFragment)fragment;
            else
                return  null;
        }
        return  null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without a target fragment, the host activity must implement DialogListener. With one,
        // only the target is tried, so an activity listener is ignored. If neither implements it,
        // mListener stays null and clicks are not reported.
        if(getTargetFragment() == null) {
            if (getActivity() instanceof DialogListener)
                mListener = (DialogListener) context;
        }else{
            if(getTargetFragment() instanceof DialogListener)
                mListener   =   (DialogListener)getTargetFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // All settings come from the arguments set by Builder.show, so getArguments must be
        // non-null; an instance created without arguments fails here.
        int     nIcon           =   getArguments().getInt(KEY_ICON, 0);
        int     nTheme          =   getArguments().getInt(KEY_THEME, 0);
        String  strTitle        =   getArguments().getString(KEY_TITLE, "");
        String  strMessage      =   getArguments().getString(KEY_MESSAGE, "");

        CharSequence[]  args    =   getArguments().getCharSequenceArray(KEY_LIST_ITEMS);
        int     nCustomViewId   =   getArguments().getInt(KEY_CUSTOMVIEW_ID, 0);
        // Bundle.getString returns the default when the key is absent or holds null. Unset
        // captions therefore become the platform OK and Cancel strings, and an unset neutral
        // caption becomes empty.
        String  strPositive     =   getArguments().getString(KEY_POSITIVE_CAPTION, getString(android.R.string.ok));
        String  strNegative     =   getArguments().getString(KEY_NEGATIVE_CAPTION, getString(android.R.string.cancel));
        String  strNeutral      =   getArguments().getString(KEY_NEUTRAL_CAPTION, "");
        boolean bEnableBackKey  =   getArguments().getBoolean(KEY_ENABLE_BACKKEY, true);
        boolean bEnableTouch    =   getArguments().getBoolean(KEY_ENABLE_TOUCH_OUTSIDE, true);
        boolean bIsProgress     =   getArguments().getBoolean(KEY_IS_PROGRESS, false);
        int     nProgressStyle  =   getArguments().getInt(KEY_PROGRESS_STYLE, 0);

        // Progress path: title, message and style come from the arguments, and the number and
        // percent formats are set to null so no numeric text is drawn.
        if(bIsProgress){
            ProgressDialog dlg;
            if(nTheme == 0){
                dlg  =   new ProgressDialog(getActivity());
            }else{
                dlg  =   new ProgressDialog(getActivity(), nTheme);
            }
            dlg.setTitle(strTitle);
            dlg.setMessage(strMessage);
            dlg.setProgressStyle(nProgressStyle);
            dlg.setCanceledOnTouchOutside(bEnableTouch);
            dlg.setProgressNumberFormat(null);
            dlg.setProgressPercentFormat(null);

            // The negative button is added only for a non-empty caption; with the Cancel default
            // it is present unless the caller passed an empty string.
            if (strNegative != null && !strNegative.isEmpty()) {
                dlg.setButton(BTN_NEGATIVE, strNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onDialogClicked(getRequestCode(), BTN_NEGATIVE, mView, getArguments());
                        }
                    }
                });
            }

            innerDlg   = dlg;
        }else {
            AlertDialog.Builder builder;
            if(nTheme == 0) {
                builder = new AlertDialog.Builder(getActivity());
            }else{
                builder = new AlertDialog.Builder(getActivity(), nTheme);
            }
            // The icon is only applied together with a non-empty title, so an icon given without a
            // title never reaches the builder.
            if(strTitle != null && !strTitle.isEmpty()) {
                if(nIcon != 0) {
                    builder.setIcon(nIcon);
                }
                builder.setTitle(strTitle);
            }
            if(strMessage != null && !strMessage.isEmpty()) {
                builder.setMessage(strMessage);
            }

            // Inflates the layout only when no view exists yet and a layout id was given; click
            // listeners are then attached to its clickable descendants.
            if(mView == null && nCustomViewId !=  0){
                mView   =   View.inflate(getActivity(), nCustomViewId, null);
            }
            if(mView != null) {
                builder.setView(mView);
                setChildrenOnClickListener((ViewGroup)mView);
            }
            // List taps report the item position as which; for example, the third item gives 2.
            if(args != null && args.length > 0) {
                builder.setItems(args, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mListener != null){
                            mListener.onDialogClicked(getRequestCode(), which, mView, getArguments());
                        }
                    }
                });
            }
            // Positive and negative buttons are always added, falling back to OK and Cancel. The
            // neutral button gets an empty caption by default, and AlertDialog does not show a
            // button with empty text.
            builder.setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onDialogClicked(getRequestCode(), BTN_POSITIVE, mView, getArguments());
                    }
                }
            });
            builder.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onDialogClicked(getRequestCode(), BTN_NEGATIVE, mView, getArguments());
                    }
                }
            });
            builder.setNeutralButton(strNeutral, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onDialogClicked(getRequestCode(), BTN_NEUTRAL, mView, getArguments());
                    }
                }
            });

            innerDlg = builder.create();
        }

        // Consumes only the ACTION_DOWN back event, and only when the back key is disabled, so the
        // dialog is not cancelled by it. Returning false otherwise keeps normal handling.
        innerDlg.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
                    if(!bEnableBackKey){
                        return  true;
                    }
                }
                return  false;
            }
        });
        // Applied to both dialog kinds; Builder derives this flag from cancelable unless
        // backTouchOutside was called.
        innerDlg.setCanceledOnTouchOutside(bEnableTouch);
        return innerDlg;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Notifies the listener before the framework handles the cancel.
        if(mListener != null){
            mListener.onDialogCanceled(getRequestCode(), getArguments());
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        innerDlg =   null;
    }

    /**
     * With a target fragment, the request code given to setTargetFragment is used; otherwise the
     * one stored in the arguments is used, defaulting to -1.
     */
    public int  getRequestCode(){
        if(getTargetFragment() == null) {
            return getArguments().getInt(KEY_REQUEST_CODE, -1);
        }else{
            return getTargetRequestCode();
        }
    }

    /**
     * Returns false once onDestroy has cleared innerDlg.
     */
    public boolean isShowing(){
        return  innerDlg != null && innerDlg.isShowing();
    }

    /**
     * Returns the dialog built here instead of the superclass one, so the static progress helpers
     * and isShowing all see the same object.
     */
    @Override
    public Dialog getDialog() {
        return innerDlg;
    }

    private void setChildrenOnClickListener(ViewGroup viewGroup){

        // Nothing is wired when no listener is bound at creation time; a listener bound later will
        // not receive view clicks.
        if(mListener == null)
            return;

        // Walks the tree depth first. A clickable child reports its own id as which and itself as
        // the view, and a clickable ViewGroup is both wired and descended into.
        for(int i = 0; i < viewGroup.getChildCount(); ++i){
            View child = viewGroup.getChildAt(i);

            if(child.isClickable()) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null){
                            mListener.onDialogClicked(getRequestCode(), v.getId(), v, getArguments());
                        }
                    }
                });
            }

            if(child instanceof ViewGroup) {
                setChildrenOnClickListener((ViewGroup) child);
            }
        }
    }

    /**
     * Collects dialog settings through chained setters; nothing is created until show or
     * showWithAllowStateLoss is called.
     */
    public static class Builder {

        /**
         * Exactly one of mParentFragment and mActivity is set, chosen by the constructor, and show
         * branches on which one it is.
         */
        private final Fragment        mParentFragment;
        private final AppCompatActivity mActivity;
        /**
         * Used only to resolve resource ids in the int overloads; when it is null, those overloads
         * leave the setting unchanged.
         */
        private final   Context         mContext;

        private int             mIcon;
        private int             mThemeResId;
        private String          mTitle;
        private String          mMessage;
        private CharSequence[]  mItems;
        private int             mViewId;
        private String          mPositiveCaption;
        private String          mNegativeCaption;
        private String          mNeutralCaption;
        private int             mRequestCode;
        private String          mTag;
        private Bundle          mParams;
        private boolean         mCancelable;

        //端末のバックキーを有効にするか
        private boolean         mSetBackKey         =   false;
        /**
         * mSetBackKey records whether backKey was called; if it was not, show uses mCancelable for
         * the back key instead of mEnableBackKey.
         */
        private boolean         mEnableBackKey      =   true;

        //Touchイベントを有効にするか
        private boolean         mSetTouchOutside    =   false;
        /**
         * mSetTouchOutside works the same way for outside touches, falling back to mCancelable
         * when backTouchOutside was not called.
         */
        private boolean         mEnableTouchOutside =   true;

        private boolean         mIsProgress         =   false;
        private int             mProgressStyle;

        /**
         * Strings are resolved through the activity's application context, and the activity's
         * support fragment manager hosts the dialog.
         */
        public <A extends AppCompatActivity> Builder(A activity) {

            mCancelable     =   true;
            mParentFragment =   null;
            mViewId         =   0;
            mRequestCode    =   -1;
            mTag            =   "default";
            mActivity       =   activity;
            mContext        =   activity.getApplicationContext();
        }

        public <F extends Fragment>  Builder(F context)   {

            mCancelable     =   true;
            mParentFragment =   context;
            mViewId         =   0;
            mRequestCode    =   -1;
            mTag            =   "default";
            mActivity       =   null;

            // A fragment that is not yet attached gives no context, so the resource-id setters
            // become no-ops.
            if(mParentFragment.getActivity() != null) {
                mContext    =   mParentFragment.getActivity().getApplicationContext();
            }else{
                mContext    =   null;
            }


        }

        public Builder icon(int resId)
        {
            mIcon   =   resId;
            return  this;
        }

        public Builder theme(int themeId)
        {
            mThemeResId  =   themeId;

            return  this;
        }
        public Builder title(String title)
        {
            mTitle  =   title;
            return  this;
        }
        public Builder title(int resId)
        {
            if(mContext   != null)
            {
                return  title(mContext.getString(resId));
            }
            return  this;
        }
        public Builder message(final String message)
        {
            mMessage =   message;
            return  this;
        }
        public Builder message(int resId)
        {
            if (mContext != null)
            {
                return message(mContext.getString(resId));
            }

            return this;
        }
        public Builder items(final CharSequence... items)
        {
            mItems  =   items;
            return  this;
        }
        public Builder items(int resId)
        {
            if(mContext   != null)
            {
                mItems         =   mContext.getResources().getTextArray(resId);
            }
            return  this;
        }
        public Builder view(int lytId)
        {
            mViewId  =   lytId;
            return  this;
        }

        public Builder positive(String positive)
        {
            mPositiveCaption  =   positive;
            return  this;
        }
        public Builder positive( int resId)
        {
            if(mContext   != null)
            {
                return  positive(mContext.getString(resId));
            }
            return  this;
        }

        public Builder negative(String negative)
        {
            mNegativeCaption  =   negative;

            return  this;
        }
        public Builder negative(int resId)
        {
            if(mContext   != null)
            {
                return  negative(mContext.getString(resId));
            }

            return  this;
        }
        public Builder neutral(String neutral)
        {
            mNeutralCaption  =   neutral;

            return  this;
        }
        public Builder neutral(int resId)
        {
            if(mContext   != null)
            {
                return  neutral(mContext.getString(resId));
            }

            return  this;
        }

        public Builder requestCode(int requestCode)
        {
            mRequestCode =   requestCode;
            return  this;
        }
        public Builder tag(String tag)
        {
            mTag =   tag;
            return  this;
        }

        /**
         * Copies the caller Bundle; its entries go into the dialog arguments and come back as
         * params in every listener callback.
         */
        public Builder params(Bundle params)
        {
            mParams = new Bundle(params);
            return  this;
        }
        public Builder cancelable(boolean cancel)
        {
            mCancelable =   cancel;
            return  this;
        }

        /**
         * 端末のBackキーをイネーブルまたはディセーブルにする
         * @param enable    true -> Enable / false -> Disable
         * @return
         */
        public Builder backKey(boolean enable){
            mSetBackKey     =   true;
            mEnableBackKey  =   enable;
            return  this;
        }

        /**
         * ダイアログ以外のタッチイベントをイネーブルまたはディセーブルにする
         * @param enable    true -> Enable / false -> Disable
         * @return
         */
        public Builder backTouchOutside(boolean enable){
            mSetTouchOutside    =   true;
            mEnableTouchOutside =   enable;
            return  this;
        }

        /**
         * Progress dialogを生成するかを設定する
         * @param enable    true -> 生成する/ false -> 生成しない
         * @return
         */
        public Builder progress(boolean enable) {
            mIsProgress =   enable;
            return  this;
        }

        /**
         * Progress dialogの表示スタイル
         * @param style Progress dialogのスタイル(ProgressDialog.STYLE_SPINNER, ProgressDialog.STYLE_HORIZONTAL)
         * @return
         */
        public Builder progressStyle(int style) {
            mProgressStyle  =   style;
            return  this;
        }

        public void showWithAllowStateLoss(){
            show(true);
        }

        public void show()
        {
            show(false);
        }

        private void  show(boolean allowStateLoss){
            // Caller params are put first, so any entry using one of the KEY_ names is overwritten
            // by the builder's value.
            Bundle  params  =   new Bundle();
            if(mParams != null){
                params.putAll(mParams);
            }
            params.putInt(KEY_ICON,                 mIcon);
            params.putInt(KEY_THEME,                mThemeResId);
            params.putString(KEY_TITLE,             mTitle);
            params.putString(KEY_MESSAGE,           mMessage);
            params.putCharSequenceArray(KEY_LIST_ITEMS, mItems);
            params.putInt(KEY_CUSTOMVIEW_ID,        mViewId);
            params.putString(KEY_POSITIVE_CAPTION,  mPositiveCaption);
            params.putString(KEY_NEGATIVE_CAPTION,  mNegativeCaption);
            params.putString(KEY_NEUTRAL_CAPTION,   mNeutralCaption);
            // When backKey or backTouchOutside was not called, cancelable decides; for example,
            // cancelable(false) alone disables both the back key and outside touch.
            params.putBoolean(KEY_ENABLE_BACKKEY,   (mSetBackKey) ?  mEnableBackKey    :   mCancelable);
            params.putBoolean(KEY_ENABLE_TOUCH_OUTSIDE, (mSetTouchOutside) ?  mEnableTouchOutside :   mCancelable);
            params.putBoolean(KEY_IS_PROGRESS,      mIsProgress);
            params.putInt(KEY_PROGRESS_STYLE,       mProgressStyle);


            DialogFragment    dialog    =   new DialogFragment();

            // With a parent fragment, the request code travels as the target request code and the
            // dialog is shown through that fragment's activity manager, which requires the
            // fragment to be attached. Otherwise the code is stored in the arguments for
            // getRequestCode.
            if(mParentFragment != null) {
                dialog.setArguments(params);
                dialog.setTargetFragment(mParentFragment, mRequestCode);
                dialog.show(mParentFragment.getActivity().getSupportFragmentManager(), mTag + TAG, allowStateLoss);
            }else{
                params.putInt(KEY_REQUEST_CODE, mRequestCode);
                dialog.setArguments(params);
                dialog.show(mActivity.getSupportFragmentManager(), mTag + TAG, allowStateLoss);
            }
        }


    }

}
