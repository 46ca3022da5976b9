/*
 * Wraps Firebase Remote Config. fetchRemoteConfig installs in-app defaults from an XML resource
 * and then fetches and activates server values asynchronously, only logging the result.
 * getSupportFunction reads the currently active supportFunction string and parses it as JSON.
 */
package jp.wellavio.android.qwatchview.Common

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import jp.wellavio.android.qwatchview.R
import jp.wellavio.android.qwatchview.data.Gson.SupportFunction
import timber.log.Timber

class RemoteConfigs {
    fun fetchRemoteConfig() {
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // true when this call activated newly fetched values.
                    val updated = task.result
                    Timber.i("Info/fetchAndActivate updated: $updated")
                } else {
                    Timber.i("Err/fetchAndActivate")
                }
            }
    }

    fun getSupportFunction(): SupportFunction? {
        val json = Firebase.remoteConfig["supportFunction"].asString()
        Timber.d("json: $json")
        // Malformed JSON makes Gson throw, which runCatching turns into null.
        return runCatching { Gson().fromJson(json, SupportFunction::class.java) }.getOrNull()
    }
}
