/*
 * Animates a view's layout height between 0 and its natural height over 200 ms, then sets it back
 * to WRAP_CONTENT.
 */
package cz.jalmevel.et_kutils

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/** Animovane rozbaleni view na jeho prirozenou vysku. */
fun View.expand() {
    // Measures at the parent's exact width when the parent has one, else without a limit, so
    // measuredHeight is the wrap-content height.
    measure(View.MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: 0, if ((parent as? View)?.width ?: 0 > 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val target = measuredHeight
    // Height 0 is set before the view is shown, so the animation starts from nothing.
    layoutParams.height = 0
    visibility = View.VISIBLE
    animateHeight(0, target) { layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT; requestLayout() }
}

/** Animovane sbaleni view a jeho skryti. */
fun View.collapse() {
    // Starts from the current height; after hiding, the height returns to WRAP_CONTENT, so a later
    // expand measures freely.
    animateHeight(height, 0) { visibility = View.GONE; layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT }
}

private fun View.animateHeight(from: Int, to: Int, end: () -> Unit) {
    ValueAnimator.ofInt(from, to).apply {
        duration = 200
        // On each frame the animated value is written into layoutParams and a layout is requested.
        addUpdateListener { layoutParams.height = it.animatedValue as Int; requestLayout() }
        addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) = end()
        })
        start()
    }
}
