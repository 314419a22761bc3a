// Stand-in for the two servers the app's geolocation clients call, which can't be had here: the places API
// (`PlacesApi`, base https://api.example: nearby mosques, autocomplete, lookup, reverse geocoding) and OSRM
// (`OsrmApi`, two hosts chosen by country: route and distance table). Own code: one in-process HTTP server
// (JDK com.sun.net.httpserver) on 127.0.0.1 that answers the requests those clients send, computed from the
// request and the small data file beside it (places.json: places and mosques). Nearby = the mosques within
// searchRadiusMeters of the position, nearest first; reverse = the nearest place within reverseRadiusMeters;
// route and table = great-circle legs between the given points, at a constant driving speed.
// A run points the settings salaat.places.url, salaat.osrm.url and salaat.osrm.ma.url at `url`.
package org.evbelix.stubservers.places

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.evbelix.stubservers.queryParameters
import org.evbelix.stubservers.send
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class PlacesServer(dataFile: File = DEFAULT_DATA) {

    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    private val places = data["places"]!!.jsonArray.map { it.jsonObject }
    private val mosques = data["mosques"]!!.jsonArray.map { it.jsonObject }
    private val searchRadius = data["searchRadiusMeters"]!!.jsonPrimitive.double
    private val reverseRadius = data["reverseRadiusMeters"]!!.jsonPrimitive.double

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    /** The base URL to give the app's settings, e.g. http://127.0.0.1:43121 */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): PlacesServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.replace(Regex("/+"), "/")
        val query = exchange.queryParameters()
        val (code, body) = try {
            when {
                path.startsWith("/api/") && exchange.requestHeaders.getFirst("Authorization")?.startsWith("Basic ") != true ->
                    401 to places(null, "ERROR", "authentication required")
                path == "/api/v2/nearbyMosques" -> 200 to nearbyMosques(query)
                path == "/api/places/autocomplete" -> 200 to autocomplete(query)
                path.startsWith("/api/places/lookup/") -> 200 to lookup(path.removePrefix("/api/places/lookup/"), query)
                path == "/api/places/reverse" -> 200 to reverse(query)
                path.startsWith("/route/v1/driving/") -> route(points(path.removePrefix("/route/v1/driving/")))
                path.startsWith("/table/v1/driving/") -> table(points(path.removePrefix("/table/v1/driving/")), query)
                else -> 404 to osrm("InvalidUrl")
            }
        } catch (e: IllegalArgumentException) {
            400 to if (path.startsWith("/api/")) places(null, "ERROR", e.message) else osrm("InvalidQuery")
        }
        exchange.send(code, "application/json; charset=utf-8", body.toString().toByteArray())
    }

    // ---- places API: every answer is a PlacesApiResponse {status, errorMessage, result}

    private fun places(result: JsonElement?, status: String = if (result == null) "EMPTY_RESULT" else "SUCCESS", error: String? = null) =
        buildJsonObject {
            put("status", status)
            error?.let { put("errorMessage", it) }
            result?.let { put("result", it) }
        }

    private fun nearbyMosques(query: Map<String, String>): JsonObject {
        val here = position(query, "latitude", "longitude")
        val limit = query["limit"]?.toIntOrNull() ?: throw IllegalArgumentException("limit is required")
        val found = mosques.map { it to distance(here, it.position()) }
            .filter { it.second <= searchRadius }
            .sortedBy { it.second }
            .take(limit.coerceAtLeast(0))
        if (found.isEmpty()) return places(null)
        return places(buildJsonArray {
            found.forEach { (mosque, _) ->
                add(buildJsonObject {
                    put("id", mosque.string("id"))
                    put("position", coordinates(mosque.position()))
                    put("name", mosque.string("name"))
                    mosque["location"]?.let { put("location", it) }
                    mosque["photoUrl"]?.let { put("photoUrl", it) }
                })
            }
        })
    }

    private fun autocomplete(query: Map<String, String>): JsonObject {
        val text = query["query"]?.trim()?.lowercase().orEmpty()
        if (text.isEmpty()) throw IllegalArgumentException("query is required")
        val language = query["language"].orEmpty()
        val bias = if (query.containsKey("biasLat")) position(query, "biasLat", "biasLon") else null
        val found = places.filter { place ->
            (listOf(place.string("name")) + place.localized("names").values).any { it.lowercase().contains(text) }
        }.sortedBy { if (bias != null) distance(bias, it.position()) else 0.0 }
        if (found.isEmpty()) return places(null)
        return places(buildJsonArray {
            found.forEach { place ->
                add(buildJsonObject {
                    put("id", place.string("id"))
                    put("name", place.localized("names")[language] ?: place.string("name"))
                    put("countryName", place.localized("countries")[language] ?: place.string("country"))
                })
            }
        })
    }

    private fun lookup(id: String, query: Map<String, String>): JsonObject {
        val place = places.firstOrNull { it.string("id") == URLDecoder.decode(id, "UTF-8") } ?: return places(null)
        return places(location(place, query["language"].orEmpty()))
    }

    private fun reverse(query: Map<String, String>): JsonObject {
        val here = position(query, "latitude", "longitude")
        val nearest = places.minByOrNull { distance(here, it.position()) }
            ?.takeIf { distance(here, it.position()) <= reverseRadius } ?: return places(null)
        return places(location(nearest, query["language"].orEmpty()))
    }

    private fun location(place: JsonObject, language: String) = buildJsonObject {
        put("name", place.string("name"))
        put("position", coordinates(place.position()))
        put("altitude", place["altitude"] ?: JsonPrimitive(0.0))
        put("countryCode", place.string("countryCode"))
        put("localizedName", place.localized("names")[language] ?: place.string("name"))
        put("localizedCountry", place.localized("countries")[language] ?: place.string("country"))
        put("zoneId", place.string("zoneId"))
    }

    // ---- OSRM: points come as "lon,lat;lon,lat..." in the path

    private fun route(points: List<Pair<Double, Double>>): Pair<Int, JsonObject> {
        if (points.size < 2) return 400 to osrm("InvalidQuery")
        val legs = points.zipWithNext { a, b -> distance(a, b) }
        // The geometry is always a GeoJSON LineString of the whole route, and every query
        // parameter is ignored. OSRM itself sends an encoded polyline unless geometries=geojson is
        // asked for, and leaves the geometry out when overview=false.
        val geometry = buildJsonArray {
            points.zipWithNext().forEachIndexed { i, (a, b) ->
                greatCircle(a, b).drop(if (i == 0) 0 else 1).forEach { add(lonLat(it)) }
            }
        }
        val total = legs.sum()
        val route = buildJsonObject {
            put("duration", total / SPEED)
            put("distance", total)
            put("legs", buildJsonArray {
                legs.forEach { d ->
                    add(buildJsonObject {
                        put("duration", d / SPEED); put("summary", ""); put("distance", d); put("weight", d / SPEED)
                        put("steps", JsonArray(emptyList()))
                    })
                }
            })
            put("weight_name", "duration")
            put("weight", total / SPEED)
            put("geometry", buildJsonObject { put("coordinates", geometry); put("type", "LineString") })
        }
        return 200 to osrm("Ok") {
            put("routes", JsonArray(listOf(route)))
            put("waypoints", waypoints(points))
        }
    }

    private fun table(points: List<Pair<Double, Double>>, query: Map<String, String>): Pair<Int, JsonObject> {
        if (points.isEmpty()) return 400 to osrm("InvalidQuery")
        // Only the sources parameter is read here, so every point is always a destination. OSRM
        // narrows the columns to the indexes that its destinations parameter lists.
        val sources = query["sources"]?.split(';')?.map { it.toInt() } ?: points.indices.toList()
        if (sources.any { it !in points.indices }) return 400 to osrm("InvalidQuery")
        val rows = sources.map { s -> points.map { distance(points[s], it) } }
        return 200 to osrm("Ok") {
            // Distances are always sent here. OSRM sends only durations unless the annotations
            // parameter asks for distance.
            put("distances", JsonArray(rows.map { row -> JsonArray(row.map { JsonPrimitive(it) }) }))
            put("durations", JsonArray(rows.map { row -> JsonArray(row.map { JsonPrimitive(it / SPEED) }) }))
            put("sources", waypoints(sources.map { points[it] }))
            put("destinations", waypoints(points))
        }
    }

    private fun osrm(code: String, content: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit = {}) =
        buildJsonObject { put("code", code); content() }

    private fun waypoints(points: List<Pair<Double, Double>>) = buildJsonArray {
        // OSRM's waypoints also carry a real hint, a street name and the distance to the snapped
        // point. Here the hint and name are empty, and the location is the point as given, not
        // moved onto a road.
        points.forEach { add(buildJsonObject { put("hint", ""); put("name", ""); put("location", lonLat(it)) }) }
    }

    private fun points(spec: String): List<Pair<Double, Double>> = spec.split(';').map { pair ->
        val (lon, lat) = pair.split(',').map { it.toDoubleOrNull() ?: throw IllegalArgumentException("bad point $pair") }
        require(lat in -90.0..90.0 && lon in -180.0..180.0) { "bad point $pair" }
        lat to lon
    }

    // ---- geometry: positions are (latitude, longitude) in degrees

    private fun position(query: Map<String, String>, lat: String, lon: String): Pair<Double, Double> {
        val latitude = query[lat]?.toDoubleOrNull() ?: throw IllegalArgumentException("$lat is required")
        val longitude = query[lon]?.toDoubleOrNull() ?: throw IllegalArgumentException("$lon is required")
        require(latitude in -90.0..90.0 && longitude in -180.0..180.0) { "position out of range" }
        return latitude to longitude
    }

    /** Points along the great circle from a to b, one every ~100 m (at least the two ends). */
    private fun greatCircle(a: Pair<Double, Double>, b: Pair<Double, Double>): List<Pair<Double, Double>> {
        val d = angle(a, b)
        val steps = (distance(a, b) / 100).toInt().coerceIn(1, 200)
        if (d == 0.0) return listOf(a, b)
        val (la1, lo1) = rad(a); val (la2, lo2) = rad(b)
        return (0..steps).map { i ->
            val f = i.toDouble() / steps
            val p = sin((1 - f) * d) / sin(d); val q = sin(f * d) / sin(d)
            val x = p * cos(la1) * cos(lo1) + q * cos(la2) * cos(lo2)
            val y = p * cos(la1) * sin(lo1) + q * cos(la2) * sin(lo2)
            val z = p * sin(la1) + q * sin(la2)
            Math.toDegrees(atan2(z, sqrt(x * x + y * y))) to Math.toDegrees(atan2(y, x))
        }
    }

    private fun distance(a: Pair<Double, Double>, b: Pair<Double, Double>) = EARTH_RADIUS * angle(a, b)

    private fun angle(a: Pair<Double, Double>, b: Pair<Double, Double>): Double {
        val (la1, lo1) = rad(a); val (la2, lo2) = rad(b)
        val h = sin((la2 - la1) / 2).let { it * it } + cos(la1) * cos(la2) * sin((lo2 - lo1) / 2).let { it * it }
        return 2 * asin(sqrt(h.coerceIn(0.0, 1.0)))
    }

    private fun rad(p: Pair<Double, Double>) = Math.toRadians(p.first) to Math.toRadians(p.second)

    private fun coordinates(p: Pair<Double, Double>) = buildJsonObject { put("latitude", p.first); put("longitude", p.second) }

    private fun lonLat(p: Pair<Double, Double>) = buildJsonArray { add(JsonPrimitive(p.second)); add(JsonPrimitive(p.first)) }

    private fun JsonObject.position() = this["latitude"]!!.jsonPrimitive.double to this["longitude"]!!.jsonPrimitive.double

    private fun JsonObject.string(key: String) = this[key]?.takeIf { it !is JsonNull }?.jsonPrimitive?.content.orEmpty()

    private fun JsonObject.localized(key: String): Map<String, String> =
        (this[key] as? JsonObject)?.mapValues { it.value.jsonPrimitive.content }.orEmpty()

    companion object {
        val DEFAULT_DATA = File("stubs/org/evbelix/stubservers/places/places.json")
        private const val EARTH_RADIUS = 6_371_008.8
        /** Driving speed for durations, m/s (40 km/h). */
        private const val SPEED = 40 / 3.6

        /** Starts the server from the project directory and prints its URL, for a run by hand. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = PlacesServer(args.firstOrNull()?.let(::File) ?: DEFAULT_DATA).start()
            println("places + OSRM stand-in: ${server.url} (-Dsalaat.places.url=${server.url} -Dsalaat.osrm.url=${server.url} -Dsalaat.osrm.ma.url=${server.url})")
        }
    }
}
