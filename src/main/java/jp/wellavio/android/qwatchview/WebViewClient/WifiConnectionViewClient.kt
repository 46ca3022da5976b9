/*
 * Bridges a web page and native Wi-Fi setup. The page calls SendMessage through a JavaScript
 * interface, and each parsed command is passed to the listener. Results go back either as listener
 * calls carrying FINISH_* codes or as JavaScript that callJavascript runs in the page. The WebView
 * last seen in onPageStarted is used by every dispatch, so calls before a page starts do nothing.
 */
package jp.wellavio.android.qwatchview.WebViewClient

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

import jp.wellavio.android.qwatchview.WebViewClient.Commands.DisplayModeParams
import jp.wellavio.android.qwatchview.WebViewClient.Commands.ReceiveCommand
import jp.wellavio.android.qwatchview.WebViewClient.Commands.ReceiveData
import jp.wellavio.android.qwatchview.WebViewClient.Commands.SendCommand
import jp.wellavio.android.qwatchview.WebViewClient.Commands.SendData

import org.json.JSONObject

class WifiConnectionViewClient(private val _listener: WifiClientEventLitsner) : WebViewClient() {

    companion object {
        /**
         * These codes are passed to onFinishBrowser; resultConnecting(false) sends FINISH_TIMEOUT.
         */
        const val FINISH_OK = Activity.RESULT_OK
        const val FINISH_FAILED = Activity.RESULT_FIRST_USER
        const val FINISH_CANCEL = Activity.RESULT_FIRST_USER + 1
        const val FINISH_TIMEOUT = Activity.RESULT_FIRST_USER + 99
        const val FINISH_CANCEL_WIFIEDIT = Activity.RESULT_FIRST_USER + 2

        const val CAM_MACADDRESS: String = "macaddr"

        /**
         * createJavascriptCommand replaces %MSG with the message, so abc becomes
         * javascript:CallFromNative("abc");.
         */
        const val COMMAND_JAVASCRIPT_MSG = "javascript:CallFromNative(\"%MSG\");"
        const val REPLACE_PREFIX = "%MSG"

        const val REQUEST_CODE_WIFI_SETTING = 1000
    }

    /**
     * Set in onPageStarted and null until then.
     */
    private var web: WebView? = null
    var displaymode: String = ""

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        web = view
    }

    /**
     * WebView runs JavaScript interface methods on a background thread, so these listener calls do
     * not happen on the main thread.
     */
    @JavascriptInterface
    fun SendMessage(msg: String) {
        Log.d("fromionic", "message:" + msg)

        val data = ReceiveData(msg)
        web?.let {
            // Commands not listed here are ignored. SEARACH_CAMERA and WIFI_SET_COMPLETE both
            // finish with FINISH_OK.
            when (data.command) {
                ReceiveCommand.SEARACH_CAMERA -> _listener.onFinishBrowser(it, FINISH_OK)
                ReceiveCommand.WIFI_SETTING -> _listener.onShowWifiSetting(it)
                ReceiveCommand.COMMAND_CONNECT_AP -> _listener.onRequestConnectWifi(it)
                ReceiveCommand.WIFI_SET_COMPLETE -> _listener.onFinishBrowser(it, FINISH_OK)
                ReceiveCommand.COMMAND_DISPLAY_MODE -> setDisplayMode(data)
                ReceiveCommand.GET_REQUIRE_AP -> _listener.onGetRequireAP()
                ReceiveCommand.GET_CONNECTING_AP-> _listener.onGetNowAP()
                ReceiveCommand.WIFI_SET_ERROR -> _listener.onFinishBrowser(it, FINISH_FAILED)
                else -> {
                }
            }
        }
    }

    fun setDisplayMode(receiveData: ReceiveData) {
        // The cast fails when cmddata is not a JSONObject, and getString throws JSONException when
        // "mode" is missing.
        displaymode = (receiveData.cmddata as JSONObject).getString("mode") ?: ""
        if (displaymode.contains(DisplayModeParams.DISPLAY_MODE_SETAP.command)) {
            _listener.onCheckPermisson()
        }
    }

    /**
     * A successful connection opens the camera browser; a failed one finishes the browser with
     * FINISH_TIMEOUT.
     */
    fun resultConnecting(isConnected: Boolean) {
        web?.let {
            if (isConnected) {
                _listener.onShowCameraBrowser(it)
            } else {
                _listener.onFinishBrowser(it, FINISH_TIMEOUT)
            }
        }
    }

    fun finishCameraSetting(isSuccess:Boolean)
    {
        web?.let {
            _listener.onFinishBrowser(it,if (isSuccess) FINISH_OK else FINISH_FAILED)
        }
    }

    fun sendRequireAP(appName:String){
        callJavascript(
            createJavascriptCommand(
                SendData(SendCommand.GET_REQUIRE_AP,  mapOf(Pair("AP",appName))).toMessage()
            )
        )
    }

    fun sendNowAP(appName:String){
        callJavascript(
            createJavascriptCommand(
                SendData(SendCommand.GET_CONNECTING_AP,  mapOf(Pair("AP",appName))).toMessage()
            )
        )
    }

    /**
     * Returns true unless the mode contains the connecting command, which includes an empty mode.
     */
    fun IsNavigateDisplay():Boolean{
        return !displaymode.contains(DisplayModeParams.DISPLAY_MODE_CONNECTING.command)
    }

    private fun createJavascriptCommand(message: String): String {
        return COMMAND_JAVASCRIPT_MSG.replace(REPLACE_PREFIX, message)
    }

    private fun callJavascript(command: String) {
        // The work is posted to the main looper because WebView must be used on the UI thread, and
        // callers may be on the JavaScript bridge thread.
        Handler(Looper.getMainLooper()).post {

            // evaluateJavascript exists from KitKat onward; older versions run the javascript: URL
            // through loadUrl.
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                Log.d("sendToIonic", "message:" + command)
                web?.evaluateJavascript(command, null)

            } else {
                Log.d("sendToIonic", "message:" + command)
                web?.loadUrl(command)
            }
        }
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView?,
        handler: HttpAuthHandler,
        host: String,
        realm: String
    ) {
        var user = "admin"
        var pass = "<camera-password>"
        // The handler refuses stored credentials, so the request is cancelled and no login is
        // sent.
        if (!handler.useHttpAuthUsernamePassword()) {
            handler.cancel()
            return
        }
        if (handler.useHttpAuthUsernamePassword() && view != null) {
            // host part without the port
            val splits = host.split(":".toRegex()).dropLastWhile { it.isEmpty() }
            val newhost = splits.take(splits.indexOfLast {
                it.isNotEmpty()
            } + 1).toTypedArray()[0]
            // A stored pair replaces the defaults only when it has exactly two entries; otherwise
            // the built-in values are sent.
            val up = view.getHttpAuthUsernamePassword(newhost, realm)
            up?.let {
                if (it.size == 2) {
                    user = it[0]
                    pass = it[1]
                }
            }
        }
        handler.proceed(user, pass)
    }



}
