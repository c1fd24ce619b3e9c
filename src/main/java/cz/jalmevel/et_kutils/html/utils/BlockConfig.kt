package cz.jalmevel.et_kutils.html.utils

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getDp

object BlockConfig {
    var backgroundColor: Int = R.color.transparent
    var textColor: Int = R.color.black
    var headerColor: Int = R.color.black
    var linkColor: Int = R.color.colorAccent
    var separatorColor: Int? = R.color.colorAccent

    var horizontalMarginPx: Int = 16.getDp()
    var paragraphMarginPx: Int = 6.getDp()
    var topMarginPx: Int = 16.getDp()
    var listLeftMarginPx: Int = 32.getDp()
    var spacePx: Int = 16.getDp()
    var tableCellSpacingPx: Int = 2.getDp()

    var separatorSizePx = 0.5f.getDp()

    var headerFont: Int? = null
    var regularFont: Int? = null
    var listBulletFont: Int? = null

    var listBulletFontSize = 18.getDp()
    var regularFontSize = 14.getDp()

    fun headerFontSize(size: Int): Int {
        return 28 - 2*size
    }
}
