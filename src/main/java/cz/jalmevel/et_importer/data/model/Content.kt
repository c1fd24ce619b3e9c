/*
 * Stored as a Room row and read as an XML element, keyed by guid; updateFrom merges a newly read
 * Content into a stored one.
 */
package cz.jalmevel.et_importer.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.dao.t_content
import java.io.Serializable

/** Import metadata: [updateContentUrl] is where the next (diff) import is downloaded from. */
@Entity(tableName = t_content)
@Xml(name = "Content")
class Content(
        @PrimaryKey @Attribute var guid: Long,
        @Attribute var updateContentUrl: String? = null
) : Serializable, IUpdatable<Content> {
    constructor() : this(-1)

    override fun getUpdatableGuid() = this.guid

    /**
     * A null URL in the source keeps the stored one, so an update without the attribute does not
     * clear where the next import comes from.
     */
    override fun updateFrom(source: Content) {
        source.updateContentUrl?.let { this.updateContentUrl = it }
    }
}
