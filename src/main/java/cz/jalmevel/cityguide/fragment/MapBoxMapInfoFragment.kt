/*
 * Lists map places passed in as Parcelable MapBoxMapItem objects and opens a detail screen when
 * one is tapped. newInstance puts the list into the arguments. showData reads the list back,
 * clears the shared model, adds one info widget per place with separators between them, and pushes
 * the model to the adapter. Each tap converts its place into an ItemFull with contacts and two
 * attributes, then asks the navigator to show it. MapBoxMapItem writes its eight strings in a
 * fixed order, and its creator reads them back in that same order.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.FragmentActivity

import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.preparator.Contact
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel

class MapBoxMapInfoFragment : BaseDynamicWidgetFragmentV2() {

    companion object {
        const val MAPBOX_MAP_ITEMS = "MAPBOX_MAP_ITEMS"

        fun newInstance(items: ArrayList<MapBoxMapItem>? = null): MapBoxMapInfoFragment {
            val f = MapBoxMapInfoFragment()
            val b = Bundle()

            // A null list is stored as null, and showData then adds no widgets.
            b.putParcelableArrayList(MAPBOX_MAP_ITEMS, items)

            f.arguments = b
            return f
        }
    }

    /**
     * The model is kept as a field and cleared on every showData, so repeated calls do not pile up
     * duplicate widgets.
     */
    val model = MyDynamicWidgetListModel()

    override fun prepareNavigation(activity: FragmentActivity) = Unit

    override fun showData() {

        val items = arguments?.getParcelableArrayList<MapBoxMapItem>(MAPBOX_MAP_ITEMS)

        model.clear()

        items?.forEachIndexed { i, item ->

            model.add(W.mapInfoWidget(item.ettitle, item.ettext) { _ ->
                // navigation

                val i = ItemFull().apply {

                    // The detail item is built only from map data and carries guid 0.
                    guid = 0L
                    title = item.ettitle
                    text = item.ettext
                    time = item.time
                    place = item.address
                }

                // This attribute carries only the RATING type; every other argument is null.
                val a1 = Attribute(0L, null, null, null, null, null, null,
                        AttributeType.RATING.value, null, null)

                // This attribute passes the place's etguid together with the ET_GUID_STRING type.
                val a2 = Attribute(0L, null, null, null, null, null, null,
                        AttributeType.ET_GUID_STRING.value, item.etguid, null)

                val cs = mutableListOf<Contact>()

                item.email?.also {
                    // Contact kind 2 is used for email, 1 for each phone number and 3 for web, all
                    // with id -1.
                    cs.add(Contact(-1L, 2, it))
                }

                item.phone?.also {
                    // Phones are split on commas without trimming, so "123, 456" gives "123" and "
                    // 456", and a trailing comma adds an empty contact.
                    it.split(",").forEach {
                        cs.add(Contact(-1L, 1, it))
                    }
                }

                item.web?.also {
                    cs.add(Contact(-1L, 3, it))
                }

                i.contacts = cs

                i.attributes = listOf(a1, a2)

                // When navigator is null, the tap does nothing.
                navigator?.navigateToDetail(i)
            })

            // Separators go only between entries; three places get separators after index 0 and
            // index 1, not after the last.
            if (items.lastIndex != i) {
                model.add(W.separatorWidget())
            }
        }

        w.adapter?.updateData(model)
    }

    data class MapBoxMapItem(var etguid: String? = null,
                        var ettitle: String? = null,
                        var ettext: String? = null,
                        var time: String? = null,
                        var address: String? = null,
                        var phone: String? = null,
                        var email: String? = null,
                        var web: String? = null) : Parcelable {
        override fun describeContents() = 0

        /**
         * This write order must match the read order in createFromParcel; adding or moving a field
         * means changing both.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(etguid)
            dest.writeString(ettitle)
            dest.writeString(ettext)
            dest.writeString(time)
            dest.writeString(address)
            dest.writeString(phone)
            dest.writeString(email)
            dest.writeString(web)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MapBoxMapItem> = object : Parcelable.Creator<MapBoxMapItem> {
                override fun createFromParcel(source: Parcel) = MapBoxMapItem(
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                )
                // newArray returns an array of nulls of the requested size, as Parcelable.Creator
                // expects.
                override fun newArray(size: Int) = arrayOfNulls<MapBoxMapItem>(size)
            }
        }
    }
}
