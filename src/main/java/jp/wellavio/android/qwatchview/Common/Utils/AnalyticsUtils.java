package jp.wellavio.android.qwatchview.Common.Utils;

import jp.wellavio.android.qwatchview.Common.Caminfo;

/**
 * Analytics送信に関するユーティリティクラスです。
 */

public class AnalyticsUtils {

    /**
     * Every send method below has an empty body, so calling them has no effect, whatever this flag
     * holds, and accepts null camera info and any codes.
     */
    private static final boolean sendAnalytics = true;

    /**
     * ファイル再生・ダウンロードにおけるエラー内容の送信口です。
     *
     * @param camInfo 再生しているカメラのカメラ情報
     * @param errType エラー箇所を示す文字列。
     * @param errCode エラーコード
     * @param downType ダウンロード種類
     */
    public static void sendFileError(final Caminfo camInfo, String errType, int errCode, int downType) {
        // 送信処理は行わない
    }

    /**
     * 現在再生しているライブ映像のエラー内容の送信口です。
     *
     * @param camInfo 再生しているカメラのカメラ情報
     * @param errType エラー箇所を示す文字列。
     * @param errCode エラーコード
     * @param camMode モード
     */
    public static void sendLiveError(final Caminfo camInfo, String errType, int errCode, int camMode) {
        // 送信処理は行わない
    }

    /**
     * 登録処理の成否の送信口です。
     * @param camInfo カメラ情報が格納されたオブジェクトです。
     * @param result 登録処理の結果が格納された整数値です。
     * @param regType 登録処理の種類を指定する文字列です。
     */
    public static void sendRegister(final Caminfo camInfo, final int result, String regType) {
        // 送信処理は行わない
    }

    /**
     * 機能の使用状況の送信口です。
     * @param camInfo カメラ情報が格納されたオブジェクトです。
     * @param prev 本アプリの機能名を示す文字列です。
     */
    public static void sendUseFunc(final Caminfo camInfo, String prev) {
        // 送信処理は行わない
    }
}
