/*
 * Draws section header views over a RecyclerView. getItemOffsets leaves headerOffset pixels above
 * each position the callback marks as a section. onDrawOver inflates and measures one header view
 * on its first call, then reuses it, rebinding and drawing it at each visible child that starts a
 * section or whose title differs from the one before. With sticky set, a header is kept from
 * moving above the top edge instead of scrolling off.
 */
package cz.jalmevel.et_kutils.widgetBase.decorators

import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.R

class RecyclerSectionItemDecoration(private val headerOffset: Int, private val sticky: Boolean, private val sectionCallback: SectionCallback, private val customLayoutId: Int? = null) : RecyclerView.ItemDecoration() {

    /**
     * headerView is created on the first draw and reused for every header drawn; header is the
     * text view found inside it, or null if that id is not a TextView.
     */
    private var headerView: View? = null
    private var header: TextView? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        if (sectionCallback.isSection(pos)) {
            outRect.top = headerOffset
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Measurement uses parent.width at this moment, and the view is not measured again on
        // later draws.
        if (headerView == null) {
            headerView = inflateHeaderView(parent)
            header = headerView!!.findViewById<View>(R.id.list_item_section_text) as? TextView
            fixLayoutSize(headerView!!, parent)
        }

        // The first visible child draws a header when its title differs from this initial value,
        // so a header appears at the top even after its section start has scrolled away.
        var previousHeader: CharSequence = ""
        // With a custom layout the callback binds the whole view through setHeaderView; otherwise
        // only the default layout's text view gets the title.
        if (customLayoutId!=null){
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val childPos = parent.getChildAdapterPosition(child)
                val title = sectionCallback.getSectionHeader(childPos)

                if (sectionCallback.isSection(childPos) || previousHeader != title) {
                    sectionCallback.setHeaderView(headerView!!, childPos)
                    previousHeader = title
                    drawHeader(c, child, headerView!!)
                }
            }
        }else{
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val childPos = parent.getChildAdapterPosition(child)
                val title = sectionCallback.getSectionHeader(childPos)
                header!!.text = title
                if (previousHeader != title || sectionCallback.isSection(childPos)) {
                    drawHeader(c, child, headerView!!)
                    previousHeader = title
                }
            }
        }
    }

    private fun inflateHeaderView(parent: RecyclerView): View {
        return if (customLayoutId != null) {
            LayoutInflater.from(parent.context).inflate(customLayoutId, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.recycler_section_header, parent, false)
        }
    }

    private fun drawHeader(c: Canvas, child: View, headerView: View) {
        c.save()
        if (sticky) {
            // Clamping at 0 pins the header to the top: a child with top 20 and a header 60 tall
            // draws it at 0 instead of -40.
            c.translate(0f, Math.max(0f, (child.top - headerView.height).toFloat()))
        } else {
            c.translate(0f, (child.top - headerView.height).toFloat())
        }
        headerView.draw(c)
        c.restore()
    }

    private fun fixLayoutSize(view: View, parent: ViewGroup) {
        // Width is exact to the parent and height unconstrained, both less the parent's padding,
        // so the header spans the row and keeps its natural height.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)

        view.measure(childWidth, childHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    interface SectionCallback {
        fun isSection(position: Int): Boolean
        fun getSectionHeader(position: Int): CharSequence
        fun setHeaderView(headerView: View, position: Int)
    }
}
