package cz.jalmevel.et_kutils

object GpsUtils {

    /**
     * Tile y grows southward, so y + 1 is the south edge. At zoom 1, tile (0, 0) spans west -180,
     * east 0, north about 85.05.
     */
    fun getTileBoundingBox(x: Int, y: Int, zoom: Int): BoundingBox {
        return BoundingBox().also {
            it.north= tile2lat(y, zoom)
            it.south= tile2lat(y + 1, zoom)
            it.west = tile2lon(x, zoom)
            it.east = tile2lon(x + 1, zoom)
        }
    }

    // Map tile x index at the given zoom to longitude in degrees
    fun tile2lon(x: Int, z: Int): Double {
        return x / Math.pow(2.0, z.toDouble()) * 360.0 - 180
    }

    // Map tile y index at the given zoom to latitude in degrees (Web Mercator)
    fun tile2lat(y: Int, z: Int): Double {
        val n = Math.PI - 2.0 * Math.PI * y / Math.pow(2.0, z.toDouble())
        return Math.toDegrees(Math.atan(Math.sinh(n)))
    }

}
