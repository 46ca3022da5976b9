package jp.wellavio.android.qwatchview.WebViewClient.Commands

/**
 * webviewから受信するコマンド一覧
 * @property command 受信コマンド
 */
enum class ReceiveCommand(val command: String) {
    /** 接続*/
    COMMAND_CONNECT_AP ("ConnectAP"),
    /** カメラサーチ*/
    SEARACH_CAMERA ("SearchCamera"),
    /** アクセスポイントIP取得*/
    WIFI_SETTING("SelectWifi"),
    /** 要求されたAP取得*/
    GET_REQUIRE_AP("GetRequireAP"),
    /** 接続済みAP取得*/
    GET_CONNECTING_AP("GetNowAP"),
    /** アクセスポイント接続完了*/
    WIFI_SET_COMPLETE("WifiSetComplete"),
    /** アクセスポイント接続失敗*/
    WIFI_SET_ERROR("WifiSetError"),
    /** 表示モード*/
    COMMAND_DISPLAY_MODE("DisplayMode"),
    /** 不明*/
    UNKNOWN("unknown")
    ;
    /**
     * Matches are exact and case-sensitive; a web command with no entry here, or the literal
     * "unknown", returns UNKNOWN instead of throwing.
     */
    companion object {
        /**
         * コマンド文字列と ReceiveCommand の対応
         *
         * @param command コマンド文字列（webからの返答）
         */
        fun getCommand(command: String): ReceiveCommand
            = values().firstOrNull {command == it.command} ?: UNKNOWN }
}
