/*
 * Starts or stops the RaltaTia SDK's data collection for this app. Construction sets the SDK's two
 * API keys from a bundled key and the secrets read with it, then starts SDK initialisation on a
 * new thread. startIfNeeded uses a throttle timestamp, a per-device override, remote config and
 * the partner-reporting setting to decide whether to start collection or call stopTracking. A
 * successful start reports an event and calls scheduleStopping, which may queue StopRaltaTiaWorker
 * to call stopTracking after a delay set by remote config. The timestamp stored under
 * raltatia_last_time is the state shared between calls.
 */
package org.evbelix.salaat.thirdpartysdks

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.raltatia.f0
import com.raltatia.g4
import com.raltatia.g6
import com.raltatia.sdk.data.task.ExecutionType
import com.raltatia.sdk.data.task.JobSchedulerTaskExecutorService
import com.raltatia.sdk.data.task.TaskSdkService
import com.raltatia.sdk.domain.RaltatiaSdk
import com.raltatia.sdk.framework.TUException

import java.util.concurrent.TimeUnit

import kotlin.time.Duration.Companion.hours

import kotlinx.coroutines.flow.first

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger

/**
 * Wires the RaltaTia SDK into the app: keys are configured at construction, then collection is
 * started or stopped per device choice, remote config and partner-reporting consent.
 */
