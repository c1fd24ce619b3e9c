/*
 * Keeps an in-memory set of push segments the device is subscribed to, mirrored as OneSignal tags
 * where 1 means subscribed and 0 unsubscribed. On first launch, every channel under the
 * "notifikace" settings entry is subscribed and recorded. Otherwise, or when that entry is
 * missing, the set is rebuilt from the tags OneSignal returns.
 */
package cz.jalmevel.cityguide.utils

import com.onesignal.OneSignal
import cz.jalmevel.cityguide.c
import org.json.JSONException
import org.json.JSONObject

object OneSignalHandler {

    /**
     * Stays null until filled, and sendTag edits it only once it exists.
     */
    private var subscribedSegmentSet: MutableSet<String>? = null

    /**
     * Gives null both before loading and for an empty set, so callers cannot tell the two apart.
     */
    val subscribedSegments: Set<String>? get() {
        if (subscribedSegmentSet != null && subscribedSegmentSet?.isNotEmpty() == true) {
            return subscribedSegmentSet
        }
        return null
    }

    fun handleOnAppStart() {
        if (CityguidePrefs.isFirstLaunch()) {
            // as? checks only that the value is a Map, not its key and value types; a missing
            // entry or a failed check yields null.
            val channels = c.settingsCategories.map.firstOrNull { it.first == "notifikace" }?.second as? Map<String, String>
            if (channels != null) {
                channels.entries.forEach { e ->
                    subscribeSegment(e.key)
                }
                setSubscribedSegmentsToTrue(channels)
            } else {
                loadSubscribedSegments()
            }
        } else {
            loadSubscribedSegments()
        }
    }

    private fun setSubscribedSegmentsToTrue(channels: Map<String, String>) {
        subscribedSegmentSet = LinkedHashSet()
        channels.entries.forEach { e ->
            subscribedSegmentSet?.add(e.key)
        }
    }

    private fun loadSubscribedSegments() {
        // The tags arrive in a callback, so the set keeps its earlier value until tagsAvailable
        // runs.
        OneSignal.getTags(object : OneSignal.GetTagsHandler {
            override fun tagsAvailable(tags: JSONObject?) {
                // The set is replaced before filling, and a null tags object leaves it empty.
                subscribedSegmentSet = LinkedHashSet()
                tags?.keys()?.let { keys ->
                    try {
                        while (keys.hasNext()) {
                            val key = keys.next()
                            // Only tags whose value equals the string "1" count as subscribed.
                            if (tags.get(key) == "1") {
                                subscribedSegmentSet!!.add(key)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    fun unsubscribeSegment(tag: String) {
        sendTag(tag, 0)
    }

    fun subscribeSegment(tag: String) {
        sendTag(tag, 1)
    }

    fun sendTag(tag: String, value: Int) {
        val tags = JSONObject()

        try {
            tags.put(tag, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        OneSignal.sendTags(tags)

        // Any nonzero value is treated as subscribed in the local set.
        if (value == 0) {
            subscribedSegmentSet?.remove(tag)
        } else {
            subscribedSegmentSet?.add(tag)
        }
    }
}
