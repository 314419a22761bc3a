package org.evbelix.salaat.geolocation.models

import kotlinx.serialization.Serializable

/**
 * Either coordinate may be null; check both before treating this as a point.
 */
@Serializable
data class NetworkCoordinates(
    val latitude: Double?,
    val longitude: Double?
)
