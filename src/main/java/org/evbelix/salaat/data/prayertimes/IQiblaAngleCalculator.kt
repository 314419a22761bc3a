package org.evbelix.salaat.data.prayertimes

import org.evbelix.salaat.models.location.Coordinates

/**
 * Direction of the Kaaba from a place.
 */
interface IQiblaAngleCalculator {
    /** Bearing in degrees clockwise from true north, 0 until 360. */
    fun calculateQiblaAngle(coordinates: Coordinates): Double
}
