/*
 * Wraps a remote places service behind IPlacesApi. Each suspend method builds a GET with query
 * parameters through authenticatedGet, which adds Basic credentials. It then pairs that request
 * with a one-off deserializer that decodes the body as a PlacesApiResponse holding that endpoint's
 * payload type. All requests share one FuelManager, whose base path and response interceptor are
 * set once at construction, so every path given here is relative. Waiting for the response and
 * decoding the body both happen on Dispatchers.IO.
 */
package org.evbelix.geolocation.fuelApi

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.await
import com.github.kittinunf.fuel.core.extensions.authentication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.evbelix.geolocation.models.NetworkAutoCompleteResult
import org.evbelix.geolocation.models.NetworkLocation
import org.evbelix.geolocation.models.NetworkNearbyMosque
import org.evbelix.geolocation.models.PlacesApiResponse
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Coordinates

public class PlacesApi(
    private val json: Json,
    private val logger: ILogger
) : IPlacesApi {

    /**
     * Credentials passed to basic() by authenticatedGet for every request; being vals, they stay
     * fixed for the instance's lifetime.
     */
    private val username = "admin"
    private val password = "PLACES_API_PASSWORD"

    /**
     * Built once per PlacesApi and reused by every endpoint. The base URL is read from the
     * salaat.places.url system property at construction, with a built-in default when it is unset,
     * so setting the property later does not affect this instance.
     */
    private val fuelManager: FuelManager =
        FuelManager().apply {
            basePath = System.getProperty("salaat.places.url", "https://api.example")
            // Registered as a response interceptor, so each response reaches LoggingInterceptor
            // before any deserializer runs.
            addResponseInterceptor(LoggingInterceptor(logger))
        }

    override suspend fun autoComplete(
        query: String,
        language: String,
        coordinates: Coordinates?
    ): PlacesApiResponse<List<NetworkAutoCompleteResult>> {

        val parameters =
            mutableListOf<Pair<String, Any?>>(
                "query" to query,
                "language" to language)

        // Location bias is optional: with coordinates (21.4, 39.8) the query gains biasLat=21.4
        // and biasLon=39.8, while with null only query and language are sent.
        coordinates?.let {
            parameters += "biasLat" to it.latitude
            parameters += "biasLon" to it.longitude
        }

        val request = authenticatedGet(
            fuelManager,
            "/api/places/autocomplete",
            parameters
        )

        // Decodes the whole body with the injected Json instance, so its configuration decides
        // which input is accepted; a body that does not match the envelope and list shape makes
        // the call fail.
        val deserializer =
            object : ResponseDeserializable<PlacesApiResponse<List<NetworkAutoCompleteResult>>> {
                override fun deserialize(content: String) =
                    json.decodeFromString(
                        PlacesApiResponse.serializer(
                            ListSerializer(NetworkAutoCompleteResult.serializer())
                        ),
                        content
                    )
            }

        // Keeps the network wait and the decoding off the caller's dispatcher; a failed request or
        // decode surfaces as an exception from this suspend call.
        return withContext(Dispatchers.IO) {
            request.await(deserializer)
        }
    }

    override suspend fun getNearbyMosques(
        coordinates: Coordinates,
        language: String,
        limit: Int
    ): PlacesApiResponse<List<NetworkNearbyMosque>> {

        // Latitude and longitude go out as separate query parameters; limit is forwarded without
        // any range check here.
        val request = authenticatedGet(
            fuelManager,
            "/api/v2/nearbyMosques",
            listOf(
                "latitude" to coordinates.latitude,
                "longitude" to coordinates.longitude,
                "language" to language,
                "limit" to limit
            )
        )

        val deserializer =
            object : ResponseDeserializable<PlacesApiResponse<List<NetworkNearbyMosque>>> {
                override fun deserialize(content: String) =
                    json.decodeFromString(
                        PlacesApiResponse.serializer(
                            ListSerializer(NetworkNearbyMosque.serializer())
                        ),
                        content
                    )
            }

        return withContext(Dispatchers.IO) {
            request.await(deserializer)
        }
    }

    override suspend fun lookup(
        placeId: String,
        language: String
    ): PlacesApiResponse<NetworkLocation> {

        // The place id is interpolated into the path itself, and only language travels as a query
        // parameter.
        val request = authenticatedGet(
            fuelManager,
            "/api/places/lookup/$placeId",
            listOf("language" to language)
        )

        val deserializer =
            object : ResponseDeserializable<PlacesApiResponse<NetworkLocation>> {
                override fun deserialize(content: String) =
                    json.decodeFromString(
                        PlacesApiResponse.serializer(
                            NetworkLocation.serializer()
                        ),
                        content
                    )
            }

        return withContext(Dispatchers.IO) {
            request.await(deserializer)
        }
    }

    override suspend fun reverse(
        coordinates: Coordinates,
        language: String
    ): PlacesApiResponse<NetworkLocation> {

        // Uses the same envelope and payload type as lookup, but the location is resolved from
        // coordinates instead of an id.
        val request = authenticatedGet(
            fuelManager,
            "/api/places/reverse",
            listOf(
                "latitude" to coordinates.latitude,
                "longitude" to coordinates.longitude,
                "language" to language
            )
        )

        val deserializer =
            object : ResponseDeserializable<PlacesApiResponse<NetworkLocation>> {
                override fun deserialize(content: String) =
                    json.decodeFromString(
                        PlacesApiResponse.serializer(
                            NetworkLocation.serializer()
                        ),
                        content
                    )
            }

        return withContext(Dispatchers.IO) {
            request.await(deserializer)
        }
    }

    // GET request carrying a Basic Authorization header
    private fun authenticatedGet(
        fuelManager: FuelManager,
        path: String,
        parameters: List<Pair<String, Any?>>
    ): Request =
        fuelManager
            .get(path, parameters)
            .authentication()
            .basic(username, password)
}
