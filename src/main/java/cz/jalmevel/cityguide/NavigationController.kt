/*
 * Moves the app between screens by swapping fragments in one container view. Most methods replace
 * the current content through a FragmentManager transaction and push it onto the back stack, while
 * dialogs are shown under fixed tags. The central navigate(SectionBrief) parses a section URL with
 * SchemeHandler and then does one of three things: opens a leave-app dialog, lets SchemeHandler
 * handle special URLs, or builds a section fragment. URLs that fail to parse go to the leave
 * dialog or to ChromeTabUtils. Most screen methods skip the work when a fragment of the same class
 * already fills the container, and each dialog method first checks for an existing dialog with its
 * tag. The Context extensions at the end build a fragment by reflection from a class name stored
 * in a string resource, returning null on failure.
 */
package cz.jalmevel.cityguide

import android.content.Context
import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.onesignal.OneSignal

import cz.jalmevel.cityguide.fragment.BaseFragment
import cz.jalmevel.cityguide.fragment.BookingFragment
import cz.jalmevel.cityguide.fragment.DebugIconFragment
import cz.jalmevel.cityguide.fragment.DefectsFragment
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.ErrorFragment
import cz.jalmevel.cityguide.fragment.IRefreshDelegate
import cz.jalmevel.cityguide.fragment.ISettingsLocalizedNotifDialogFragment
import cz.jalmevel.cityguide.fragment.LeaveAppDialogFragment
import cz.jalmevel.cityguide.fragment.ListFragmentSimpleMHD
import cz.jalmevel.cityguide.fragment.LoggerFragment
import cz.jalmevel.cityguide.fragment.ProfileFragmentEmailNotVerified
import cz.jalmevel.cityguide.fragment.RatingDialogFragment
import cz.jalmevel.cityguide.fragment.SectionMapFragment
import cz.jalmevel.cityguide.fragment.SectionMapFragmentOld
import cz.jalmevel.cityguide.fragment.SettingsFragment
import cz.jalmevel.cityguide.fragment.SettingsLocalizedNotifDialogFragment
import cz.jalmevel.cityguide.fragment.SurveyDetailFragment
import cz.jalmevel.cityguide.fragment.VideoFragment
import cz.jalmevel.cityguide.fragment.tutorial.TutorialTabFragment
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.utils.Platform
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.et_kutils.defects.Defect
import cz.jalmevel.et_kutils.fragments.DevDialogFragment
import cz.jalmevel.et_kutils.fragments.IDevModeDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

import java.util.ArrayList
import androidx.annotation.StringRes

/*
    NavigationController acts as a navigation coordinator for the fragment container.
 */
