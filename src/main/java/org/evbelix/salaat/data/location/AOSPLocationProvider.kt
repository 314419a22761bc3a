/*
 * Gives location access on plain Android through LocationManager, without Play or Huawei services.
 * Background updates go to a broadcast PendingIntent, so a receiver gets them even when no
 * listener is alive. One-shot and streaming requests instead use in-process listeners on the main
 * thread. getCurrentLocation suspends until a cached or fresh fix arrives, and
 * observeLocationUpdates turns listener callbacks into a Flow that unregisters when collection
 * stops. Enable and disable build the same PendingIntent, which lets one removeUpdates cancel
 * every background registration.
 */
package org.evbelix.salaat.data.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

import androidx.core.location.LocationManagerCompat


import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Coordinates

/**
 * foreground & background location updates via AOSP APIs
 */
class AOSPLocationProvider(
    private val context: Context,
    private val logger: ILogger,
    private val remoteConfigProvider: IRemoteConfigProvider
) : ILocationProvider {


    /**
     * Resolved on first use, so constructing the provider does not touch the system service.
     */
    private val locationManager: LocationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * locationUpdatesPendingIntent returns a PendingIntent equal to the one registered in
     * enableAutomaticLocationUpdates, with the same receiver, action and request code, so this one
     * call drops the passive, GPS and network registrations together.
     */
    override fun disableAutomaticLocationUpdates() {
        locationManager.removeUpdates(
            locationUpdatesPendingIntent(
                this, context, LocationSource.AOSP
            )
        )
    }

    /**
     * registers passive, gps & network providers, gps and network only when the device has them
     */
    @SuppressLint("MissingPermission")
    override fun enableAutomaticLocationUpdates() {
        // The remote config value is multiplied by 1000 before being passed as the meters
        // argument; for example a value of 5 gives at least 5000 m between updates.
        val minDistance = remoteConfigProvider.locationUpdateMinDistance * 1000f
        // The passive provider only forwards fixes that other apps already request, so it is asked
        // every 30 minutes, while GPS and network below trigger their own fixes only every 12
        // hours.
        locationManager.requestLocationUpdates(
            LocationManager.PASSIVE_PROVIDER,
            30.minutes.inWholeMilliseconds,
            minDistance,
            locationUpdatesPendingIntent(
                this, context, LocationSource.AOSP
            )
        )
        // Requesting updates from a provider the device does not have throws
        // IllegalArgumentException, hence a hasProvider guard before each active provider.
        if (LocationManagerCompat.hasProvider(
                locationManager,
                LocationManager.GPS_PROVIDER
            )
        ) {
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                12.hours.inWholeMilliseconds,
                minDistance,
                locationUpdatesPendingIntent(
                    this, context, LocationSource.AOSP
                )
            )
        }
        if (LocationManagerCompat.hasProvider(
                locationManager,
                LocationManager.NETWORK_PROVIDER
            )
        ) {
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,
                12.hours.inWholeMilliseconds,
                minDistance,
                locationUpdatesPendingIntent(
                    this, context, LocationSource.AOSP
                )
            )
        }
    }

    /**
     * if [promptForLocationSettings] is true and location settings are disabled,
     * [LocationSettingsDisabledException] will be thrown
     */
    @SuppressLint("MissingPermission")
    override suspend fun getCurrentLocation(
        useLastKnownLocation: Boolean,
        promptForLocationSettings: Boolean,
    ): Coordinates = withContext(Dispatchers.Main) {
        // Runs on Dispatchers.Main because this listener overload of requestLocationUpdates
        // delivers callbacks on the calling thread's Looper. An exception thrown inside this
        // block, such as LocationSettingsDisabledException, surfaces from the suspending call
        // itself.
        suspendCancellableCoroutine { cont ->
            if (promptForLocationSettings && !LocationManagerCompat.isLocationEnabled(
                    locationManager
                )
            ) {
                throw LocationSettingsDisabledException()
            }
            // A cached fix resumes the caller at once, with GPS preferred and network as the
            // fallback; with neither cached, control falls through to a live request.
            if (useLastKnownLocation) {
                // check if the location is cached from normal usage or from the last call
                val lastKnownLocation =
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                if (lastKnownLocation != null) {
                    logger.d("last known location: $lastKnownLocation")
                    cont.resume(Coordinates(lastKnownLocation.latitude, lastKnownLocation.longitude))
                    return@suspendCancellableCoroutine
                }
            }
            logger.d("retrieving current location")
            // The same listener object is registered with both providers, so whichever delivers
            // first wins and removeUpdates(this) unregisters it from both.
            val locationListener: LocationListener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    logger.i("got location $location")
                    locationManager.removeUpdates(this)
                    // Guards against a second fix already queued from the other provider, or a
                    // cancellation, after the continuation has resumed, since resuming a
                    // continuation twice throws.
                    if (cont.isActive)
                        cont.resume(Coordinates(location.latitude, location.longitude))
                }

                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
                override fun onStatusChanged(
                    provider: String?,
                    status: Int,
                    extras: Bundle?
                ) {
                }
            }


            // 1000 ms and 0 m ask for a fix as soon as one is available; only providers enabled
            // right now are registered.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    1000,
                    0f,
                    locationListener
                )
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    1000,
                    0f,
                    locationListener
                )
            }
            // If the caller is cancelled before any fix arrives, the listener is removed so the
            // providers stop working for it.
            cont.invokeOnCancellation { locationManager.removeUpdates(locationListener) }
        }
    }

    /**
     * observes device location changes,
     * immediately sends [LocationManager.getLastKnownLocation] if it's not null
     * if [promptForLocationSettings] is false and location settings are disabled, [observeLocationUpdates] will just
     * complete the flow
     *
     */
    override fun observeLocationUpdates(promptForLocationSettings: Boolean): Flow<Coordinates> {
        // callbackFlow keeps this producer open until awaitClose, and flowOn moves it to the main
        // thread for the listener's Looper; each collector gets its own listener registration.
        return callbackFlow {
            logger.d("observing location updates")
            // With prompting requested, collectors receive LocationSettingsDisabledException as
            // the flow's failure.
            if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
                if (promptForLocationSettings) {
                    close(LocationSettingsDisabledException())
                    return@callbackFlow
                } else close()
            }
            // check if the location is cached from normal usage or from the last call
            val lastKnownLocation =
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            // Emitting the cached fix first gives a collector a value without waiting for the
            // first live update.
            if (lastKnownLocation != null) {
                logger.d("start with last location: $lastKnownLocation")
                trySendBlocking(
                    Coordinates(
                        lastKnownLocation.latitude,
                        lastKnownLocation.longitude
                    )
                )
            }
            val locationListener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    logger.d("got location: $location")
                    val coordinates = Coordinates(location.latitude, location.longitude)
                    // The callback is not a coroutine, so trySendBlocking pushes each fix into the
                    // flow's channel from the listener thread.
                    trySendBlocking(coordinates)
                }

                override fun onProviderEnabled(provider: String) {}
                override fun onProviderDisabled(provider: String) {}
                override fun onStatusChanged(
                    provider: String?,
                    status: Int,
                    extras: Bundle?
                ) {
                }
            }
            // GPS and network feed the same channel, so a collector may see interleaved fixes from
            // both providers.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    15 * 1000L,  //at most every 15 seconds and 100 meters
                    100f,
                    locationListener
                )
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    15 * 1000L,  //at most every 15 seconds and 100 meters
                    100f,
                    locationListener
                )
            }
            // Runs when the collector cancels or the flow closes, removing the listener from both
            // providers.
            awaitClose {
                locationManager.removeUpdates(locationListener)
            }
        }.flowOn(Dispatchers.Main)
    }
}
