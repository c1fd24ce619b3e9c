package cz.jalmevel.cityguide.model

import androidx.room.Relation
import cz.jalmevel.cityguide.preparator.Control
import cz.jalmevel.cityguide.preparator.Section
import java.io.Serializable

/** A section with its controls (filters, sorts ...) and their options. */
open class SectionBrief : Section(), Serializable {
    /**
     * entity is needed because ControlFull is no table itself. Room loads Control rows and then
     * their options.
     */
    @Relation(parentColumn = "guid", entityColumn = "controlSection", entity = Control::class)
    var controls: List<ControlFull> = emptyList()
}
