/*
 * Answers model-specific questions about a camera by matching its product short name, read from a
 * Caminfo or passed in directly, against fixed lists of names, and returns capability flags, a CGI
 * version or a library path type. Most predicates are built from two base groups, isNA220Series
 * and isNS310WOrLater, plus exact string comparisons, so editing either group's case list changes
 * every capability that uses it. needReboot is the one method with side inputs: it reads a per-MAC
 * flag saved in preferences, checks a firmware threshold, and only then asks a server, blocking
 * the calling thread for up to three seconds. The class keeps no state of its own.
 */
package jp.wellavio.android.qwatchview.Common.Utils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import jp.wellavio.android.qwatchview.Common.Caminfo;
import jp.wellavio.android.qwatchview.Common.Constsdef;
import jp.wellavio.android.qwatchview.Communication.EasyRequest;

import timber.log.Timber;

/**
 * カメラ機種によって変わる判別・処理を担当します。
 */

public class CamModelUtils {

    /**
     * カメラのCGIverを返します。
     *
     * @param info カメラ情報
     * @return CGIのベージョン
     */
    public static int cgiVersion(Caminfo info) {
        // Only the four short names in isNA220Series get version 1; every other model, including
        // an unknown or null name, gets 0.
        if (isNA220Series(info)) {
            return 1;
        }
        return 0;
    }


    /**
     * 接続したカメラがNS310W以降のカメラか判定します。
     *
     * @param camInfo カメラ情報
     * @return 接続したカメラがNS310W以降か
     */
    public static boolean isNS310WOrLater(Caminfo camInfo) {
        // camInfo must not be null, since its short name is read before any check; only the String
        // overload guards against a null name.
        return isNS310WOrLater(camInfo.GetProdShortName());
    }

    /**
     * A null name returns false instead of throwing, because a switch on a null String would throw
     * NullPointerException.
     */
    public static boolean isNS310WOrLater(String prodShortName) {
        if (prodShortName == null) {
            return false;
        }
        switch (prodShortName) {
            case "TS-NS310W" : return true;
            case "TS-NS410W" : return true;
            case "TS-NA230WP": return true;
            default : return false;
        }
    }


    /**
     * 接続したカメラがNA220シリーズのカメラか判別します。
     *
     * @param camInfo カメラ情報
     * @return NA220シリーズか
     */
    public static boolean isNA220Series(Caminfo camInfo) {
        // As with isNS310WOrLater, a null camInfo throws here; only a null short name is handled,
        // by the String overload.
        return isNA220Series(camInfo.GetProdShortName());
    }

    public static boolean isNA220Series(String prodShortName) {
        if (prodShortName == null) {
            return false;
        }
        switch (prodShortName) {
            case "TS-NA220":
            case "TS-NS210":
            case "TS-NA220W":
            case "TS-NS110W":
                return true;
            default:
                return false;
        }
    }


    /**
     * 接続したカメラがAPモードを持つかを返します
     *
     * @param macAddress カメラMAC
     * @return APモードを持つか否か
     */
    public static boolean hasAPMode(String macAddress) {
        // The model is derived from the MAC address by Utils.getModelNameFromMac, and equals on
        // the constant stays false when that returns null.
        return "TS-NS110W".equals(Utils.getModelNameFromMac(macAddress));
    }


    /**
     * オートペアリング時、ipCamNameを使用するかを返します。
     *
     * @param camInfo カメラ情報
     * @return ipCamNameを使うか否か
     */
    public static boolean useIpcamName(Caminfo camInfo) {
        // True for the union of the two base groups, which is seven short names in total.
        return isNA220Series(camInfo) || isNS310WOrLater(camInfo);
    }


    /**
     * 管理画面で、adminの初期パスワードが小文字の場合はtrue
     *
     * @param camInfo カメラ情報
     * @return 管理画面でadminの初期パスワードが小文字の場合true
     */
    public static boolean isAdminInitialPasswordLowerCase(Caminfo camInfo) {
        // Uses the same two groups as useIpcamName, so both answers change together if either
        // group is edited.
        return isNA220Series(camInfo) || isNS310WOrLater(camInfo);
    }

    /**
     * 安全なアップデートが必要なバージョンか
     *
     * @return 対象機種かつ対象バージョンならtrue
     */
    public static boolean needSafeUpdate(Caminfo info) {
        // Null info or a null short name gives false before the switch, which would otherwise
        // throw on a null String.
        if (info == null || info.GetProdShortName() == null) {
            return false;
        }

        switch (info.GetProdShortName()) {
            case "TS-WPTCAM2":
                // Float equality means only an exact match counts: 1.02 here and 1.2 for the
                // second group, so a camera on 1.01 or 1.03 returns false.
                return info.getCamCustomFirmVersion() == 1.02f;
            case "TS-PTCAM":
            case "TS-WLCE":
            case "TS-WRLC":
            case "TS-WLC2":
            case "TS-WPTCAM":
                return info.getCamCustomFirmVersion() == 1.2f;
            default:
                return false;
        }
    }

