/*
 * Holds app-wide mutable style settings. These are color resource ids, pixel sizes computed once
 * from dp values through getDp, and optional font ids, where null means none is set.
 */
package cz.jalmevel.et_kutils.html.utils

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getDp

object BlockConfig {
    var backgroundColor: Int = R.color.transparent
    var textColor: Int = R.color.black
    var headerColor: Int = R.color.black
    var linkColor: Int = R.color.colorAccent
    var separatorColor: Int? = R.color.colorAccent

    var horizontalMarginPx: Int = getDp(16)
    var paragraphMarginPx: Int = getDp(6)
    var topMarginPx: Int = getDp(16)
    var listLeftMarginPx: Int = getDp(32)
    var spacePx: Int = getDp(16)
    var tableCellSpacingPx: Int = getDp(2)

    var separatorSizePx = getDp(0.5f)

    var headerFont: Int? = null
    var regularFont: Int? = null
    var listBulletFont: Int? = null

    var listBulletFontSize = getDp(18)
    var regularFontSize = getDp(14)

    /**
     * Level 1 gives 28 - 2 = 26, and level 6 gives 16. The result is a plain number, not converted
     * through getDp like the other sizes.
     */
    fun headerFontSize(size: Int): Int {
        return 28 - 2*size
    }
}
