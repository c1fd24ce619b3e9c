/*
 * Stand-in for the city's data server (the preparator XML and the files it points to), plain JDK
 * com.sun.net.httpserver on 127.0.0.1. Serves the files of a data folder (stubs/data): GET <path> answers the file
 * at that path; in .xml files the token @BASE@ becomes the server's own address, so that the XML's file URLs
 * (images, PDF, GPX, the diff and stack XMLs) lead back to it. Unknown paths answer 404.
 * [pointConfigAt] is the setting that points a Config's data URLs at the server.
 * Run: DataServerKt <data folder> [port]
 */
package cz.jalmevel.stubs

import com.sun.net.httpserver.HttpServer
import cz.jalmevel.cityguide.config.Config
import java.io.File
import java.net.InetSocketAddress

class DataServer(private val dataDir: File, port: Int = 0) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** Address of the server, without the trailing slash. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex ->
            val file = File(dataDir, ex.requestURI.path.trimStart('/')).canonicalFile
            val body = when {
                !file.path.startsWith(dataDir.canonicalPath) || !file.isFile -> null
                file.extension == "xml" -> file.readText().replace("@BASE@", url).toByteArray()
                else -> file.readBytes()
            }
            ex.responseHeaders.set("Content-Type", when (file.extension) {
                "xml", "gpx" -> "text/xml; charset=utf-8"
                "png" -> "image/png"
                "pdf" -> "application/pdf"
                else -> "application/octet-stream"
            })
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            ex.responseBody.use { out -> body?.let { out.write(it) } }
        }
    }

    fun start(): DataServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** Points the config's data URLs (the Říčany flavour's data) at this server. */
    fun pointConfigAt(config: Config) {
        config.preparatorUrl = "$url/ricany/database.xml"
        config.importDebugUrls = listOf(config.preparatorUrl, "$url/ricany/diff.xml")
        config.mhdUrl = "$url/ricany/bus_positions.xml"
        config.parkingUrl = "$url/ricany/parking.xml"
        config.defaultRootUrl = url
    }
}

fun main(args: Array<String>) {
    val server = DataServer(File(args.getOrElse(0) { "stubs/data" }), args.getOrNull(1)?.toInt() ?: 0).start()
    println("data server: ${server.url}")
}
