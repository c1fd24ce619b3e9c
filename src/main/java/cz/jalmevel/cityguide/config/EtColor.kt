package cz.jalmevel.cityguide.config

import android.graphics.Color
import androidx.core.content.ContextCompat
import cz.jalmevel.et_kutils.appContext

data class EtColor(
    val color: Int
) {
    companion object {
        /**
         * Get context color from resource
         *
         * @param default default color if anything goes wrong
         * @return color
         */
        fun fromRes(resName: Int, default: EtColor = EtColor(Color.MAGENTA)): EtColor {
            // An unknown resource id throws, so the magenta default is returned.
            return try {
                EtColor(ContextCompat.getColor(appContext, resName))
            } catch (e: Exception) {
                default
            }
        }

        /**
         * Get context color from #FFFFFF string
         *
         * @param rgb #FFFFFF hex string
         * @param default default color if anything goes wrong
         * @return color
         */
        fun fromRgb(rgb: String, default: EtColor = EtColor(Color.CYAN)): EtColor {
            return try {
                // Color.parseColor needs the leading '#', so "FF0000" becomes "#FF0000". A name
                // like "red" becomes "#red", which fails and returns cyan.
                val rgbHex = if (!rgb.startsWith('#')) "#$rgb" else rgb
                EtColor(Color.parseColor(rgbHex))
            } catch (e: Exception) {
                default
            }
        }
    }
}
