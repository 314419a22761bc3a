/*
 * Checks the calculator's bearing for one city north-west and one south-east of the Kaaba, in
 * degrees clockwise from north, within 0.01.
 */
package org.evbelix.prayertimes

import org.evbelix.salaat.models.location.Coordinates
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Expected bearings by the great-circle initial bearing toward the Kaaba (21.4233 N, 39.8233 E):
 * tan q = sin(dLon) / (cos(lat) tan(21.4233) - sin(lat) cos(dLon)), clockwise from true north.
 */
class QiblaAngleCalculatorTest {
    private val calculator = QiblaAngleCalculator()

    @Test
    fun londonFacesSouthEast() {
        // dLon = 39.95: sin = 0.6421, cos 51.51 tan 21.42 - sin 51.51 cos 39.95 = 0.2442 - 0.6000 = -0.3558
        // -> q = 180 - 60.96 = 118.99
        assertEquals(118.99, calculator.calculateQiblaAngle(Coordinates(51.5074, -0.1278)), 0.01)
    }

    @Test
    fun jakartaFacesWestNorthWest() {
        // Jakarta 6.2 S 106.82 E, dLon = -66.99: sin = -0.9205, cos(-6.2) tan 21.42 + sin 6.2 cos 66.99 = 0.3901 + 0.0422 = 0.4323
        // -> q = -64.84, i.e. 295.16
        assertEquals(295.16, calculator.calculateQiblaAngle(Coordinates(-6.2, 106.8167)), 0.01)
    }
}
