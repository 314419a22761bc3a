/*
 * Controls the CRMeasurementSDK. initializeSdkIfEligible checks a local override, the user's
 * partner-reporting setting and a remote flag, then tries SDK init at most once per instance and
 * caches the outcome in two flags. startIfNeeded reuses that check and limits starts using a
 * timestamp in the local store and a remotely set interval in hours. It then reports an analytics
 * event with location access and country, and starts measuring. stopTracking stops measuring
 * without checking eligibility, and initialize only runs the check; failures in init and start are
 * logged and reported rather than thrown.
 */
package org.evbelix.salaat.thirdpartynetworks

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager

import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

import com.obrazo.sdk.CRMeasurementSDK

import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

import kotlinx.coroutines.flow.first

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.log.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import org.evbelix.salaat.thirdpartysdks.ThirdPartyNetwork

internal class ObraZoNetwork(
    private val appContext: Context,
    private val localStore: ILocalStore,
    private val settings: ISettings,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val analyticsReporter: IAnalyticsReporter,
    private val state: ApplicationState,
) : ThirdPartyNetwork {
    /**
     * Set only after the init call succeeds. Once an attempt has been made, this is returned as
     * the cached answer.
     */
    private var sdkInitialized = false
    /**
     * Set before the init call, so a failed init is never retried on this instance and later
     * eligible calls return false.
     */
    private var sdkInitAttempted = false

    fun initializeSdkIfEligible(): Boolean {
        // Eligibility is checked on every call, before the cached result. Turning off the local
        // override, the setting or the remote flag therefore makes this return false even after a
        // successful init.
        if (localStore.getString("obrazo", "default") == "off" ||
            !settings.thirdPartyPartnersReporting.value ||
            !remoteConfigProvider.getBoolean("enable_obrazo")
        ) {
            return false
        }
        if (sdkInitAttempted) return sdkInitialized

        sdkInitAttempted = true
        try {
            CRMeasurementSDK.init(appContext, "YOUR_OBRAZO_CLIENT_KEY")
            sdkInitialized = true
        } catch (e: Exception) {
            val logger = Logger.logger
            val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            if (logger.isLoggable(LogPriority.ERROR)) {
                logger.log(tag, LogPriority.ERROR, "ObraZo initialization issue\n" + e.stackTraceToString())
            }
            analyticsReporter.reportError(e)
        }
        return sdkInitialized
    }

    @OptIn(ExperimentalTime::class)
    override suspend fun startIfNeeded(force: Boolean) {
        if (!initializeSdkIfEligible()) return
        val localTime = localStore.getLong("obrazo_last_time")
        // Example: obrazo_delay 24 gives 86,400,000 ms, so a non-forced call 10 hours after the
        // stored time returns without starting.
        val delay = remoteConfigProvider.getLong("obrazo_delay").toDuration(DurationUnit.HOURS)
        if (!force && System.currentTimeMillis() - localTime < delay.inWholeMilliseconds) return

        val logger = Logger.logger
        val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
        if (logger.isLoggable(LogPriority.DEBUG)) {
            logger.log(tag, LogPriority.DEBUG, "start ObraZo tracking")
        }
        // Saved before waiting for a location and before the start call, so a start that throws
        // still counts toward the interval.
        localStore.saveLong("obrazo_last_time", System.currentTimeMillis())
        // Suspends until currentLocationFlow emits its first value.
        val location = state.currentLocationFlow.first()

        val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // True only when coarse-location permission is granted and location services are on. The
        // event below is sent either way.
        val locationAccessGranted = (
            ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED
            ) && LocationManagerCompat.isLocationEnabled(locationManager)
        analyticsReporter.reportEvent(
            "init_obrazo",
            mapOf("location_access" to locationAccessGranted, "country" to location.countryCode),
        )
        try {
            // The result callback ignores its argument.
            CRMeasurementSDK.startMeasuring(appContext, { _ -> })
        } catch (e: Exception) {
            val errorLogger = Logger.logger
            val errorTag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            if (errorLogger.isLoggable(LogPriority.ERROR)) {
                errorLogger.log(errorTag, LogPriority.ERROR, "ObraZo tracking issue\n" + e.stackTraceToString())
            }
            analyticsReporter.reportError(e)
        }
    }

    override fun stopTracking() {
        val logger = Logger.logger
        val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
        if (logger.isLoggable(LogPriority.DEBUG)) {
            logger.log(tag, LogPriority.DEBUG, "Stop ObraZo")
        }
        // Exceptions from this call reach the caller, unlike in the init and start paths.
        CRMeasurementSDK.stopMeasuring(appContext)
    }

    override fun initialize() {
        initializeSdkIfEligible()
    }
}
