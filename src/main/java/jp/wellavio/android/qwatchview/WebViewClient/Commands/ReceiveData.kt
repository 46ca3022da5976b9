package jp.wellavio.android.qwatchview.WebViewClient.Commands

import org.json.JSONObject

/**
 * コマンド受信クラス
 *
 * @property data 受信文字列(json形式)
 * @property command コマンド
 * @property cmddata コマンドに対するデータ
 */
class ReceiveData(val data: String) {

    val command: ReceiveCommand
    val cmddata: Any?

    /**
     * 初期化処理
     *
     * @param data コマンド
     */
    init {
        // Throws if the text is not a JSON object, or lacks "command" or "data"; "command" must be
        // a string.
        val json = JSONObject(data)
        command = ReceiveCommand.getCommand( json["command"] as String)
        cmddata = json["data"]
    }
}
