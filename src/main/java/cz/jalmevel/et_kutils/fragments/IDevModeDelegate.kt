/*
 * Callbacks fired when dev mode is toggled and when settings are saved.
 */
package cz.jalmevel.et_kutils.fragments

interface IDevModeDelegate {
    fun devModeChanged(devMode: Boolean)
    fun devModeSaved()
}
