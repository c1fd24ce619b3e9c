/*
 * Builds a business-card row: a round thumbnail or an initials badge, a name, a short HTML
 * description, and a collapsible list of action rows for the address, phones, emails and web
 * links. The public fields are read by bind, so they must be set before the row is bound. bind
 * clears itemsLinearLayout and refills it with rows built by getTextView and getButtonView, then
 * shows or hides that list from the expanded flag. The title click listener flips the same flag,
 * so a later bind of this widget instance reopens it in the state the user left.
 */
package cz.jalmevel.cityguide.widget

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import cz.jalmevel.cityguide.DefaultBitmapListener
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.preparator.BusinessCard
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.etDrawable
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import kotlinx.android.synthetic.main.widget_basic_button.view.*
import kotlinx.android.synthetic.main.widget_bussiness_card.view.*

import org.sufficientlysecure.htmltextview.HtmlTextView

class BusinessCardWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    var businessCard: BusinessCard? = null
    var icon: Icon? = null
    var expanded: Boolean = false
    var thumbnailUrl: String? = null

    /**
     * Optional colours; null leaves the colour from the layout. tintColor also tints the up arrow
     * and every action icon.
     */
    var tintColor: Int? = null
    var inicialsTextColor: Int? = null
    var nameTextColor: Int? = null
    var inicialsBgColor: Int? = null

    override fun getViewLayoutId() = R.layout.widget_bussiness_card



    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        // Initials fallback, used for a blank URL and also handed to the Glide listener, so it can
        // run after an asynchronous load.
        val noThumbnailAction: () -> Unit = {
            holder.itemView.imageThumb.visible(false)
            holder.itemView.inicialsTextView.visible(true)
            holder.itemView.imageThumbBg.visible(true)
            holder.itemView.inicialsTextView.text = businessCard?.name.getInitials()

            inicialsTextColor?.let { holder.itemView.inicialsTextView.setTextColor(it) }
            inicialsBgColor?.let { holder.itemView.imageThumbBg.setColorFilter(it) }
        }

        // Written back to the field, so later binds reuse this value and do not read
        // businessCard.image again while it is non-null.
        if(thumbnailUrl == null) thumbnailUrl = businessCard?.image

        // A null or blank URL shows initials. A placeholder URL changes no visibility, so the
        // thumbnail views keep whatever state the layout or a previous bind left.
        if(thumbnailUrl.isNullOrBlank()){
            noThumbnailAction()
        }else if(thumbnailUrl!!.startsWith("placeholder://")){
            // placeholder thumbnails are not loaded
        }else {

            holder.itemView.progressBar.visibility = View.VISIBLE

            // A non-null result is loaded in place of the URL. Otherwise the raw URL string is
            // loaded, and both branches are the same in every other way.
            val imageToLoad = PreparatorUtils.getImageToLoadByGlide(thumbnailUrl)
            if (imageToLoad != null) {

                GlideApp.with(appContext).asBitmap()
                        .load(imageToLoad)
                        .apply(RequestOptions.circleCropTransform())
                        .also {
                            with(it) {
                                // Decoded bitmaps are kept only on disk. The memory cache is
                                // skipped for this request.
                                diskCacheStrategy(DiskCacheStrategy.ALL)
                                skipMemoryCache(true)
                                listener(DefaultBitmapListener.instance(holder.itemView.progressBar) { noThumbnailAction() })
                                into(holder.itemView.imageThumb)
                            }
                        }

                // The image view is shown as soon as the request starts, not when it finishes; the
                // fallback lambda can switch back to initials.
                holder.itemView.imageThumb.visible(true)
                holder.itemView.inicialsTextView.visible(false)
                holder.itemView.imageThumbBg.visible(false)
            } else {

                GlideApp.with(appContext).asBitmap()
                        .load(thumbnailUrl!!)
                        .apply(RequestOptions.circleCropTransform())
                        .also {
                            with(it) {
                                diskCacheStrategy(DiskCacheStrategy.ALL)
                                skipMemoryCache(true)
                                listener(DefaultBitmapListener.instance(holder.itemView.progressBar) { noThumbnailAction() })
                                into(holder.itemView.imageThumb)
                            }
                        }

                holder.itemView.imageThumb.visible(true)
                holder.itemView.inicialsTextView.visible(false)
                holder.itemView.imageThumbBg.visible(false)
            }
        }

        holder.itemView.nameTextView.text = businessCard?.name
        nameTextColor?.let { holder.itemView.nameTextView.setTextColor(it) }

        val text = businessCard?.text
        val hasDescription = !text.isNullOrBlank()
        // The collapsed summary parses the HTML with Html.fromHtml. FROM_HTML_MODE_COMPACT is only
        // available from API 24, so older devices use the deprecated one-argument form.
        holder.itemView.descriptionTextView.text = if(!text.isNullOrBlank()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(text)
            }
        }else{
            ""
        }


        // The holder may be reused, so rows from an earlier bind must be removed, or each bind
        // would append a second set.
        holder.itemView.itemsLinearLayout.removeAllViews()

        with(holder.itemView) {
            // The same description is also the first expanded row, rendered by HtmlTextView, which
            // is why the summary is hidden when the card is expanded.
            if(hasDescription)itemsLinearLayout.addView(getTextView(holder.itemView.context, text!!))

            // A blank address counts as missing. For example, address "" with latitude "50.08" and
            // longitude "14.42" gives a clickable "Zobrazit na mapě" row that opens
            // geo:50.08,14.42. An address with an unparsable coordinate is shown with no arrow and
            // no click action.
            businessCard?.address?.let{ if(!it.isNullOrBlank()) it else null}.let { address ->
                val latitude: Double? = businessCard?.latitude?.toDoubleOrNull()
                val longitude: Double? = businessCard?.longitude?.toDoubleOrNull()
                (address ?: if(latitude != null && longitude != null) "Zobrazit na mapě" else null)?.let {
                    itemsLinearLayout.addView(getButtonView(holder.itemView.context, "assets://poi", it, latitude != null && longitude != null) {
                        // appContext is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
                        // start an activity from it.
                        appContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    })
                }
            }


            // One row per phone number. It opens the dialer with the number filled in and does not
            // place the call.
            businessCard?.phones?.forEach {
                itemsLinearLayout.addView(getButtonView(holder.itemView.context, "assets://phone", it) {
                    appContext.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                })
            }

            businessCard?.email?.forEach {
                itemsLinearLayout.addView(getButtonView(holder.itemView.context,"assets://email", it) {
                    appContext.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$it")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                })
            }


            businessCard?.www?.forEach {
                itemsLinearLayout.addView(getButtonView(holder.itemView.context,"assets://spoon", it) {
                    try {
                        // This is the only action that catches ActivityNotFoundException, so a
                        // link that no installed app can open does nothing.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                    } catch (e: ActivityNotFoundException) {
                    }
                })
            }


            //expand / collapse
            if (expanded) {
                // When expanded, the description is shown only as the first row of the list, so
                // the summary text is hidden.
                itemsLinearLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.itemView.arrowImageView.setImageDrawable(etDrawable(holder.itemView, R.drawable.ic_arrow_up, tintColor))
                descriptionTextView.visible(false)
                itemsLinearLayout.visibility = View.VISIBLE
            } else {
                itemsLinearLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                holder.itemView.arrowImageView.setImageDrawable(etDrawable(holder.itemView, R.drawable.ic_arrow_down))

                descriptionTextView.visible(hasDescription)
                itemsLinearLayout.visibility = View.GONE
            }

            // Updates the views directly instead of rebinding, repeating the branches above. A
            // change to one branch needs the same change in the other.
            titleLinearLayout.setOnClickListener {
                expanded = !expanded
                if (expanded) {
                    arrowImageView.setImageDrawable(etDrawable(this, R.drawable.ic_arrow_up, tintColor))
                    descriptionTextView.visible(false)
                    itemsLinearLayout.visibility = View.VISIBLE
                } else {
                    arrowImageView.setImageDrawable(etDrawable(this, R.drawable.ic_arrow_down))
                    descriptionTextView.visible(hasDescription)
                    itemsLinearLayout.visibility = View.GONE
                }
            }
        }



    }

    fun getTextView(context: Context, text: String)  : View{
        val li =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated with no parent, so the root's layout_* attributes from XML are not
        // applied; LinearLayout.addView supplies default params.
        val view = li.inflate(R.layout.widget_text, null)
        with(view) {
            findViewById<HtmlTextView>(R.id.textView).setHtml(text)
            setPadding(24.dp, 8.dp, 16.dp, 8.dp)
        }



        return view
    }

    /**
     * When clickable is false the arrow is hidden and no click listener is set, so function is
     * never called.
     */
    fun getButtonView(
        context: Context,
        iconUrl: String,
        text: String,
        clickable: Boolean = true,
        function: () -> Unit
    ): View {

        val li =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = li.inflate(R.layout.widget_basic_button, null)

        with(view) {
            // Every icon is tinted with tintColor, which must be set before bind builds these
            // rows.
            iconAppCompactImageView.setImageDrawable(Icon(iconUrl, tintColor).drawable)
            titleTextView.text = text
            setPadding(24.dp, 8.dp, 16.dp, 8.dp)
            arrowAppCompactImageView.visible(clickable)

            if(clickable) {
                setOnClickListener { function() }
            }

            // View.setForeground exists only from API 23, so older devices get no
            // selectable-background ripple on these rows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val outValue = TypedValue()
                view.context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    outValue,
                    true
                )
                foreground = ContextCompat.getDrawable(view.context, outValue.resourceId)
            }
        }

        return view
    }
}
