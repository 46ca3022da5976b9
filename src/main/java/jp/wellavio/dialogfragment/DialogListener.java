package jp.wellavio.dialogfragment;

import android.os.Bundle;
import android.view.View;

/**
 * DialogFragmentのクリックイベントリスナーインターフェース
 *
 */
public interface DialogListener {

    /**
     * ダイアログフラグメントクリックイベント
     *
     * @param requestCode   リクエストコード:DialogFragment.Builder.showで指定したリクエストコード
     *                      デフォルト値: -1
     * @param which         IDまたは位置:DialogFragment.BTN_POSITIVE/DialogFragment.BTN_NEGATIVE/viewのID
     * @param view          コンテントビュー:DialogBuilderのviewで指定されたビューまたは、参照ID
     * @param params        イベント毎任意のパラメータ
     */
    void onDialogClicked(int requestCode, int which, View view, Bundle params);


    /**
     * ダイアログフラグメントキャンセルイベント
     *
     * @param requestCode   リクエストコード:DialogFragment.Builder.showで指定したリクエストコード
     *                      デフォルト値: -1
     * @param params        イベント毎任意のパラメータ
     */
    void onDialogCanceled(int requestCode, Bundle params);

}
