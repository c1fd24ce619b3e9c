package cz.jalmevel.cityguide.model

/** Dashboard tile grid: tile size in dp and the number of columns. */
data class Dashboard(val tileWidth: Int, val tileHeight: Int, val columns: Int)
