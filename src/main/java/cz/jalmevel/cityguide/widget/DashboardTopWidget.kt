/*
 * Configures a dashboard header list item. Bind sets the item's height from heightPx and wires
 * onClick to the settings icon. It also pushes that icon down by topInset pixels through its top
 * margin. When imageRes is set, it replaces the header image.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import kotlinx.android.synthetic.main.widget_top_dashboard.view.*

class DashboardTopWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var onClick: View.OnClickListener? = null
    var topInset: Int = 0
    var heightPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var imageRes: Int? = null

    override fun getViewLayoutId() = R.layout.widget_top_dashboard

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {

        // The cast assumes the item view sits in a RecyclerView. Assigning the params back
        // requests a new layout with the new height.
        val itemParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        itemParams.height = heightPx
        holder.itemView.layoutParams = itemParams
        holder.itemView.imgSettings.setOnClickListener(onClick)
        val params = holder.itemView.imgSettings.layoutParams as? ViewGroup.MarginLayoutParams
        params?.topMargin = topInset
        // The margin is applied only when the icon's params support margins.
        if (params != null)
            holder.itemView.imgSettings.layoutParams = params
        // When imageRes is null, the image from the layout stays unchanged.
        imageRes?.let { holder.itemView.imageAppCOmpactImageView.setImageResource(it) }
    }
}
