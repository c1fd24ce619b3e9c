/*
 * Grows a view's layout height in proportion to animation progress, requesting a new layout each
 * frame so the height takes effect.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandAnimation(private val v: View, private val targetHeight: Int) : Animation() {


    /**
     * Tells the animation framework that this animation resizes the view.
     */
    override fun willChangeBounds() = true

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        v.layoutParams.height =
                if (interpolatedTime == 1f)
                    targetHeight
                else
                    (targetHeight * interpolatedTime).toInt()
        v.requestLayout()
    }
}
