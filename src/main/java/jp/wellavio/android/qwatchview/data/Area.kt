package jp.wellavio.android.qwatchview.data

/**
 * プレイバシーマスク エリア情報
 *
 * @property AreaX0 矩形の左端を示す X 座標
 * @property AreaY0 矩形の上端を示す Y 座標
 * @property AreaX1 矩形の右端を示す X 座標
 * @property AreaY1 矩形の下端を示す Y 座標
 */
data class Area(
    var AreaX0: Int? = 0,
    var AreaY0: Int? = 0,
    var AreaX1: Int? = 0,
    var AreaY1: Int? = 0
)
