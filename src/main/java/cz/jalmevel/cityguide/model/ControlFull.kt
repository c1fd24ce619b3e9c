/*
 * A Control with its options, which Room fills with every Option row whose optionControl equals
 * the control's guid.
 */
package cz.jalmevel.cityguide.model

import androidx.room.Relation
import cz.jalmevel.cityguide.preparator.Control
import cz.jalmevel.cityguide.preparator.Option

/** A control with its options. */
class ControlFull : Control() {
    @Relation(parentColumn = "guid", entityColumn = "optionControl")
    var options: List<Option> = emptyList()
}
