/*
 * Declares a permission request with callbacks that default to null, plus a way to open the app's
 * system settings screen.
 */
package jp.wellavio.android.qwatchview.Common

import io.reactivex.disposables.Disposable

/**
 * ASK Permission Interface
 */
interface CheckPermissionInterface {
  fun checkPermission(
    type: String, onGranted: (() -> Unit)? = null, onDenied: (() -> Unit)? = null, onNeverAskAgain: (() -> Unit)? = null
  ): Disposable

  fun openSystemSettingForApp(onIntentError: (() -> Unit)? = null)
}
