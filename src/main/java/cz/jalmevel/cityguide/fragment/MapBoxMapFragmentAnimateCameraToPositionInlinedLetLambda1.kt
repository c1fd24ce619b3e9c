/*
 * Listens to a map camera animation and reacts only when it ends. It removes the shared no-op
 * runnable from the fragment's animation handler and schedules animationRunning to become false 50
 * ms later.
 */
package cz.jalmevel.cityguide.fragment

import android.animation.Animator
import android.os.Handler

import com.mapbox.mapboxsdk.geometry.LatLng

class MapBoxMapFragmentAnimateCameraToPositionInlinedLetLambda1(
    private val newZoom: Double,
    private val fragment: MapBoxMapFragment,
    private val latLng: LatLng
) : Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) = Unit

    // The running flag is cleared shortly after the camera animation ends.
    override fun onAnimationEnd(animator: Animator) {
        fragment.animationHandler?.removeCallbacks(AnimateCameraNoOpRunnable)
        // postDelayed returns true when the task was queued, so the flag reads true until the
        // delayed task clears it.
        fragment.animationRunning = Handler().postDelayed({
            fragment.animationRunning = false
        }, 50)
    }

    override fun onAnimationCancel(animator: Animator) = Unit

    override fun onAnimationRepeat(animator: Animator) = Unit
}
