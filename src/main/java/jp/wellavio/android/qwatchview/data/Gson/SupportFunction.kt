/*
 * Gson-mapped holder for a version string and a list that stays null when support_mac_register is
 * absent.
 */
package jp.wellavio.android.qwatchview.data.Gson

import com.google.gson.annotations.SerializedName

class SupportFunction {
    val version: String = ""

    @SerializedName("support_mac_register")
    var supportMacRegisterModels: List<String>? = null
        private set
}
