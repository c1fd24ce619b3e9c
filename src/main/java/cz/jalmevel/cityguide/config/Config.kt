/*
 * Holds the default value of every app setting as an open var, grouped by area. A flavour subclass
 * replaces single values. The derived getters read other fields at call time, so an overridden
 * value is the one used.
 */
package cz.jalmevel.cityguide.config

import cz.jalmevel.cityguide.model.Dashboard
import cz.jalmevel.cityguide.model.DefaultLocation
import cz.jalmevel.et_kutils.getDp

/**
 * White-label configuration of the app. A flavour (e.g. [cz.jalmevel.cityguide.ricany.Config]) extends it and
 * overrides what differs; R.string.config_class_name names the class to load. Fields are vars so that a setting
 * (e.g. tests or a start script pointing the URLs at local servers) can change them at runtime.
 */
open class Config : BaseConfig() {

    /**
     * Converts dp to pixels through getDp; toolbarSize calls it while the object is being built.
     */
    fun dp(value: Int): Int = getDp(value)

    // data and services
    open var preparatorUrl = ""
    open var importDebugUrls = listOf<String>()
    open var useAssetsForDb: Boolean? = null
    open var deleteDbBeforeImport = false
    open var googleContentRezise = 0
    open var clientBaseUrl = "https://data-server.example/services/"
    open var ratingUrl = "https://data-server.example/services/rating/"
    open var feelingsUrl = "https://data-server.example/services/feelings/"
    open var surveysUrl = ""
    open var mhdUrl = ""
    open var parkingUrl = ""
    /**
     * 10_000 ms, that is, ten seconds.
     */
    open var refreshTimeOfMHDItemsMS = 10_000L
    open var departsUrl = ""
    open var bookingDaysUrl = ""
    open var bookingTermsUrl = ""
    open var bookingSendUrl = ""
    open var bookingPhoneRequired = false
    open var ticketListUrl = ""
    open var ticketSendUrl = ""
    open var addEventUrl = ""
    open var defectClient = ""
    /**
     * Each label is passed as both arguments, so a category's key and its shown text are the same
     * word; DefectsFragment builds its choices from key and valueCz.
     */
    open var defectCategories = DefectCategories(listOf("Komunikace", "Osvětlení", "Odpady", "Zeleň", "Ostatní").map { DefectCategory(it, it) })
    /**
     * Used by EventFragment as key-to-valueCz choices, in this list order.
     */
    open var eventCategories = DefectCategories(listOf("Kultura", "Sport", "Pro děti", "Ostatní").map { DefectCategory(it, it) })
    open var defaultRootUrl = ""
    open var eventsScheme = "cityguide://events"

    // weather (0.0 = the default location)
    open var weatherAppId = ""
    /**
     * A stored 0.0 means "not set": with field 0.0 and the default location at 50.0755, the getter
     * returns 50.0755, read from whatever defaultLocation holds at that moment.
     */
    open var weatherDefaultLatitude = 0.0
        get() = if (field == 0.0) defaultLocation.lat else field
    /**
     * Same rule for longitude: 0.0 falls back to defaultLocation.lng, 14.4378 by default.
     */
    open var weatherDefaultLongitude = 0.0
        get() = if (field == 0.0) defaultLocation.lng else field
    open var showWeather = false

    // map
    open var mapBoxApiKey = ""
    open var useOldMapComponent = false
    open var iconMapInset = listOf(0, 0, 0, 0)
    open var mapboxStylesToSwitch = listOf(EtMapboxStyle.street, EtMapboxStyle.satellite)
    /**
     * The first two values are latitude and longitude; the weather getters read them as lat and
     * lng.
     */
    open var defaultLocation = DefaultLocation(50.0755, 14.4378, false)

    // screens
    open var onBoardingPages: List<OnBoardingPage>? = null
    open var showBottomTabBar = false
    open var toolbarType: Int = 1
    open var toolbarSize: Int = dp(56)
    open var showToolbarDefaultColor: Boolean = false
    open var showToolbarLogo = false
    open var bigToolbarOnlyDashboard = false
    open var computeStatusBarColorDetail = false
    open var useLeaveAppDialog = false
    open var shareEnabled = true
    open var showOnlyUsedFilterOptions = false
    open var showListDividers = true
    open var hideFilterImage = false
    open var profileShowTypes: List<String>? = null
    /**
     * Three columns of 100 by 100 tiles.
     */
    open var dashboard = Dashboard(tileWidth = 100, tileHeight = 100, columns = 3)
    open var bubbleXPercent = 1f
    open var bubbleYPercent = 0f

    // icons
    open var iconSetList = listOf("custom")
    open var iconBackgroundIconUrl: String? = null
    open var tileBackgroundIconUrl: String? = null
    open var iconBackgroundInset = listOf(0)
    open var iconInset = listOf(0)

    // settings and notifications
    open var notifications: Notifications? = null
    /**
     * Each category is a name paired with null.
     */
    open var settingsCategories = SettingsCategories(listOf("aplikace" to null, "verze" to null))
}
