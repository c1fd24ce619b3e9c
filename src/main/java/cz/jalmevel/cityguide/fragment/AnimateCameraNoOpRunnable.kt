/*
 * Shared Runnable that does nothing; camera animation listeners pass it to removeCallbacks.
 */
package cz.jalmevel.cityguide.fragment

internal object AnimateCameraNoOpRunnable : Runnable {
    override fun run() {
        // no-op
    }
}
