/*
 * Combines several LiveData streams into one map of item lists for a map screen, keyed by
 * ITEMS_PARKING, ITEMS_OTHER and ITEMS_MHD. A section guid or a list of item guids triggers a
 * load, and the result is filed as parking or other items. Two URL-driven responses add the
 * ITEMS_MHD list and refresh free-spot attributes on parking items. Every update copies the
 * current map, replaces one key and assigns a new map, so observers of allItems always get a new
 * instance.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.fragment.refresIconDelegate
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status

/**
 * Keys of the allItems map; each key's list is replaced as a whole, never merged.
 */
val ITEMS_PARKING = "ITEMS_PARKING"
val ITEMS_OTHER = "ITEMS_OTHER"
val ITEMS_MHD = "ITEMS_MHD"


class MapViewModelNew : ViewModel() {

    /**
     * Started while the mhd or parking resource is LOADING and stopped on any other status; both
     * sources share it, so either one can stop it while the other is still loading.
     */
    var refreshIconDelegate: refresIconDelegate? = null

    val sectionGuid: MutableLiveData<Long> by lazy(MapViewModelNewSectionGuidClosure2)
    /**
     * Each new value set on sectionGuid replaces the previous section query through switchMap.
     */
    val section: LiveData<SectionFull?> by lazy { Transformations.switchMap(sectionGuid, MapViewModelNewSectionClosure2x1) }


    /**
     * Holds the last list that contained a parking item; the parking source edits these items in
     * place.
     */
    val parkingItems: MutableLiveData<List<Item>> by lazy(MapViewModelNewParkingItemsClosure2)

    /**
     * Only ever gets true for a key not yet present, so a value changed elsewhere is kept on later
     * updates.
     */
    val shouldZoomeMap: HashMap<String, Boolean> = HashMap()

