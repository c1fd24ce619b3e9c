package cz.jalmevel.cityguide.utils

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.model.ItemFull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Links into the app: an ACTION_VIEW intent (`cityguide://link?guid=`, or a web link of an item, with `guid` or `url`
 * parameter or being the item's url itself) is turned into the guid of the item to open; sharing an item sends such a link.
 */
object DeepLinkHandler {

    fun handleDeeplink(activity: Activity, onItem: (Long?) -> Unit, intent: Intent) {
        // Without data the callback still runs, with null.
        val uri = intent.data ?: return onItem(null)
        val guid = uri.getQueryParameter("guid")?.toLongOrNull()
        if (guid != null) return onItem(guid)

        // Without a url parameter, the whole link is looked up as an item's url.
        val url = uri.getQueryParameter("url") ?: uri.toString()
        GlobalScope.launch(Dispatchers.IO) {
            // The database is read on IO. The toast and the callback run on Main because they
            // touch the UI.
            val found = DB.itemDao().loadItemGuid(url)
            withContext(Dispatchers.Main) {
                if (found == 0L) Toast.makeText(activity, "Tento obsah bohužel není k dispozici.", Toast.LENGTH_SHORT).show()
                // A result of 0 (no match) or below is passed on as null.
                onItem(found.takeIf { it > 0 })
            }
        }
    }

    fun shareItem(activity: Activity, item: ItemFull, onDone: () -> Unit) {
        // Item urls that are not web links are replaced by the app link, which handleDeeplink
        // reads back through its guid parameter.
        val link = item.url?.takeIf { it.startsWith("http") } ?: "cityguide://link?guid=${item.guid}"
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, item.title)
            // A null title is left out of the text rather than printed as "null".
            putExtra(Intent.EXTRA_TEXT, listOfNotNull(item.title, link).joinToString("\n"))
        }
        activity.startActivity(Intent.createChooser(send, item.title))
        onDone()
    }
}
