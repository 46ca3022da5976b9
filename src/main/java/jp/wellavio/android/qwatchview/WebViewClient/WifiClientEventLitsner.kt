/*
 * Callbacks through which WifiConnectionViewClient reports page commands and connection results to
 * the screen that hosts it.
 */
package jp.wellavio.android.qwatchview.WebViewClient

import android.webkit.WebView

import java.util.EventListener

interface WifiClientEventLitsner:EventListener {
    fun onRequestConnectWifi(view: WebView)
    fun onFinishBrowser(targetview: WebView, result: Int)
    fun onShowCameraBrowser(view: WebView)
    fun onShowWifiSetting(view: WebView)
    fun onGetRequireAP()
    fun onGetNowAP()
    fun onCheckPermisson()
}
