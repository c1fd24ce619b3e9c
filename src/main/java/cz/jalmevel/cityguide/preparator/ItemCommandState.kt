package cz.jalmevel.cityguide.preparator

/** State of a [Control]'s detail XML (Control.commandState). */
object ItemCommandState {
    const val DONE = 0
    /**
     * Both TO_DOWNLOAD and PROCESS make getNewStackUrls return the control's detail URL.
     */
    const val TO_DOWNLOAD = 1
    const val PROCESS = 2
}
