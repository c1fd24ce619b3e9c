/*
 * Room table row and XML element for one entry of a contact card, joined to its card by
 * contactContactCard; updateFrom merges incoming data into a stored row.
 */
package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.model.IUpdatable
import java.io.Serializable

/** One row of a [ContactCard] (phone, e-mail, web ... by type). */
@Entity(tableName = t_contact)
@Xml(name = "Contact")
class Contact(
        @PrimaryKey @Attribute var guid: Long,
        @Attribute var type: Int? = null,
        @Attribute var value: String? = null,
        @Attribute var title: String? = null,
        @Attribute var contactContactCard: Long? = null
) : Serializable, IUpdatable<Contact> {
    /**
     * No-argument constructor: guid -1 and the other fields null.
     */
    constructor() : this(-1)

    override fun getUpdatableGuid() = this.guid

    /**
     * Copies only non-null fields and never the guid, so a null cannot clear a stored value.
     */
    override fun updateFrom(source: Contact) {
        source.type?.let { this.type = it }
        source.value?.let { this.value = it }
        source.title?.let { this.title = it }
        source.contactContactCard?.let { this.contactContactCard = it }
    }
}
