/*
 * Shows a picked photo in a dynamic widget, acts as the multipicker's ImagePickerCallback, and
 * lets the user delete the photo. imagePath is the shared state. onImagesChosen and the delete
 * button change it, then refresh rebinds the last holder that bind saw, so Glide reloads the image
 * and the subtitle visibility follows. The delegate hears about each pick or deletion through
 * photoChanged. refresh does nothing until bind has run at least once.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.visible
import kotlinx.android.synthetic.main.widget_pick_image.view.*

class ImagePickWidget(
    private val context: Context = appContext
) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(), ImagePickerCallback {

    override fun getViewLayoutId(): Int = R.layout.widget_pick_image

    var delegate: IImagePickerDelegate? = null
    var btnOnClick: View.OnClickListener? = null
    var imagePath: String? = null
    var showDelete: Boolean = false
    // A color resource id rather than a color value; bind resolves it through getETColor. Null
    // leaves the background uncolored.
    var fillColor: Int? = R.color.gray_background
    // Saved by bind so that refresh can rebind after a pick or a deletion.
    private var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    fun refresh() {
        lastHolder?.let {
            bind(it)
        }
    }

    override fun onError(errorText: String?) {
        Toast.makeText(context, "Došlo k chybě při výběru fotografie. Opakujte prosím akci a případně kontaktujte vývojáře aplikace.", Toast.LENGTH_SHORT).show()
    }

    override fun onImagesChosen(images: List<ChosenImage>?) {
        var thumbnailPath = ""
        // Only the last image is kept. With two images, the second image's paths win. With a null
        // or empty list, imagePath stays as it was and the thumbnail is reported as "".
        images?.forEach {
            imagePath = it.originalPath
            thumbnailPath = it.thumbnailPath
        }
        // Here the delegate is told before the rebind. The delete handler below does the reverse
        // and rebinds first.
        delegate?.photoChanged(imagePath, thumbnailPath)
        refresh()
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bindDefault(holder)
        lastHolder = holder

        holder.itemView.run {

            val deleteImageView = findViewById<AppCompatImageView>(R.id.deleteImageView)
            deleteImageView.visible(showDelete)
            deleteImageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {

                    imagePath = null
                    refresh()
                    delegate?.photoChanged(null, null)
                }
            })

            if (imagePath != null) {
                Glide
                    .with(context)
                    .load(imagePath)
                    .into(findViewById<ImageView>(R.id.image))
                // The subtitle shows only while no photo is set.
                subtitleTextView.visibility = View.GONE
            } else {
                Glide
                    .with(context)
                    .load("")
                    .into(findViewById<ImageView>(R.id.image))
                subtitleTextView.visibility = View.VISIBLE
            }

            btn.setOnClickListener(btnOnClick)
            // This runs after the image branch, so a missing btnOnClick also hides the subtitle
            // that the else branch made visible.
            if(btnOnClick == null) {
                btn.visible(false)
                subtitleTextView.visible(false)
            }

            // Below API 21 the fill is a plain background color. From API 21 on, a
            // GradientDrawable gives it rounded corners.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                fillColor?.let {
                    contentFrameLayout.setBackgroundColor(context.getETColor(it))
                }
            } else {
                val grad = GradientDrawable()
                fillColor?.let {
                    grad.setColor(context.getETColor(it))
                }

                grad.cornerRadius = getDp(10f)
                contentFrameLayout.background = grad
            }

        }

    }
}
