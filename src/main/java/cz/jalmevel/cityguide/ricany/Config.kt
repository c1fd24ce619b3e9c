/*
 * Supplies the ricany settings by overriding properties of the base
 * cz.jalmevel.cityguide.config.Config. Three base URLs declared first are interpolated into the
 * import, ticket, event, departure and booking endpoints. The remaining overrides set the toolbar
 * and tab bar, the dashboard tiles and icon backgrounds, the notification categories and
 * locations, the settings sections, the default location, the defect client and the switchable
 * Mapbox styles. Several initializers rely on Kotlin running them top to bottom.
 */
package cz.jalmevel.cityguide.ricany

import cz.jalmevel.cityguide.config.Category
import cz.jalmevel.cityguide.config.EtMapboxStyle
import cz.jalmevel.cityguide.config.LocalizedNotification
import cz.jalmevel.cityguide.config.Notifications
import cz.jalmevel.cityguide.config.PushCategoryGroup
import cz.jalmevel.cityguide.config.SettingsCategories
import cz.jalmevel.cityguide.model.Dashboard
import cz.jalmevel.cityguide.model.DefaultLocation

class Config : cz.jalmevel.cityguide.config.Config() {

    /**
     * These three base URLs must stay above every property that interpolates them; if they were
     * declared below, those templates would read them before assignment and embed null.
     */
    val dataBaseUrl = "https://data-server.example/data/ricany"
    val servicesBaseUrl = "https://data-server.example/services/ricany"
    val zavadyBaseUrl = "https://reports-server.example/services/ricany"

    override var shareEnabled = false

    override var useOldMapComponent = false

    override var preparatorUrl = "$dataBaseUrl/output/current/cs/database.xml"

    override var iconSetList = listOf("thoseg", "00", "2", "1")

    override var clientBaseUrl = "$servicesBaseUrl/"

    /**
     * The ticket URLs use the reports base, while addEventUrl and the departure and booking URLs
     * use the services base; mhdUrl is absolute and uses neither.
     */
    override var ticketListUrl: String = "$zavadyBaseUrl/my_defects"
    override var ticketSendUrl: String = "$zavadyBaseUrl/send_report"
    override var addEventUrl: String = "$servicesBaseUrl/add_event"

    override var departsUrl: String = "$servicesBaseUrl/bus_departures"
    override var mhdUrl: String = "https://data-server.example/bus_tcp_server/bus_positions.xml"

    override var bookingDaysUrl: String = "$servicesBaseUrl/available_days"
    override var bookingTermsUrl: String = "$servicesBaseUrl/available_terms"
    override var bookingSendUrl: String = "$servicesBaseUrl/reserve"

    override var showBottomTabBar = true
    override var bubbleYPercent = 0f
    override var bubbleXPercent = 1f

    /**
     * The first entry repeats preparatorUrl, the second adds a test segment under dataBaseUrl, and
     * the third is an absolute URL on another host.
     */
    override var importDebugUrls = listOf(
        "$dataBaseUrl/output/current/cs/database.xml",
        "$dataBaseUrl/test/output/current/cs/database.xml",
        "https://repo-server.example/team/playground/raw/master/ricany/database.xml"
    )

    /**
     * Width and height are both 90, so tiles are square, laid out three per row.
     */
    override var dashboard = Dashboard(
        tileWidth = 90,
        tileHeight = 90,
        columns = 3
    )
    override var iconBackgroundIconUrl: String? = "assets://oval_square?tint=5FBB46"
    override var tileBackgroundIconUrl: String? = "assets://dashboard_shape?tint=5FBB46"
    override var iconBackgroundInset = listOf(dp(2))
    override var iconInset = listOf(dp(12))

    /**
     * Holds one localized section, with three categories, a dayRange of 1 and 3, eight location
     * names and its own title, plus two push groups of six and three categories; ids are lowercase
     * hyphenated keys and names are the Czech labels.
     */
    override var notifications: Notifications? = Notifications(
        localizedNotification = LocalizedNotification(
            categories = listOf(
                Category(id = "blok-cisteni", name = "Blokové čištění"),
                Category(id = "pristavene-kontejnery", name = "Přistavění kontejneru"),
                Category(id = "ostatni-omezeni", name = "Ostatní (ČEZ, voda, uzavírky ..)")
            ),
            dayRange = listOf(1, 3),
            locations = listOf(
                "Jažlovice",
                "Kuří",
                "Pacov",
                "Radošovice",
                "Říčany – Nad Tratí",
                "Říčany – Pod Tratí",
                "Strašín",
                "Voděrádky"
            ),
            name = "Upozornění podle oblasti"
        ),
        pushCategoryGroups = listOf(
            PushCategoryGroup(
                groupName = "Akce - upozornění",
                pushCategories = listOf(
                    Category(id = "deti", name = "Pro děti"),
                    Category(id = "seniori", name = "Pro seniory"),
                    Category(id = "kultura", name = "Kulturní"),
                    Category(id = "zabava", name = "Zábavní"),
                    Category(id = "sport", name = "Sportovní"),
                    Category(id = "ostatni", name = "Ostatní")
                )
            ),
            PushCategoryGroup(
                groupName = "Ostatní - upozornění",
                pushCategories = listOf(
                    Category(id = "aktuality", name = "Aktuality"),
                    Category(id = "verejne-zakazky", name = "Veřejné zakázky"),
                    Category(id = "uredni-deska", name = "Úřední deska")
                )
            )
        )
    )
    /**
     * Must stay below notifications: the pair captures the value notifications holds at this
     * point, so it would hold null if declared earlier, and later reassigning notifications does
     * not update this list.
     */
    override var settingsCategories = SettingsCategories(
        listOf(
            "notifikace_new" to notifications,
            "aplikace" to null,
            "debug" to null,
            "verze" to null
        )
    )

    override var toolbarType: Int = 2
    override var toolbarSize: Int = dp(120)
    override var showToolbarDefaultColor: Boolean = true

    override var defaultRootUrl = "https://portal.town.example"

    override var defaultLocation =
        DefaultLocation(49.9889414, 14.6647622, false)

    override var defectClient = "ricany"

    override var hideFilterImage = true

    /**
     * The first entry is the predefined street style; the second passes null as its first argument
     * and a raster style template JSON URL as its second.
     */
    override var mapboxStylesToSwitch = listOf(
        EtMapboxStyle.street,
        EtMapboxStyle(
            null,
            "http://map-styles.example/mapydata/maps/styles/turisticka-mapa-seznam-raster-style-template.json"
        )
    )
}
