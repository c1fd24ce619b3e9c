/*
 * Invoking this runs the wrapped BusinessCardBindAction, re-applying either the initials or the
 * icon thumbnail of the card.
 */
package cz.jalmevel.cityguide.widget

import android.view.View

/*

    * HANDLE IMAGE SECOND */

internal class BusinessCardHandleImageSecond(

    private val itemView: View,
    private val handleImageWithoutUrl: BusinessCardBindAction

): () -> Unit {

    override fun invoke() {

        handleImageWithoutUrl()

    }

}
