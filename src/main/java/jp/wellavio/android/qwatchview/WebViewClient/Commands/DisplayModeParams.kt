package jp.wellavio.android.qwatchview.WebViewClient.Commands

/**
 * webviewに表示する画面の種別
 *
 * @property command 受信コマンド
 */
enum class DisplayModeParams(val command: String) {
    /** 初期化（webview読み込み時）*/
    DISPLAY_MODE_START("Start"),
    /** 初期化最小セットIP読み込み時*/
    DISPLAY_MODE_SETAP("SetAP"),
    /** ネットワーク変更*/
    DISPLAY_MODE_CHANGEWIFI("ChangeWifi"),
    /** 接続中（web表示は同じだが違う状態で扱いたいので定義）*/
    DISPLAY_MODE_CONNECTING("Connecting"),
    /** 接続失敗*/
    DISPLAY_MODE_CONNECTINGFAIL("ConnectingFail"),
    /** 不明*/
    UNKNOWN("unknown")
    /**
     * getCommand matches exactly and case-sensitively, so any unmatched string, including the
     * literal "unknown", returns UNKNOWN instead of throwing.
     */
    ;
    companion object {
        /**
         * コマンド文字列と DisplayMode の対応
         *
         * @param command コマンド文字列（webからの返答）
         */
        fun getCommand(command: String): DisplayModeParams
            = values().firstOrNull {command == it.command} ?: UNKNOWN
    }
}
