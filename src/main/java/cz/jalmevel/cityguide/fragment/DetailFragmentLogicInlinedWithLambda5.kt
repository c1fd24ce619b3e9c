/*
 * Click listener that opens the captured URL in a browser tab tinted with the fragment's section
 * color. It launches from the activity handed over when the button widget was built, not from one
 * fetched at click time.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.widget.BasicButtonWidget
import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetListModel
import java.util.concurrent.atomic.AtomicReference

internal class DetailFragmentLogicInlinedWithLambda5( val activity: FragmentActivity,
 val widget: BasicButtonWidget,
 val url: String,
 val model: MyDynamicWidgetListModel,
 val fragment: DetailFragment,
 val item: ItemFull,
 val mainImage: AtomicReference<*>,
 val poiItems: List<*>?,
 ) : View.OnClickListener {
    override fun onClick(v: View?) {
        ChromeTabUtils.launch(url, fragment.sectionColor, activity)
    }
}
