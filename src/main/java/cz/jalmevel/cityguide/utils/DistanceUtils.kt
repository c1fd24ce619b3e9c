package cz.jalmevel.cityguide.utils

import java.util.Locale

object DistanceUtils {
    /** Distance in metres as the list subtitle shows it ("350 m", "1,2 km"); unknown distance gives "". */
    fun getFormattedDistance(distance: Float): String = when {
        // Float.MAX_VALUE marks an unknown distance.
        distance == Float.MAX_VALUE -> ""
        // Below 1 km the metres are truncated, e.g. 999.9 gives "999 m". Above that the Czech
        // locale writes a decimal comma, e.g. 1234 gives "1,2 km".
        distance < 1000 -> "${distance.toInt()} m"
        else -> String.format(Locale("cs", "CZ"), "%.1f km", distance / 1000)
    }
}
