package org.evbelix.geolocation.fuelApi

import org.evbelix.geolocation.models.NetworkAutoCompleteResult
import org.evbelix.geolocation.models.NetworkLocation
import org.evbelix.geolocation.models.NetworkNearbyMosque
import org.evbelix.geolocation.models.PlacesApiResponse
import org.evbelix.salaat.models.location.Coordinates

/**
 * IPlacesApi is an interface that defines a set of methods for making HTTP requests to the places API.
 */
interface IPlacesApi {

    /**
     * Get a list of autocomplete results for a given input string.
     *
     * @param input The input string for autocomplete.
     * @param sessionToken The session token.
     * @param location The location to search around.
     * @return A list of autocomplete results.
     */
    suspend fun autoComplete(
        input: String,
        sessionToken: String,
        location: Coordinates?
    ): PlacesApiResponse<List<NetworkAutoCompleteResult>>

    /**
     * Get a list of nearby mosques for a given location and place type.
     *
     * @param location The location to search around.
     * @param placeType The type of places to search for.
     * @param radius The radius to search in.
     * @return A list of nearby mosques.
     */
    suspend fun getNearbyMosques(
        location: Coordinates,
        placeType: String,
        radius: Int,
    ): PlacesApiResponse<List<NetworkNearbyMosque>>

    /**
     * Get details for a given place ID.
     *
     * @param placeId The place ID to get details for.
     * @param sessionToken The session token.
     * @return The details for the given place ID.
     */
    suspend fun lookup(placeId: String, sessionToken: String): PlacesApiResponse<NetworkLocation>

    /**
     * Reverse geocode a given location.
     *
     * @param location The location to reverse geocode.
     * @param sessionToken The session token.
     * @return A reverse geocode result.
     */
    suspend fun reverse(location: Coordinates, sessionToken: String): PlacesApiResponse<NetworkLocation>
}
