/*
 * Computes the initial great-circle bearing from the given coordinates to a fixed Kaaba position,
 * in degrees clockwise from north.
 */
package org.evbelix.prayertimes

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan
import org.evbelix.salaat.data.prayertimes.IQiblaAngleCalculator
import org.evbelix.salaat.models.location.Coordinates

class QiblaAngleCalculator : IQiblaAngleCalculator {
    override fun calculateQiblaAngle(coordinates: Coordinates): Double {
        val kaabaLatitude = Math.toRadians(21.423333)
        val kaabaLongitude = Math.toRadians(39.823333)
        val latitude = Math.toRadians(coordinates.latitude)
        val longitude = Math.toRadians(coordinates.longitude)

        val y = sin(kaabaLongitude - longitude)
        val x = cos(latitude) * tan(kaabaLatitude) - sin(latitude) * cos(kaabaLongitude - longitude)

        val qiblaAngle = Math.toDegrees(atan2(y, x))

        // atan2 returns -180 to 180, so adding 360 and taking the remainder maps it to 0 to 360;
        // for example, -45 becomes 315.
        return (qiblaAngle + 360) % 360
    }
}
