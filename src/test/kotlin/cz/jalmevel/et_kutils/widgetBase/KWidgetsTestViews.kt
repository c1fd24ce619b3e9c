package cz.jalmevel.et_kutils.widgetBase

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A widget list in a RecyclerView of an activity, laid out on demand, for the kwidgets tests. */
class KWidgetsTestList {
    /**
     * setup() runs create, start and resume, so a content view can be set.
     */
    val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val adapter = MyDynamicWidgetRecyclerAdapter(activity, MyMapperContext())
    val recyclerView = RecyclerView(activity).apply {
        layoutManager = LinearLayoutManager(activity)
        adapter = this@KWidgetsTestList.adapter
        activity.setContentView(this)
    }

    fun layout(): KWidgetsTestList {
        // Posted adapter updates are run first, or the layout shows stale rows.
        idle()
        // The 6000 px height fits every row of these tests. Rows outside the viewport are never
        // laid out, and row() would hit a null holder.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 1080, 6000)
        return this
    }

    /** texts of all the visible TextViews of the rows, in order */
    fun texts(): List<String> = (0 until recyclerView.childCount).flatMap { texts(recyclerView.getChildAt(it)) }

    /**
     * Throws for a row that is not laid out.
     */
    fun row(position: Int): View = recyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    /** runs the main looper until [done] (a Filter works on a thread of its own) */
    fun waitFor(done: () -> Boolean) {
        // At most 300 rounds of 10 ms, about 3 s.
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        fun texts(view: View): List<String> = when {
            // Hidden or gone views are skipped together with their children.
            view.visibility != View.VISIBLE -> listOf()
            // Empty texts are dropped, so blank labels don't shift the expected lists.
            view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> listOf()
        }
    }
}
