/*
 * A row of the option table that is also parsed from the XML element Option, with guid as its
 * primary key. updateFrom merges a newer parse into the stored row and takes only the fields that
 * the newer copy has set, so attributes missing from an update keep their stored values.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.model.IUpdatable
import cz.jalmevel.et_importer.data.type.StringPath
import java.io.Serializable

@Entity(tableName = t_option)
@Xml(name = "Option")
class Option(
        @PrimaryKey @Attribute var guid: Long,
        @Attribute var sortIndex: Int? = null,
        @Attribute var iosPredicate: String? = null,
        @Attribute var androidPredicate: String? = null,
        @Attribute var value: String? = null,
        @Attribute var name: String? = null,
        @Attribute var type: Int? = null,
        @Attribute var path: StringPath? = null,
        @Attribute var iconId: Int? = null,
        @Attribute var iconUrl: String? = null,
        @Attribute var optionControl: Long? = null
) : Serializable, IUpdatable<Option> {
    /**
     * guid -1 marks an instance built without data; every other field stays null.
     */
    constructor() : this(-1)

    override fun getUpdatableGuid() = this.guid

    // Copies only the values that are set on the given option
    override fun updateFrom(source: Option) {
        // A null in source means the field is unset, not cleared. For example, a source with only
        // value = "x" changes value and leaves path and iconUrl as they were. guid is never
        // copied.
        source.sortIndex?.let { this.sortIndex = it }
        source.iosPredicate?.let { this.iosPredicate = it }
        source.androidPredicate?.let { this.androidPredicate = it }
        source.value?.let { this.value = it }
        source.name?.let { this.name = it }
        source.type?.let { this.type = it }
        source.path?.let { this.path = it }
        source.iconId?.let { this.iconId = it }
        source.iconUrl?.let { this.iconUrl = it }
        source.optionControl?.let { this.optionControl = it }
    }
}
