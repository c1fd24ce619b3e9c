/*
 * Holds one guide item as a TikXml-mapped XML element that is also Java-serializable. Every field
 * except guid is nullable, so a partial item can carry only the values it changes. updateFrom
 * merges such a partial item into an existing one, field by field.
 */
package cz.jalmevel.cityguide.preparator

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.model.IUpdatable
import cz.jalmevel.et_importer.data.type.StringPath
import java.io.Serializable
import java.util.Date

@Xml(name = "Item")
open class Item(
        @Attribute var guid: Long,
        @Attribute var iconId: Int? = null,
        @Attribute var iconUrl: String? = null,
        @Attribute var searchText: String? = null,
        @Attribute var hidden: Boolean? = null,
        @Attribute var sortIndex: Int? = null,
        @Attribute var type: Int? = null,
        @Attribute var time: String? = null,
        @Attribute var title: String? = null,
        @Attribute var titleNormalized: String? = null,
        @Attribute var itemSection: Long? = null,
        @Attribute var url: String? = null,
        @Attribute var subtitle: String? = null,
        @Attribute var place: String? = null,
        @Attribute var text: String? = null,
        @Attribute var textHtml: String? = null,
        @Attribute var textBlocks: String? = null,
        @Attribute var tags: String? = null,
        @Attribute var latitude: Float? = null,
        @Attribute var longitude: Float? = null,
        @Attribute var releaseDate: Date? = null,
        @Attribute var startDate: Date? = null,
        @Attribute var endDate: Date? = null,
        @Attribute var thumbnailPath: StringPath? = null,
        @Attribute var thumbnailUrl: String? = null,
        @Attribute var itemContactCard: Long? = null
) : Serializable, IUpdatable<Item> {
    /**
     * Builds an item with guid -1 and every other field null, so merging it into another item
     * changes nothing.
     */
    constructor() : this(-1)

    /**
     * Returns guid as the item's identity; updateFrom never touches guid, so the identity stays
     * fixed across merges.
     */
    override fun getUpdatableGuid() = this.guid

    // Copies only the values that are set on the given item
    override fun updateFrom(item: Item) {
        // A null in the source never clears a value here, so a field can't be reset to null this
        // way. For example, a source title of null leaves an existing title "A" as "A", while a
        // source hidden of false is non-null and overwrites true.
        item.iconId?.let { this.iconId = it }
        item.iconUrl?.let { this.iconUrl = it }
        item.searchText?.let { this.searchText = it }
        item.hidden?.let { this.hidden = it }
        item.sortIndex?.let { this.sortIndex = it }
        item.type?.let { this.type = it }
        item.time?.let { this.time = it }
        item.title?.let { this.title = it }
        item.titleNormalized?.let { this.titleNormalized = it }
        item.itemSection?.let { this.itemSection = it }
        item.url?.let { this.url = it }
        item.subtitle?.let { this.subtitle = it }
        item.place?.let { this.place = it }
        item.text?.let { this.text = it }
        item.textHtml?.let { this.textHtml = it }
        item.textBlocks?.let { this.textBlocks = it }
        item.tags?.let { this.tags = it }
        item.latitude?.let { this.latitude = it }
        item.longitude?.let { this.longitude = it }
        item.releaseDate?.let { this.releaseDate = it }
        item.startDate?.let { this.startDate = it }
        item.endDate?.let { this.endDate = it }
        item.thumbnailPath?.let { this.thumbnailPath = it }
        item.thumbnailUrl?.let { this.thumbnailUrl = it }
        item.itemContactCard?.let { this.itemContactCard = it }
    }
}
