/*
 * Receives location-refresh broadcasts, pulls a Location out of the intent based on the
 * LocationSource extra, and updates the saved location on the injected app scope. A companion
 * Mutex lets only one update run at a time. updateLocation drops fixes nearer than the
 * remote-config minimum distance to the current location. Otherwise it holds a partial wake lock
 * while it geocodes and saves each result through the repository. Geocoding errors are logged and
 * reported to analytics instead of being thrown.
 */
package org.evbelix.salaat.data.location

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Parcelable
import android.os.PowerManager
import com.huawei.hms.location.LocationResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Coordinates
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LocationUpdateReceiver : BroadcastReceiver(), KoinComponent {
    companion object {
        /**
         * Kept in the companion so every receiver instance shares it, which makes updates from
         * separate broadcasts run one after another.
         */
        val lock by lazy { Mutex() }
    }

    private val locationRepository: ILocationRepository by inject()
    private val geocoder: IGeocoder by inject()
    private val appState: ApplicationState by inject()
    private val settings: ISettings by inject()
    private val remoteConfigProvider: IRemoteConfigProvider by inject()
    private val appScope: CoroutineScope by inject(named("coroutines_scope"))
    private val analyticsReporter: IAnalyticsReporter by inject()
    private val logger: ILogger by inject()


    private suspend fun updateLocation(context: Context, location: Location) {
        // first() takes only the current value and suspends until the flow emits.
        val oldLocation = appState.currentLocationFlow.first()
        val coordinates = Coordinates(location.latitude, location.longitude)

        // The check treats this distance as metres, since the km setting is scaled by 1000; with a
        // setting of 1, a move of 800 is ignored and one of 1200 goes on.
        val distance = oldLocation.position.distanceTo(coordinates)

        // The minimal distance from the remote config is in km
        if (distance < remoteConfigProvider.locationUpdateMinDistance * 1000) {
            logger.d("The distance between the saved location and the new one is less than 1 km, ignore it")
            return
        }

        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "pelvatix:locationupdate"
        )

        // The 60 s timeout limits how long the lock is held if geocoding stalls; the isHeld check
        // skips release once the timeout has already dropped it.
        wakeLock.acquire(60 * 1000L /*1 minute*/)
        try {
            // Only emissions whose status ordinal is 1 pass, and their data is unwrapped. The
            // catch covers upstream errors only, so an exception thrown in collect still
            // propagates.
            geocoder.geocode(coordinates, settings.language.value)
                .filter { it.status.ordinal == 1 }
                .map { it.data!! }
                .catch { e ->
                    logger.e("refresh location using LocationUpdateReceiver failed")
                    analyticsReporter.reportError(e)
                }
                .collect {
                    logger.d("Location updated from LocationUpdateReceiver, new location: ${it.name}")
                    locationRepository.updateMainLocation(it)
                }
        } finally {
            if (wakeLock.isHeld) wakeLock.release()
        }

    }

    @SuppressLint("CheckResult")
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent also returns here, and past this line the intent is smart-cast to
        // non-null.
        if (intent?.action != "org.evbelix.salaat.LOCATION_REFRESH") return

        if (settings.autoLocation.value == false) return

        // The source name is stored under the enum's simple class name; a missing extra does
        // nothing, and valueOf throws on an unknown name.
        intent.getStringExtra(LocationSource::class.simpleName)?.let {
            val provider = LocationSource.valueOf(it)
            logger.i("new location broadcasted from source ${provider.name}")

            // Get Location from the intent depending on the provider
            val maybeLocation: Location? = when (provider) {
                LocationSource.GMS -> {
                    try {
                        // Parse failures become null, and the last entry of the batch is used.
                        com.google.android.gms.location.LocationResult.extractResult(intent)?.locations?.lastOrNull()
                    } catch (e: Exception) {
                        null
                    }
                }

                LocationSource.HMS -> {
                    try {
                        LocationResult.extractResult(intent)?.locations?.lastOrNull()
                    } catch (e: Exception) {
                        null
                    }
                }

                LocationSource.AOSP -> {
                    // A safe cast, so an extra of another type yields null and no update.
                    intent.getParcelableExtra<Parcelable>("location") as? Location
                }
            }

            // onReceive returns at once, and the launched coroutine waits on the shared lock.
            maybeLocation?.let { location ->
                appScope.launch {
                    lock.withLock {
                        updateLocation(context, location)
                    }
                }
            }
        }


    }
}