    val allItems: MediatorLiveData<HashMap<String, List<Item>>> by lazy {

        MediatorLiveData<HashMap<String, List<Item>>>()
            .apply {

                // Required, because every source callback reads value!! before its first
                // assignment.
                value = hashMapOf()

                addSource(section) {

                    it?.also { fullSection ->

                        val newDataItems = hashMapOf<String, List<Item>>()

                        // If any item has a PARKING attribute, the whole list is filed as parking:
                        // a section of 5 items where one has it puts all 5 under ITEMS_PARKING.
                        fullSection.items.firstOrNull { it.attributes.any { it.type == AttributeType.PARKING.value } }?.also {

                            newDataItems.putAll(value!!)
                            newDataItems[ITEMS_PARKING] = fullSection.items
                            // postValue applies the list later on the main thread, so
                            // parkingItems.value still shows the old list inside this callback.
                            parkingItems.postValue(fullSection.items)

                            if (!shouldZoomeMap.containsKey(ITEMS_PARKING)) {
                                shouldZoomeMap[ITEMS_PARKING] = true
                            }
                            value = newDataItems
                        } ?: run {
                            // No parking item, so the list replaces ITEMS_OTHER and parkingItems
                            // stays unchanged.
                            newDataItems.putAll(value!!)
                            newDataItems[ITEMS_OTHER] = fullSection.items
                            if (!shouldZoomeMap.containsKey(ITEMS_OTHER)) {
                                shouldZoomeMap[ITEMS_OTHER] = true
                            }
                            value = newDataItems
                        }

                    }
                }

                // Same rules as the section source; both write the same keys, so whichever emits
                // last wins.
                addSource(itemsEager) {
                    it?.also { items ->

                        val newDataItems = hashMapOf<String, List<Item>>()

                        items.firstOrNull { it.attributes.any { it.type == AttributeType.PARKING.value } }?.also {


                            newDataItems.putAll(value!!)
                            newDataItems[ITEMS_PARKING] = items
                            parkingItems.postValue(items)
                            if (!shouldZoomeMap.containsKey(ITEMS_PARKING)) {
                                shouldZoomeMap[ITEMS_PARKING] = true
                            }

                            value = newDataItems
                        } ?: run {
                            newDataItems.putAll(value!!)
                            newDataItems[ITEMS_OTHER] = items


                            if (!shouldZoomeMap.containsKey(ITEMS_OTHER)) {
                                shouldZoomeMap[ITEMS_OTHER] = true
                            }

                            value = newDataItems
                        }

                    }
                }

                addSource(mhd) {
                    if (it.status == Status.LOADING) {
                        refreshIconDelegate?.startAnimation()
                    } else refreshIconDelegate?.stopAnimation()


                    // Only a successful response with data changes the map; a failure or a load
                    // keeps the previous ITEMS_MHD list.
                    if (it.status == Status.SUCCESS && it.data != null)
                        it?.data?.entities?.item
                            ?.also {
                                val newDataItems = hashMapOf<String, List<Item>>()
                                newDataItems.putAll(value!!)
                                newDataItems[ITEMS_MHD] = it
                                if (!shouldZoomeMap.containsKey(ITEMS_MHD)) {
                                    shouldZoomeMap[ITEMS_MHD] = true
                                }

                                value = newDataItems
                            }
                }

                addSource(parking) {

                    if (it.status == Status.LOADING) {
                        refreshIconDelegate?.startAnimation()
                    } else refreshIconDelegate?.stopAnimation()
                    if (it.status == Status.SUCCESS && it.data != null) {

                        val entities = it?.data?.entities

                        // For a parking item with guid 7 and attributes [PARKING, old free spots],
                        // a response attribute whose attributeItem is 7 gives [PARKING, that
                        // attribute].
                        parkingItems.value?.forEach {

                            // Every parking item must be an ItemFull, or this cast throws.
                            val parkingItem = (it as ItemFull)

                            entities
                                ?.attribute
                                ?.forEach {

                                    if (parkingItem.guid == it.attributeItem) {
                                        val newAttributes = arrayListOf<Attribute>()
                                        parkingItem.attributes?.forEach {
                                            if (it.type != AttributeType.PARKING_FREE_SPOTS.value) newAttributes.add(it)
                                        }
                                        // add new attribute from parking
                                        newAttributes.add(it)
                                        parkingItem.attributes = newAttributes
                                    }
                                }
                        }

                        // The items were changed in place, so the list is published again in a new
                        // map for observers to notice.
                        val newData = hashMapOf<String, List<Item>>()
                        newData.putAll(value!!)
                        parkingItems.value
                            ?.also {
                                newData[ITEMS_PARKING] = it
                                if (!shouldZoomeMap.containsKey(ITEMS_PARKING)) {
                                    shouldZoomeMap[ITEMS_PARKING] = true
                                }
                                value = newData
                            }
                    }
                }

            }
    }


    val itemGuids: MutableLiveData<List<Long>> by lazy(MapViewModelNewItemGuidsClosure2)
    /**
     * Each new list of guids on itemGuids replaces the previous item query through switchMap.
     */
    val itemsEager: LiveData<List<ItemFull>> by lazy { Transformations.switchMap(itemGuids, MapViewModelNewItemsEagerClosure2x1) }

    var gpxPath: MutableLiveData<String> = MutableLiveData()


    val mhdUrl: MutableLiveData<String> by lazy(MapViewModelNewMhdUrlClosure2)
    /**
     * mhd and parking both go through MhdRepository.fetchMhd and differ only in their URL and in
     * how allItems uses the response.
     */
    val mhd: LiveData<Resource<CityguidePreparatorResponse>> by lazy { Transformations.switchMap(mhdUrl, MapViewModelNewMhdClosure2x1) }


    val parkingUrl: MutableLiveData<String> by lazy(MapViewModelNewParkingUrlClosure2)
    val parking: LiveData<Resource<CityguidePreparatorResponse>> by lazy { Transformations.switchMap(parkingUrl, MapViewModelNewParkingClosure2x1) }


}