    /**
     * 再起動すべきか調べる
     * @param info カメラ情報
     * @return 再起動すべきカメラか
     */
    public static boolean needReboot(Caminfo info) {
        if (info == null || info.GetProdShortName() == null) {
            return false;
        }

        // 再起動していたらfalseを返す
        if (PrefUtils.loadAlreadyReboot(info.GetMacAddressValue())) {
            return false;
        }

        boolean needReboot;
        switch (info.GetProdShortName()) {
            case "TS-WPTCAM2":
                // Reboot candidates are models whose firmware is below a per-group threshold:
                // under 1.03 for the first group, under 1.21 for the second.
                needReboot = info.getCamCustomFirmVersion() < 1.03f;
                break;
            case "TS-PTCAM":
            case "TS-WLCE":
            case "TS-WRLC":
            case "TS-WLC2":
            case "TS-WPTCAM":
                needReboot = info.getCamCustomFirmVersion() < 1.21f;
                break;
            default:
                needReboot = false;
                break;
        }

        // The server is queried only when the model and firmware call for a reboot, so other
        // cameras never cause a network request.
        if (needReboot) {
            // サーバ側で緊急再起動が無効ならfalseを返す。
            needReboot = emergencyRebootEnabled();
        }
        return needReboot;
    }

    private static boolean emergencyRebootEnabled() {
        try {
            // The system property qv.emreboot.url replaces the default endpoint when set. The
            // request runs on the io scheduler, but blockingFirst holds the calling thread until
            // the first value arrives or the 3-second timeout fires.
            return getWithObservable(System.getProperty("qv.emreboot.url", "https://mbaas.api.nifcloud.com/2013-09-01/applications/YOUR_APP_ID/publicFiles/emreboot"))
                    .subscribeOn(Schedulers.io())
                    .timeout(3, TimeUnit.SECONDS)
                    .blockingFirst();
        } catch (Exception e) {
            // A timeout or any other exception is logged, and the method falls through to true, so
            // a failed check keeps the reboot on.
            Timber.w(e);
        }
        return true;
    }

    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    private static Observable<Boolean> getWithObservable(String url) {
        // Emits exactly one Boolean and then completes, for both the success and the error path,
        // which is what blockingFirst waits for.
        return Observable.create(emitter -> new EasyRequest().get(url,
                response -> {
                    // このリクエストが成功したので有効
                    Timber.d("emreboot : enabled");
                    emitter.onNext(true);
                    emitter.onComplete();
                },
                error -> {
                            Timber.d("emreboot : disabled");
                            // Only an HTTP 404 turns the feature off; every other failure,
                            // including one with no network response, still emits true.
                            if(error.networkResponse != null && error.networkResponse.statusCode == 404 ) {
                                emitter.onNext(false);
                            } else {
                                emitter.onNext(true);
                            }
                            emitter.onComplete();
                        }
        ));
    }

    /**
     * スピーカーをサポートしているか
     *
     * @return サポートしているか
     */
    public static boolean supportSpeaker(Caminfo info) {
        if (info == null) {
            return false;
        }

        // A null info returns false above, which keeps the calls below from dereferencing it.
        return "TS-WLC2".equals(info.GetProdShortName())
                || "TS-PTCAM".equals(info.GetProdShortName())
                || isNA220Series(info)
                || isNS310WOrLater(info)
                || supportAAC48K(info);
    }

    public static boolean supportAAC48K(Caminfo info) {
        if (info == null) {
            return false;
        }

        return "TS-WRLP".equals(info.GetProdShortName())
                || "TS-WRLA".equals(info.GetProdShortName());
    }

    public static boolean supportAAC8K(Caminfo info) {
        if (info == null) {
            return false;
        }

        return "TS-NS310W".equals(info.GetProdShortName());
    }

    public static boolean supportAAC16K(Caminfo info) {
        if(info == null) {
            return false;
        }

        return "TS-NS410W".equals(info.GetProdShortName())
                || "TS-NA230WP".equals(info.GetProdShortName());
    }

    public static boolean supportDigitalPan(Caminfo info) {
        return false;
    }

    /**
     * 共有カメラをサポートしているか
     *
     * @return サポートしているか
     */
    public static boolean supportShareCam(Caminfo info) {
        // NA220シリーズ、NS310W以降は共有カメラ非対応
        return !isNA220Series(info) && !isNS310WOrLater(info);
    }


