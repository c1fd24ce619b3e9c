package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.NavigationController
import cz.jalmevel.cityguide.TOOLBAR_DONT_SHOW_BACK
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.et_kutils.EtMenu
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.etColor

abstract class BaseFragment : Fragment() {

    var menu : Menu? = null

    /**
     * When null, prepareNavigation leaves the status bar colour unchanged.
     */
    open var sectionColorDark : Int? = null

    open var sectionColor: Int = etColor(R.color.defaultSectionColor)

    open var sectionTitle: String = appContext.getString(R.string.app_name)

    /**
     * When this fragment is a parent, its children call prepareNavigation only while this is true.
     */
    open var fullControlDisabled = true

    /**
     * Lazy, so parentFragment is read once on first access and cached. It is null when the parent
     * is not an ISwapFragment.
     */
    val delegateSwapable: ISwapFragment? by lazy {
        (parentFragment as? ISwapFragment)
    }

    open val hasOptionsMenu: Boolean = true

    val etMenu: EtMenu by lazy {
        EtMenu()
    }

    val viewModel: CityguideViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, after construction, so a subclass override of hasOptionsMenu is
        // already in effect.
        setHasOptionsMenu(hasOptionsMenu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ProgressBar>(R.id.progressBar)?.indeterminateDrawable?.setColorFilter(this@BaseFragment.sectionColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Convenience method for creating a menu item for this page
     *
     * @param title The title of the item
     * @param drawable An [Drawable] to use as the item's icon
     * @param onClick A callback to invoke when the item is clicked
     * @return A newly created [MenuItem], or null when there is no menu yet
     */
    fun createMenuItem(title: String, drawable: Drawable, onClick: () -> Unit) = menu?.let { etMenu.createMenuItem(it,title, drawable, onClick) }

    /**
     * Convenience method for creating a text menu item with all caps
     *
     * @param title The title of the item
     * @param onClick A callback to invoke when the item is clicked
     * @return A newly created [MenuItem], or null when there is no menu yet
     */
    fun createCapitalTextMenuItem(title: String, onClick: () -> Unit) = menu?.let { etMenu.createCapitalTextMenuItem(it, title, onClick) }

    /**
     * Convenience method for creating a badged menu item for this page
     *
     * @param title The title of the item
     * @param drawableRes A drawable resource to use as the item's icon
     * @param onClick A callback to invoke when the item is clicked
     * @return A newly created [MenuItem], or null when there is no menu yet
     */
    fun createBadgedMenuItem(title: String, @DrawableRes drawableRes: Int, onClick: () -> Unit): MenuItem? {
        // Returns null until onCreateOptionsMenu has stored a menu. The badge starts with empty
        // text.
        menu?.let { menu ->
            val view = this.layoutInflater.inflate(R.layout.badge_action_item, null)
            view.findViewById<ImageView>(R.id.baseIcon).setImageResource(drawableRes)
            view?.findViewById<TextView>(R.id.badgeTextView)?.text = ""
            view.setOnClickListener {
                onClick()
            }
            // The real callback is on the custom view above, so the menu item itself gets a no-op.
            return etMenu.createMenuItem(menu,title, drawable = drawableRes, onClick = {}, customLayout = view)
        } ?: run {
            return null
        }
    }

    /**
     * Convenience method for creating a badged menu item for this page
     *
     * @param title The title of the item
     * @param drawable An [Drawable] to use as the item's icon
     * @param onClick A callback to invoke when the item is clicked
     * @return A newly created [MenuItem], or null when there is no menu yet
     */
    fun createBadgedMenuItem(title: String, drawable: Drawable, onClick: () -> Unit): MenuItem? {
        menu?.let { menu ->
            val view = this.layoutInflater.inflate(R.layout.badge_action_item, null)
            view.findViewById<ImageView>(R.id.baseIcon).setImageDrawable(drawable)
            view?.findViewById<TextView>(R.id.badgeTextView)?.text = ""
            view.setOnClickListener {
                onClick()
            }
            return etMenu.createMenuItem(menu,title, drawable = drawable, onClick = {}, customLayout = view)
        } ?: run {
            return null
        }


    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Stored before the swap icon is added, because createMenuItem returns null while menu is
        // null.
        this.menu = menu
        // The swap icon is added only when the parent is a SwapFragment that also supplies an icon
        // for this child.
        if ((delegateSwapable != null)
            && (parentFragment is SwapFragment))
            (parentFragment as SwapFragment).getSwapIcon(this)?.let {
                createMenuItem("", it.drawable) { delegateSwapable?.swap() }
            }

        super.onCreateOptionsMenu(menu, inflater)
    }



    fun clearMenu() {
        menu?.clear()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items are dispatched to etMenu by id, but the result still comes from super.
        if (hasOptionsMenu) etMenu.onItemClicked(item.itemId)
        return super.onOptionsItemSelected(item)
    }

    open fun prepareNavigation(activity: FragmentActivity) {
        // A missing arguments bundle or key counts as false, so the back button is shown.
        val dontShowBack = this.arguments?.getBoolean(TOOLBAR_DONT_SHOW_BACK) ?: false
        // Type 1 uses the plain toolbar. Any other type uses the big toolbar, and type 3 shows it
        // without an image.
        if (c.toolbarType == 1) {
            (activity as? MainActivity)?.showToolbar(sectionColor, sectionTitle, !dontShowBack)
        } else {
            (activity as? MainActivity)?.showBigToolbar(
                title = sectionTitle,
                showBack = !dontShowBack,
                heightPx = c.toolbarSize,
                imageRes = if (c.toolbarType == 3) null else R.drawable.bigtoolbar_image,
                showExpandedTitle = true
            )
        }
        // Window.statusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sectionColorDark?.let {
                activity.window.statusBarColor = it
            }
        }
        (activity as? MainActivity)?.handleBottomNavigation(true)
        (activity as? MainActivity)?.hideStatusBar(false)
    }

    /**
     * A child fragment prepares navigation only when its parent is a BaseFragment with
     * fullControlDisabled true. Any other parent skips it, because the null-safe check gives
     * false.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? AppCompatActivity)?.let { activity ->
            when (parentFragment) {
                null -> prepareNavigation(activity)
                else -> {
                    (parentFragment as? BaseFragment).let { parentFragment ->
                        if (parentFragment?.fullControlDisabled == true) prepareNavigation(activity)
                    }
                }
            }
            // The action bar is configured here only, not again in onResume.
            activity.supportActionBar?.let { actionBar ->
                if (c.showToolbarLogo) actionBar.setLogo(R.drawable.icon_home)
                if (this.arguments?.getBoolean(TOOLBAR_DONT_SHOW_BACK) == true) {
                    actionBar.setDisplayHomeAsUpEnabled(false)
                    // With the back button hidden, the home area stays visible only when a logo is
                    // configured.
                    actionBar.setDisplayShowHomeEnabled(c.showToolbarLogo)
                } else {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                    actionBar.setDisplayShowHomeEnabled(true)
                }
            }
        }
    }

    /**
     * This repeats the navigation setup so the toolbar matches this fragment again when it returns
     * to the foreground.
     */
    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            when (parentFragment) {
                null -> prepareNavigation(activity)
                else -> {
                    (parentFragment as? BaseFragment).let { parentFragment ->
                        if (parentFragment?.fullControlDisabled == true) prepareNavigation(activity)
                    }
                }
            }
        }
    }

    val navigator : NavigationController? get() = (activity as? MainActivity)?.navigator

    open fun onBackPressed() = true
}
