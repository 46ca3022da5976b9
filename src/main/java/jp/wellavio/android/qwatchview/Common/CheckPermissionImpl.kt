/*
 * Requests a single Android runtime permission with RxPermissions and sends the outcome to one of
 * three optional callbacks. It also launches the system app-details settings screen for the app.
 * The Activity passed in both builds the RxPermissions instance and starts the settings Intent.
 */
package jp.wellavio.android.qwatchview.Common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * ASK Permission
 */
class CheckPermissionImpl(private val activity: Activity) : CheckPermissionInterface {
    override fun checkPermission(
        type: String, onGranted: (() -> Unit)?, onDenied: (() -> Unit)?, onNeverAskAgain: (() -> Unit)?
    ): Disposable {
        // requestEach emits a result for the one requested permission; the returned Disposable
        // lets the caller cancel the subscription.
        return RxPermissions(activity).requestEach(type).subscribe {
            when {
                it.granted -> {
                    onGranted?.invoke()
                }
                // The rationale flag is set, so the permission was denied but can still be asked
                // again; a denial with the flag clear falls through to onNeverAskAgain.
                it.shouldShowRequestPermissionRationale -> {
                    onDenied?.invoke()
                }
                else -> {
                    onNeverAskAgain?.invoke()
                }
            }
        }
    }

    /**
     * 本アプリのパーミッション設定画面へのIntentを投げます。
     * その他的外処理にこだわりたい場合はonIntentErrorに記述をお願いします。
     */
    @Suppress("DEPRECATION")
    override fun openSystemSettingForApp(onIntentError: (() -> Unit)?) {
        try {
            with(activity) {
                startActivity(
                    Intent().apply {
                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        data = Uri.fromParts("package", "jp.wellavio.android.qwatchview", null)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            }
        } catch (e: Throwable) {
            // If the settings screen cannot be started, the exception is logged and reported
            // through onIntentError instead of propagating.
            Timber.w(e)
            onIntentError?.invoke()
        }
    }
}
