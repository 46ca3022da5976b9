/*
 * Runs a local web page in a WebView that guides the user onto a camera's own Wi-Fi access point,
 * and answers that page's callbacks as a WifiClientEventLitsner. The camera's SSID and passphrase
 * both come from the MAC address passed in the "macaddr" extra. A saved network entry for that
 * SSID is added before the system Wi-Fi settings open, and matching entries are removed again in
 * onDestroy. A background thread polls the current SSID to report whether the phone has joined the
 * camera, and the network's gateway is formatted into the camera page URL; outcomes return through
 * setResult, the web client's callbacks and onActivityResult.
 */
package jp.wellavio.android.qwatchview.Activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Toast

import jp.wellavio.android.qwatchview.Common.CheckPermissionImpl
import jp.wellavio.android.qwatchview.R
import jp.wellavio.android.qwatchview.WebViewClient.Commands.APUtil
import jp.wellavio.android.qwatchview.WebViewClient.WifiClientEventLitsner
import jp.wellavio.android.qwatchview.WebViewClient.WifiConnectionViewClient

import timber.log.Timber

class WifiConnectionActivity : BaseActivity(), WifiClientEventLitsner {

    private lateinit var webView: WebView
    /**
     * Empty when the extra is missing; getSsidInferMacAddr then returns null, so no network is
     * added, required or removed.
     */
    private lateinit var _macAddress: String
    private lateinit var _webclient: WifiConnectionViewClient

    /**
     * Set only by onShowWifiSetting; on back press it selects result 3 instead of 2.
     */
    private var isWifiEdited = false

    companion object {
        private const val TAG = "AddCamWithWifi"
        /**
         * Request code checked in onActivityResult; only this code is forwarded to the web client.
         */
        internal val CAM_SETTING_RESULT: Int = 1000

    } // end of companion object


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = this.intent
        _macAddress = intent?.getStringExtra("macaddr") ?: ""
        setContentView(R.layout.activity_wificonnectionview)

        webView = findViewById(R.id.wifi_webView)
        // Must be created before InitWebView, which registers it both as the page's JavaScript
        // object and as the WebViewClient.
        _webclient = WifiConnectionViewClient(this)

        InitWebView(webView)
        // The MAC address forms the last route segment of the page's hash path; an empty MAC
        // leaves a trailing slash.
        var path = "file:///android_asset/wifisetting/index.html#/1/Android/NS110/${_macAddress}"
        webView.loadUrl(path)
    }

    /**
     *  戻るボタンの動作をフック
     */
    override fun onBackPressed() {
        // Only while the client reports IsNavigateDisplay is a result set and finish called;
        // super.onBackPressed runs in both cases.
        if (_webclient.IsNavigateDisplay()) {
            if (isWifiEdited) {
                setResult(3)
                finish()
            } else {
                setResult(2)
                finish()
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        val wifiManager: WifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var cameraSsid = getSsidInferMacAddr(_macAddress)
        // Saved networks are removed only when the MAC yields a camera SSID, and only those whose
        // SSID equals it (stored in quotes, as addNetworkCameraAp saved it).
        if (cameraSsid != null) {
            for (config in wifiManager.configuredNetworks.orEmpty()) {
                if (config?.SSID == "\"$cameraSsid\"") {
                    wifiManager.removeNetwork(config.networkId)
                }
            }
        }
    }

    private fun InitWebView(web: WebView) {
        val webSettings = web.settings
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        // ズームコントロールについて
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //3rd Cookieの有効化
            CookieManager.getInstance().setAcceptThirdPartyCookies(web, true)
        }

        // Page scripts reach the client as the global object "native".
        web.addJavascriptInterface(_webclient, "native")
        web.webViewClient = _webclient
    }

    override fun onShowWifiSetting(view: WebView) {
        // Wifi起動
        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if(!wifiManager.isWifiEnabled)
        {
            // Wi-Fi is switched on first so the camera network can be saved and then chosen in
            // settings.
            wifiManager.isWifiEnabled = true
        }


        //カメラAPの登録
        addNetworkCameraAp(_macAddress)
        //設定画面に遷移
        isWifiEdited = true
        // Flag is set before leaving for the settings screen, so a later back press reports 3.
        showWifiSetting()
    }

    override fun onFinishBrowser(view: WebView, result: Int) {
        setResult(result)
        finish()
    }

    override fun onShowCameraBrowser(view: WebView) {
        // Show camera browser
        val urlformat = getString(R.string.wifi_ns110w_connect_page)
        val gateway = getGateway(applicationContext)
        // The gateway of the currently joined network fills the placeholder in the camera page
        // URL.
        val path = String.format(urlformat, gateway)

        // The load is posted to the UI thread because this callback may run on another thread.
        runOnUiThread() {
            webView.loadUrl(path)
        }
    }

    override fun onRequestConnectWifi(view: WebView) {
        // Wait up to 60 seconds for the connection to the camera's network
        val thread = Thread {
            var isConnect = false
            val interval = 1000
            val timeoutSec = 60

            // Runs i = 1..60: each pass checks once and then sleeps 1000 ms, so a camera that
            // never appears is reported false after about 60 seconds.
            for (i in 1 until timeoutSec + 1) {
                if (isCameraApSsid(_macAddress)) {
                    isConnect = true
                    break
                }
                Thread.sleep(interval.toLong())
            }
            // Called on the worker thread with the final result, whether connected or timed out.
            _webclient.resultConnecting(isConnect)
        }
        thread.start()

    }

    override fun onGetNowAP() {
        _webclient.sendNowAP(getNowConnectionAP())
    }

    override fun onGetRequireAP() {
        // Empty string when the MAC cannot produce an SSID.
        _webclient.sendRequireAP(getSsidInferMacAddr(_macAddress) ?: "")
    }

    override fun onCheckPermisson() {
        permission()
    }

/////////////////////////////////////////////////////////////////////////////////////////////////
// WIFI設定画面の表示
/////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * WIFI設定画面の表示
     */
    private fun showWifiSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_WIFI_SETTINGS
        startActivity(intent)
    }

