/*
 * Declares two no-argument methods for starting and stopping an animation.
 */
package cz.jalmevel.cityguide.fragment

interface refresIconDelegate {
    fun startAnimation()

    fun stopAnimation()
}
