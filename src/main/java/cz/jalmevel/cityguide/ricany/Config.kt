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

    val dataBaseUrl = "https://data-server.example/data/ricany/test"
    val servicesBaseUrl = "https://data-server.example/services/ricany"
    val zavadyBaseUrl = "https://reports-server.example/services/ricany"

    override var shareEnabled = false

    override var useOldMapComponent = false

    override var preparatorUrl = "$dataBaseUrl/output/current/cs/database.xml"

    override var iconSetList = listOf("thoseg", "00", "2", "1")

    override var clientBaseUrl = "$servicesBaseUrl/"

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

    override var importDebugUrls = listOf(
        "$dataBaseUrl/output/current/cs/database.xml",
        "$dataBaseUrl/test/output/current/cs/database.xml",
        "https://repo-server.example/team/playground/raw/master/ricany/database.xml"
    )

    override var dashboard = Dashboard(
        tileWidth = 90,
        tileHeight = 90,
        columns = 3
    )
    override var iconBackgroundIconUrl: String? = "assets://oval_square?tint=5FBB46"
    override var tileBackgroundIconUrl: String? = "assets://dashboard_shape?tint=5FBB46"
    override var iconBackgroundInset = listOf(dp(2))
    override var iconInset = listOf(dp(12))

    override var notifications: Notifications? = Notifications(
        new = LocalizedNotification(
            categories = listOf(
                Category(id = "blok-cisteni", title = "Blokové čištění"),
                Category(id = "pristavene-kontejnery", title = "Přistavění kontejneru"),
                Category(id = "ostatni-omezeni", title = "Ostatní (ČEZ, voda, uzavírky ..)")
            ),
            districtNumbers = listOf(1, 3),
            districts = listOf(
                "Jažlovice",
                "Kuří",
                "Pacov",
                "Radošovice",
                "Říčany – Nad Tratí",
                "Říčany – Pod Tratí",
                "Strašín",
                "Voděrádky"
            ),
            categoryHeader = "Upozornění podle oblasti"
        ),
        categories = listOf(
            PushCategoryGroup(
                title = "Akce - upozornění",
                categories = listOf(
                    Category(id = "deti", title = "Pro děti"),
                    Category(id = "seniori", title = "Pro seniory"),
                    Category(id = "kultura", title = "Kulturní"),
                    Category(id = "zabava", title = "Zábavní"),
                    Category(id = "sport", title = "Sportovní"),
                    Category(id = "ostatni", title = "Ostatní")
                )
            ),
            PushCategoryGroup(
                title = "Ostatní - upozornění",
                categories = listOf(
                    Category(id = "aktuality", title = "Aktuality"),
                    Category(id = "verejne-zakazky", title = "Veřejné zakázky"),
                    Category(id = "uredni-deska", title = "Úřední deska")
                )
            )
        )
    )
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

    override var mapboxStylesToSwitch = listOf(
        EtMapboxStyle.street,
        EtMapboxStyle(
            null,
            "http://map-styles.example/mapydata/maps/styles/turisticka-mapa-seznam-raster-style-template.json"
        )
    )
}
