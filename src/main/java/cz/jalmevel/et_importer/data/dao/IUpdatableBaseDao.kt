/*
 * Merges incoming items with stored ones matched by guid: stored rows are fetched in chunks,
 * updated in place from the incoming copy, then written back along with the new items through
 * insert. Implementers supply only getList, the lookup by guid.
 */
package cz.jalmevel.et_importer.data.dao

import cz.jalmevel.et_importer.data.model.IUpdatable
import kotlin.math.min

abstract class IUpdatableBaseDao<T : IUpdatable<T>> : IBaseDao<T> {
    fun insertOrUpdate(itemsList: List<T>?) {
        itemsList?.let { inList ->
            //existujici polozky se nacitaji po blocich o max 990 guid
            val blockList = mutableListOf<T>()
            val itemsGuidList = itemsList.map { it.getUpdatableGuid() }
            // For 2000 guids this queries 0–990, 990–1980 and 1980–2000; when the size is a
            // multiple of 990, including zero, the last pass queries an empty sublist.
            for (i in 0..itemsGuidList.size step 990) {
                val to = min(i + 990, itemsGuidList.size)
                blockList.addAll(getList(itemsGuidList.subList(i, to)))
            }

            val existingGuids = blockList.map {
                it.getUpdatableGuid()
            }

            val (newOnly, existing) = itemsList.partition { it.getUpdatableGuid() !in existingGuids }

            // Each stored item is updated from the first incoming item with its guid; later
            // duplicates are ignored.
            for (oldItem in blockList) {
                val item = existing.firstOrNull { oldItem.getUpdatableGuid() == it.getUpdatableGuid() }
                item?.let { oldItem.updateFrom(it) }
            }

            insert(newOnly)
            insert(blockList)
        }
    }

    abstract fun getList(guids: List<Long>): List<T>
}
