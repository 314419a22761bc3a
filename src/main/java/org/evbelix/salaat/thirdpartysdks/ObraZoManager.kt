/*
 * Decides whether an external measurement SDK runs, using a locally stored override, a remote
 * config flag and the user's partner-reporting setting, and limits starts to one per 12 hours.
 * startIfNeeded reads the last start time from the local store and evaluates the flags. It then
 * either stops measuring, or saves a new start time, reports an init event with location access
 * and country, and starts the SDK on the main thread. stopTracking stops measuring without any
 * checks.
 */
package org.evbelix.salaat.thirdpartysdks

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager

import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

import com.obrazo.sdk.CRMeasurementSDK

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger

/**
 * Keeps no mutable fields; the throttle timestamp lives in localStore under "obrazo_last_time".
 */
internal class ObraZoManager(
    private val appContext: Context,
    private val state: ApplicationState,
    private val analyticsReporter: IAnalyticsReporter,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val localStore: ILocalStore,
    private val settings: ISettings,
    private val logger: ILogger
) : ThirdPartyNetwork {

    override suspend fun startIfNeeded(ignoreTimeConstraint: Boolean) {
        // 12 hours constraint
        val lastTrackingTime = localStore.getLong("obrazo_last_time")
        // A missing key is read as 0 by this check, so the first run always passes the threshold;
        // a clock set backwards gives a negative interval and skips tracking. With partner
        // reporting off the check is skipped, so a withdrawn consent stops the SDK at once.
        val intervalBetweenPreviousTracking = System.currentTimeMillis() - lastTrackingTime
        val previousTrackingParams = 12.toDuration(DurationUnit.HOURS)
        // Example: a start 11 hours ago gives 39,600,000 ms, below the 43,200,000 ms threshold, so
        // nothing runs unless ignoreTimeConstraint is true.
        val thresholdReached = intervalBetweenPreviousTracking >= previousTrackingParams.inWholeMilliseconds

        if (ignoreTimeConstraint || thresholdReached || !settings.thirdPartyPartnersReporting.value) {
            val storedIsEnabled = localStore.getString(
                "obrazo",
                "default"
            )
            val userCanTrack =
                settings.thirdPartyPartnersReporting.value && storedIsEnabled != "off"
            // A stored "on" starts tracking whatever the setting or remote flag says, and "off"
            // prevents it. Only "default", which is also the fallback when nothing is stored,
            // defers to the remote "enable_obrazo" flag and user consent. Any other stored string
            // disables tracking.
            val trackingIsOnForAll =
                storedIsEnabled == "on" || (storedIsEnabled == "default" && remoteConfigProvider.getBoolean(
                    "enable_obrazo"
                ) && userCanTrack)

            if (!trackingIsOnForAll) {
                logger.d("ObraZo tracking is disabled, stop it")
                CRMeasurementSDK.stopMeasuring(appContext)
                return
            }
            logger.d("start ObraZo tracking")
            // The time is saved before the SDK starts, so a failed init still counts as a start,
            // and a later call without ignoreTimeConstraint waits 12 hours.
            localStore.putLong(
                "obrazo_last_time",
                System.currentTimeMillis()
            )

            // Suspends until currentLocationFlow emits its first value.
            val location = state.currentLocationFlow.first()
            val locationManager =
                appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Counts as access only when the coarse permission is granted and location services
            // are switched on.
            val hasLocationAccess = ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && LocationManagerCompat.isLocationEnabled(
                locationManager
            )

            analyticsReporter.reportEvent(
                "init_obrazo",
                mapOf(
                    "location_access" to hasLocationAccess,
                    "country" to location.countryCode
                )
            )
            // Exceptions from init or startMeasuring are logged and reported, not rethrown to the
            // caller.
            try {
                withContext(Dispatchers.Main) {
                    CRMeasurementSDK.init(appContext, "OBRAZO_CLIENT_KEY")
                    CRMeasurementSDK.startMeasuring(appContext) { result ->
                        logger.d("obraZo tracking status: $result")
                    }
                }
            } catch (e: Exception) {
                logger.e(e, "ObraZo tracking issue")
                analyticsReporter.reportError(e)
            }

        }
    }

    override fun stopTracking() {
        logger.d("Stop ObraZo")
        CRMeasurementSDK.stopMeasuring(appContext)
    }
}
