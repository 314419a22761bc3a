/*
 * Starts the RaltatiaSdk and schedules its stop. initializeSdkIfEligible applies three checks
 * (local override, partner-reporting setting, remote flag) and repeats the SDK setup on every
 * eligible call, with no cached result. startIfNeeded runs that check, limits starts using a
 * stored timestamp and a remote interval in hours, and starts the SDK. It then reports an
 * analytics event with location access and country, and, if remote config allows, queues
 * WorkManager work that later runs StopRaltaTiaWorker to call stopTracking. Failures in setup,
 * start and stop are logged and sent to analyticsReporter instead of being thrown.
 */
package org.evbelix.salaat.thirdpartynetworks

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager

import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.raltatia.QCaA
import com.raltatia.sdk.api.RaltatiaSdk

import java.util.concurrent.TimeUnit

import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

import kotlinx.coroutines.flow.first

import org.evbelix.salaat.AppCoroutineScope
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.log.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import org.evbelix.salaat.thirdpartysdks.ThirdPartyNetwork

@Suppress("RestrictedApi")
internal class RaltatiaNetwork(
    private val localStore: ILocalStore,
    private val appContext: Context,
    private val settings: ISettings,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val analyticsReporter: IAnalyticsReporter,
    private val state: ApplicationState,
    scope: AppCoroutineScope,
) : ThirdPartyNetwork {

    /**
     * No attempted flag is kept, so each eligible call, including every startIfNeeded, repeats the
     * setup.
     */
    private fun initializeSdkIfEligible(): Boolean {
        // The checks run in order and stop at the first failure: the local override "off", then
        // the user setting, then the remote flag.
        if (localStore.getString("raltatia", "default") == "off" ||
            !settings.thirdPartyPartnersReporting.value ||
            !remoteConfigProvider.getBoolean("enable_raltatia")
        ) {
            return false
        }

        // Returns true even when RaltatiaSdk.F is false and QCaA.F is skipped. It returns false
        // only when the checks fail or a call throws.
        return try {
            if (RaltatiaSdk.F) {
                QCaA.F(
                    appContext,
                    "sG/8yK9eBPYNrnA7A4ab6m78WvpYXZG+Qe5xNzrskyyZB7VDvsWRVTLWH/x+Xxw+0FHWU7pK2eorgBXOK9YH5n9+Rbs2D02BVsovsbwMF2dJf0dp7mA+QqxkF8hqf8xqTXquBu5e0iG2278MHkUjpt7nT6s3NC9twZ5BNwx+iPMHtRbMoUNJoa4XKp2FBP0J+Bkc2nZDRnk2aP2myWiwnVSBXhvqQrjmoNfncj4yINrVWjnzgwr2TrwjJYNxdlv7lVVCDA39B/QXkaFdIdjK8hEXjIxtr+gkvO3t1onJvQMXPU7Omd1si3susgMFz9L2KC/S7z1iqvNHIwggRoOHfo5L7/uLVMHIPwYqWldE9BGaolUHUsONLYgwguCmdRuWhfucCDw638y7zm1Wp+3ZeUAGUF/y31sU3fq5m4wzKSgOR3H9EGYCNcEAwSrCbLRwosyX/iHryFI1vyOzSATw2NyCpC8VafzgUVXFmT15ePygB7LifZqivL0BTTq3o2+Z2qT3NYi8zad2oFbn4DHL/BKrGs3BoeHVxC32Cg7BY1JddDastNRxBy8cMQ8wPZ1sQrQ9WonIzGaByTlIAR9BDpNhYsvWGTg9k3vVn0N2x1o="
                )
            }

            true
        } catch (e: Exception) {
            val logger = Logger.logger
            val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            if (logger.isLoggable(LogPriority.ERROR)) {
                logger.log(tag, LogPriority.ERROR, "raltatia initialization issue\n" + e.stackTraceToString())
            }
            analyticsReporter.reportError(e)
            false
        }
    }

    private fun scheduleStopping() {
        // When stopping is disabled remotely, nothing is queued and any stop queued earlier stays
        // as it was.
        if (!remoteConfigProvider.getBoolean("enable_stopping_raltatia")) return
        // Read as whole minutes. For example, 30 runs the stop worker half an hour after this
        // start.
        val delayMinutes = remoteConfigProvider.getLong("raltatia_duration_minutes")

        val stopRequest = OneTimeWorkRequest.Builder(StopRaltaTiaWorker::class.java)
            .setInitialDelay(delayMinutes, TimeUnit.MINUTES) // Set the delay
            .build()

        // REPLACE under one unique name means each new start cancels a pending stop and restarts
        // the countdown, so at most one stop is pending.
        WorkManager.getInstance(appContext)
            .enqueueUniqueWork("stop_raltatia", ExistingWorkPolicy.REPLACE, stopRequest)
    }

    @OptIn(ExperimentalTime::class)
    override suspend fun startIfNeeded(force: Boolean) {
        if (!initializeSdkIfEligible()) return
        val localTime = localStore.getLong("raltatia_last_time")
        val delay = remoteConfigProvider.getLong("raltatia_delay").toDuration(DurationUnit.HOURS)
        // Example: raltatia_delay 6 gives 21,600,000 ms, so a non-forced call 5 hours after the
        // stored time returns here without starting.
        if (!force && System.currentTimeMillis() - localTime < delay.inWholeMilliseconds) return

        val logger = Logger.logger
        val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
        if (logger.isLoggable(LogPriority.DEBUG)) {
            logger.log(tag, LogPriority.DEBUG, "start raltatia tracking")
        }
        // Stored before the try, so a start that throws still delays the next non-forced attempt.
        localStore.saveLong("raltatia_last_time", System.currentTimeMillis())
        try {
            // If this throws, no event is reported and no stop is scheduled, because the remaining
            // steps share this try.
            RaltatiaSdk.start(appContext)
            // Suspends until the location flow emits, after the SDK has already been started.
            val location = state.currentLocationFlow.first()

            val locationAccessGranted = ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && LocationManagerCompat.isLocationEnabled(
                appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            )
            analyticsReporter.reportEvent(
                "init_raltatia",
                mapOf(
                    "location_access" to locationAccessGranted,
                    "country" to location.countryCode
                )
            )
            // Reached only when every earlier step in this block has finished without throwing.
            scheduleStopping()

        } catch (e: Exception) {
            val errorLogger = Logger.logger
            val errorTag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            if (errorLogger.isLoggable(LogPriority.ERROR)) {
                errorLogger.log(errorTag, LogPriority.ERROR, "raltatia tracking issue\n" + e.stackTraceToString())
            }
            analyticsReporter.reportError(e)
        }
    }

    /**
     * Also called by StopRaltaTiaWorker when the scheduled delay ends. It does not check
     * eligibility first.
     */
    override fun stopTracking() {
        val logger = Logger.logger
        val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
        if (logger.isLoggable(LogPriority.DEBUG)) {
            logger.log(tag, LogPriority.DEBUG, "Stop RaltaTia")
        }
        try {
            RaltatiaSdk.stop(appContext)
        } catch (e: Exception) {
            val errorLogger = Logger.logger
            val errorTag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            if (errorLogger.isLoggable(LogPriority.ERROR)) {
                errorLogger.log(errorTag, LogPriority.ERROR, "raltatia stop issue\n" + e.stackTraceToString())
            }
            analyticsReporter.reportError(e)
        }
    }

    /**
     * The result is discarded; only the setup side effect is wanted here.
     */
    override fun initialize() {
        initializeSdkIfEligible()
    }
}
