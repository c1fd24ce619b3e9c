/*
 * A row of the control table that is also read from the XML element Control: tikxml fills the
 * attributes when a feed is parsed, and Room stores them with guid as the primary key. updateFrom
 * merges a newly parsed copy into a stored one field by field. Together, commandState and
 * detailXmlUrl mark a control whose detail XML still has to be downloaded or processed.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.model.IUpdatable
import java.io.Serializable

@Entity(tableName = t_control)
@Xml(name = "Control")
open class Control(
        @PrimaryKey @Attribute var guid: Long,
        @Attribute var sortIndex: Int? = null,
        @Attribute var iconId: Int? = null,
        @Attribute var iconUrl: String? = null,
        @Attribute var controlSection: Long? = null,
        @Attribute var type: Int? = null,
        @Attribute var url: String? = null,
        @Attribute var name: String? = null,
        @Attribute var value: String? = null,
        /** XML of the item's detail ("stack") still to be fetched, see [ItemCommandState] */
        @Attribute var detailXmlUrl: String? = null,
        @Attribute var commandState: Int? = null
) : Serializable, IUpdatable<Control> {
    /**
     * The no-argument constructor sets guid to -1 and every other field to null, so merging such
     * an instance with updateFrom changes nothing.
     */
    constructor() : this(-1)

    override fun getUpdatableGuid() = this.guid

    // Copies only the values that are set on the given control
    override fun updateFrom(source: Control) {
        // A field is copied only when it is non-null in source, so a null never clears a stored
        // value. For example, a source with only name = "A" leaves sortIndex and url unchanged,
        // and guid is never copied.
        source.sortIndex?.let { this.sortIndex = it }
        source.iconId?.let { this.iconId = it }
        source.iconUrl?.let { this.iconUrl = it }
        source.controlSection?.let { this.controlSection = it }
        source.type?.let { this.type = it }
        source.url?.let { this.url = it }
        source.name?.let { this.name = it }
        source.value?.let { this.value = it }
        source.detailXmlUrl?.let { this.detailXmlUrl = it }
        source.commandState?.let { this.commandState = it }
    }
}
