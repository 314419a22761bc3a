/*
 * Extension helpers on ILocationProvider. One resolves a single named Location through a geocoder.
 * The other streams the current position and then each change to it.
 */
package org.evbelix.salaat.data.location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location

/**
 * The device's position named by [geocoder] in the app's language. [fromSystem] is a lookup the
 * user did not start: the last known position is enough and no prompt to turn location on is
 * shown. Without a name the lookup fails when [needName], else the place keeps an empty name.
 */
suspend fun ILocationProvider.getAndGeocodeLocation(
    geocoder: IGeocoder,
    settings: ISettings,
    fromSystem: Boolean = false,
    needName: Boolean = true,
): Location {
    // A lookup from the system accepts the last known fix and never prompts; a lookup the user
    // started needs a fresh fix and may prompt.
    val position = getCurrentLocation(useLastKnownLocation = fromSystem, promptForLocationSettings = !fromSystem)
    // Skips the LOADING states and takes the first final one, whether success or error.
    val named = geocoder.geocode(position, settings.language.value).first { it.status != Resource.Status.LOADING }
    return when {
        named.status == Resource.Status.SUCCESS -> named.data!!
        // Rethrows the geocoder's own error, or else an IllegalStateException that names the
        // position.
        needName -> throw named.error ?: IllegalStateException("No name for $position")
        else -> Location(name = "", position = position)
    }
}

/**
 * The device's position now, then each time it changes. Without [precise] the last known
 * position is enough for the first one.
 */
fun ILocationProvider.currentAndChangedLocation(precise: Boolean = true): Flow<Coordinates> = flow {
    emit(getCurrentLocation(useLastKnownLocation = !precise))
    // Never completes on its own: collection runs until the update flow ends or the collector is
    // cancelled.
    observeLocationUpdates().collect { emit(it) }
}
