/*
 * Room table row and XML element for one attribute of an item, linked to the item by
 * attributeItem; updateFrom merges an incoming copy into a stored one.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.model.IUpdatable
import cz.jalmevel.et_importer.data.type.StringPath
import java.io.Serializable
import com.tickaroo.tikxml.annotation.Attribute as XmlAttribute

@Entity(tableName = t_attribute)
@Xml(name = "Attribute")
class Attribute(
        @PrimaryKey @XmlAttribute var guid: Long,
        @XmlAttribute var path: StringPath? = null,
        @XmlAttribute var attributeItem: Long? = null,
        @XmlAttribute var sortIndex: Int? = null,
        @XmlAttribute var text: String? = null,
        @XmlAttribute var textBlocks: String? = null,
        @XmlAttribute var textHtml: String? = null,
        @XmlAttribute var type: Int? = null,
        @XmlAttribute var value: String? = null,
        @XmlAttribute var url: String? = null
) : Serializable, IUpdatable<Attribute> {
    /**
     * No-argument constructor with guid -1 and every other field null.
     */
    constructor() : this(-1)

    override fun getUpdatableGuid() = this.guid

    // Copies only the values that are set on the given attribute
    override fun updateFrom(source: Attribute) {
        // The guid is never copied, and a null source field keeps the current value, so no field
        // can be cleared. For example, a source with only value set changes value alone.
        source.path?.let { this.path = it }
        source.attributeItem?.let { this.attributeItem = it }
        source.sortIndex?.let { this.sortIndex = it }
        source.text?.let { this.text = it }
        source.textBlocks?.let { this.textBlocks = it }
        source.textHtml?.let { this.textHtml = it }
        source.type?.let { this.type = it }
        source.value?.let { this.value = it }
        source.url?.let { this.url = it }
    }
}
