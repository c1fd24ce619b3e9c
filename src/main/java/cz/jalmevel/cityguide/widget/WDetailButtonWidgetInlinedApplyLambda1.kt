/*
 * Click listener that runs onClickAction on each click; it is built with the button's title, tint
 * color and icon URL alongside the action.
 */
package cz.jalmevel.cityguide.widget

import android.view.View

internal class WDetailButtonWidgetInlinedApplyLambda1(private val title: String,
                                                      private val tintColor: Int,
                                                      private val iconUrl: String,
                                                      private val onClickAction: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View?) {
        onClickAction.invoke()
    }
}
