/*
 * Draws a column of section labels over the right edge of a RecyclerView and scrolls the list when
 * that column is touched. The labels come from the adapter when it implements SectionIndexer. They
 * are read again on every draw and touch, so swapping the adapter changes the index. Nothing is
 * drawn or intercepted until setAplphabetScroller turns the index on.
 */
package cz.jalmevel.et_kutils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SectionIndexer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.et_kutils.getDp

/**
 * RecyclerView s abecednim rejstrikem u praveho okraje: sekce bere z adapteru, ktery je [SectionIndexer];
 * dotyk na pismeno posune seznam na zacatek jeho sekce. Rejstrik zapina [setAplphabetScroller].
 */
class IndexFastScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    private var indexEnabled = false
    private val barWidth = getDp(20).toFloat()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = getDp(11).toFloat()
        textAlign = Paint.Align.CENTER
    }

    private val sections: Array<Any>
        get() = (adapter as? SectionIndexer)?.sections ?: emptyArray()

    fun setAplphabetScroller() {
        indexEnabled = true
        invalidate()
    }

    override fun draw(c: Canvas) {
        super.draw(c)
        val s = sections
        if (!indexEnabled || s.isEmpty()) return
        // Labels are evenly spaced over the full height: with 4 sections on a 640 px view the step
        // is 160 and the centres fall at 80, 240, 400 and 560. Adding a third of the text size
        // lowers the baseline so the text sits roughly centred.
        val step = height.toFloat() / s.size
        s.forEachIndexed { i, section ->
            c.drawText(section.toString(), width - barWidth / 2, step * i + step / 2 + paint.textSize / 3, paint)
        }
    }

    /**
     * Takes touches inside the column away from the list's children so the index gets the whole
     * gesture; elsewhere the normal handling applies.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
        (indexEnabled && sections.isNotEmpty() && e.x >= width - barWidth) || super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val s = sections
        if (indexEnabled && s.isNotEmpty() && e.x >= width - barWidth && e.action != MotionEvent.ACTION_CANCEL) {
            // The touch's share of the height picks the section: y 500 on a 640 px view with 4
            // sections gives 3.125, so section 3. coerceIn keeps a drag above or below the view on
            // the first or last section.
            val section = (e.y / height * s.size).toInt().coerceIn(0, s.size - 1)
            val position = (adapter as SectionIndexer).getPositionForSection(section)
            (layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0) ?: scrollToPosition(position)
            return true
        }
        return super.onTouchEvent(e)
    }
}
