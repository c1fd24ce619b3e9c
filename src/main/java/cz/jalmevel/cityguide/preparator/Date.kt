package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.model.IUpdatable
import java.io.Serializable

/** A date range of an item (dateItem = Item.guid). */
@Entity(tableName = t_date)
@Xml(name = "Date")
class Date(
        @PrimaryKey @Attribute var guid: Long,
        @Attribute var endDate: java.util.Date? = null,
        @Attribute var dateItem: Long? = null,
        @Attribute var startDate: java.util.Date? = null
) : Serializable, IUpdatable<Date> {
    /**
     * Empty constructor: guid stays -1 until it is set.
     */
    constructor() : this(-1)

    override fun getUpdatableGuid() = this.guid

    // Copies only the values that are set on the given date
    override fun updateFrom(source: Date) {
        // Null fields of the source never clear stored ones, so this cannot unset a date.
        source.endDate?.let { this.endDate = it }
        source.dateItem?.let { this.dateItem = it }
        source.startDate?.let { this.startDate = it }
    }
}
