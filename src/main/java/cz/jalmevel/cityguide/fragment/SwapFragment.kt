/*
 * Hosts child fragments in a pager with swipeEnabled off, so pages change through swap, and pairs
 * each page with an Icon built from resource names passed in arguments. newInstance sets the
 * fragment list directly on the instance and puts only the icon names in the bundle. onCreate
 * converts those names into Icon objects, and onActivityCreated runs prepare once the view exists.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.nextOrFirst
import kotlinx.android.synthetic.main.fragment_swap.*

class SwapFragment : BaseFragment(), ISwapFragment {

    companion object {
        fun newInstance(fragments: ArrayList<BaseFragment>, swapIcons: ArrayList<String>): SwapFragment {
            val instance = SwapFragment()

            instance.fragments = fragments

            val bundle = Bundle()
            bundle.putStringArrayList(BUNDLE_SWAP_ICONS, swapIcons)
            instance.arguments = bundle

            return instance
        }
        const val BUNDLE_SWAP_ICONS = "BUNDLE_SWAP_ICONS"
    }

    // Positions, count and titles follow the order of the given list, and only the page on screen
    // reaches the resumed state.
    class FragmentPagerAdapter(fragmentManager : FragmentManager, val fragments: ArrayList<BaseFragment>)
        : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return fragments[position].sectionTitle
        }
    }

    var rootView: View? = null

    var viewPagerAdapter: FragmentPagerAdapter? = null

    var fragments: ArrayList<BaseFragment>? = null

    var swapIcons: ArrayList<Icon> = arrayListOf()

    override fun swap() {
        viewPager?.nextOrFirst()
    }

    // Icons pair with pages by index. Null comes back when the list is unset, the fragment is
    // absent or the icons run short; for example, with pages A and B and one icon, B gets null.
    fun getSwapIcon(fragment: BaseFragment): Icon? {
        fragments?.forEachIndexed { index, element ->
            if(element == fragment && swapIcons.size > index) return swapIcons[index]
        }

        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            it.getStringArrayList(BUNDLE_SWAP_ICONS)?.forEach { iconResName ->
                swapIcons.add(Icon(iconResName))
            }
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The view is inflated once and cached, so later calls return that same view instead of a
        // new one.
        val rootView  = rootView
        if(rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_swap, container, false)!!
        }
        return this.rootView
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        prepare()
    }
    
    fun prepare() {
        // When no list was set, the child manager's fragments are used. as? gives null if that
        // list is not an ArrayList, and an empty list is then passed to the adapter.
        if(fragments == null) fragments = childFragmentManager.fragments as? java.util.ArrayList<BaseFragment>
        if(viewPagerAdapter == null) {
            viewPagerAdapter = FragmentPagerAdapter(childFragmentManager, fragments ?: arrayListOf())
            // A limit equal to the page count keeps every page alive instead of recreating it, and
            // the enclosing null check builds the adapter only once.
            viewPager.offscreenPageLimit = fragments?.size ?: 0
            viewPager.adapter = viewPagerAdapter
            viewPager.swipeEnabled = false
        }
    }

    override fun onDestroyView() {
        viewPager.removeAllViews()
        super.onDestroyView()
    }


}
