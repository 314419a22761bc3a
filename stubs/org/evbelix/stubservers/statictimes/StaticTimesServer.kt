// Stands for the static prayer times server that org/evbelix/prayertimes/static_/StaticTimesApi.kt names
// (base URL setting: system property salaat.statictimes.url). Own code: an in-process HTTP server (JDK
// com.sun.net.httpserver) on 127.0.0.1 answering GET /api/times/<country>/<name>?latitude&longitude&method
// with the official times of every day of the current year at the requested position, as the server's
// list of NetworkStaticDayPrayers (times in UTC, "HH:mm"): the app's own calculation for the position and
// the place's zone, plus the minutes that the place's authority adds (places.tsv beside this file). A place
// that places.tsv doesn't list is a 404 (text/plain), a request without coordinates or with a method the
// server doesn't know is a 400.
package org.evbelix.stubservers.statictimes

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import org.evbelix.prayertimes.static_.ServerCalculationMethod
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.stubservers.queryParameters
import org.evbelix.stubservers.send
import org.koin.core.context.GlobalContext
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

class StaticTimesServer(
    placesFile: File = File("stubs/org/evbelix/stubservers/statictimes/places.tsv"),
    /** The app's calculation, from the running program's Koin by default (resolved per request). */
    private val calculation: () -> ICalculationProvider = { GlobalContext.get().get() },
) {
    private class Place(val zone: ZoneId, val addedMinutes: List<Long>)

    private val places: Map<Pair<String, String>, Place> = placesFile.readLines()
        .filter { it.isNotBlank() && !it.startsWith("#") }
        .associate { line ->
            val (country, name, zone, minutes) = line.split('\t')
            (country to name) to Place(ZoneId.of(zone), minutes.trim().split(' ').map(String::toLong))
        }

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/times/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
    }

    /** The base URL to give the app (salaat.statictimes.url). */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): StaticTimesServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.removePrefix("/api/times/").split('/')
        val query = exchange.queryParameters()
        val latitude = query["latitude"]?.toDoubleOrNull()
        val longitude = query["longitude"]?.toDoubleOrNull()
        val method = ServerCalculationMethod.entries.firstOrNull { it.name == query["method"] }
        if (exchange.requestMethod != "GET" || parts.size != 2 || latitude == null || longitude == null || method == null) {
            return exchange.send(400, "text/plain; charset=utf-8", "expected GET /api/times/<country>/<name>?latitude&longitude&method".toByteArray())
        }
        val (country, name) = parts
        val place = places[country to name]
            ?: return exchange.send(404, "text/plain; charset=utf-8", "no static times for $country/$name".toByteArray())

        val location = Location(name, Coordinates(latitude, longitude), countryCode = country, zoneId = place.zone.id)
        val provider = calculation()
        val firstDay = LocalDate.now(place.zone).withDayOfYear(1)
        val hhmm = DateTimeFormatter.ofPattern("HH:mm")
        val days = runBlocking {
            (0 until firstDay.lengthOfYear()).map { firstDay.plusDays(it.toLong()) }.map { it to provider.getPrayerTimes(it, location) }
        }
        val body = buildJsonArray {
            days.forEach { (date, prayers) ->
                val offset = place.zone.rules.getOffset(date.atTime(12, 0))
                addJsonObject {
                    put("cityName", name)
                    put("countryCode", country)
                    put("dayOfYear", date.dayOfYear)
                    put("gmtOffset", offset.totalSeconds / 3600.0)
                    listOf("fajr", "sunrise", "dhuhr", "asr", "maghrib", "ishaa").forEachIndexed { i, key ->
                        // the authority's minutes added, in UTC, to the minute
                        val local = date.atTime(prayers.prayers[i].time).plusMinutes(place.addedMinutes[i])
                        put(key, local.atOffset(offset).withOffsetSameInstant(ZoneOffset.UTC).format(hhmm))
                    }
                }
            }
        }
        exchange.send(200, "application/json; charset=utf-8", body.toString().toByteArray())
    }
}
