/*
 * Shows a list in a dialog that sits against one screen edge and slides in from it. onCreateDialog
 * inflates getLayout(), finds the RecyclerView, gives it a layout manager, adapter and data, and
 * builds the dialog through initDialog. It then sets the window gravity and animation from
 * direction_ and sizes the list from the width and height settings. A gesture detector watches
 * touches on the list and dismisses the dialog when a fling goes back toward the side it came
 * from.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.app.Dialog
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.R

open class MyBaseSideWidgetDialogFragment : MyBaseDynamicWidgetDialogFragment() {
    /**
     * Fling limits for RecyclerViewOnGestureListener: movement in pixels, and speed in pixels per
     * second as GestureDetector reports it.
     */
    val SWIPE_MIN_DISTANCE = 120
    val SWIPE_THRESHOLD_VELOCITY = 200

    enum class Direction {
        FROM_LEFT, FROM_RIGHT, FROM_TOP, FROM_BOTTOM
    }

    var direction_: Direction = Direction.FROM_RIGHT

    /**
     * Read by onCreateDialog for gravity and animation, so call it before the dialog is created;
     * fling dismissal reads the current value on each event.
     */
    fun setDirection(direction: Direction) {
        direction_ = direction
    }

    var heightPx: Int? = null
    var widthPx: Int? = null
    var heightPercent: Float? = null
    var widthPercent: Float? = null

    var heightViewType: Int? = null
    var widthViewType: Int? = null

    /**
     * Replaces all three width settings at once, so any argument left out is cleared to null.
     */
    fun setWidth(percent: Float? = null, pixels: Int? = null, viewType: Int? = null) {
        widthPercent = percent
        widthPx = pixels
        widthViewType = viewType
    }

    fun setHeight(percent: Float? = null, pixels: Int? = null, viewType: Int? = null) {
        heightPercent = percent
        heightPx = pixels
        heightViewType = viewType
    }

    private val layout_2 = R.layout.fragment_my_dynamic_base_dialog
    open fun getLayout() : Int{
        return layout_2
    }

    inner class RecyclerViewOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Only the first matching branch is tested, and horizontal checks come first. For
            // FROM_RIGHT, a fling moving right 150 px at 300 px/s dismisses. A fling left 150 px
            // and up 150 px, both fast, stops at the first branch, so a FROM_TOP dialog stays
            // open.
            if (e1 == null) return super.onFling(e1, e2, velocityX, velocityY);
            // Swipe back toward the side the dialog came from dismisses it.
            if (e1.x - e2.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                if (direction_ == Direction.FROM_LEFT) dialog?.dismiss()
            } else if (e2.x - e1.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                if (direction_ == Direction.FROM_RIGHT) dialog?.dismiss()
            } else if (e1.y - e2.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                if (direction_ == Direction.FROM_TOP) dialog?.dismiss()
            } else if (e2.y - e1.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                if (direction_ == Direction.FROM_BOTTOM) dialog?.dismiss()
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Fed by the item touch listener added in onCreateDialog.
     */
    val detector = GestureDetectorCompat(activity, RecyclerViewOnGestureListener())

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()
        if (recyclerView?.parent == null)
            recyclerView = RecyclerView(this!!.context!!)
        else {
            recyclerView = null
            recyclerView = RecyclerView(this!!.context!!)
        }


        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(getLayout(), null)
        recyclerView = view.findViewById(R.id.recyclerView)

        // A new manager is created on each call, but it is attached only when the inflated list
        // has none.
        layoutManager = LinearLayoutManager(activity)
        if (recyclerView?.layoutManager == null) {
            recyclerView?.setLayoutManager(layoutManager)
        }

        if (adapter == null) {
            adapter = createAdapter()
        }

        loadData()

        if (recyclerView?.getAdapter() == null) {
            recyclerView?.setAdapter(adapter)
        }

        // initDialog wraps the inflated view in the Dialog that this method returns; subclasses
        // can override it to build a different one.
        val clickListener = initDialog(view)

        recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener
        {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // The detector only observes; returning false leaves scrolling and taps to the
                // list.
                this@MyBaseSideWidgetDialogFragment.detector.onTouchEvent(e)
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

        // Create the Dialog
        val dialog = clickListener
        val window = dialog.getWindow()
        if (window != null) {
            val wlp = window.getAttributes()
            if (wlp != null) {
                // Gravity holds the window to the edge named by direction_, and zero margins keep
                // it flush against that edge.
                when (direction_) {
                    Direction.FROM_LEFT -> wlp!!.gravity = Gravity.TOP or Gravity.LEFT
                    Direction.FROM_RIGHT -> wlp!!.gravity = Gravity.TOP or Gravity.RIGHT
                    Direction.FROM_TOP -> wlp!!.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    Direction.FROM_BOTTOM -> wlp!!.gravity =
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }
                wlp!!.horizontalMargin = 0F
                wlp!!.verticalMargin = 0F

                when (direction_) {
                    Direction.FROM_LEFT -> wlp!!.windowAnimations = R.style.LeftRightAnimation
                    Direction.FROM_RIGHT -> wlp!!.windowAnimations = R.style.RightLeftAnimation
                    Direction.FROM_TOP -> wlp!!.windowAnimations = R.style.TopBottomAnimation
                    Direction.FROM_BOTTOM -> wlp!!.windowAnimations = R.style.BottomTopAnimation
                }
            }
        }

        // Both sizes default to WRAP_CONTENT. Later settings win: percent, then pixels, then
        // viewType. Example: widthPercent 0.8 on a 1080 px wide screen gives 864; adding widthPx
        // 500 makes it 500; a widthViewType replaces either.
        var widthValue: Int = ViewGroup.LayoutParams.WRAP_CONTENT;
        var heightValue: Int = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (widthPercent != null) {
            val displayMetrics = resources.displayMetrics
            val deviceWidth = displayMetrics.widthPixels
            widthValue = (deviceWidth * widthPercent!!).toInt()
        }
        if (heightPercent != null) {
            val displayMetrics = resources.displayMetrics
            val deviceHeight = displayMetrics.heightPixels
            heightValue = (deviceHeight * heightPercent!!).toInt()
        }

        widthPx?.let {
            widthValue = it
        }
        heightPx?.let {
            heightValue = it
        }
        widthViewType?.let {
            widthValue = it
        }
        heightViewType?.let {
            heightValue = it
        }
        // The size goes on the list and, when its parent is a LinearLayout, on that parent too, so
        // the container doesn't limit the list.
        recyclerView?.layoutParams?.height = heightValue
        recyclerView?.layoutParams?.width = widthValue
        (recyclerView?.parent as? LinearLayout)?.layoutParams?.height = heightValue
        (recyclerView?.parent as? LinearLayout)?.layoutParams?.width = widthValue
        return dialog
    }

    override fun initDialog(layout: View) : Dialog{
        // Builds a plain AlertDialog with the side-dialog theme around the inflated layout.
        return AlertDialog.Builder(activity!!, R.style.SiderDialogTheme)
            .setView(layout)
            .create()
    }
}
