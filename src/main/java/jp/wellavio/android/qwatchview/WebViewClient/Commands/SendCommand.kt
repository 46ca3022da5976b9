package jp.wellavio.android.qwatchview.WebViewClient.Commands

/**
 * 送信コマンド
 *
 * @property command 送信コマンド
 */
enum class SendCommand(val command: String) {
    /** 必要APの送信コマンド*/
    GET_REQUIRE_AP("GetRequireAP"),
    /** 接続済みAPの送信コマンド*/
    GET_CONNECTING_AP("GetNowAP")
}
