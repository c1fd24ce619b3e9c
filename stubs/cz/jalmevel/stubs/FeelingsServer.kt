/*
 * Stand-in for the city's feelings server ("Pocitová mapa", c.feelingsUrl), plain JDK com.sun.net.httpserver on 127.0.0.1.
 * Serves from a data folder (stubs/data/feelings): feeling_types.json (id, name, color, maxVoteCount) and
 * feelings.json (the votes cast so far). Endpoints the app calls (CityguideClient):
 *   GET  feeling_types[?withVoteCount=1]  the types; with vote counts: voteCount (all votes) and freeVoteCount
 *                                         (maxVoteCount less the votes of the calling user: user_id of its Bearer token)
 *   GET  feelings                         the votes as a GeoJSON FeatureCollection of points
 *   POST add_feeling                      form feelingTypeId, latitude, longitude[, description]: stores the vote
 *                                         of the signed-in caller (401 without a token, 400 bad input, 409 no vote left)
 * Votes are kept in memory, and written back to feelings.json only when the server is given a state file.
 * Run: FeelingsServerKt <data folder> [port] [state file]
 */
package cz.jalmevel.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64

class FeelingsServer(dataDir: File, port: Int = 0, private val stateFile: File? = null) {

    class FeelingType(val id: Int, val name: String, val color: String?, val maxVoteCount: Int)
    class Feeling(val userId: String, val feelingTypeId: Int, val latitude: Double, val longitude: Double, val description: String?)

    private val gson = Gson()
    val types: List<FeelingType> = gson.fromJson(File(dataDir, "feeling_types.json").readText(), object : TypeToken<List<FeelingType>>() {}.type)
    val feelings: MutableList<Feeling> = (stateFile?.takeIf { it.exists() } ?: File(dataDir, "feelings.json")).let { f ->
        if (f.exists()) gson.fromJson<List<Feeling>>(f.readText(), object : TypeToken<List<Feeling>>() {}.type).toMutableList() else mutableListOf()
    }
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { ex ->
            try {
                handle(ex)
            } catch (e: Exception) {
                send(ex, 500, error("500", e.toString()))
            }
        }
    }

    fun start(): FeelingsServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimEnd('/').substringAfterLast('/')
        val query = params(ex.requestURI.rawQuery)
        val user = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }
            ?.let { gson.fromJson(String(Base64.getUrlDecoder().decode(it.split('.')[1])), JsonObject::class.java).get("user_id")?.asString }
        when {
            path == "feeling_types" && ex.requestMethod == "GET" -> send(ex, 200, gson.toJson(types.map { type ->
                JsonObject().apply {
                    addProperty("id", type.id)
                    addProperty("name", type.name)
                    addProperty("color", type.color)
                    addProperty("maxVoteCount", type.maxVoteCount)
                    if (query["withVoteCount"] == "1") synchronized(feelings) {
                        addProperty("voteCount", feelings.count { it.feelingTypeId == type.id })
                        addProperty("freeVoteCount", type.maxVoteCount - feelings.count { it.feelingTypeId == type.id && it.userId == user })
                    }
                }
            }))
            path == "feelings" && ex.requestMethod == "GET" -> send(ex, 200, gson.toJson(JsonObject().apply {
                addProperty("type", "FeatureCollection")
                add("features", JsonArray().apply { synchronized(feelings) { feelings.forEach { add(feature(it)) } } })
            }))
            path == "add_feeling" && ex.requestMethod == "POST" -> {
                val form = params(ex.requestBody.readBytes().toString(Charsets.UTF_8))
                val type = types.firstOrNull { it.id == form["feelingTypeId"]?.toIntOrNull() }
                val lat = form["latitude"]?.toDoubleOrNull()
                val lng = form["longitude"]?.toDoubleOrNull()
                when {
                    user == null -> send(ex, 401, error("401", "Pro přidání pocitu je nutné přihlášení."))
                    type == null || lat == null || lng == null -> send(ex, 400, error("400", "Chybí typ pocitu nebo poloha."))
                    else -> synchronized(feelings) {
                        if (feelings.count { it.feelingTypeId == type.id && it.userId == user } >= type.maxVoteCount) {
                            send(ex, 409, error("409", "Pro tento pocit už nemáte žádný volný hlas."))
                        } else {
                            val feeling = Feeling(user, type.id, lat, lng, form["description"]?.takeIf { it.isNotBlank() })
                            feelings.add(feeling)
                            stateFile?.writeText(gson.toJson(feelings))
                            send(ex, 200, gson.toJson(feature(feeling)))
                        }
                    }
                }
            }
            else -> send(ex, 404, error("404", "Neznámý požadavek ${ex.requestMethod} $path"))
        }
    }

    private fun feature(f: Feeling) = JsonObject().apply {
        val type = types.first { it.id == f.feelingTypeId }
        addProperty("type", "Feature")
        add("geometry", JsonObject().apply {
            addProperty("type", "Point")
            add("coordinates", JsonArray().apply { add(f.longitude); add(f.latitude) })
        })
        add("properties", JsonObject().apply {
            addProperty("feelingTypeId", type.id)
            addProperty("name", type.name)
            addProperty("color", type.color)
            addProperty("description", f.description)
        })
    }

    private fun error(code: String, message: String) =
        gson.toJson(JsonObject().apply { addProperty("errorCode", code); addProperty("message", message) })

    private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun send(ex: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}

fun main(args: Array<String>) {
    val server = FeelingsServer(File(args.getOrElse(0) { "stubs/data/feelings" }), args.getOrNull(1)?.toInt() ?: 0,
        args.getOrNull(2)?.let { File(it) }).start()
    println("feelings server: ${server.url}")
}
