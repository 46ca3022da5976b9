package jp.wellavio.android.qwatchview.WebViewClient.Commands

import com.google.gson.Gson

/**
 * コマンド送信データ
 *
 * @property send コマンド
 * @property data コマンドに紐づくデータ（必要な場合)
 */
class SendData(send: SendCommand, val data:Any?=null) {
    val command:String = send.command

    /**
     * webviewに送信する文字列に　変換
     *
     * @return 相互通信用の文字列
     */
    fun toMessage():String{
        val str = Gson().toJson(this)
        // Backslash-escapes quotes so the JSON fits inside a quoted script string, e.g.
        // {"command":"GetNowAP"} becomes {\"command\":\"GetNowAP\"}.
        val data1 = str.replace("\\", "\\\\").replace("\"","\\\"")
        println(data1)
        val data2 = data1.replace(Regex("'"), "\\\\'")
        println(data2)
        return data2
    }
}