class RaltaTiaManager(
    private val appContext: Context,
    private val state: ApplicationState,
    private val analyticsReporter: IAnalyticsReporter,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val localStore: ILocalStore,
    private val settings: ISettings,
    private val logger: ILogger,
) : ThirdPartyNetwork {
    init {
        // Bundled key that goes into the SDK component to read the secrets, and also serves as one
        // of the two keys depending on whether those secrets are usable.
        val defaultAnalyticsApiKey =
            "sG/8yK9eBPYNrnA7A4ab6m78WvpYXZG+Qe5xNzrskyyZB7VDvsWRVTLWH/x+Xxw+0FHWU7pK2eorgBXOK9YH5n9+Rbs2D02BVsovsbwMF2dJf0dp7mA+QqxkF8hqf8xqTXquBu5e0iG2278MHkUjpt7nT6s3NC9twZ5BNwx+iPMHtRbMoUNJoa4XKp2FBP0J+Bkc2nZDRnk2aP2myWiwnVSBXhvqQrjmoNfncj4yINrVWjnzgwr2TrwjJYNxdlv7lVVCDA39B/QXkaFdIdjK8hEXjIxtr+gkvO3t1onJvQMXPU7Omd1si3susgMFz9L2KC/S7z1iqvNHIwggRoOHfo5L7/uLVMHIPwYqWldE9BGaolUHUsONLYgwguCmdRuWhfucCDw638y7zm1Wp+3ZeUAGUF/y31sU3fq5m4wzKSgOR3H9EGYCNcEAwSrCbLRwosyX/iHryFI1vyOzSATw2NyCpC8VafzgUVXFmT15ePygB7LifZqivL0BTTq3o2+Z2qT3NYi8zad2oFbn4DHL/BKrGs3BoeHVxC32Cg7BY1JddDastNRxBy8cMQ8wPZ1sQrQ9WonIzGaByTlIAR9BDpNhYsvWGTg9k3vVn0N2x1o="
        // Any failure while reading the secrets yields null, which disables the RaltaTia key
        // below instead of crashing construction.
        val secrets =
            try {
                val sdkComponent = g4.X4
                val application = appContext.applicationContext as Application
                // The component's application is filled only when empty, so an Application set
                // earlier is kept.
                if (sdkComponent.a == null) {
                    sdkComponent.a = application
                }
                sdkComponent.M0().a(defaultAnalyticsApiKey).b
            } catch (ex: Exception) {
                null
            }

        // The decoded secrets are only used when they hold a non-blank key
        val isProjectKeyCorrect = !secrets?.a.isNullOrBlank()
        // With usable secrets, the bundled key becomes the OS key and the secrets' f value becomes
        // the analytics key. Otherwise there is no OS key and the bundled key is used for
        // analytics. For example, null secrets give osApikey null and analyticsApiKey equal to the
        // bundled key.
        val osApiKey = if (isProjectKeyCorrect) defaultAnalyticsApiKey else null
        val analyticsApiKey = if (isProjectKeyCorrect) secrets?.f else defaultAnalyticsApiKey
        RaltatiaSdk.osApikey = osApiKey
        RaltatiaSdk.analyticsApiKey = analyticsApiKey

        val newContext = appContext.applicationContext
        // Only a non-blank OS key is passed to f0.a, together with the application context.
        if (!RaltatiaSdk.osApikey.isNullOrBlank()) {
            RaltatiaSdk.osApikey?.let { f0.a(newContext, it) }
        }
        // Init runs only in the app's own process, as reported by isAppProcess, and on a separate
        // thread so construction does not wait for it.
        if (!RaltatiaSdk.analyticsApiKey.isNullOrBlank() && RaltatiaSdk.isAppProcess(newContext)) {
            RaltatiaSdk.analyticsApiKey?.let { key ->
                try {
                    Thread { RaltatiaSdk.init(newContext, key) }.start()
                } catch (e: TUException) {
                    e.exception
                }
            }
        }
    }

    /**
     * Queues a single delayed stop when the enable_stopping_raltatia flag is on, with a delay of
     * raltatia_duration_minutes. The unique name with KEEP leaves an already pending stop and its
     * original delay in place, so repeated starts do not push the stop later.
     */
    fun scheduleStopping() {
        val isEnabled = remoteConfigProvider.getBoolean("enable_stopping_raltatia")
        if (!isEnabled) return

        val duration = remoteConfigProvider.getLong("raltatia_duration_minutes")

        val stopWorkRequest =
            OneTimeWorkRequestBuilder<StopRaltaTiaWorker>()
                .setInitialDelay(duration, TimeUnit.MINUTES)
                .build()

        WorkManager.getInstance(appContext)
            .enqueueUniqueWork(
                "stop_raltatia",
                ExistingWorkPolicy.KEEP,
                stopWorkRequest,
            )
    }

    override suspend fun startIfNeeded(force: Boolean) {
        val lastTime = localStore.getLong("raltatia_last_time")
        // Throttles starts to once per 12 hours unless forced or partner reporting is off; a missing
        // timestamp read as 0 lets the first call through.
        if (!force && settings.thirdPartyPartnersReporting.value &&
            System.currentTimeMillis() - lastTime < 12.hours.inWholeMilliseconds
        ) {
            return
        }

        // A stored "on" enables the SDK whatever the consent or remote config. "default" (also
        // used when nothing is stored) needs both the enable_raltatia flag and partner reporting.
        // Any other string disables it.
        val isEnabledOnDevice = localStore.getString("raltatia", "default")
        val arePartnersReportingEnabled = settings.thirdPartyPartnersReporting.value
        val isRaltaTiaEnabled =
            when (isEnabledOnDevice) {
                "on" -> true
                "default" -> remoteConfigProvider.getBoolean("enable_raltatia") && arePartnersReportingEnabled
                else -> false
            }

        if (!isRaltaTiaEnabled) {
            // Just reporting that we stop the library
            analyticsReporter.reportEvent("stop_raltatia", null)
            logger.d("RaltaTia tracking is disabled, stop it")
            stopTracking()
        } else {
            logger.d("start raltatia tracking")
            // The timestamp is written before the start attempt, so a start that throws still
            // counts toward the 12-hour throttle.
            localStore.putLong("raltatia_last_time", System.currentTimeMillis())

            try {
                RaltatiaSdk.startDataCollection(appContext)

                // Suspends until the location flow emits its first value.
                val currentLocation = state.currentLocationFlow.first()
                val hasLocationPermission =
                    ContextCompat.checkSelfPermission(
                        appContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                    ) == PackageManager.PERMISSION_GRANTED
                // Location counts as accessible only when coarse-location permission is granted
                // and the device's location services are on.
                val isLocationAccessEnabled =
                    hasLocationPermission &&
                        LocationManagerCompat.isLocationEnabled(
                            appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager,
                        )

                analyticsReporter.reportEvent(
                    "init_raltatia",
                    payload =
                        mapOf(
                            Pair("location_access", isLocationAccessEnabled),
                            Pair("country", currentLocation.countryCode),
                        ),
                )

                // Reached only after the start and the report succeed; an exception skips
                // scheduling the stop and is logged and reported instead.
                scheduleStopping()
            } catch (e: Exception) {
                logger.e(e, "raltatia tracking issue")
                e.printStackTrace()
                analyticsReporter.reportError(e)
            }
        }
    }

    /**
     * Withdraws consent only when f0.b is true, but stops the SDK's data collection in every case.
     */
    override fun stopTracking() {
        logger.d("Stop RaltaTia")
        val newContext = appContext.applicationContext
        // Withdraw the consent given to the RaltaTia SDK
        if (f0.b) {
            val sdkComponent = g4.X4
            if (sdkComponent.a == null) {
                sdkComponent.a = newContext.applicationContext as Application
            }
            sdkComponent.m()
            val bundle = Bundle()
            g6.a(bundle, ExecutionType.SET_CONSENT)
            bundle.putBoolean("CONSENT_GIVEN", false)
            val application = newContext.applicationContext as Application
            if (sdkComponent.a == null) {
                sdkComponent.a = application
            }
            // The consent bundle goes either to the JobScheduler executor or to a started
            // TaskSdkService, depending on sdkComponent.J().g().
            if (sdkComponent.J().g()) {
                JobSchedulerTaskExecutorService.TUw4.a(newContext, bundle)
            } else {
                newContext.startService(TaskSdkService.TUw4.a(newContext, bundle))
            }
        }
        // Runs whether or not consent was withdrawn above.
        RaltatiaSdk.analyticsSDK.stopDataCollection(appContext.applicationContext)
    }
}
