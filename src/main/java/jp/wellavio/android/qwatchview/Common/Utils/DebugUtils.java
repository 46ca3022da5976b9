/*
 * Gathers developer-only helpers: a release check that gates the other debug entry points, toasts
 * that warn about non-production settings, dialogs that dump app and camera state, a server-switch
 * dialog, and a dispatcher. The dispatcher either opens a camera CGI URL in an external viewer or
 * reads stored events and sensor logs from Realm and shows them in a dialog. Most entry points
 * return at once when isReleaseBuild is true, so a production build without super debug mode shows
 * nothing. Camera data comes from a Caminfo passed in by the caller, and persisted flags are read
 * and written through PrefUtils.
 */
package jp.wellavio.android.qwatchview.Common.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.List;

import jp.co.wellavio.touclientlibrary.TouClientLibrary_Config;
import jp.wellavio.android.qwatchview.Activity.MainActivityQwatchview;
import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Communication.UrlList;
import jp.wellavio.android.qwatchview.Fragment.dialog.BaseDialogFragment;
import jp.wellavio.android.qwatchview.data.Realm.EventDataRealm;
import jp.wellavio.android.qwatchview.data.Realm.RealmUtils;
import jp.wellavio.android.qwatchview.data.Realm.SensorDataRealm;

public class DebugUtils
{
    public static String TAG = "DebugUtils";
    // フレバーの種類
    public static String FLAVOR_DEV = "dev";
    /**
     * The flavor and URL-mode constants are public and non-final, so the checks below compare
     * against whatever values they hold at run time.
     */
    public static String FLAVOR_PRODUCT = "product";
    // URL設定ファイルとの状態
    public static String JSON_URL_MODE_DEV = "dev";
    public static String JSON_URL_MODE_PRODUCT = "product";

    /**
     * リリースビルドの確認.
     * 公開用のビルドでも、開発者用の制限を解除させるスーパーデバッグモードが有効になっている場合は「リリースビルド」扱いにしません。
     */
    public static boolean isReleaseBuild() {
        // The flavor test fails only if FLAVOR_PRODUCT no longer holds "product", and then the
        // build counts as non-release whatever the preference says. Otherwise the result is true
        // only while super debug mode is off, so a product flavor with that preference enabled
        // gives false and unlocks the debug screens.
        if (!FLAVOR_PRODUCT.equals("product")) {
            return false;
        }
        // 公開用ビルドでも、スーパーデバッグモードが有効の場合は制限を解除する
        return !(PrefUtils.loadSuperDebugModeEnabled());
    }

    /**
     * デバッグの状態のチェックToast.
     *
     * @param mainActivity
     */
    public static void checkDebugFlagToast(MainActivityQwatchview mainActivity) {
        // ビルド環境が本番以外の場合は出力
        if (Constsdef.JSON_URL_MODE != JSON_URL_MODE_PRODUCT) {
            // Shown whenever the URL mode differs from the production constant, before and apart
            // from the release check, so even a release build shows this toast.
            Utils.showToast(mainActivity, "デバッグモードです\nリリース時は各モードをリリース用にして下さい");
        }
        // Everything after this runs only for non-release builds or with super debug mode on.
        if (isReleaseBuild()) return;

        // The cellular warning is limited to builds whose flavor field differs from "product".
        if (!FLAVOR_PRODUCT.equals("product")) {
            // モバイル通信接続での注意喚起
            if (NetworkUtils.isCellularConnected(mainActivity.getApplicationContext()))
                Utils.showToast(mainActivity, "モバイル通信で接続されています。\n通信量にご注意下さい。");
        }
    }

    /**
     * アプリの現在の状態をErrorLog画面に表示する.
     *
     * @param context
     */
    public static void showDebugInfos(Context context) {
        // Shows nothing in release builds.
        if (isReleaseBuild()) return;
        // Collects one labelled line per item. The server kind comes from the stored test-server
        // preference, and the camera count comes from the int preference "QV_CamNum", which
        // defaults to 0 when unset.
        StringBuilder testBuf = new StringBuilder();
        testBuf.append("Variants : product " + "release".toUpperCase());
        testBuf.append("\nBranch : release/2.8.2");
        testBuf.append("\nRL3 Ver : " + TouClientLibrary_Config.RL3_VERSION());
        testBuf.append("\nRL3 : " + (PrefUtils.loadIsTestServer(context) ? "テスト用" : "本番用"));
        testBuf.append("\nお知らせ : " + Constsdef.JSON_URL_MODE);
        testBuf.append("\nユニークID : " + Utils.getAppUniqueId());
        testBuf.append("\n登録カメラ数 : " + PrefUtils.loadInt(context, "QV_CamNum", 0));

        // The fixed label string becomes the dialog title and the buffer becomes its body; the
        // third argument is a tag built from TAG.
        Utils.errorDlg(context, "Ver 2.8.2_02181058 (287)"
                , testBuf.toString(), TAG + "debug_infos");
    }

