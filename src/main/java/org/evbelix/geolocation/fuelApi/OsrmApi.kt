/*
 * Requests driving routes and distance tables from an OSRM server over Fuel. One FuelManager per
 * instance holds the base path and the logging interceptor, and it issues every request. Each
 * method builds a GET request, then awaits it on the IO dispatcher and decodes the body with the
 * shared Json.
 */
package org.evbelix.geolocation.fuelApi

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.await
import com.github.kittinunf.fuel.serialization.kotlinxDeserializerOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.evbelix.geolocation.models.osrm.OsrmRouteResult
import org.evbelix.geolocation.models.osrm.OsrmTableResponse
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Coordinates

/**
 * Implementation of the [IOsrmApi] interface that makes HTTP requests to the OSRM API using Fuel.
 *
 * @param basePath The base path of the OSRM API
 * @param json The Json instance used to deserialize responses
 */
class OsrmApi(
    basePath: String,
    private val json: Json,
    private val logger: ILogger,
) : IOsrmApi {
    /**
     * A separate manager keeps this base path and interceptor apart from Fuel's shared default
     * instance.
     */
    private val fuelManager: FuelManager =
        FuelManager().apply {
            this.basePath = basePath
            addResponseInterceptor(LoggingInterceptor(logger))
        }

    /**
     * Points are written longitude first, so from (lat 51.5, lon -0.1) to (lat 48.8, lon 2.3)
     * gives "-0.1,51.5;2.3,48.8". The route geometry comes back as full GeoJSON, alternatives are
     * included and turn steps are left out.
     */
    override suspend fun getDirections(from: Coordinates, to: Coordinates): OsrmRouteResult {
        val request =
            fuelManager.get(
                path =
                    "/route/v1/driving/${from.longitude},${from.latitude};${to.longitude},${to.latitude}" +
                        "?overview=full&geometries=geojson&alternatives=true&steps=false",
                parameters = null,
            )
        // A failed request or an undecodable body comes back as an exception thrown by `await`.
        return withContext(Dispatchers.IO) {
            request.await(kotlinxDeserializerOf(loader = OsrmRouteResult.serializer(), json = json))
        }
    }

    /**
     * Both strings are joined with ";" as given, and `sources=0` makes the first point the only
     * source.
     */
    override suspend fun getDistanceTable(coordinates: String, destinations: String): OsrmTableResponse {
        val request =
            fuelManager.get(
                path = "table/v1/driving/$coordinates;$destinations?sources=0&annotations=distance,duration",
                parameters = null,
            )
        return withContext(Dispatchers.IO) {
            request.await(kotlinxDeserializerOf(loader = OsrmTableResponse.serializer(), json = json))
        }
    }
}
