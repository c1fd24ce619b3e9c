/*
 * Gets its photo list and the chosen photo id through the arguments that newInstance sets, and
 * builds a ViewPager adapter over that list in onViewCreated. Each page is a plain ImageView
 * created on demand and loaded with Glide. The adapter removes it again when the pager destroys
 * the page.
 */
package cz.jalmevel.et_gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import cz.jalmevel.cityguide.R
import java.io.Serializable

/** Full-screen pager of an item's photos, opened at the photo the user tapped. */
class PhotoPagerFragment : Fragment() {

    /** A photo shown from its local file [path] or else from its [url]. */
    class Photo : Serializable {
        /**
         * Compared with SELECTED_PHOTO_ID to choose the starting page.
         */
        var id: Long = 0
        var path: String? = null
        var url: String? = null
    }

    companion object {
        const val PHOTOS = "PHOTOS"
        const val SELECTED_PHOTO_ID = "SELECTED_PHOTO_ID"

        /**
         * ArrayList and Photo are both Serializable, so the whole list goes into the bundle.
         */
        fun newInstance(photos: ArrayList<Photo>, selectedPhotoId: Long): Fragment = PhotoPagerFragment().apply {
            arguments = Bundle().apply {
                putSerializable(PHOTOS, photos)
                putLong(SELECTED_PHOTO_ID, selectedPhotoId)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_photo_pager, container, false)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing or wrongly typed arguments give an empty list and therefore an empty pager.
        val photos = arguments?.getSerializable(PHOTOS) as? ArrayList<Photo> ?: arrayListOf()
        val pager = view.findViewById<ViewPager>(R.id.photoViewPager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = photos.size
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any = ImageView(container.context).also {
                it.scaleType = ImageView.ScaleType.FIT_CENTER
                // The local path is used first; url is used only when path is null.
                Glide.with(it).load(photos[position].path ?: photos[position].url).into(it)
                container.addView(it)
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        // getLong returns 0 when the key is absent.
        val selected = arguments?.getLong(SELECTED_PHOTO_ID)
        // indexOfFirst returns -1 when no photo has the id, and coerceAtLeast(0) then opens the
        // first photo.
        pager.currentItem = photos.indexOfFirst { it.id == selected }.coerceAtLeast(0)
    }
}