    /**
     * A null info returns false; otherwise this is true for three short names, the NA220 group and
     * the NS310W-or-later group.
     */
    public static boolean isNoUserAccount(Caminfo info) {
        if (info == null) {
            return false;
        }

        return "TS-WRLP".equals(info.GetProdShortName())
                || "TS-WRLA".equals(info.GetProdShortName())
                || "TS-WRFE".equals(info.GetProdShortName())
                || isNA220Series(info)
                || "TS-WPTCAM2".equals(info.GetProdShortName())
                || isNS310WOrLater(info);
    }


    /**
     * 接続時にメッセージが出るかどうか
     *
     * @param info カメラ
     * @return 表示する場合true
     */
    public static boolean supportNoMoreConnect(Caminfo info) {
        // Shows the message when either type applies; the two types use separate name lists.
        return supportNoMoreConnect1(info) || supportNoMoreConnect2(info);
    }

    /**
     * 接続時メッセージの表示分岐 タイプ1
     *
     * @param info カメラ
     * @return 対象機種ならtrue
     */
    public static boolean supportNoMoreConnect1(Caminfo info) {
        if (info == null) {
            return false;
        }

        return "TS-WRLP".equals(info.GetProdShortName())
                || "TS-WRLA".equals(info.GetProdShortName());
    }

    /**
     * 接続時メッセージの表示分岐 タイプ2
     *
     * @param info カメラ
     * @return 対象機種ならtrue
     */
    public static boolean supportNoMoreConnect2(Caminfo info) {
        if (info == null) {
            return false;
        }

        return "TS-WRFE".equals(info.GetProdShortName())
                || isNA220Series(info)
                || isNS310WOrLater(info);
    }


    public static boolean supportRL3(Caminfo info) {
        return supportOldRL3(info) || supportNewRL3(info);
    }

    public static boolean supportRL3(String prodShortName) {
        return supportOldRL3(prodShortName) || supportNewRL3(prodShortName);
    }

    public static boolean supportOldRL3(Caminfo info) {
        if (info == null) {
            return false;
        }

        return supportOldRL3(info.GetProdShortName());
    }

    public static boolean supportOldRL3(String prodShortName) {
        return "TS-WRLC".equals(prodShortName);
    }

    public static boolean supportNewRL3(Caminfo info) {
        if (info == null) {
            return false;
        }

        // 32桁以上のPINコードは先頭で判定する
        if (info.getPinCode() != null && info.getPinCode().length() >= 32) {
            return info.getPinCode().startsWith("00000000000000000000");
        }
        // Shorter or null PINs fall back to the model-name list below.
        return supportNewRL3(info.GetProdShortName());
    }

    public static boolean supportNewRL3(String prodShortName) {

        return "TS-WRLP".equals(prodShortName)
                || "TS-WRLA".equals(prodShortName)
                || "TS-WRFE".equals(prodShortName)
                || "TS-NS310W".equals(prodShortName)
                || "TS-NS410W".equals(prodShortName)
                || "TS-NA230WP".equals(prodShortName)
                || isNA220Series(prodShortName);
    }

    /**
     * CamCustomのイベント機能をサポートしたカメラかどうか
     *
     * @param info カメラ
     * @return RLPRLAだけtrue
     */
    public static boolean supportEventRecord(Caminfo info) {
        // There is no null check, so a null info throws NullPointerException here; the same holds
        // for the predicates below that lack a guard.
        return "TS-WRLP".equals(info.GetProdShortName())
                || "TS-WRLA".equals(info.GetProdShortName());
    }

    /**sensor連動のみの物だけtrueを返す*/
    public static boolean supportSensorOnly(Caminfo info ) {
        return "TS-NS410W".equals(info.GetProdShortName());
    }

    /**
     * Lists models that are excluded from push even if they appear in supportPush's list.
     */
    private static boolean isPushEos(Caminfo info) {
        return "TS-WRFE".equals(info.GetProdShortName())
                || "TS-NS210".equals(info.GetProdShortName())
                || "TS-NA220".equals(info.GetProdShortName())
                || "TS-NA220W".equals(info.GetProdShortName())
                || "TS-NS110W".equals(info.GetProdShortName());
    }


    public static boolean supportPush(Caminfo info) {
        // The exclusion is checked first, so any name listed in isPushEos returns false whatever
        // follows.
        if (isPushEos(info)) {
            return false;
        }
        return "TS-WRLP".equals(info.GetProdShortName())
                || "TS-WRLA".equals(info.GetProdShortName())
                || "TS-WRFE".equals(info.GetProdShortName())
                || isNA220Series(info)
                || isNS310WOrLater(info);
    }


    /**
     * HLSが利用可能ならtrueを返す
     *
     * @return RLA,RLPかを返す
     */
    public static boolean supportHLS(Caminfo info) {
        return "TS-WRLP".equals(info.GetProdShortName())
                || "TS-WRLA".equals(info.GetProdShortName());

    }