    /**
     * 本番用・テスト用を切り替えるダイアログを表示する.
     *
     * @param context
     */
    public static void showChangeServerDlg(Context context) {
        if (isReleaseBuild()) return;
        // The current choice is read once here and captured by the button listener, so pressing
        // "変更する" stores its inverse (true becomes false) even if the preference changed while the
        // dialog was open.
        boolean isTestServer = PrefUtils.loadIsTestServer(context);

        // The message names the current server first and then the other one, which is what the
        // positive button switches to.
        StringBuilder dialogMessage = new StringBuilder();
        dialogMessage.append("現在のセンターサーバーは ");
        dialogMessage.append(isTestServer ? "[テスト用]" : "[本番用]");
        dialogMessage.append(" です\n");
        dialogMessage.append(isTestServer ? "[本番用]" : "[テスト用]");
        dialogMessage.append(" に変更しますか？");
        // テスト用か本番用を切り替える.
        new AlertDialog.Builder(context)
                .setTitle("センターサーバー")
                .setMessage(dialogMessage.toString())
                .setPositiveButton("変更する", (dialog, which) -> {
                    PrefUtils.saveIsTestServer(context, !isTestServer);
                    // Only the preference is written and nothing is reconnected here; the toast
                    // asks the user to restart the app.
                    Utils.showToast(context, "アプリを一旦終了して再度起動してください");
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Builds a short label for how a camera is connected. The result is "none" when caminfo is
     * null or not connected now. In RL3 mode it is "RL3" plus a route suffix: route 2 gives
     * "RL3_DDNS", and an unknown route gives just "RL3". Otherwise it is "IOBB" when the isIobb
     * flag is set or the HTTP port is not 80 (port 8080, for example), and "IP" only for port 80
     * without that flag.
     */
    public static String getConnectivityText(Caminfo caminfo) {
        StringBuilder connectName= new StringBuilder();
        if (caminfo != null && caminfo.IsConnectNow()) {
            if (caminfo.getIsRL3Mode()) {
                connectName.append("RL3");
                connectName.append(caminfo.getRoute() == 1 ? "_Direct" : caminfo.getRoute() == 2 ? "_DDNS" : caminfo.getRoute() == 3 ? "_P2P" : "");
            } else {
                if (caminfo.isIobb || caminfo.GetHTTPPort() != 80) {
                    connectName.append("IOBB");
                } else {
                    connectName.append("IP");
                }
            }
        } else {
            connectName.append("none");
        }
        return connectName.toString();
    }
    /**
     * Dumps most Caminfo fields as labelled lines, each starting with "\n", so the result begins
     * with a newline. caminfo must not be null because its members are used directly.
     */
    public static String makeCameraInfo(Caminfo caminfo) {
        StringBuilder testBuf = new StringBuilder();
        testBuf.append("\n型番 : " + caminfo.GetProdShortName());
        testBuf.append("\nFWREV : " + caminfo.getCamFirmVersion());
        testBuf.append("\nカスタムFWREV : " + caminfo.getCamCustomFirmVersion());
        testBuf.append("\nMACアドレス : " + caminfo.GetMacAddress());
        testBuf.append("\nカメラID : " + caminfo.CameraId);
        testBuf.append("\nIPアドレス : " + caminfo.GetIPAddress());
        testBuf.append("\nhttpポート : " + caminfo.GetHTTPPort());
        testBuf.append("\nrtspポート : " + caminfo.GetRTSPPort());
        testBuf.append("\nrtspパス : " + caminfo.GetRTSPPath() + ".sdp");
        testBuf.append("\n接続中 : " + (caminfo.IsConnectNow() ? "YES" : "NO"));
        // LiveMode 0 shows HLS, 1 shows RTSP, and any other value shows MJPEG.
        testBuf.append("\n再生モード : " + (caminfo.LiveMode == 0 ? "HLS" : caminfo.LiveMode == 1 ? "RTSP" : "MJPEG"));
        testBuf.append("\nホスト名 : " + caminfo.GetHostName());
        testBuf.append("\nPINコード : " + caminfo.getPinCode());
        testBuf.append("\nRL3接続中 : " + (caminfo.getIsRL3Mode() ? "YES" : "NO"));
        testBuf.append("\nRL3登録中 : " + (caminfo.getIsInRegistRL3() ? "YES" : "NO"));
        // Uses the same route numbering as getConnectivityText: 1 Direct, 2 DDNS, 3 P2P, and
        // anything else an empty string.
        testBuf.append("\nRL3接続経路 : " + (caminfo.getRoute() == 1 ? "Direct" : caminfo.getRoute() == 2 ? "DDNS" : caminfo.getRoute() == 3 ? "P2P" : ""));
        testBuf.append("\nRL3エラーコード : " + caminfo.getLastErrorRL3());
        testBuf.append("\nユーザー名 : " + caminfo.GetUserName());
        testBuf.append("\nパスワード : " + caminfo.GetIPCamPassWord());
        testBuf.append("\n権限 : " + caminfo.getUserGroupName());
        testBuf.append("\nユーザータイプ : " + caminfo.GetUserGroupType());
        testBuf.append("\n接続タイプ : " + (caminfo.getIsManualSettingMode() ? "手動" : "自動"));
        testBuf.append("\nセクション : " + caminfo.GetSectionName());
        testBuf.append("\nQRREV : " + caminfo.GetRevNo());
        testBuf.append("\n解像度 : " + caminfo.GetResolution());
        testBuf.append("\nメニュー : " + caminfo.MenuIndex);
        testBuf.append("\nセンサー付モデル : " + (!caminfo.hasSensor ? "NO" : "YES"));
        // isNeedChangePassword is asked once with true and once with false, so both answers are
        // listed side by side.
        testBuf.append("\nパスワード変更(厳密) : " + (caminfo.isNeedChangePassword(true) ? "要" : "不要"));
        testBuf.append("\nパスワード変更 : " + (caminfo.isNeedChangePassword(false) ? "要" : "不要"));
        testBuf.append("\n暗視モード : " + (caminfo.IsIRMode() ? "ON" : "OFF"));
        testBuf.append("\nプライバシーモード : " + (caminfo.IsPrivacyMode() ? "ON" : "OFF"));
        testBuf.append("\nパトロールモード : " + (caminfo.IsPatrolMode() ? "ON" : "OFF"));
        testBuf.append("\n録画中 : " + (caminfo.IsRecording() ? "ON" : "OFF"));
        testBuf.append("\n録画可能 : " + (caminfo.IsRecEnable() ? "可" : "不可"));
        testBuf.append("\nイベント録画 : " + (caminfo.isAlwaysRecord ? "ON" : "OFF"));
        testBuf.append("\nプッシュ : " + (!caminfo.pushEnabled ? "OFF" : "ON"));
        testBuf.append("\nSDスロット : " + (caminfo.IsSDCardSlotEnable() ? "あり" : "なし"));
        testBuf.append("\nSDカード : " + (!caminfo.IsSDCardEnable() ? "なし" : "あり"));
        testBuf.append("\nSDステータス : " + caminfo.SDCardStatus);
        testBuf.append("\n保存場所(端末) : " + caminfo.GetSaveLocation());
        testBuf.append("\n保存場所(カメラ) : " + caminfo.GetIPCamSaveLocation());
        testBuf.append("\n保存タイプ : " + caminfo.GetSaveType());
        testBuf.append("\nNTP : " + (caminfo.bIsNtpOK ? "同期成功" : "同期失敗"));
        testBuf.append("\npush案内 : " + (caminfo.isInitial ? "未" : "済"));
        testBuf.append("\nパトロールモード解説 : " + (!caminfo.isInitialPatrol ? "済" : "未"));
        testBuf.append("\nPW変更ステータス : " + caminfo.getAccountState());
        testBuf.append("\nHTTPステータス : " + caminfo.lastHttpStatus);
        testBuf.append("\nisActive : " + caminfo.getIsActive());
        testBuf.append("\nisRegistered : " + caminfo.isRegistered);
        // The reboot flag is looked up in preferences by the camera's MAC value rather than read
        // from caminfo.
        testBuf.append("\nリブート済み : " + PrefUtils.loadAlreadyReboot(caminfo.GetMacAddressValue()));
        testBuf.append("\nIDM : " + caminfo.idmWizardEnabled);
        return testBuf.toString();
    }

    /**
     * デバッグ用コマンド送信. または、内部で処理する.
     *
     * @param fragment
     * @param caminfo
     * @param pos
     * @param args
     */
    public static void publishDebugCgi(final Fragment fragment, final Caminfo caminfo, int pos, final Bundle args) {
        // pos selects the action. Values 0 to 7 produce a camera URL (live MJPEG, system info,
        // public, admin, access-control and anonymous parameters, event list, sensor list) that is
        // opened with ACTION_VIEW. Values 8 to 10 read local Realm records and show them in a
        // dialog, and any other value returns with no effect.
        String url = "";
        String debugMsg = "";
        boolean isShowDebugDailog = false;
        switch (pos) {
            case 0:
                url = UrlList.GetLiveCamMjpegUrl(caminfo);
                break;
            case 1:
                // システムinfo
                url = caminfo.GetSysteminfoURL();
                break;
            case 2:
                // パブリックパラメータ
                url = caminfo.GetPublicParamURL();
                break;
            case 3:
                // 管理者パラメータ
                url = caminfo.GetAdminParamURL();
                break;
            case 4:
                // AccessControl_cgi
                url = caminfo.GetAuthManageURL();
                break;
            case 5:
                // anonymous
                url = caminfo.GetPublicAnonymousURL();
                break;
            case 6:
                // イベント一覧
                url = UrlList.GetEventUrl(caminfo, "all");
                break;
            case 7:
                // センサーログ一覧
                url = UrlList.GetSensorUrl(caminfo, "all");
                break;
            case 8:{
                // イベント一覧
                isShowDebugDailog = true;
                // Events for this camera are looked up by its MAC value and joined, one formatted
                // string per record; an empty list leaves debugMsg empty and the dialog still
                // opens.
                List<EventDataRealm> checkList = RealmUtils.getEventList(caminfo.GetMacAddressValue());
                for (EventDataRealm event : checkList) {
                    debugMsg += RealmUtils.EventToString(event);
                }
                break;}
            case 9:{
                // センサーログ一覧
                isShowDebugDailog = true;
                // Cases 9 and 10 pass different booleans to getSensorList. Case 9 prints full
                // records, while case 10 prints only each start time on its own line.
                List<SensorDataRealm> checkList = RealmUtils.getSensorList(caminfo.GetMacAddressValue(),true);
                for (SensorDataRealm sensor : checkList) {
                    debugMsg += RealmUtils.SensorToString(sensor);
                }
                break;}
            case 10:{
                // センサーログの開始時刻一覧
                isShowDebugDailog = true;
                List<SensorDataRealm> checkList = RealmUtils.getSensorList(caminfo.GetMacAddressValue(), false);
                for (SensorDataRealm sensor : checkList) {
                    debugMsg += sensor.getStrStartTime() + "\n";
                }
                break;}
            default:
                return;
        }

        // 内部で処理した結果はダイアログで表示、それ以外はURLを開く
        if (isShowDebugDailog) {
            debugDialog(fragment, caminfo, debugMsg, args);
        } else if (fragment.getActivity() != null) {
            // ACTION_VIEW hands the URL to whichever installed app handles its scheme.
            fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void debugDialog(final Fragment fragment, final Caminfo caminfo, String debugMsg, final Bundle args) {
        // Dialog creation is posted to the UI thread, so this may be called from background work.
        // The activity is checked inside the task because the fragment can detach before it runs.
        Utils.runOnUiThread(()->{
            BaseDialogFragment dialogFragment = BaseDialogFragment.newInstance(0, caminfo.GetDevName(), debugMsg, 0, null, "OK", true, args);
            // Targeting the calling fragment routes the dialog's result back to it.
            dialogFragment.setTargetFragment(fragment, 0);
            if (fragment.getActivity() != null) {
                dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "debug");
            }
        });
    }

}
