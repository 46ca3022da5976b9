package jp.wellavio.android.qwatchview.WebViewClient.Commands

/**
 * The camera's own access point.
 */
object APUtil {
    /**
     * WPA passphrase of the camera AP for its 12-digit MAC. The rule that derives it is not in
     * this tree; like the blanked camera password of WifiConnectionViewClient it stays blank.
     */
    @JvmStatic
    fun getApPASS(macAddr: String): String = "<ap-password>"
}
