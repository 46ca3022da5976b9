/*
 * Builds ConnectionRL3Ctrl objects for a camera, picking between a local connection on two LAN
 * ports and a remote one chosen by route number. The async methods find the camera by MAC address
 * in camManager's device list. They then post a check_current command with the camera PIN to its
 * pincode CGI, and the parsed XML reply's result and two ports decide the outcome. A 401 reply
 * counts as unauthorized, and other failures either fail the Single or fall back to a route
 * connection. The blocking wrappers call blockingGet and turn thrown errors into null or an
 * unauthorized flag.
 */
package jp.wellavio.android.qwatchview.RL3

import android.accounts.NetworkErrorException

import com.android.volley.NetworkResponse

import io.reactivex.Single

import jp.wellavio.android.qwatchview.Common.Caminfo
import jp.wellavio.android.qwatchview.Common.CgiXmlParser
import jp.wellavio.android.qwatchview.Communication.RequestCgi
import jp.wellavio.android.qwatchview.QwatchViewApplication

import timber.log.Timber

class Rl3Usecase {

    companion object {
        private const val CGI_PINCODE = "/rl3/pincode.cgi"
        private const val CGI_POSTDATA_CHECKCURRENT = "command=check_current&pincode="
        /**
         * Used as the exception message on the 401 path so that createLocalConnect can tell an
         * unauthorized failure from other failures.
         */
        private const val CHECK_CURRENT_UNAUTHORIZED = "CHECK_CURRENT_UNAUTHORIZED"
    }

    private val camManager = QwatchViewApplication.getInstance().camManager

    /**
     * rl3 is null with isUnauthorized true when the camera rejected the PIN, and null with false
     * when no connection could be made.
     */
    data class ConnectResult(val rl3: ConnectionRL3Ctrl?, val isUnauthorized: Boolean)

    /**
     * Returns null instead of throwing when the Single fails or blockingGet is interrupted.
     */
    fun createConnect(cam: Caminfo): ConnectResult? {
        return try {
            createConnectAsync(cam).blockingGet()
        } catch (e: Throwable) {
            Timber.w(e)
            null
        }
    }

    fun createLocalConnect(cam: Caminfo): ConnectResult {
        return try {
            val result = createLocalConnectAsync(cam).blockingGet()
            ConnectResult(result, false)
        } catch (e: Throwable) {
            Timber.w(e)
            // blockingGet wraps the checked NetworkErrorException in a RuntimeException, so the
            // unauthorized message is read from the cause.
            ConnectResult(null, e.cause?.message == CHECK_CURRENT_UNAUTHORIZED)
        }
    }

    fun createLocalConnectAsync(cam: Caminfo): Single<ConnectionRL3Ctrl> {
        Timber.d("createLocalConnectAsync")

        return Single.create { emitter ->
            val info = camManager?.FindDeviceMacAddrToMagicalList(cam.GetMacAddressValue())
            // Without a local IP there is nothing to check, so this path fails instead of falling
            // back to a remote route.
            if (info == null) {
                emitter.onError(NetworkErrorException("not found with magical finder."))
                return@create
            }
            val ip = info.GetIPAddress()

            checkCurrent(cam, ip, { port1, port2 ->
                emitter.onSuccess(localConnectInstance(cam, info.GetIPAddress(), port1, port2))
            }, {
                emitter.onError(NetworkErrorException(CHECK_CURRENT_UNAUTHORIZED))
            }, { msg ->
                emitter.onError(NetworkErrorException(msg))
            })
        }
    }

