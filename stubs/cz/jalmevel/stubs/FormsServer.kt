/*
 * Stand-in for the city's form and service servers, plain JDK com.sun.net.httpserver on 127.0.0.1, on one port:
 * the services server (c.clientBaseUrl: booking, bus departures, add_event, surveys), the reports server
 * (send_report, my_defects), the rating server (c.ratingUrl) and OpenWeatherMap's forecast/daily. Schedules and
 * seeds come from a data folder (stubs/data/forms); what is posted is stored in memory and answered from there.
 *   POST available_days  (multipart cinnostID, attributeItem)    free days of the activity's schedule (booking.json),
 *                                                                 XML Attributes type 401, value yyyy-MM-dd
 *   POST available_terms (cinnostID, day d.M.yyyy, attributeItem) the day's terms not reserved yet, type 400
 *   POST reserve (cinnostID, name, email[, phone], day, time, attributeItem)  takes the term (409 when taken)
 *   GET  bus_departures?busStopId=  the stop's departures of the next three hours (departures.json), type 801
 *                                   "line;destination;HH:mm;delay text;0 on time|1 no data|2 delayed;accessible"
 *   POST add_event (multipart, attachments[])  stores the event with its photos (400 without name or e-mail)
 *   POST send_report (multipart, attachment)   stores the report of a userId; GET my_defects?userId= lists them as
 *                                              DEFECT Items (iconId 1061 open, 1062 resolved) with photo,
 *                                              category and comment Attributes; GET report_photo/<id> the photo
 *   POST surveys?email&surveyName&questions[i]&answers[i]&validTo&oneSignalId  stores the answers
 *                                              (403 when ended or already answered from that device)
 *   GET  rating/get_ratings_info?guid, rating/get_ratings?guid&limit, POST rating/add_rating (signed-in caller,
 *        Bearer token naming the user; 401 without)  from ratings.json plus the added ones
 *   GET  http://api.openweathermap.org/data/2.5/forecast/daily?lat&lon&cnt&APPID  (reached as the JVM's HTTP
 *        proxy, as the weather client's address is fixed in code): the days of the nearest place of weather.json
 * [now] is the server's clock; [pointConfigAt] is the setting that points a Config (and the HTTP proxy) at it.
 * Run: FormsServerKt <data folder> [port]
 */
package cz.jalmevel.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import cz.jalmevel.cityguide.config.Config
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Base64

class FormsServer(dataDir: File = File("stubs/data/forms"), port: Int = 0) {

    class Activity(val cinnostID: Long, val name: String, val weekdays: List<Int>, val terms: List<String>, val daysAhead: Int)
    class Reservation(val cinnostID: Long, val day: LocalDate, val time: String, val name: String, val email: String, val phone: String?)
    class Line(val line: String, val destination: String, val every: Int, val from: String, val to: String,
               var delay: Int? = null, val accessible: Boolean = false)
    class Upload(val fileName: String, val bytes: ByteArray)
    class Posted(val fields: Map<String, String>, val files: List<Upload>)
    class Report(val id: Long, val userId: String, val fields: Map<String, String>, val photo: Upload, val sentAt: LocalDateTime,
                 var resolved: Boolean = false, val comments: MutableList<Pair<String, String>> = mutableListOf())
    class SurveyAnswers(val surveyName: String, val email: String, val oneSignalId: String, val answers: Map<String, String>)
    class RatingEntry(val guid: String, val rating: Int, val description: String?, val user: String, val createdAt: String)
    class WeatherDay(val day: Double, val night: Double, val id: Int)
    class Place(val name: String, val lat: Double, val lon: Double, val days: List<WeatherDay>)
    class Weather(val appIds: List<String>, val places: List<Place>)

    private val gson = Gson()
    private inline fun <reified T> read(dir: File, name: String): T = gson.fromJson(File(dir, name).readText(), object : TypeToken<T>() {}.type)

