/*
 * Holds a serializable latitude/longitude pair and measures great-circle distance on a sphere of
 * the mean earth radius.
 */
package org.evbelix.salaat.models.location

import kotlinx.serialization.Serializable
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A point on the earth in degrees.
 */
@Serializable
data class Coordinates(val latitude: Double, val longitude: Double) {

    /** Great-circle (haversine) distance to [other], in meters. */
    fun distanceTo(other: Coordinates): Double {
        val dLat = Math.toRadians(other.latitude - latitude)
        val dLon = Math.toRadians(other.longitude - longitude)
        // a is the haversine term: the squared half-chord between the two points on a unit sphere.
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(latitude)) * cos(Math.toRadians(other.latitude)) * sin(dLon / 2) * sin(dLon / 2)
        // Multiplying by 2·R turns the central angle into meters; one degree of latitude gives
        // about 111,195 m.
        return 2 * EARTH_RADIUS_METERS * asin(sqrt(a))
    }

    private companion object {
        const val EARTH_RADIUS_METERS = 6_371_000.0
    }
}
