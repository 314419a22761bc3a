/*
 * Decodes a table reply into a status code, the source and destination locations, and distance and
 * duration matrices held as nested lists.
 */
package org.evbelix.geolocation.models.osrm

import kotlinx.serialization.Serializable

@Serializable
data class OsrmTableResponse(
    val distances: List<List<Double>>,
    val code: String,
    val sources: List<LocationList>,
    val destinations: List<LocationList>,
    val durations: List<List<Double>>
)
