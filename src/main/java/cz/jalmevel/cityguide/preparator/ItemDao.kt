/*
 * Declares the Item queries used across the app on top of IUpdatableBaseDao<Item>, with
 * implementations supplying the bodies. Methods returning LiveData are observable and re-emit as
 * data changes, while those returning plain values are one-shot synchronous lookups. Several
 * loaders are marked deprecated but remain part of the contract.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_importer.data.dao.IUpdatableBaseDao
import java.util.Date

abstract class ItemDao : IUpdatableBaseDao<Item>() {

    /**
     * The return type is nullable, so callers must handle a missing date.
     */
    abstract fun getLastMessageReleaseDate(): Date?

    abstract override fun getList(guids: List<Long>): List<Item>

    abstract fun getListFull(itemGuids: List<Long>): List<ItemFull>

    abstract fun getNewItemCount(itemSectionID: Long, date: Date): Int

    @Deprecated("nebude zavisle na guid ale na url=cityguide://news.. atp.")
    abstract fun getNewMessagesCountForPisek(date: Date): LiveData<Int>

    abstract fun loadAllToBeDeleted(): LiveData<List<ItemFull>>

    abstract fun loadByBeaconString(beaconString: String): LiveData<ItemFull>

    abstract fun loadByGuid(itemGuid: Long): LiveData<ItemFull>

    /**
     * Returns a plain nullable value rather than LiveData, so callers get a single synchronous
     * result.
     */
    abstract fun loadByGuidOrUrl(guid: Long, url: String): ItemFull?

    abstract fun loadByGuids(itemGuids: List<Long>): LiveData<List<ItemFull>>

    abstract fun loadBySearchText(searchTextAscii: String): LiveData<List<ItemFull>>

    abstract fun loadByUrls(itemUrls: List<String>): LiveData<List<ItemFull>>

    @Deprecated("nebude zavisle na guid ale na url=cityguide://events.. atp.")
    abstract fun loadImportantEventsForPisek(): LiveData<List<ItemFull>>

    /**
     * The return type is a non-null Long, so the implementation alone decides what an unmatched
     * url yields.
     */
    abstract fun loadItemGuid(itemUrl: String): Long

    @Deprecated("urcite pujde lip")
    abstract fun loadNewestEvents(): LiveData<List<ItemFull>>

    /**
     * The limit defaults to 3 when omitted.
     */
    @Deprecated("urcite pujde lip")
    abstract fun loadNewestMessages(limit: Int = 3): LiveData<List<ItemFull>>

    /**
     * value defaults to true, so setHidden(guid) alone hides the item.
     */
    abstract fun setHidden(itemGuid: Long, value: Boolean = true)

}