open class NavigationController(fragmentManager: FragmentManager,
                           containerId: Int) : FragmentNavigator(containerId, fragmentManager) {

    /**
     * Wraps a bare URL in a fresh SectionBrief so it passes through the same parsing and
     * leave-dialog rules as a section.
     */
    fun navigate(url: String) {
        val section = SectionBrief()
        section.url = url
        navigate(section)
    }

    /**
     * When parsing throws, the raw URL is treated as external: it goes through the leave dialog if
     * withLeaveDialog is set, otherwise it is launched with ChromeTabUtils in the primary color.
     */
    open fun navigate(swc: SectionBrief?, withLeaveDialog: Boolean = c.useLeaveAppDialog) {
        var url = try {
            SchemeHandler.parseUrl(swc?.url)
        } catch (e: Exception) {
            // The !! below relies on this check; a null section or null URL ends the call without
            // any navigation.
            if (swc?.url != null) {
                if (withLeaveDialog) {
                    navigateWithLeaveAppDialog(swc)
                } else {
                    ChromeTabUtils.launch(swc.url!!, appContext.getETColor(R.color.primaryEtColor))
                }
            }
            return
        }

        // The leave dialog is checked before handleSpecials, so a URL that needs confirmation gets
        // the dialog and is not handled specially here.
        if (withLeaveDialog && SchemeHandler.shouldShowLeaveDialog(url)) {
            navigateWithLeaveAppDialog(swc)
        } else {

            // A true result means SchemeHandler dealt with the URL itself, so no fragment
            // transaction is made.
            if (SchemeHandler.handleSpecials(url, this)) {
                return
            }

            // javaClass compares exact classes, so the transaction is skipped only when the
            // current fragment is an instance of the plain Fragment class itself, not of a
            // subclass.
            var transaction = if (fragmentManager.findFragmentById(containerId)?.javaClass == Fragment::class.java) null else fragmentManager.beginTransaction()

            transaction?.let {
                // When SchemeHandler returns no fragment for this section and URL, nothing is
                // replaced or committed and the screen stays unchanged.
                SchemeHandler.getSectionFragment(swc, url)?.let { fragment ->
                    it.replace(containerId, fragment)
                    it.addToBackStack(null)
                    it.commit()
                }
            }
        }
    }

    /**
     * The dashboard class is read from the dashboard_default_class string resource through
     * getFragmentX; if reflection fails, an ErrorFragment is shown instead.
     */
    fun navigateToDashboard(context: Context = appContext) {
        val fragment = context.getFragmentX(R.string.dashboard_default_class)?.apply {
            // Tells the dashboard not to show a back arrow; this flag is set only on the reflected
            // fragment, not on the ErrorFragment fallback.
            arguments = Bundle().apply { putBoolean(TOOLBAR_DONT_SHOW_BACK, true) }
        } ?: ErrorFragment.newInstance()

        // The dashboard is not added to the back stack, and it gets the tag Dashboard so that
        // isDashboardAdded can find it; the commit runs synchronously and does not throw after
        // state has been saved.
        fragmentManager.beginTransaction().also {
            it.replace(containerId, fragment, "Dashboard")
            it.commitNowAllowingStateLoss()
        }
    }

    /**
     * Tab switches clear the stack and replace the content without pushing a back-stack entry, and
     * they do nothing when the same fragment class is already shown.
     */
    fun navigateToTabFragment(fragment: Fragment) {
        val fragmentManager = getFragmentManager()
        if (fragmentManager.findFragmentById(containerId)?.javaClass != fragment.javaClass) {
            clearStack(fragmentManager)
            fragmentManager.beginTransaction().also {
                it.replace(containerId, fragment)
                it.commit()
            }
        }
    }

    /**
     * Skips when a DefectsFragment is already on top; otherwise it replaces the content and pushes
     * a back-stack entry.
     */
    fun navigateToDefects2() {
        val transaction = if (fragmentManager.findFragmentById(containerId)?.javaClass == DefectsFragment::class.java) null else fragmentManager.beginTransaction()
        transaction?.also {
            it.replace(containerId, DefectsFragment())
            it.addToBackStack(null)
            it.commit()
        }
    }

    /**
     * Because the guard checks only the class, a call made while any DefectsFragment is shown is
     * ignored, even when it would show a different defect.
     */
    fun navigateToDefect2(defect: Defect) {
        val transaction = if (fragmentManager.findFragmentById(containerId)?.javaClass == DefectsFragment::class.java) null else fragmentManager.beginTransaction()

        transaction?.also {
            it.replace(containerId, DefectsFragment.newInstance(defect))
            it.addToBackStack(null)
            it.commit()
        }
    }

    /**
     * Same guard-then-push pattern, keyed on SettingsFragment.
     */
    fun navigateToSettings() {
        val transaction = if (fragmentManager.findFragmentById(containerId)?.javaClass == SettingsFragment::class.java) null else fragmentManager.beginTransaction()

        transaction?.also {
            it.replace(containerId, SettingsFragment())
            it.addToBackStack(null)
            it.commit()
        }
    }

    /**
     * Same guard-then-push pattern, keyed on VideoFragment.
     */
    fun navigateToVideo() {
        val transaction = if (fragmentManager.findFragmentById(containerId)?.javaClass == VideoFragment::class.java) null else fragmentManager.beginTransaction()

        transaction?.also {
            it.replace(containerId, VideoFragment())
            it.addToBackStack(null)
            it.commit()
        }
    }

    /**
     * Same guard-then-push pattern, keyed on ProfileFragmentEmailNotVerified.
     */
    fun navigateToProfileNotVerified() {
        val transaction = if (fragmentManager.findFragmentById(containerId)?.javaClass == ProfileFragmentEmailNotVerified::class.java) null else fragmentManager.beginTransaction()

        transaction?.also {
            it.replace(containerId, ProfileFragmentEmailNotVerified())
            it.addToBackStack(null)
            it.commit()
        }
    }

    /**
     * Same guard-then-push pattern, keyed on DebugIconFragment.
     */
    fun navigateToDebugIcon() {
        val transaction = if (fragmentManager.findFragmentById(containerId)?.javaClass == DebugIconFragment::class.java) null else fragmentManager.beginTransaction()

        transaction?.also {
            it.replace(containerId, DebugIconFragment())
            it.addToBackStack(null)
            it.commit()
        }
    }

    /**
     * Opens the list for item; the call is ignored while any ListFragmentSimpleMHD is shown, even
     * one for another item.
     */
    fun navigateToDeparts(item: ItemFull) {
        val transaction = if (fragmentManager.findFragmentById(containerId)?.javaClass == ListFragmentSimpleMHD::class.java) null else fragmentManager.beginTransaction()

        transaction?.also {
            it.replace(containerId, ListFragmentSimpleMHD.newInstance(item))
            it.addToBackStack(null)
            it.commit()
        }
    }

    /**
     * Opens bookings for item; the call is ignored while any BookingFragment is shown, whatever
     * item it holds.
     */
    fun navigateToBookings(item: ItemFull) {
        val transaction = if (fragmentManager.findFragmentById(containerId)?.javaClass == BookingFragment::class.java) null else fragmentManager.beginTransaction()

        transaction?.also {
            it.replace(containerId, BookingFragment.newInstance(item))
            it.addToBackStack(null)
            it.commit()
        }
    }

    fun navigateToSectionMapFragment(
        items: ArrayList<ItemFull>? = null,
        itemGuids: ArrayList<Long>? = null,
        sectionTitle: String,
        sectionColor: Int? = null,
        path: String? = null
    ) {
        // A flag picks the old or the new map fragment, and both receive the same items, guids,
        // title, color and path; there is no duplicate check, so every call pushes a new map.
        val newInstance = if (c.useOldMapComponent) {
            SectionMapFragmentOld.newInstance(items, itemGuids, sectionTitle, sectionColor, path = path)
        } else {
            SectionMapFragment.newInstance(items, itemGuids, sectionTitle = sectionTitle, sectionColor = sectionColor, path = path)
        }
        // commitAllowingStateLoss lets the change go through even after the host saved its state,
        // but such a change is not kept on restore; the fragment is tagged SectionMapFragment in
        // both cases.
        fragmentManager.beginTransaction()
                .addToBackStack(null)
                .replace(
                        R.id.container,
                        newInstance,
                        "SectionMapFragment"
                ).commitAllowingStateLoss()
    }

    /**
     * Pushes the survey detail for guid, tinted with the primary color, with no duplicate check.
     */
    fun navigateToSurveyDetailPribram(guid: Long) {
        fragmentManager.beginTransaction()
                .addToBackStack(null)
                .replace(
                        R.id.container,
                        SurveyDetailFragment.newInstance(guid, appContext.getETColor(R.color.primaryEtColor)),
                        "SurveyDetailFragment"
                ).commitAllowingStateLoss()
    }

    /*
        Navigates to detail scene
     */
    open fun navigateToDetail(item: ItemFull? = null, itemGuid: Long? = null, sectionColor: Int? = null, sharable: Boolean? = null) {
        // A null sectionColor falls back to defaultSectionColor; item, itemGuid and sharable pass
        // through to DetailFragment.newInstance unchanged.
        fragmentManager.beginTransaction()
                .addToBackStack(null)
                .replace(
                        R.id.container,
                        DetailFragment.newInstance(item, itemGuid, sectionColor ?: etColor(R.color.defaultSectionColor), sharable),
                        "DetailFragment"
                ).commitAllowingStateLoss()
    }

    /**
     * Gives null both for an empty container and for a fragment that is not a BaseFragment.
     */
    val lastFragment: BaseFragment?
        get() {
            val itm = fragmentManager.findFragmentById(R.id.container)
            return if (itm is BaseFragment) itm else null
        }

    /**
     * Looking up the leave_dialog tag keeps a second leave dialog from opening while one is
     * already registered.
     */
    fun navigateWithLeaveAppDialog(section: SectionBrief?) {
        val ft = fragmentManager
        val prev = ft.findFragmentByTag("leave_dialog")
        if (prev == null) {
            // A null section returns here before any dialog is created.
            LeaveAppDialogFragment.newInstance(section ?: return).show(fragmentManager.beginTransaction(), "leave_dialog")
        }
    }

    /**
     * Only one rating dialog is shown at a time: if the rating_dialog tag is present the call does
     * nothing; otherwise the delegate is passed to the new dialog.
     */
    fun navigateToRatingDialogFragment(etguid: String, iRefreshDelegate: IRefreshDelegate) {
        val ft = fragmentManager.beginTransaction()

        if (fragmentManager.findFragmentByTag("rating_dialog") != null) {
            return
        } else {
            val dialog = RatingDialogFragment.newInstance(etguid, iRefreshDelegate)
            dialog.show(ft, "rating_dialog")
        }
    }

    /**
     * Ignored while a notif_dialog exists; the delegate is set as a property after newInstance
     * rather than passed as an argument.
     */
    fun navigateSettingsLocalizedNotifDialogFragment(delegate: ISettingsLocalizedNotifDialogFragment) {
        val ft = fragmentManager.beginTransaction()

        if (fragmentManager.findFragmentByTag("notif_dialog") != null) {
            return
        } else {
            val dialog = SettingsLocalizedNotifDialogFragment.newInstance()
            dialog.delegate = delegate
            dialog.show(ft, "notif_dialog")
        }
    }

    /**
     * Builds a multi-line text of app version, SDK level, device model, hardware and database
     * versions for a developer dialog; the call is ignored while a debug_dialog is shown.
     */
    fun navigateToDevDialogFragment(iDevModeDelegate: IDevModeDelegate, importerVersion: String, importerUrl: String) {
        val ft = fragmentManager.beginTransaction()

        if (fragmentManager.findFragmentByTag("debug_dialog") != null) {
            return
        } else {
            // Every line but the last ends with a newline, so the OneSignal line appended below
            // starts on its own line.
            var text = "Verze: ${Platform.getAppVersionName()} (${Platform.getAppVersionCode()})\n"
            text += "Android SDK: ${Build.VERSION.SDK_INT}\n"
            text += "Model: ${Build.MODEL}\n"
            text += "Hardware: ${Build.HARDWARE}\n"
            text += "Room DB: 34\n"
            text += "Importer DB: $importerVersion"

            // The widget shows the info without the OneSignal id, the dialog message includes it
            val dialogText = text + "\nOneSignalUserId: ${OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId()}"

            // The importer URL goes in its own widget list passed as the last argument, with all
            // padding zeroed to match the info widget.
            val forceImporterWidgets = ArrayList<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>>().apply {
                add(TextWidget().also { it.text = "Importer URL: $importerUrl"; it.paddingTopPx = 0; it.paddingBottomPx = 0;  it.paddingLeftPx = 0;  it.paddingRightPx = 0 })
            }

            // Arguments in order: title Info, the message that includes the OneSignal id, the
            // delegate, a text widget with the id-free info, and the importer widgets.
            val dialog = DevDialogFragment.newInstance(
                "Info",
                dialogText,
                iDevModeDelegate,
                arrayListOf<MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>>(TextWidget().also { it.text = text; it.paddingTopPx = 0; it.paddingBottomPx = 0;  it.paddingLeftPx = 0;  it.paddingRightPx = 0 }),
                forceImporterWidgets
            )
            dialog.show(ft, "debug_dialog")
        }
    }

    /**
     * Same guard-then-push pattern, keyed on LoggerFragment.
     */
    fun  navigateToLogger() {
        val transaction = if (fragmentManager.findFragmentById(containerId)?.javaClass == LoggerFragment::class.java) null else fragmentManager.beginTransaction()

        transaction?.also {
            it.replace(containerId, LoggerFragment())
            it.addToBackStack(null)
            it.commit()
        }
    }

    /**
     * True while a fragment tagged Dashboard, as set by navigateToDashboard, is registered with
     * the manager.
     */
    fun isDashboardAdded() = fragmentManager.findFragmentByTag("Dashboard") != null

    /**
     * The work is left to clearStack and its return value is ignored.
     */
    fun clearBackstack() {
        fragmentManager?.let { clearStack(it) }
    }

    /**
     * Returns early when the tutorial is already shown; if clearStack yields null no tutorial is
     * shown; otherwise the tutorial replaces the content without a back-stack entry.
     */
    fun navigateToTutorial() {
        val fragmentManager = getFragmentManager()
        if (fragmentManager.findFragmentById(containerId)?.javaClass == TutorialTabFragment::class.java) return
        fragmentManager.let {
            val fragmentManager = clearStack(it) ?: return
            fragmentManager.beginTransaction().also { transaction ->
                transaction.replace(containerId, TutorialTabFragment::class.java.newInstance())
                transaction.commit()
            }
        }
    }
}


