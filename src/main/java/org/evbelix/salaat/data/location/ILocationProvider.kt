/*
 * Gives the device's position once or as a stream, and switches the background updates of the main
 * location on and off.
 */
package org.evbelix.salaat.data.location

import kotlinx.coroutines.flow.Flow
import org.evbelix.salaat.models.location.Coordinates

/**
 * The device's position.
 */
interface ILocationProvider {
    /**
     * The current position; [useLastKnownLocation] accepts the last one known,
     * [promptForLocationSettings] asks the user to turn location on when it is off. Throws
     * [LocationSettingsDisabledException] when location stays off.
     */
    suspend fun getCurrentLocation(
        useLastKnownLocation: Boolean = false,
        promptForLocationSettings: Boolean = true,
    ): Coordinates

    /**
     * Emits positions as they change; currentAndChangedLocation emits these after its first fix.
     */
    fun observeLocationUpdates(promptForLocationSettings: Boolean = true): Flow<Coordinates>

    /** Starts the background updates that move the main location with the device. */
    fun enableAutomaticLocationUpdates()

    /**
     * Stops the updates that enableAutomaticLocationUpdates started.
     */
    fun disableAutomaticLocationUpdates()
}
