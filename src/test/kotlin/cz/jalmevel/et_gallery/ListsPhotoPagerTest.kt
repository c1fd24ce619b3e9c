/*
 * Opens PhotoPagerFragment in an activity and checks which page it starts on for a given photo id.
 */
package cz.jalmevel.et_gallery

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import cz.jalmevel.cityguide.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListsPhotoPagerTest {

    /**
     * commitNow adds the fragment at once, so its view pager exists when findViewById runs; each
     * call builds a new activity.
     */
    private fun pagerOf(photos: ArrayList<PhotoPagerFragment.Photo>, selected: Long): ViewPager {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, PhotoPagerFragment.newInstance(photos, selected)).commitNow()
        return activity.findViewById(R.id.photoViewPager)
    }

    @Test
    fun opensAtTheTappedPhotoAndFallsBackToTheFirst() {
        // A photo may carry either a local path or a URL.
        val photos = arrayListOf(
            PhotoPagerFragment.Photo().apply { id = 6101; path = "file:///data/namesti.png" },
            PhotoPagerFragment.Photo().apply { id = 6102; url = "http://127.0.0.1/ricany/files/akce.png" },
            PhotoPagerFragment.Photo().apply { id = 6103; url = "http://127.0.0.1/ricany/files/koupaliste.png" })
        // 6102 is the second photo, so the pager starts at index 1.
        val pager = pagerOf(photos, 6102)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // a photo id that is not in the list opens the first photo
        assertEquals(0, pagerOf(photos, 42).currentItem)
    }
}