/**
 * Creates the class named by the string resource through its public no-arg constructor. It returns
 * the instance, with argsBundle as its arguments when one is given, only if the instance is a
 * Fragment. Any exception, such as a missing class or no such constructor, gives null, and a class
 * that is not a Fragment also gives null through as?.
 */
fun Context.getFragmentX(
    @StringRes fragmentClassNameRes: Int,
    argsBundle: Bundle? = null,
): Fragment? {
    val fragmentClassName = getString(fragmentClassNameRes)
    return try {
        val instance = Class.forName(fragmentClassName).getConstructor().newInstance()
        (instance as? Fragment)?.apply {
            if (argsBundle != null) {
                arguments = argsBundle
            }
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Typed form of getFragmentX that returns T directly, or null when lookup, construction or the
 * cast fails.
 */
inline fun <reified T: Fragment> Context.getFragment(
    @StringRes fragmentClassNameRes: Int,
    argsBundle: Bundle? = null,
): T? {
    var result: T? = null
    val fragmentClassName = getString(fragmentClassNameRes)
    try {
        // Because T is reified, the cast is checked at run time, so a class that is not a T throws
        // and is caught, leaving result null.
        result = Class.forName(fragmentClassName).getConstructor().newInstance() as T
        if (argsBundle != null) {
            result.arguments = argsBundle
        }
    } catch (e: Exception) {}
    return result
}

/**
 * Same as the resource-based overload, but it takes the fully qualified class name directly
 * instead of a string resource id.
 */
inline fun <reified T: Fragment> Context.getFragment(
    fragmentClassName: String,
    argsBundle: Bundle? = null,
): T? {
    var result: T? = null
    try {
        result = Class.forName(fragmentClassName).getConstructor().newInstance() as T
        if (argsBundle != null) {
            result.arguments = argsBundle
        }
    } catch (e: Exception) {}
    return result
}
