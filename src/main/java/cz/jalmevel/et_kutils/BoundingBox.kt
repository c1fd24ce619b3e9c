package cz.jalmevel.et_kutils

/** Obdelnik zemepisnych souradnic (stupne). */
class BoundingBox {
    /**
     * All edges start at 0.0; nothing here keeps north above south or west below east.
     */
    var north: Double = 0.0
    var south: Double = 0.0
    var west: Double = 0.0
    var east: Double = 0.0
}
