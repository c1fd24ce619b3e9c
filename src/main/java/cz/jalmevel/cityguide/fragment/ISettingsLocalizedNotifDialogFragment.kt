/*
 * Contract with one no-argument change method that implementers must supply.
 */
package cz.jalmevel.cityguide.fragment

interface ISettingsLocalizedNotifDialogFragment {
    fun change()
}
