/*
 * A row of the section table that is also parsed from the XML element Section, with guid as its
 * primary key. The nested DB object exposes the table name, some column names and a named
 * parameter as constants for query strings. updateFrom merges a newer parse into a stored row and
 * copies only the fields that are non-null in the source.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.model.IUpdatable
import cz.jalmevel.et_importer.data.type.StringPath
import java.io.Serializable

@Entity(tableName = t_section)
@Xml(name = "Section")
open class Section(
        @PrimaryKey @Attribute var guid: Long,
        @Attribute var iconId: Int? = null,
        @Attribute var iconUrl: String? = null,
        @Attribute var color: String? = null,
        @Attribute var sortIndex: Int? = null,
        @Attribute var subtitle: String? = null,
        @Attribute var sectionSection: Long? = null,
        @Attribute var title: String? = null,
        @Attribute var type: Int? = null,
        @Attribute var url: String? = null,
        @Attribute var thumbnailPath: StringPath? = null,
        @Attribute var thumbnailUrl: String? = null
) : Serializable, IUpdatable<Section> {
    /**
     * Gives guid -1 with all other fields null, so merging such an instance into another changes
     * nothing.
     */
    constructor() : this(-1)

    /** Table and column names for the queries. */
    object DB {
        // The same constant as the entity annotation, so query strings and the table definition
        // name the same table.
        const val TABLE_NAME = t_section
        const val COL_GUID = "guid"
        const val COL_TYPE = "type"
        // Despite the name COMMONREF, this constant points at the url column.
        const val COL_COMMONREF = "url"
        // A named query parameter in colon form, not a column name.
        const val EXCLUDE_GUID = ":guid"
    }

    /**
     * Returns the key that the IUpdatable merge uses to match a parsed section with its stored
     * row.
     */
    override fun getUpdatableGuid() = this.guid

    // Copies only the values that are set on the given section
    override fun updateFrom(source: Section) {
        // Non-null fields only: a source with just title set leaves thumbnailPath, color and the
        // rest unchanged, and guid is never copied.
        source.iconId?.let { this.iconId = it }
        source.iconUrl?.let { this.iconUrl = it }
        source.color?.let { this.color = it }
        source.sortIndex?.let { this.sortIndex = it }
        source.subtitle?.let { this.subtitle = it }
        source.sectionSection?.let { this.sectionSection = it }
        source.title?.let { this.title = it }
        source.type?.let { this.type = it }
        source.url?.let { this.url = it }
        source.thumbnailPath?.let { this.thumbnailPath = it }
        source.thumbnailUrl?.let { this.thumbnailUrl = it }
    }
}
