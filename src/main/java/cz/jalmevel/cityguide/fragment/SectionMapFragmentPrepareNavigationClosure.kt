/*
 * Click handler that forwards to the hosting activity's back press, doing nothing without an
 * activity.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity

internal class SectionMapFragmentPrepareNavigationClosure(private val activity: FragmentActivity?) : View.OnClickListener {
  override fun onClick(view: View) {
    activity?.onBackPressed()
  }
}
