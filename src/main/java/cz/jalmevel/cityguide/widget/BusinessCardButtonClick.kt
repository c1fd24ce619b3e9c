/*
 * Adapts a plain no-argument function to View.OnClickListener, running it on each click and
 * ignoring the view.
 */
package cz.jalmevel.cityguide.widget

import android.view.View

/*

    * BUSINESS CARD BUTTON CLICK */

internal class BusinessCardButtonClick(

    private val function: () -> Unit

): View.OnClickListener {

    override fun onClick(view: View) {

        function()

    }

}
