/*
 * Builds the streams a qibla compass screen observes. Device locations are thinned, geocoded and
 * shared, starting with the first location held by the application state. That shared location
 * drives the location name, the compass declination correction and the qibla bearing. Dial
 * rotation and bearing are added into the arrow angle, and without compass support the compass
 * streams are empty.
 */
package org.evbelix.salaat.ui.main.qibla

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope

import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.take

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.data.ICompass
import org.evbelix.salaat.data.location.IGeocoder
import org.evbelix.salaat.data.location.ILocationProvider
import org.evbelix.salaat.data.prayertimes.IQiblaAngleCalculator
import org.evbelix.salaat.models.location.bestName
import org.evbelix.salaat.ui.BaseViewModel

class QiblaViewModel(
    val permissionController: IPermissionController,
    val compass: ICompass,
    val applicationState: ApplicationState,
    val qiblaAngleCalculator: IQiblaAngleCalculator,
    val locationProvider: ILocationProvider,
    val geocoder: IGeocoder,
): BaseViewModel() {

    /**
     * Each fix is compared with the last one passed on, so a drift under 100 distanceTo units is
     * dropped until it adds up. Kept fixes are geocoded one at a time, and only results whose
     * status ordinal is 1 go on. A SecurityException ends the stream quietly and other errors
     * propagate. The latest location is replayed to new collectors.
     */
    val currentLocationFlow = locationProvider
        .observeLocationUpdates(false)
        .whenAtLeast(Lifecycle.State.RESUMED)
        .distinctUntilChanged { old, new ->
            new.distanceTo(old) < 100
        }
        .flatMapConcat { location ->
            geocoder.geocode(location, Locale.getDefault().language)
        }
        .filter { result -> result.status.ordinal == 1 }
        .map { result -> result.data!! }
        .catch { e ->
            when (e) {
                is SecurityException -> {

                }
                else -> throw e
            }
        }
        .onStart { emitAll(applicationState.currentLocationFlow.take(1)) }
        .shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val locationNameFlow = currentLocationFlow.map { location -> location.bestName }

    val isCompassSupported = compass.isSupported

    // Compass azimuth corrected by the true north declination at the current location
    val azimuthFlow: Flow<Double> = if (compass.isSupported) {
        // The combined stream re-emits whenever the azimuth or the declination changes. A value
        // less than 2 from the last one emitted is dropped, for example 10 then 11.5. The result
        // becomes dial rotation, so an azimuth of 90 gives 270. Late collectors get no replay and
        // wait for the next reading.
        compass
            .observeAzimuth()
            .combine(currentLocationFlow.map(compass::getTrueNorthDeclination)) { azimuth, declination -> azimuth + declination }
            .distinctUntilChanged { old, new -> abs(old - new) % 360 < 2 }
            .map { (360 - it) % 360 }
            .shareIn(viewModelScope, SharingStarted.Lazily, 0)
    } else {
        // An empty flow completes at once, so qiblaAngleFlow, which combines with it, never emits
        // either.
        emptyFlow()
    }

    // The arrow turns with the dial: the qibla bearing of the current location added to the dial's rotation
    val qiblaAngleFlow: Flow<Double> = azimuthFlow.combine(QiblaAngleFlow(currentLocationFlow, this), qiblaAngleSum)

    /**
     * Accuracy updates come straight from the compass, unshared.
     */
    val compassAccuracyFlow: Flow<ICompass.Accuracy> = if (compass.isSupported) {
        compass.observeAccuracy()
    } else {
        emptyFlow()
    }
}