/////////////////////////////////////////////////////////////////////////////////////////////////
// Wifiアクセスポイント関連の設定
/////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 現在接続しているWIFIのSSIDを取得
     */
    private fun getNowConnectionAP(): String {
        val wifiManager: WifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val connectionInfo = wifiManager.connectionInfo
        // Android reports most SSIDs wrapped in double quotes; stripping them lets the result
        // compare with the unquoted generated SSID.
        val ssid = connectionInfo.ssid.replace("\"", "")
        return ssid
    }

    /**
     * カメラと接続しているか否か
     */
    private fun isCameraApSsid(macAddr: String): Boolean {
        // False whenever getSsidInferMacAddr returns null, since the current SSID is never null
        // here.
        return getNowConnectionAP() == getSsidInferMacAddr(macAddr)
    }

    /**
     * macaddrからSSIDの作成
     */
    private fun getSsidInferMacAddr(macAddr: String): String? {
        // Only a 12-character MAC is accepted; e.g. "AABBCC112233" yields "112233", which is
        // inserted into the SSID format string.
        if (macAddr.length == 12) {
            val macSuff = macAddr.substring(macAddr.length - 6).lowercase();
            Timber.d(macSuff)
            val formatString = getString(R.string.wifi_ns110w_ap_format)
            return String.format(formatString, macSuff)
        }
        return null
    }

    /**
     * カメラのアクセスポイント追加の設定を行う
     */
    private fun addNetworkCameraAp(macAddr: String) {
        // The passphrase is derived from the full MAC address by APUtil.
        val appass = APUtil.getApPASS(macAddr)
        var wifiManager: WifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        var wifiConfig: WifiConfiguration
        var cameraSsid = getSsidInferMacAddr(macAddr)

        if (cameraSsid != null) {
            wifiConfig = WifiConfiguration()

            // WifiConfiguration expects ASCII SSIDs and passphrases in double quotes, which is
            // also the form onDestroy matches.
            wifiConfig.SSID = "\"$cameraSsid\""
            wifiConfig.allowedProtocols[WifiConfiguration.Protocol.RSN] = true
            wifiConfig.allowedProtocols[WifiConfiguration.Protocol.WPA] = true
            wifiConfig.allowedKeyManagement[WifiConfiguration.KeyMgmt.WPA_PSK] = true
            wifiConfig.allowedPairwiseCiphers[WifiConfiguration.PairwiseCipher.CCMP] = true
            wifiConfig.allowedPairwiseCiphers[WifiConfiguration.PairwiseCipher.TKIP] = true
            wifiConfig.allowedGroupCiphers[WifiConfiguration.GroupCipher.WEP40] = true
            wifiConfig.allowedGroupCiphers[WifiConfiguration.GroupCipher.WEP104] = true
            wifiConfig.allowedGroupCiphers[WifiConfiguration.GroupCipher.TKIP] = true
            wifiConfig.allowedGroupCiphers[WifiConfiguration.GroupCipher.CCMP] = true
            wifiConfig.preSharedKey = "\"$appass\""

            wifiManager.addNetwork(wifiConfig)
            wifiManager.updateNetwork(wifiConfig)

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            CAM_SETTING_RESULT -> {
                // Passes true only for RESULT_OK; every other request code is ignored.
                _webclient.finishCameraSetting(resultCode == RESULT_OK)
            }
            else -> {

            }
        }
    }

    private fun getGateway(cn: Context): String? {
        // Get Gateway address
        val wm = cn.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A missing connection info yields a null gateway.
        wm.connectionInfo ?: return null
        return intToIp(wm.dhcpInfo.gateway)
    }

    private fun intToIp(paramInt: Int): String {
        // int型のアドレスをString型に変換
        return (paramInt and 0xFF).toString() + "." + (paramInt shr 8 and 0xFF) + "." + (paramInt shr 16 and 0xFF) + "." + (paramInt shr 24 and 0xFF)
    }

    private fun permission() {
        // Posted to the main looper so the permission check and any toasts run on the UI thread
        // even when triggered from the page.
        Handler(Looper.getMainLooper()).post {
            // パーミッション関係の処理
            val chkper = CheckPermissionImpl(this)
            // The first callback does nothing, the second shows the warn_cannot_use toast, and the
            // third shows it and also opens the app's system settings.
            chkper.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, {
                // Nothing
            }, {
                Toast.makeText(applicationContext, R.string.warn_cannot_use, Toast.LENGTH_LONG).show()
            }, {
                Toast.makeText(applicationContext, R.string.warn_cannot_use, Toast.LENGTH_LONG).show()
                chkper.openSystemSettingForApp {
                    // Do nothing
                }
            })
        }
    }
}
