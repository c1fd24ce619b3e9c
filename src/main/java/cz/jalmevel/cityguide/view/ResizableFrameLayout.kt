/*
 * A FrameLayout whose height the user changes by dragging vertically, kept between minHeightPx and
 * maxHeightPx. A down event records the touch y and the current height, and each move sets the
 * layout height from that baseline.
 */
package cz.jalmevel.cityguide.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import cz.jalmevel.et_kutils.getDp

class ResizableFrameLayout : FrameLayout {

    private var offset: Point? = null
    private var dragablePoint: Point = Point().apply {
        this.x = 0
        this.y = 0
    }

    private val startPoint = Point()

    var maxHeightPx = getDp(500)
    var minHeightPx = getDp(200)

    private var startHeight = minHeightPx

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Resets to the minimum height on every attach, whatever height the layout declared.
        layoutParams.height = minHeightPx

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        if(event?.actionMasked == MotionEvent.ACTION_DOWN) {

            startPoint.x = event.x.toInt()
            startPoint.y = event.y.toInt()
            startHeight = height

        } else if(event?.actionMasked == MotionEvent.ACTION_UP) {

            // nothing to do on release

        } else if(event?.actionMasked == MotionEvent.ACTION_MOVE) {

            // resize
            val distance = startPoint.y - event.y.toInt()
            // Dragging up gives a positive distance. From 300 px, moving the finger 80 px up asks
            // for 380, which is then clamped into the min–max range.
            layoutParams = layoutParams.apply { height = (startHeight + distance).coerceAtMost(maxHeightPx).coerceAtLeast(minHeightPx) }
        }

        // Returning true claims the gesture, so later move events keep arriving.
        return true
    }

}
