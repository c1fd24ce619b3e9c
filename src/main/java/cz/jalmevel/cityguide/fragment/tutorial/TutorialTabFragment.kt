/*
 * Hosts the onboarding flow: a ViewPager of TutorialFragment pages with a tab indicator and a
 * single button. onActivityCreated wires the button and a page listener, builds the adapter once
 * from c.onBoardingPages, pads the pager for the status bar or cutout, and attaches the adapter
 * and tabs. The button moves forward one page, or on the last page navigates to the dashboard.
 * setButtonText keeps the button label in step with the current page.
 */
package cz.jalmevel.cityguide.fragment.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.fragment.BaseFragment
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.DisplayUtils

class TutorialTabFragment : BaseFragment() {

    override fun prepareNavigation(activity: FragmentActivity) {
        val mainActivity = activity as? MainActivity
        // The toolbar is hidden only when the host is MainActivity; other hosts are left
        // unchanged.
        mainActivity?.hideToolbar()
    }

    companion object {
        fun newInstance() = TutorialTabFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tutorial, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<AppCompatButton>(R.id.button).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                viewPagerAdapter?.let { adapter ->
                    if (adapter.count == requireView().findViewById<ViewPager>(R.id.viewPager).currentItem + 1) {
                        navigator?.navigateToDashboard()
                        return
                    }
                }

                requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(
                    requireView().findViewById<ViewPager>(R.id.viewPager).currentItem + 1, true
                )
            }
        })

        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The label is refreshed on every selection, including swipes, not only on button
                // presses.
                setButtonText()
            }
        })

        // The adapter is kept in a field so pages are built only once per fragment instance and
        // reused when the view is recreated. Each onBoardingPages entry becomes one page; a null
        // list gives an empty pager.
        if (viewPagerAdapter == null) {
            val fragments = arrayListOf<TutorialFragment>()
            c.onBoardingPages?.forEach {
                fragments.add(TutorialFragment.newInstance(it.title, it.text, it.imageUrl, it.notification))
            }
            viewPagerAdapter = TutorialTabFragmentPagerAdapter(childFragmentManager, fragments)
        }

        run {
            val cutout = (activity as? MainActivity)?.cutoutInset ?: 0
            // A zero cutout falls back to the status bar height; otherwise the cutout inset is
            // used alone, not added to it.
            val paddingTop = if (cutout == 0) DisplayUtils.getStatusBarHeight(appContext) else cutout
            requireView().findViewById<ViewPager>(R.id.viewPager).setPadding(0, paddingTop, 0, 0)
        }
        requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter = viewPagerAdapter

        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))

        // Set once here for the first page, since onPageSelected does not fire for the page shown
        // initially.
        setButtonText()
    }

    fun setButtonText() {
        requireView().findViewById<AppCompatButton>(R.id.button).text = if (viewPagerAdapter?.let {
            // With a null adapter the let yields null, which is not true, so the non-final label
            // is used.
            it.count == requireView().findViewById<ViewPager>(R.id.viewPager).currentItem + 1
        } == true) {
            "Začít"
        } else {
            "Další"
        }
    }

    var viewPagerAdapter: TutorialTabFragmentPagerAdapter? = null

    /**
     * The adapter returns the prebuilt fragment instances by position, and the page count is the
     * size of that list.
     */
    class TutorialTabFragmentPagerAdapter(fragmentManager: FragmentManager, private val fragments: List<BaseFragment>) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int) = fragments[position]

        override fun getCount() = fragments.size
    }
}
