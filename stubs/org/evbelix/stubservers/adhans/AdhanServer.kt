// Stands for the adhan download server that org/evbelix/salaat/data/media/OnlineAdhansStore.kt names (list URL
// setting: system property salaat.adhans.url, which the run points at `url`). Own code: an in-process HTTP server
// (JDK com.sun.net.httpserver) on 127.0.0.1 answering GET /adhans/list.json with the AdhanNetworkResponse JSON
// built from the audio files it holds (the files beside this one, described by adhans.tsv), each url pointing back
// at this server, and GET /adhans/files/<file> with that file (a short plain tone). Anything else is a 404.
package org.evbelix.stubservers.adhans

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.evbelix.stubservers.send

class AdhanServer(private val dir: File = File("stubs/org/evbelix/stubservers/adhans")) {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/adhans/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
    }

    /** The list URL to give the app (salaat.adhans.url). */
    val url: String get() = "http://127.0.0.1:${server.address.port}/adhans/list.json"

    /** How many files were asked for, by name. */
    val downloads = mutableMapOf<String, Int>()

    fun start(): AdhanServer = apply { server.start() }

    fun stop() = server.stop(0)

    /** The lines of adhans.tsv whose file is here: file, id, titles, muadhin, country, is_fajr. */
    private fun entries() = File(dir, "adhans.tsv").readLines()
        .filter { it.isNotBlank() && !it.startsWith("#") }
        .map { it.split('\t') }
        .filter { File(dir, it[0]).isFile }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val base = "http://${exchange.requestHeaders.getFirst("Host")}/adhans/files/"
        when {
            exchange.requestMethod == "GET" && path == "/adhans/list.json" -> {
                val body = buildJsonObject {
                    putJsonArray("adhans") {
                        entries().forEach { (file, id, en, fr, ar, muadhin, country, fajr) ->
                            addJsonObject {
                                put("id", id.toInt())
                                put("url", base + file)
                                put("ar_title", ar)
                                put("fr_title", fr)
                                put("en_title", en)
                                put("muadhin", muadhin)
                                put("country", country)
                                put("is_fajr", fajr.trim().toBoolean())
                            }
                        }
                    }
                }.toString().toByteArray()
                exchange.send(200, "application/json", body)
            }
            exchange.requestMethod == "GET" && path.startsWith("/adhans/files/") -> {
                val name = path.removePrefix("/adhans/files/")
                val entry = entries().firstOrNull { it[0] == name }
                if (entry == null) {
                    exchange.send(404, "text/plain", "no such adhan".toByteArray())
                } else {
                    synchronized(downloads) { downloads[name] = (downloads[name] ?: 0) + 1 }
                    exchange.send(200, "audio/wav", File(dir, name).readBytes())
                }
            }
            else -> exchange.send(404, "text/plain", "not found".toByteArray())
        }
    }

    private operator fun <T> List<T>.component6() = this[5]
    private operator fun <T> List<T>.component7() = this[6]
    private operator fun <T> List<T>.component8() = this[7]
}
