package org.evbelix.salaat.data

import kotlinx.coroutines.flow.Flow
import org.evbelix.salaat.models.location.Location

/**
 * The device's compass: its heading relative to magnetic north, in degrees, and how accurate the
 * sensor says it is.
 */
interface ICompass {
    /** false when the device has no sensor to compute a heading. */
    val isSupported: Boolean

    fun observeAzimuth(): Flow<Double>

    fun observeAccuracy(): Flow<Accuracy>

    /** Degrees to add to a magnetic heading at [location] to get the heading from true north. */
    fun getTrueNorthDeclination(location: Location): Double

    enum class Accuracy {
        HIGH,
        MEDIUM,
        NOT_ACCURATE,
    }
}
