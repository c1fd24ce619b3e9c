/*
 * When invoked, just runs the wrapped BusinessCardBindAction, which redraws the card's initials or
 * icon thumbnail.
 */
package cz.jalmevel.cityguide.widget

import android.view.View

/*

    * HANDLE IMAGE FIRST */

internal class BusinessCardHandleImageFirst(

    private val itemView: View,
    private val handleImageWithoutUrl: BusinessCardBindAction

): () -> Unit {

    override fun invoke() {

        handleImageWithoutUrl()

    }

}
