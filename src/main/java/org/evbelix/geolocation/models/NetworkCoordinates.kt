package org.evbelix.geolocation.models

import kotlinx.serialization.Serializable
import org.evbelix.salaat.models.location.Coordinates

/**
 * Either coordinate may be null; check both before treating this as a point.
 */
@Serializable
data class NetworkCoordinates(
    val latitude: Double?,
    val longitude: Double?
)

/** The point these coordinates name; a missing coordinate throws. */
fun toCoordinates(position: NetworkCoordinates): Coordinates =
    Coordinates(position.latitude!!, position.longitude!!)
