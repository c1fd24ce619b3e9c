/*
 * Hosts the app's single-activity UI: a splash screen, a collapsing toolbar, an optional bottom
 * tab bar and a fragment container driven by NavigationController. On first creation, once window
 * insets arrive, handleNavigation reads the launch intent and picks a start path: item id, URL,
 * notification text, deep link, sign-in link or plain start. The id, URL, deep-link and plain
 * paths run initApp, which imports content and then shows the tutorial or the dashboard plus any
 * requested detail. transformFromSplash hides the splash and is called before a screen is shown.
 * dbImpoted and the two deep-link flags carry state across pause and resume.
 */
package cz.jalmevel.cityguide

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.util.StateSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.firebase.ui.auth.AuthUI
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView

import cz.jalmevel.beaconscan.BeaconScanUtils
import cz.jalmevel.cityguide.constant.RC_LOCATION
import cz.jalmevel.cityguide.constant.RC_LOCATION_GEONOTIF
import cz.jalmevel.cityguide.constant.RC_SIGN
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.DeepLinkHandler
import cz.jalmevel.cityguide.utils.FirebaseAuthUtils
import cz.jalmevel.cityguide.utils.GeofencingUtils
import cz.jalmevel.cityguide.utils.IconStateType
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.et_importer.data.typeconverterxml.LongConverter
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.visible

import java.net.HttpURLConnection
import java.text.DecimalFormat

import kotlin.math.log10
import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.gumyns.retrofit_progress.ProgressListener

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import timber.log.Timber

/**
 * Intent extra keys read by handleNavigation; DEEPLINK_ITEM_GUID is read as a Long and the others
 * as Strings.
 */
val DEEPLINK_ITEM_URL = "DEEPLINK_ITEM_URL"
val DEEPLINK_ITEM_GUID = "DEEPLINK_ITEM_GUID"
val DEEPLINK_ITEM_BODY = "DEEPLINK_ITEM_BODY"
val DEEPLINK_ITEM_TITLE = "DEEPLINK_ITEM_TITLE"
/**
 * Fragment argument key, set to true on each tab fragment built for the bottom navigation.
 */
val TOOLBAR_DONT_SHOW_BACK = "TOOLBAR_DONT_SHOW_BACK"


/**
 * navigator and initApp are declared open so subclasses can replace them.
 */
open class MainActivity : AppCompatActivity() {
    /**
     * Tab fragments in bottom-menu order; fragments[i] belongs to the menu item with id i + 1.
     * MainActivityPrepareBottomNavigationClosure rebuilds it.
     */
    val fragments = mutableListOf<Fragment>()
    open val navigator: NavigationController
    /**
     * Set by the second callback passed to import in initApp and cleared when the first one
     * finishes; if it is still true at onResume, the dashboard is opened there.
     */
    var dbImpoted = false
    /**
     * True from the start of a deep-link resolution in handleNavigation until the resolver's
     * callback runs.
     */
    var handleDeeplinkInProgress = false
    /**
     * Copy of handleDeeplinkInProgress taken in onPause; onResume uses it to resolve the deep link
     * again.
     */
    var handleDeeplinkStillInProgressOnPause = false
    /**
     * Top safe inset of the display cutout in px, read once on API 28+; it stays 0 otherwise.
     */
    var cutoutInset = 0
    /**
     * Set by the first back press on an empty back stack and reset 5 s later, so a second press
     * inside that window goes on to leave.
     */
    var clickedOnce: Boolean = false
    /**
     * Lets showBigToolbar register its offset listener at most once per activity instance.
     */
    var first: Boolean = true
    /**
     * Whether the collapsed title currently shows titleAppBar rather than a blank.
     */
    var isShow = true
    /**
     * Total scroll range of the app bar in px, with -1 meaning not yet measured; it is saved and
     * restored with the instance state.
     */
    var scrollRange = -1
    /**
     * Title used by showBigToolbar and its offset listener; it is saved and restored with the
     * instance state.
     */
    var titleAppBar: String = ""

