/*
 * Fills a business card's thumbnail area. With no icon it shows text initials built from the card
 * name; with an icon it shows that icon over an optional background image. The two branches switch
 * the same three views in opposite ways, so each bind leaves either the initials text or the image
 * pair visible.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.utils.ignoreEvidencniCislo
import cz.jalmevel.cityguide.utils.ignoreTituls
import cz.jalmevel.et_kutils.visible

/*

    * BUSINESS CARD BIND */

internal class BusinessCardBindAction(

    private val itemView: View,
    private val widget: BusinessCardWidget

): () -> Unit {

    override fun invoke() {

        // With no icon, initials are the first character of each space-separated part of the
        // filtered name. For example, "Ann  Lee" splits into "Ann", "", "Lee", the empty part is
        // skipped, and the result is "AL". A null card or name leaves the initials empty.
        if (widget.icon == null) {

            val businessCard = widget.businessCard
            val name = businessCard?.name

            val nameList = name?.
                ignoreTituls()?.
                ignoreEvidencniCislo()?.split(" ")

            var iniciale = ""

            nameList?.forEach { n -> if (n.isNotEmpty()) iniciale += n[0] }

            val maDesc = widget.businessCard?.text

            if (maDesc != null) {

                // Directors get no initials
                if (maDesc.contains("\u0158editel")) {
                    iniciale = ""
                }

            }

            // Colors are applied only when they are set; otherwise the text view keeps whatever
            // colors it already had.
            widget.inicialsBgColor?.let {

                itemView.findViewById<TextView>(R.id.inicialsTextView).setBackgroundColor(it)

            }

            widget.inicialsTextColor?.let {

                itemView.findViewById<TextView>(R.id.inicialsTextView).setTextColor(it)

            }

            itemView.findViewById<TextView>(R.id.inicialsTextView).text = iniciale
            itemView.findViewById<TextView>(R.id.inicialsTextView).visible(true)
            itemView.findViewById<AppCompatImageView>(R.id.imageThumb).visible(false)
            itemView.findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(false)

        }
        else {

            // Without a background URL the drawable is cleared, so an image set by an earlier bind
            // on this view does not linger.
            if (c.iconBackgroundIconUrl != null) {

                itemView.findViewById<AppCompatImageView>(R.id.imageThumbBg).setPadding(c.iconBackgroundInset)
                itemView.findViewById<AppCompatImageView>(R.id.imageThumbBg).setImageDrawable(Icon(c.iconBackgroundIconUrl!!).drawable)

            }
            else {

                itemView.findViewById<AppCompatImageView>(R.id.imageThumbBg).setImageDrawable(null)

            }

            itemView.findViewById<AppCompatImageView>(R.id.imageThumb).setPadding(c.iconInset)
            itemView.findViewById<AppCompatImageView>(R.id.imageThumb).setImageDrawable(widget.icon!!.drawable)

            itemView.findViewById<AppCompatImageView>(R.id.imageThumb).visible(true)
            itemView.findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(true)
            itemView.findViewById<TextView>(R.id.inicialsTextView).visible(false)

        }

    }

}