    public static boolean supportCamSamba(Caminfo info) {
        return "TS-WRLP".equals(info.GetProdShortName())
                || "TS-WRLA".equals(info.GetProdShortName())
                || "TS-WRFE".equals(info.GetProdShortName())
                || "TS-NS310W".equals(info.GetProdShortName())
                || isNA220Series(info)
                || isNS310WOrLater(info);
    }

    /**
     * ライブラリの保存先パスの形式　を返します。
     *
     * @return 絶対パス指定形式か、相対…… デフォルトは相対パス指定
     */
    public static Constsdef.PathType libraryPathType(Caminfo info) {
        // The short name must not be null, since a switch on a null String throws; names not
        // listed here get RELATIVE.
        switch (info.GetProdShortName()) {
            case "TS-NA230WP":
            case "TS-NS410W":
                return Constsdef.PathType.OTHER;
            case "TS-NS310W":
                return Constsdef.PathType.ABSOLUTE;
            default:
                return Constsdef.PathType.RELATIVE;
        }
    }

    /**
     * マルチプロファイルバージョン3に対応しているカメラの判断
     *
     * @param info CamInfo
     * @return 対応していればtrue
     */
    public static boolean supportMultiProfileV3(Caminfo info) {
        return isNS310WOrLater(info);
    }

    /**
     * マルチプロファイルバージョン2に対応しているカメラの判断
     *
     * @param info CamInfo
     * @return 対応していればtrue
     */
    public static boolean supportMultiProfileV2(Caminfo info) {
        return isNA220Series(info);
    }

    /**
     * マルチプロファイルバージョン1に対応しているカメラの判断
     *
     * @param info CamInfo
     * @return 対応していればtrue
     */
    public static boolean supportMultiProfileV1(Caminfo info) {
        return "TS-WRFE".equals(info.GetProdShortName());
    }

    /**
     * 映像保存先を現在の設定カード状態によって自動で判断するレコーディングに対応しているカメラの判断
     *
     * @param info CamInfo
     * @return 対応していればtrue
     */
    public static boolean supportAdaptiveRecLocation(Caminfo info) {
        return isNA220Series(info);
    }

    /**
     * 暗号化通信をサポートしたRL3の対応モデルか判断します。
     *
     * @param camInfo カメラ情報
     * @return 対応モデルならtrue
     */
    public static boolean supportCipherConnectionByRl3(Caminfo camInfo) {
        // Shares the seven-name union used by useIpcamName.
        return isNA220Series(camInfo) || isNS310WOrLater(camInfo);
    }

    /**
     * ICRモードサポートの判定
     *
     * @param info Caminfo
     * @return ICRモードサポートされていればtrue
     */
    public static boolean supportIcrMode(Caminfo info) {
        return isNA220Series(info);
    }

    public static boolean validPushDefault(Caminfo info) {

        return "TS-WRFE".equals(info.GetProdShortName())
                || isNA220Series(info)
                || isNS310WOrLater(info);
    }


    /**
     * 認証種類の表示と変更についての対応の判断
     *
     * @param info Caminfo
     * @return 変更できる時はtrue
     */
    public static boolean supportAuthManage(Caminfo info) {
        return !isNA220Series(info);
    }

    /**
     * リアルムを固定文字列のモデルかどうか。
     *
     * @param info カメラ情報
     * @return 固定文字列リアルムならtrue
     */
    public static boolean useFixedRealm(Caminfo info) {
        return useFixedRealm(info.GetProdShortName());
    }

    public static boolean useFixedRealm(String shortname) {
        // A null shortname throws NullPointerException at this switch. Names not listed, including
        // NS410W and NA230WP, fall through to false.
        switch (shortname) {
            case "TS-NA220":
            case "TS-NS210":
            case "TS-NS310W":
            case "TS-NA220W":
            case "TS-NS110W":
            case "TS-WRLC":
            case "TS-WRFE":
            case "TS-WRLP":
            case "TS-WRLA":
            case "TS-PTCAM":
            case "IODATA Wireless Network Camera":
            case "TS-WLC2":
            case "TS-WLCE":
            case "TS-WPTCAM":
            case "TS-WPTCAM2":
            case "TS-WLCAM":
                return true;
        }
        return false;
    }

    /**
     * Download( チェイニングダウン ) の際に、
     * 転送用ソケットを更新するかどうか。
     *
     * @param shortName カメラ名
     * @return 更新する場合 TRUE
     */
    public static boolean renewTransmitSocket(String shortName) {
        // Only the three names listed here return true; a null shortname throws at the switch.
        switch (shortName) {
            case "TS-NS310W":
            case "TS-NS410W":
            case "TS-NA230WP":
                return true;
        }
        return false;
    }

}