    /**
     * navigator is bound to R.id.container once per activity instance.
     */
    init {
        navigator = NavigationController(supportFragmentManager, R.id.container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        window.setContentView(R.layout.activity_main)

        // A fresh start sets up the insets, which in turn starts navigation. On a restore,
        // handleNavigation isn't run and the splash views are hidden directly.
        if (savedInstanceState == null) {
            setupInsets()

        } else {
            findViewById<LinearLayout>(R.id.progressLayout)?.visible(false)
            findViewById<CoordinatorLayout>(R.id.coordinator)?.setBackgroundColor(Color.WHITE)
        }


        // Runs on both paths, so the tab bar is also prepared after a restore.
        prepareBottomNavigation()
        tintProgressBar()
        findViewById<TextView>(R.id.textSplash).setTextColor(etColor(R.color.splashsceenForeground))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a change to the debug or dev flags shows when the activity
        // returns.
        handleDebugView()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Passes the new intent explicitly, because the activity's intent property still holds the
        // old one, which onResume keeps checking.
        handleNavigation(intent)
    }


    private fun tintProgressBar() {
        findViewById<ContentLoadingProgressBar>(R.id.progressBarSplash).apply {
            // SRC_IN keeps the drawable's shape and replaces its color with splashsceenForeground.
            indeterminateDrawable?.setColorFilter(appContext.getETColor(R.color.splashsceenForeground), PorterDuff.Mode.SRC_IN)
        }
    }

    override fun onResume() {
        super.onResume()
        // True when the current intent is an ACTION_VIEW carrying data, which is how a deep link
        // arrives.
        val deepLink = (intent?.action == Intent.ACTION_VIEW && intent?.data != null)

        // The branches are checked in order. A deep link paused mid-resolution is resolved again.
        // Otherwise an import that finished while paused opens the dashboard. Otherwise, when
        // there is no deep link, the pending flag is simply cleared.
        when {
            handleDeeplinkStillInProgressOnPause && deepLink -> {
                // This callback doesn't reset handleDeeplinkInProgress; only the paused copy is
                // cleared below.
                DeepLinkHandler.handleDeeplink(this, {id -> initApp(id, null)},intent)
                handleDeeplinkStillInProgressOnPause = false
            }
            dbImpoted -> {
                dbImpoted = false
                initDashboard()
            }
            !deepLink -> handleDeeplinkStillInProgressOnPause = false
        }
    }

    override fun onPause() {
        // Records whether a deep link was still resolving when the activity left the foreground.
        handleDeeplinkStillInProgressOnPause = handleDeeplinkInProgress
        super.onPause()
    }

    /**
     * Shows the badge when either flag is on: both give ic_debug_dev, debug alone gives ic_debug
     * and dev alone gives ic_dev. The else branch also runs with both flags off, but the view is
     * hidden then.
     */
    fun handleDebugView() {
        val debugMode = DevPrefs.debugMode
        val devMode = DevPrefs.devMode
        findViewById<AppCompatImageView>(R.id.debugImageView).visible(debugMode || devMode)
        when {
            debugMode && devMode -> findViewById<AppCompatImageView>(R.id.debugImageView).setImageResource(R.drawable.ic_debug_dev)
            debugMode -> findViewById<AppCompatImageView>(R.id.debugImageView).setImageResource(R.drawable.ic_debug)
            else -> findViewById<AppCompatImageView>(R.id.debugImageView).setImageResource(R.drawable.ic_dev)
        }
    }

    private fun setupInsets() {
        val window = window
        val decorView = window.decorView

        // Lays the content out under the system bars.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // Below Lollipop there is no insets listener to wait for, so navigation starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            handleNavigation()
        } else {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
            // Lets the listener act on the first insets dispatch only; later dispatches get the
            // insets back untouched.
            var cutoutSet = false
            ViewCompat.setOnApplyWindowInsetsListener(findViewById<CoordinatorLayout>(R.id.coordinator)) { _, insets ->

                if (cutoutSet) insets
                else {

                    cutoutSet = true
                    // cutout
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // A null displayCutout also gives 0, so cutoutInset is 0 on screens
                        // without a cutout.
                        cutoutInset = window.decorView.rootWindowInsets.displayCutout?.safeInsetTop ?: 0
                    }
                    // navigation
                    handleNavigation()

                    // Consuming the insets stops them from being applied again by child views.
                    insets.consumeSystemWindowInsets()
                }
            }
        }
    }

    /**
     * Shows or hides the tab bar; it does nothing when c.showBottomTabBar is false.
     */
    fun handleBottomNavigation(value: Boolean) {
        if (!c.showBottomTabBar) return
        findViewById<BottomNavigationView>(R.id.bottom_navigation).visible(value)
    }

    /**
     * Builds a two-state tab icon: the ACTIVE variant when selected and the default one otherwise.
     * StateListDrawable uses the first state that matches, so the WILD_CARD entry must be added
     * last.
     */
    internal fun stateListTab(icon: String): StateListDrawable {
        val st = StateListDrawable()
        st.addState(intArrayOf(android.R.attr.state_selected), Icon(icon).apply { state = IconStateType.ACTIVE }.drawable)
        st.addState(StateSet.WILD_CARD, Icon(icon).drawable)
        return st
    }

    /**
     * Each emission of sectionsTabbar from the activity's CityguideViewModel rebuilds the menu
     * through MainActivityPrepareBottomNavigationClosure.
     */
    private fun prepareBottomNavigation() {
        if (!c.showBottomTabBar) return
        ViewModelProviders.of(this)[CityguideViewModel::class.java].sectionsTabbar
            .observe(this, MainActivityPrepareBottomNavigationClosure(this))
    }

    override fun onBackPressed() {
        // The first back press on an empty back stack only shows the toast and starts the 5000 ms
        // window. A second press inside that window falls through to the else branch.
        if (supportFragmentManager.backStackEntryCount == 0 && !clickedOnce) {
            clickedOnce = true
            Toast.makeText(this, "Stiskněte znovu pro ukončení aplikace", Toast.LENGTH_SHORT).show()
            GlobalScope.launch {
                delay(5000)
                clickedOnce = false
            }
        } else {
            // When the last fragment's onBackPressed returns false, the press stops here. A true
            // result, or no fragment at all, lets super handle it.
            val bf = navigator.lastFragment
            if (bf != null && !bf.onBackPressed())
                return
            super.onBackPressed()
        }
    }

    /**
     * Uses force when it is given, otherwise the activity's intent, and returns when there is
     * neither.
     */
    private fun handleNavigation(force: Intent? = null) {

        val forceIntent = force ?: intent ?: return
        // Intents that AuthUI can handle go to the sign-in flow in the else branch; every other
        // intent is treated as item navigation.
        if (!AuthUI.canHandleIntent(forceIntent)) {
            // getLongExtra defaults to 0, so a missing id fails the guid > 0 test.
            val guid = forceIntent.getLongExtra(DEEPLINK_ITEM_GUID, 0)
            val url = forceIntent.getStringExtra(DEEPLINK_ITEM_URL)
            val ntitl = forceIntent.getStringExtra(DEEPLINK_ITEM_TITLE)
            val nbody = forceIntent.getStringExtra(DEEPLINK_ITEM_BODY)
            val deepLink = (forceIntent.action == Intent.ACTION_VIEW && forceIntent.data != null)
            // The order sets the priority: id, then URL, then notification title, then deep link.
            // For example, an intent carrying both DEEPLINK_ITEM_GUID 42 and a URL opens item 42.
            when {
                guid > 0 -> initApp(guid, null)
                url != null && !url.isNullOrBlank() -> initApp(null, url)
                ntitl != null -> initAppFromNotification(ntitl, nbody!!)
                deepLink -> {
                    // Stays true until the resolver calls back, so onPause can record an
                    // unfinished resolution.
                    handleDeeplinkInProgress = true
                    DeepLinkHandler.handleDeeplink(this, { id ->
                        handleDeeplinkInProgress = false
                        initApp(id, null)
                    }, forceIntent)
                }
                else -> initApp(null, null)
            }
        } else {
            // Without extras, the sign-in flow isn't started.
            forceIntent.extras ?: return
            val link = forceIntent.data?.toString()
            if (link != null)
                // The result returns to onActivityResult under RC_SIGN.
                startActivityForResult(AuthUI.getInstance().createSignInIntentBuilder()
                    .setEmailLink(link)
                    .setTheme(R.style.firebaseUILightTheme)
                    .setAvailableProviders(FirebaseAuthUtils.availableProviders)
                    .build(), RC_SIGN)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Runs whatever resultCode is. The dashboard is pushed first, so the profile screen sits
        // on top of it.
        if (RC_SIGN == requestCode) {
            transformFromSplash()
            navigator.navigateToDashboard()
            navigator.navigateToProfileNotVerified()
        }
    }

    private fun initAppFromNotification(title: String, body: String) {
        // The item is built in memory from the notification title and body rather than loaded from
        // the database.
        val device = ItemFull().apply {
            guid = -1
            this.title = title
            this.text = body
        }
        transformFromSplash()
        //Base layout
        navigator.navigateToDashboard()
        //Detail
        navigator.navigateToDetail(device)
    }

    /**
     * Imports content and then decides the first screen. Of the callbacks passed to import, the
     * first receives an error code and message and continues startup, the second sets dbImpoted,
     * and the third reports download progress.
     */
    protected open fun initApp(guid: Long?, url: String?) {

        val importer = CityguidePreparatorRepository()
        showSourceUrl(importer)
        // The completion work runs on the main thread; only the stack import inside withContext
        // moves to IO.
        importer.import(this, { errorCode, errorMsg -> GlobalScope.launch(Dispatchers.Main) {

            // Suspends until every new stack URL has been fetched and its response saved, before
            // any screen is chosen.
            withContext(Dispatchers.IO, MainActivityInitAppClosure1x1())
            handleXmlError(errorCode, errorMsg)

            // The tutorial takes precedence over the dashboard and the detail; guid and url are
            // not opened in this run when it is shown.
            if (!CityguidePrefs.tutorialShown && c.onBoardingPages != null) initTutorial()
            else {
                // isDashboardAdded keeps a second dashboard from being pushed, for example when
                // onResume has already opened one.
                if (!navigator.isDashboardAdded()) initDashboard()
                // A positive guid takes precedence over the URL; a null or non-positive guid falls
                // through to the URL.
                if (guid != null && guid > 0) {
                    navigateToDetail(guid)
                } else if (!url.isNullOrEmpty()) {
                    navigateToDetail(null, url)
                }
            }

            requestLocationPermissionForGeofencing()

            // Cleared last, so a later onResume doesn't open the dashboard again.
            dbImpoted = false
        } }, { dbImpoted = true }, getImporterProgressListener())
    }

    fun getImporterProgressListener(): ProgressListener? {
        // A listener is supplied only in dev or debug mode, and it writes the download progress
        // into the splash text.
        return if (DevPrefs.isDevOrDebug()) MainActivityGetImporterProgressListenerClosure(this) else null
    }

    /**
     * Null or blank messages are ignored. In dev or debug mode, any code except HTTP 404 (null
     * included) shows a dialog with LongConverter's last converted value and the message.
     * Otherwise both are only logged, which includes a 404 in those modes.
     */
    fun handleXmlError(errorCode: Int?, errorMsg: String?) {

        val errorImportText = errorMsg
        if (errorImportText == null || errorImportText.isBlank())
            return

        if (DevPrefs.isDevOrDebug() && (errorCode == null || errorCode != HttpURLConnection.HTTP_NOT_FOUND)) {
            AlertDialog.Builder(this)
                .setTitle("Chyba XML")
                .setPositiveButton("OK", MainActivityHandleXmlErrorClosure)
                .setMessage("${LongConverter.getLastConverted()}\n${errorImportText}").create().show()
        } else {
            Timber.i(LongConverter.getLastConverted())
            Timber.e(errorImportText)
        }

    }

    /**
     * In dev or debug mode only, shows the import URL on the splash once updateContentUrlLiveData
     * emits.
     */
    private fun showSourceUrl(importer: CityguidePreparatorRepository) {
        if (!DevPrefs.isDevOrDebug())
            return
        importer.updateContentUrlLiveData.observeOnce(MainActivityShowSourceUrlClosure(this, importer))
    }

    /**
     * Uses 1024-based units: digitGroups is the whole part of log base 1024 of size, and size is
     * divided by 1024 to that power. For example, 1536 gives about 1.06, so 1 group and "1.5 KB";
     * 500 gives 0 groups and "500 B". The pattern keeps at most one decimal, groups thousands and
     * uses the default locale's symbols.
     */
    fun getFileSize(size: Long): String {
        // Zero and negative sizes have no usable log10, so they return "0" with no unit.
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    }

    private fun initTutorial() {
        transformFromSplash()
        navigator.navigateToTutorial()
        CityguidePrefs.setTutorialShown()
    }

    /**
     * Starts the beacon scanner (after asking for permission if needed) when beacon scanning is
     * enabled or c.defaultLocation.shouldRequestLocation is true, then leaves the splash for the
     * dashboard.
     */
    fun initDashboard() {
        if (BeaconScanUtils.getBeaconScanEnabled(appContext)) requestLocationPermissionForBeacons()
        if (c.defaultLocation.shouldRequestLocation) requestLocationPermissionForBeacons()
        transformFromSplash()
        navigator.navigateToDashboard()
    }

    /**
     * Hides the splash progress layout, prepares the tab bar and replaces the splash background
     * with white; every path that opens a screen calls it first.
     */
    fun transformFromSplash() {
        findViewById<LinearLayout>(R.id.progressLayout)?.visible(false)
        prepareBottomNavigation()
        findViewById<CoordinatorLayout>(R.id.coordinator)?.setBackgroundColor(Color.WHITE)
    }

    /**
     * Sets a fixed bar 56dp high. Scroll flags of 0 keep it from scrolling, the collapsing title
     * is off, and the app bar collapses without animation. When c.showToolbarDefaultColor is true,
     * the default color replaces toolbarBackground.
     */
    fun showToolbar(
        toolbarBackground: Int = appContext.getETColor(R.color.toolbarDefaultBackgroundColor),
        title: String = "",
        showBack: Boolean = false,
        textColor: Int = appContext.getETColor(R.color.toolbarDefaultTextColor),
        disableCollapse: Boolean = true
    ) {

        // The toolbar is set as the support action bar on every call, because hideToolbar clears
        // it.
        setSupportActionBar(findViewById(R.id.toolbar))

        if (c.showToolbarDefaultColor) findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(
            appContext.getETColor(
                R.color.toolbarDefaultBackgroundColor
            )
        )
        else findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(toolbarBackground)

        findViewById<Toolbar>(R.id.toolbar)?.setTitle(title)
        findViewById<Toolbar>(R.id.toolbar)?.setTitleTextColor(textColor)
        findViewById<AppCompatImageView>(R.id.toolbarImageView).visible(false)
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).visible(true)
        (findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.layoutParams as? AppBarLayout.LayoutParams)?.height =
            getDp(56)
        (findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
            0
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).isTitleEnabled = false
        findViewById<AppBarLayout>(R.id.appBar).setExpanded(false, false)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putInt("scrollRange", scrollRange)
        outState.putString("BUNDLE_KEY_TITLE_TOOLBAR", titleAppBar)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The offset listener measures only when the value is -1, so a restored value is used as
        // it is.
        scrollRange = savedInstanceState.getInt("scrollRange", -1)
        titleAppBar = savedInstanceState.getString("BUNDLE_KEY_TITLE_TOOLBAR", "")
    }

    /**
     * Builds an expandable bar of heightPx (200dp by default) that collapses to the toolbar on
     * scroll, and returns the CollapsingToolbarLayout for further changes. A blank title falls
     * back to app_name.
     */
    fun showBigToolbar(
        toolbarBackground: Int = appContext.getETColor(R.color.toolbarDefaultBackgroundColor),
        title: String = "",
        showBack: Boolean = false,
        heightPx: Int = getDp(200),
        @DrawableRes imageRes: Int? = null,
        textColor: Int = appContext.getETColor(R.color.toolbarDefaultTextColor),
        showExpandedTitle: Boolean = false
    ): CollapsingToolbarLayout {

        titleAppBar = if (title.isBlank()) getString(R.string.app_name) else title

        // toolbarType 3 sets the collapsing title directly. Other types rely on the offset
        // listener, which is added only on the first call that has showExpandedTitle.
        when (c.toolbarType) {
            3 -> {
                findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).title = titleAppBar
            }
            else -> {
                if (first && showExpandedTitle) {
                    findViewById<AppBarLayout>(R.id.appBar)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                        if (scrollRange == -1) {
                            // Measured on the first offset callback, when the layout already has
                            // its size.
                            scrollRange = appBarLayout?.totalScrollRange ?: 0
                        }
                        // verticalOffset runs from 0 when expanded to -totalScrollRange when
                        // collapsed, so the sum is 0 only when fully collapsed. For example, with
                        // a range of 400, an offset of -400 shows the title and -399 blanks it.
                        if (scrollRange + verticalOffset == 0) {
                            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).title =
                                if (titleAppBar.isBlank()) getString(R.string.app_name) else titleAppBar
                            isShow = true
                        } else if (isShow) {
                            // A single space blanks the collapsed title. Because isShow is
                            // checked, this runs once per cycle rather than on every offset.
                            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).title = " "
                            isShow = false
                        }

                    })
                    first = false
                }
            }
        }

        // With showExpandedTitle off, the collapsing layout draws no title and the toolbar shows
        // its own.
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).isTitleEnabled = showExpandedTitle

        setSupportActionBar(findViewById(R.id.toolbar))

        if (c.showToolbarDefaultColor) findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(
            appContext.getETColor(
                R.color.toolbarDefaultBackgroundColor
            )
        )
        else findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(toolbarBackground)

        findViewById<Toolbar>(R.id.toolbar)?.setTitle(titleAppBar)

        // With SCROLL and EXIT_UNTIL_COLLAPSED set below, the layout scrolls away until only the
        // toolbar is left.
        findViewById<Toolbar>(R.id.toolbar)?.setTitleTextColor(textColor)
        (findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
            (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED)

        // Not null here, because setSupportActionBar ran just above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(showBack)
        supportActionBar!!.setDisplayShowHomeEnabled(showBack)

        findViewById<AppCompatImageView>(R.id.toolbarImageView).visible(imageRes != null)
        if (imageRes != null) {
            findViewById<AppCompatImageView>(R.id.toolbarImageView).setImageResource(imageRes)
        }

        if (showExpandedTitle) findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).setExpandedTitleColor(
            textColor
        ) else findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).setExpandedTitleColor(
            Color.TRANSPARENT
        )
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).apply {
            visible(true)
            setExpandedTitleGravity(Gravity.LEFT)
            if (c.toolbarType != 3) {
                setExpandedTitleMargin(getDp(18), 0, getDp(16), 0)
            } else {
                setExpandedTitleMargin(getDp(54), 0, 0, 0)
            }
            setCollapsedTitleTextColor(textColor)
            setBackgroundColor(toolbarBackground)
            layoutParams.height = heightPx
        }
        // Expands with animation, whereas showToolbar collapses the bar at once.
        findViewById<AppBarLayout>(R.id.appBar).setExpanded(true, true)
        return findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)
    }

    /**
     * Clears the support action bar and hides the collapsing layout; showToolbar and
     * showBigToolbar set up both again.
     */
    fun hideToolbar() {

        setSupportActionBar(null)
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.visible(false)
    }

    /**
     * LAYOUT_FULLSCREEN lays the content out under the status bar. Without it only LAYOUT_STABLE
     * remains, so the content starts below the bar.
     */
    fun hideStatusBar(hide: Boolean) {
        if (hide) window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        else window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Toolbar Up takes the same path as the back button, including the exit toast.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Once all the requested permissions are granted, EasyPermissions calls the
        // @AfterPermissionGranted method with the matching code. That method runs again and now
        // starts the scanner or the geofencing.
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this@MainActivity
        )
    }

    /**
     * Starts beacon scanning at once if fine location is already granted; otherwise it asks for
     * the permission under RC_LOCATION with the rationale string.
     */
    @AfterPermissionGranted(RC_LOCATION)
    fun requestLocationPermissionForBeacons() {
        val perm = Manifest.permission.ACCESS_FINE_LOCATION
        if (EasyPermissions.hasPermissions(this, perm))
            BeaconScanUtils.initScannerBeacons(applicationContext)
        else
            EasyPermissions.requestPermissions(this, getString(R.string.location_rationale), RC_LOCATION, perm)
    }

    /**
     * Same pattern for geofencing notifications, using RC_LOCATION_GEONOTIF.
     */
    @AfterPermissionGranted(RC_LOCATION_GEONOTIF)
    fun requestLocationPermissionForGeofencing() {
        val perm = Manifest.permission.ACCESS_FINE_LOCATION
        if (EasyPermissions.hasPermissions(this, perm))
            GeofencingUtils.planGeofencingNotification()
        else
            EasyPermissions.requestPermissions(this, getString(R.string.location_rationale), RC_LOCATION_GEONOTIF, perm)
    }

    /**
     * Opens an item by id, or by URL after looking up its guid in the database off the main
     * thread. The splash is hidden even when both arguments are null.
     */
    fun navigateToDetail(id: Long? = null, url: String? = null) {
        transformFromSplash()
        if (id == null && url == null)
            return
        GlobalScope.launch(Dispatchers.Default) {

            val guid = id ?: App.database.itemDao().loadItemGuid(url!!)
            // A guid of 0 shows a toast instead of navigating.
            withContext(Dispatchers.Main) { if (guid == 0L) {
                try {
                    Toast.makeText(appContext, "Tento obsah bohužel není k dispozici.", Toast.LENGTH_SHORT).apply { show() }.show()
                } catch (e: Exception) {

                }
            } else
                navigator.navigateToDetail(null, guid)
        } }
    }
}
