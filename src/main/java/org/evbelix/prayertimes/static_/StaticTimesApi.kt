/*
 * Fetches per-day prayer times for a location from a static-times HTTP service and decodes them
 * into NetworkStaticDayPrayers. The base path comes from a system property with a built-in
 * default, and every response passes through a logging interceptor. getPrayerTimes builds the path
 * from the location's country code and name, maps the calculation method to the server's enum by
 * ordinal, sends coordinates and method as query parameters, and decodes the JSON body as a list
 * with the injected Json instance.
 */
package org.evbelix.prayertimes.static_

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.await
import com.github.kittinunf.fuel.serialization.kotlinxDeserializerOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.evbelix.geolocation.fuelApi.LoggingInterceptor
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod

class StaticTimesApi(
    private val json: Json,
    private val logger: ILogger
) : IStaticTimesApi {
    /**
     * The manager belongs to this instance, so the system property is read once, when the API is
     * created.
     */
    private val fuelManager = FuelManager().apply {
        basePath = System.getProperty("salaat.statictimes.url", "https://static.pelvatix.com")
        addResponseInterceptor(LoggingInterceptor(logger))
    }

    override suspend fun getPrayerTimes(
        location: Location,
        method: CalculationMethod
    ): List<NetworkStaticDayPrayers> {
        val path = "/api/times/" + location.countryCode + "/" + location.name

        // Maps the app's method to the server's one; methods the server doesn't know are rejected
        val serverMethod = when (val ordinal = method.ordinal) {
            in 1..12 -> ServerCalculationMethod.values()[ordinal - 1]
            in 14..17 -> ServerCalculationMethod.values()[ordinal - 2]
            else -> throw IllegalArgumentException()
        }
        val params: List<Pair<String, Any?>> = listOf(
            "latitude" to location.position.latitude,
            "longitude" to location.position.longitude,
            "method" to serverMethod.name,
        )
        val request = fuelManager.get(path, params)
        // The network wait runs on Dispatchers.IO; a failed request or a body that does not decode
        // throws from await.
        return withContext(Dispatchers.IO) {
            request.await(
                kotlinxDeserializerOf(
                    loader = ListSerializer(NetworkStaticDayPrayers.serializer()),
                    json = json
                )
            )
        }
    }
}
