/*
 * Room table row and XML element for a contact card's title and text; its contacts point to it by
 * guid.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.model.IUpdatable
import java.io.Serializable

@Entity(tableName = t_contactCard)
@Xml(name = "ContactCard")
class ContactCard(
        @PrimaryKey @Attribute var guid: Long,
        @Attribute var text: String? = null,
        @Attribute var title: String? = null
) : Serializable, IUpdatable<ContactCard> {
    /**
     * No-argument constructor: guid -1, with text and title null.
     */
    constructor() : this(-1)

    override fun getUpdatableGuid() = this.guid

    /**
     * Null fields of the source leave the stored text or title unchanged.
     */
    override fun updateFrom(source: ContactCard) {
        source.text?.let { this.text = it }
        source.title?.let { this.title = it }
    }
}