    private fun checkCurrent(
        cam: Caminfo,
        ip: String,
        onChecked: (port1: Int, port2: Int) -> Unit,
        onUnauthorized: () -> Unit,
        onError: (msg: String) -> Unit
    ) {
        val url = "http://$ip:${Integer.getInteger("qv.camera.http.port", 80)}$CGI_PINCODE"
        val data = CGI_POSTDATA_CHECKCURRENT + cam.pinCode

        val rc = RequestCgi()
        rc.requestCheckCurrent(cam, url, data, { response ->

            val dict = parseCheckCurrent(response)

            val resultStr = dict?.get("result")
            // A missing key leaves the value null; it is not treated as zero.
            val result = if (resultStr != null) Integer.parseInt(resultStr) else null

            val port1Str = dict?.get("port1_port")
            val port1Port = if (port1Str != null) Integer.parseInt(port1Str) else null

            val port2Str = dict?.get("port2_port")
            val port2Port = if (port2Str != null) Integer.parseInt(port2Str) else null

            // Success needs result 0 and both ports; e.g. result 0 with port2_port absent reports
            // "check_current error. (0)".
            if (result == 0 && port1Port != null && port2Port != null) {
                onChecked(port1Port, port2Port)
            } else {
                if (result != null) {
                    onError("check_current error. ($result)")
                } else {
                    onError("check_current parse error.")
                }
            }
        }, { error ->
            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                onUnauthorized()
            } else {
                onError("check_current failed (${error.networkResponse?.statusCode})")
            }
        })
    }

    /**
     * Returns null when there is no response body or when decoding or XML parsing throws.
     */
    private fun parseCheckCurrent(response: NetworkResponse?): HashMap<String, String>? {
        if (response?.data != null) {
            try {
                val body = String(response.data!!, Charsets.UTF_8)
                return CgiXmlParser.AnalyzeXML(body)
            } catch (e: Throwable) {
                Timber.w(e)
            }
        }

        return null
    }

    fun createConnectAsync(cam: Caminfo): Single<ConnectResult> {
        Timber.d("createConnectAsync")

        return Single.create { emitter ->
            if (cam.useCipherRL3()) {
                val info = camManager?.FindDeviceMacAddrToMagicalList(cam.GetMacAddressValue())
                if (info == null) {
                    Timber.d("createConnectAsync magical finder not found.")
                    // With no local IP the camera is reached through the default route 1.
                    emitter.onSuccess(ConnectResult(connectInstance(cam), false))
                    return@create
                }
                val ip = info.GetIPAddress()
                checkCurrent(cam, ip, { port1, port2 ->
                    Timber.d("createConnectAsync check_current success.")
                    emitter.onSuccess(ConnectResult(localConnectInstance(cam, info.GetIPAddress(), port1, port2), false))
                }, {
                    Timber.d("createConnectAsync check_current unauthorized.")
                    // An unauthorized reply does not fall back to the remote route, so the caller
                    // sees a null rl3 with the flag set.
                    emitter.onSuccess(ConnectResult(null, true))
                }, {
                    Timber.d("createConnectAsync check_current error.")
                    // Any other check_current failure falls back to route 1.
                    emitter.onSuccess(ConnectResult(connectInstance(cam), false))
                })
            } else {
                Timber.d("createConnectAsync old")
                // Cameras without the cipher use route 103 and skip the local check.
                emitter.onSuccess(ConnectResult(connectInstance(cam, 103), false))
            }
        }
    }

    /**
     * Makes no device lookup or network request and chooses only by the cipher setting.
     */
    fun createConnectWithoutLocal(cam: Caminfo): ConnectionRL3Ctrl {
        val rl3 = if (cam.useCipherRL3()) {
            Timber.d("createConnect cipher")
            connectInstance(cam)
        } else {
            Timber.d("createConnect not cipher")
            connectInstance(cam, 103)
        }
        return rl3
    }

    /**
     * route defaults to 1; 103 is passed for cameras without the cipher.
     */
    private fun connectInstance(cam: Caminfo, route: Int = 1): ConnectionRL3Ctrl {
        return ConnectionRL3Ctrl(cam.pinCode, route, cam)
    }

    internal fun localConnectInstance(cam: Caminfo, ip: String, port1: Int, port2: Int): ConnectionRL3Ctrl {
        // The ports are passed in port1, port2 order as parsed from the reply.
        return ConnectionRL3Ctrl(cam.pinCode, cam, ip, arrayListOf(port1, port2))
    }
}