    var now: () -> LocalDateTime = { LocalDateTime.now() }
    val activities: List<Activity> = read(dataDir, "booking.json")
    val departures: Map<String, List<Line>> = read(dataDir, "departures.json")
    val weather: Weather = read(dataDir, "weather.json")
    val ratings: MutableList<RatingEntry> = read<List<RatingEntry>>(dataDir, "ratings.json").toMutableList()
    val reservations = mutableListOf<Reservation>()
    val events = mutableListOf<Posted>()
    val reports = mutableListOf<Report>()
    val surveys = mutableListOf<SurveyAnswers>()

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex ->
            try {
                synchronized(this) { handle(ex) }
            } catch (e: Exception) {
                send(ex, 500, e.toString(), "text/plain")
            }
        }
    }

    fun start(): FormsServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Points the config's form, service, report and rating URLs, and the weather (as the HTTP proxy), at the server. */
    fun pointConfigAt(config: Config) {
        config.clientBaseUrl = "$url/"
        config.bookingDaysUrl = "$url/available_days"
        config.bookingTermsUrl = "$url/available_terms"
        config.bookingSendUrl = "$url/reserve"
        config.departsUrl = "$url/bus_departures"
        config.addEventUrl = "$url/add_event"
        config.ticketSendUrl = "$url/send_report"
        config.ticketListUrl = "$url/my_defects"
        config.surveysUrl = "$url/surveys"
        config.ratingUrl = "$url/rating/"
        config.weatherAppId = weather.appIds.first()
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    /** The city's answer to a report: a comment, and whether the defect is resolved. */
    fun answerReport(id: Long, comment: String, resolved: Boolean) = synchronized(this) {
        reports.first { it.id == id }.let { it.resolved = resolved; it.comments.add(now().format(DMY_HM) to comment) }
    }

    private fun handle(ex: HttpExchange) {
        val uri = ex.requestURI
        val path = uri.path.trimEnd('/')
        val q = params(uri.rawQuery)
        if (uri.host != null && uri.host != "127.0.0.1") {   // as a proxy: only the weather service
            return if (uri.host == "api.openweathermap.org" && path.endsWith("/forecast/daily")) forecast(ex, q)
            else send(ex, 502, "Neznámý server ${uri.host}", "text/plain")
        }
        val form = if (ex.requestMethod == "POST") body(ex) else Posted(mapOf(), listOf())
        val f = form.fields
        when (path.substringAfterLast('/')) {
            "available_days" -> activity(ex, f) { a ->
                xml(ex, (1..a.daysAhead.toLong()).map { now().toLocalDate().plusDays(it) }.filter { freeTerms(a, it).isNotEmpty() }
                    .map { attribute(401, f["attributeItem"], it.toString()) })
            }
            "available_terms" -> activity(ex, f) { a ->
                val day = day(f["day"]) ?: return@activity send(ex, 400, "Chybné datum.", "text/plain")
                xml(ex, freeTerms(a, day).map { attribute(400, f["attributeItem"], it) })
            }
            "reserve" -> activity(ex, f) { a ->
                val day = day(f["day"])
                when {
                    f["name"].isNullOrBlank() || f["email"]?.contains('@') != true -> send(ex, 400, "Chybí jméno nebo e-mail.", "text/plain")
                    day == null || f["time"] !in freeTerms(a, day) -> send(ex, 409, "Termín už není volný.", "text/plain")
                    else -> {
                        reservations.add(Reservation(a.cinnostID, day, f["time"]!!, f["name"]!!, f["email"]!!, f["phone"]))
                        xml(ex, listOf())
                    }
                }
            }
            "bus_departures" -> {
                val lines = departures[q["busStopId"]] ?: return send(ex, 404, "Neznámá zastávka.", "text/plain")
                val start = now()
                xml(ex, lines.flatMap { l -> times(l, start.toLocalDate()).map { l to it } }
                    .filter { (l, t) -> !t.plusMinutes((l.delay ?: 0).toLong()).isBefore(start) && t.isBefore(start.plusHours(3)) }
                    .sortedBy { it.second }
                    .map { (l, t) ->
                        val delay = when (l.delay) { null -> ";1"; 0 -> "včas;0"; else -> "+${l.delay} min;2" }
                        attribute(801, q["attributeItem"], "${l.line};${l.destination};${t.format(HM)};$delay;${if (l.accessible) 1 else 0}")
                    })
            }
            "add_event" -> if (f["name"].isNullOrBlank() || f["email"]?.contains('@') != true) send(ex, 400, "Chybí název nebo e-mail.", "text/plain")
            else {
                events.add(form)
                send(ex, 200, gson.toJson(JsonObject().apply { addProperty("id", events.size) }))
            }
            "send_report" -> {
                val photo = form.files.firstOrNull()
                if (f["userId"].isNullOrBlank() || photo == null) return send(ex, 400, "Chybí fotografie nebo odesílatel.", "text/plain")
                val report = Report(900000L + reports.size + 1, f["userId"]!!, f, photo, now())
                reports.add(report)
                xml(ex, reportEntities(report))
            }
            "my_defects" -> xml(ex, reports.filter { it.userId == q["userId"] }.flatMap { reportEntities(it) })
            "surveys" -> {
                val answers = (0 until 100).mapNotNull { i -> q["questions[$i]"]?.let { it to (q["answers[$i]"] ?: "") } }.toMap()
                val validTo = q["validTo"]?.let { runCatching { LocalDateTime.parse(it, DMY_HMS) }.getOrNull() }
                when {
                    answers.isEmpty() || q["surveyName"].isNullOrBlank() -> send(ex, 400, "Chybí odpovědi.", "text/plain")
                    validTo != null && validTo.isBefore(now()) -> send(ex, 403, "Anketa již skončila.", "text/plain")
                    surveys.any { it.surveyName == q["surveyName"] && it.oneSignalId == q["oneSignalId"] } ->
                        send(ex, 403, "Na tuto anketu jste již odpověděli.", "text/plain")
                    else -> {
                        surveys.add(SurveyAnswers(q["surveyName"]!!, q["email"] ?: "", q["oneSignalId"] ?: "", answers))
                        send(ex, 200, "OK", "text/plain")
                    }
                }
            }
            "get_ratings_info" -> ratings.filter { it.guid == q["guid"] }.let { list ->
                send(ex, 200, gson.toJson(JsonObject().apply {
                    addProperty("guid", q["guid"])
                    addProperty("avgRating", if (list.isEmpty()) 0.0 else list.map { it.rating }.average())
                    addProperty("count", list.size)
                }))
            }
            "get_ratings" -> send(ex, 200, gson.toJson(ratings.withIndex().filter { it.value.guid == q["guid"] }.reversed()
                .take(q["limit"]?.toIntOrNull() ?: 50).map { (i, r) ->
                    JsonObject().apply {
                        addProperty("id", i + 1); addProperty("guid", r.guid); addProperty("rating", r.rating)
                        addProperty("description", r.description); addProperty("user", r.user)
                        addProperty("createdAtText", LocalDateTime.parse(r.createdAt).format(DMY))
                    }
                }))
            "add_rating" -> {
                val user = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { userOf(it) }
                val rating = f["rating"]?.toIntOrNull()
                when {
                    user == null -> send(ex, 401, error("Pro hodnocení je nutné přihlášení."))
                    f["guid"].isNullOrBlank() || rating == null || rating !in 1..5 -> send(ex, 400, error("Hodnocení musí být 1 až 5."))
                    else -> {
                        ratings.add(RatingEntry(f["guid"]!!, rating, f["description"]?.takeIf { it.isNotBlank() }, user, now().toString()))
                        send(ex, 200, gson.toJson(JsonObject().apply { addProperty("guid", f["guid"]); addProperty("rating", rating) }))
                    }
                }
            }
            else -> if (path.substringBeforeLast('/').endsWith("report_photo")) {
                val report = reports.firstOrNull { it.id.toString() == path.substringAfterLast('/') }
                if (report == null) send(ex, 404, "", "text/plain") else send(ex, 200, report.photo.bytes, "image/jpeg")
            } else send(ex, 404, "Neznámý požadavek ${ex.requestMethod} $path", "text/plain")
        }
    }

    private fun activity(ex: HttpExchange, f: Map<String, String>, block: (Activity) -> Unit) =
        activities.firstOrNull { it.cinnostID.toString() == f["cinnostID"] }?.let(block) ?: send(ex, 404, "Neznámá činnost.", "text/plain")

    private fun freeTerms(a: Activity, day: LocalDate): List<String> =
        if (day.dayOfWeek.value !in a.weekdays || !day.isAfter(now().toLocalDate()) || day.isAfter(now().toLocalDate().plusDays(a.daysAhead.toLong()))) listOf()
        else a.terms.filter { t -> reservations.none { it.cinnostID == a.cinnostID && it.day == day && it.time == t } }

    private fun day(s: String?) = s?.let { runCatching { LocalDate.parse(it, DateTimeFormatter.ofPattern("d.M.yyyy")) }.getOrNull() }

    private fun times(l: Line, day: LocalDate): List<LocalDateTime> = listOf(day, day.plusDays(1)).flatMap { d ->
        generateSequence(LocalTime.parse(l.from)) { it.plusMinutes(l.every.toLong()).takeIf { n -> n.isAfter(it) } }
            .takeWhile { !it.isAfter(LocalTime.parse(l.to)) }.map { d.atTime(it) }.toList()
    }

    private fun reportEntities(r: Report): List<String> {
        val f = r.fields
        val item = "<Item guid=\"${r.id}\" type=\"6\" iconId=\"${if (r.resolved) 1062 else 1061}\" title=${q(f["name"])} " +
            "subtitle=\"Nahlášeno ${r.sentAt.format(DMY)}\" text=${q(f["desc"])} place=${q(f["address"])} " +
            "latitude=\"${f["latitude"]?.toDoubleOrNull() ?: 0.0}\" longitude=\"${f["longitude"]?.toDoubleOrNull() ?: 0.0}\" " +
            "releaseDate=\"${r.sentAt.format(DMY_HMS)}\"/>"
        return listOf(item, attribute(1, r.id.toString(), null, url = "$url/report_photo/${r.id}", guid = r.id * 10 + 1),
            attribute(24, r.id.toString(), gson.toJson(JsonObject().apply { addProperty("category", f["category"]) }), guid = r.id * 10 + 2)) +
            r.comments.mapIndexed { i, (date, text) -> attribute(601, r.id.toString(), date, text = text, guid = r.id * 100 + 10 + i) }
    }

    private var attributeGuid = 0L
    private fun attribute(type: Int, item: String?, value: String?, url: String? = null, text: String? = null, guid: Long = ++attributeGuid) =
        "<Attribute guid=\"$guid\" type=\"$type\"" + (item?.let { " attributeItem=${q(it)}" } ?: "") +
            (value?.let { " value=${q(it)}" } ?: "") + (url?.let { " url=${q(it)}" } ?: "") +
            (text?.let { " text=${q(it)}" } ?: "") + "/>"

    private fun xml(ex: HttpExchange, entities: List<String>) = send(ex, 200,
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cityguidePreparatorResponse date=\"${now().format(DMY_HMS)}\">" +
            "<entities>${entities.joinToString("")}</entities></cityguidePreparatorResponse>", "text/xml; charset=utf-8")

    private fun forecast(ex: HttpExchange, q: Map<String, String>) {
        val lat = q["lat"]?.toDoubleOrNull()
        val lon = q["lon"]?.toDoubleOrNull()
        val place = weather.places.filter { lat != null && lon != null && Math.abs(it.lat - lat) < 0.5 && Math.abs(it.lon - lon) < 0.5 }
            .minByOrNull { Math.abs(it.lat - lat!!) + Math.abs(it.lon - lon!!) }
        when {
            q["APPID"] !in weather.appIds -> send(ex, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}")
            // Coordinates more than half a degree from every place in weather.json get 404 here,
            // while OpenWeatherMap answers any valid coordinates with its nearest city.
            place == null -> send(ex, 404, "{\"cod\":\"404\",\"message\":\"city not found\"}")
            else -> send(ex, 200, gson.toJson(JsonObject().apply {
                add("city", JsonObject().apply { addProperty("name", place.name) })
                val days = place.days.take(q["cnt"]?.toIntOrNull() ?: 7)
                addProperty("cnt", days.size)
                add("list", gson.toJsonTree(days.mapIndexed { i, d ->
                    mapOf("dt" to now().toLocalDate().plusDays(i.toLong()).atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond(),
                        "temp" to mapOf("day" to d.day, "night" to d.night), "weather" to listOf(mapOf("id" to d.id)))
                }))
            }))
        }
    }

    /** The name (or e-mail, or id) the unsigned JWT of the Firebase stand-in names; null when it names nobody. */
    private fun userOf(token: String): String? = runCatching {
        val claims = gson.fromJson(String(Base64.getUrlDecoder().decode(token.split('.')[1])), JsonObject::class.java)
        listOf("name", "email", "user_id").mapNotNull { k -> claims.get(k)?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotBlank() } }.first()
    }.getOrNull()

    /** Form fields of a urlencoded or multipart body; the multipart files with their names. */
    private fun body(ex: HttpExchange): Posted {
        val bytes = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        if (!type.startsWith("multipart/")) return Posted(params(String(bytes, Charsets.UTF_8)), listOf())
        val boundary = "--" + type.substringAfter("boundary=").trim('"')
        val raw = String(bytes, Charsets.ISO_8859_1)
        val fields = mutableMapOf<String, String>()
        val files = mutableListOf<Upload>()
        raw.split(boundary).drop(1).filter { !it.startsWith("--") }.forEach { part ->
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@forEach
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (fileName != null) files.add(Upload(fileName, content)) else fields[name] = String(content, Charsets.UTF_8)
        }
        return Posted(fields, files)
    }

    private fun error(message: String) = gson.toJson(JsonObject().apply { addProperty("message", message) })

    /** A quoted XML attribute value; the app's XML reader takes values as they stand (no entities), so a value with
     *  double quotes (JSON) goes in single quotes. */
    private fun q(s: String?) = (s ?: "").let { if (it.contains('"')) "'${it.replace('\'', '’')}'" else "\"$it\"" }

    private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun send(ex: HttpExchange, code: Int, body: String, type: String = "application/json; charset=utf-8") =
        send(ex, code, body.toByteArray(Charsets.UTF_8), type)

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { if (bytes.isNotEmpty()) it.write(bytes) }
    }

    companion object {
        private val HM = DateTimeFormatter.ofPattern("HH:mm")
        private val DMY = DateTimeFormatter.ofPattern("d.M.yyyy")
        private val DMY_HM = DateTimeFormatter.ofPattern("d.M.yyyy HH:mm")
        private val DMY_HMS = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")
    }
}

fun main(args: Array<String>) {
    val server = FormsServer(File(args.getOrElse(0) { "stubs/data/forms" }), args.getOrNull(1)?.toInt() ?: 0).start()
    println("forms server: ${server.url}")
}
