/*
 * Holds privacy mask settings as two flags plus a list of Area rectangles.
 */
package jp.wellavio.android.qwatchview.data

/**
 * All three properties are nullable, so each may be absent.
 */
data class PrivacyProtect (
    var enable: Boolean?,
    var mask: Boolean?,
    val AreaList: List<Area>?
)
