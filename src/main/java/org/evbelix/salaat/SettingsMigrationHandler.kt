/*
 * Converts a stored OldLocation into the current Location model and saves it as the main location
 * through the repository. Dependencies are injected lazily from Koin, so Koin must be running
 * before migrate is first called.
 */
package org.evbelix.salaat

import android.content.Context
import kotlinx.serialization.json.Json
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class SettingsMigrationHandler(private val context: Context) : KoinComponent {
    private val logger: ILogger by inject()
    private val locationRepository: ILocationRepository by inject()
    private val json: Json by inject()
    private val settings: ISettings by inject()

    /**
     * Copies every OldLocation field across unchanged, pairing latitude and longitude into one
     * Coordinates value; fields absent from the old data arrive as 0.0 altitude or empty strings.
     */
    suspend fun migrate(oldLocation: OldLocation){
        locationRepository.updateMainLocation(
            Location(
                name = oldLocation.name,
                position = Coordinates(oldLocation.latitude, oldLocation.longitude),
                altitude = oldLocation.altitude,
                localizedName = oldLocation.localizedName,
                localizedCountry = oldLocation.localizedCountry,
                countryCode = oldLocation.countryCode,
                zoneId = oldLocation.zoneId
            )
        )
    }
}
