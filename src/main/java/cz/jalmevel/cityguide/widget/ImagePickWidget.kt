/*
 * Shows a photo-picking area in a dynamic list and serves as the image picker's callback. A picked
 * image's path is stored and passed with its thumbnail path to the delegate, then the last bound
 * holder is rebound so Glide shows the preview. Picker errors only show a toast. The button
 * listener and background fill are reapplied on every bind.
 */
package cz.jalmevel.cityguide.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import kotlinx.android.synthetic.main.widget_pick_image.view.*

class ImagePickWidget(private val context:Context=appContext): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(),ImagePickerCallback{
    override fun getViewLayoutId() = R.layout.widget_pick_image
    var delegate:IImagePickerDelegate?=null

    override fun onError(errorText: String?) {
        Toast.makeText(context,"Došlo k chybě při výběru fotografie. Opakujte prosím akci a případně kontaktujte vývojáře aplikace.",Toast.LENGTH_SHORT).show()
    }

    var imagePath:String?=null
    // Only the last image in the list is kept; a null list passes the previous imagePath and an
    // empty thumbnail path.
    override fun onImagesChosen(images: MutableList<ChosenImage>?) {
        var path:String=""
        images?.forEach {
            imagePath=it.originalPath
            path=it.thumbnailPath
        }
        this.delegate?.photoChanged(imagePath,path)
        this.refresh()
    }
    var lastHolder:MyDynamicWidget.DynamicViewHolder?=null
    fun refresh(){
        // Does nothing until bind has run at least once.
        lastHolder?.let {bind(it)}
    }
    var btnOnClick: View.OnClickListener?=null
    // Color resource id resolved through getETColor; null skips setting a fill color.
    var fillColor:Int?=R.color.gray_background
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bindDefault(holder)
        this.lastHolder=holder
        val itemView = holder.itemView
        imagePath?.let {
            Glide.with(itemView.context)
                .load(it)
                .into(itemView.image)
            itemView.subtitleTextView.visibility=View.GONE
        } ?: run {
            itemView.subtitleTextView.visibility=View.VISIBLE
        }
        itemView.btn.setOnClickListener(btnOnClick)

        // Below Lollipop the fill is a plain color; later versions use a drawable with 10 dp
        // rounded corners.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            fillColor?.let {
                itemView.contentFrameLayout.setBackgroundColor(itemView.context.getETColor(it))
            }
        }else {
            val gradientDrawable = GradientDrawable()
            fillColor?.let {
                gradientDrawable.setColor(itemView.context.getETColor(it))
            }
            gradientDrawable.setCornerRadius(10f.dp)
            itemView.contentFrameLayout.background = gradientDrawable
        }
    }
}
