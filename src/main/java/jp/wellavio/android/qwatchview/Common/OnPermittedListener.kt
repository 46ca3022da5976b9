/*
 * Single-method callback that is invoked with call syntax through operator invoke.
 */
package jp.wellavio.android.qwatchview.Common

fun interface OnPermittedListener {
  operator fun invoke()
}
