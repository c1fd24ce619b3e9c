/*
 * A ViewPager whose swipe and key paging can be switched off, and which can size its height to its
 * tallest page. swipeEnabled starts false, so touch and key paging are refused until a caller sets
 * it. countBiggestContent also starts false, which leaves normal measuring in place.
 */
package cz.jalmevel.cityguide.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    var swipeEnabled = false

    var countBiggestContent = false

    /**
     * When swipeEnabled is false, none of these overrides reach super, so the pager does no drag
     * or arrow-key paging while its children still get touches.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (swipeEnabled)
            super.onTouchEvent(ev)
        else
            false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (swipeEnabled)
            super.onInterceptTouchEvent(ev)
        else
            false
    }

    override fun executeKeyEvent(event: KeyEvent): Boolean {
        return if (swipeEnabled)
            super.executeKeyEvent(event)
        else
            false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec2 = heightMeasureSpec

        if (!countBiggestContent) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec2)
            return
        }

        var mode = View.MeasureSpec.getMode(heightMeasureSpec2)
        // Unspecified means that the ViewPager is in a ScrollView WRAP_CONTENT.
        // At Most means that the ViewPager is not in a ScrollView WRAP_CONTENT.
        if (mode == View.MeasureSpec.UNSPECIFIED || mode == View.MeasureSpec.AT_MOST) {
            // super has to be called in the beginning so the child views can be initialized.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec2)

            // Each child is measured with an unspecified height to get its natural size. With
            // pages of 300 and 450 px, the pager is then measured at exactly 450.
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                val h = child.measuredHeight
                if (h > height) height = h
            }
            heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec2)
    }

}
