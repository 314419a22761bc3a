/*
 * Supplies device location through the HMS fused location client as a one-shot current location, a
 * last-known location, a Flow of live updates, or background updates delivered to a pending
 * intent. Before a live request, checkLocationSettings asks the settings client to validate that
 * request. When validation fails, it can launch the system resolution dialog and treats RESULT_OK
 * as success. The public getCurrentLocation optionally tries the last known fix first, then falls
 * back to a fresh request whose callback resumes the coroutine with the first result and
 * unregisters itself. Every request and removal goes through the same lazily created client.
 */
package org.evbelix.salaat.geolocation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.location.LocationManagerCompat
import com.huawei.agconnect.config.impl.j
import com.huawei.hmf.tasks.Tasks
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import dev.hichamboushaba.suspendactivityresult.ActivityResultManagerImpl
import io.ktor.util.await
import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.location.ILocationProvider
import org.evbelix.salaat.data.location.LocationSettingsDisabledException
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.models.location.DeviceLocationResult
import org.evbelix.salaat.tools.CurrentActivityProvider

class HMSLocationProvider(
    val context: Context,
    val remoteConfigProvider: IRemoteConfigProvider

) :
    ILocationProvider {

    /**
     * Created on first access and reused afterwards, so callbacks are removed from the same client
     * they were registered on.
     */
    val client: FusedLocationProviderClient by lazy {

        LocationServices.getFusedLocationProviderClient(
            context
        )
    }


    /**
     * Returns true when the settings satisfy the request; otherwise returns false unless the user
     * accepts the resolution dialog.
     */
    suspend fun checkLocationSettings(
        locationRequest: LocationRequest,
        promptOnDisabled: Boolean
    ): Boolean {
        val settingsClient = LocationServices.getSettingsClient(context)
        val locationSettingsRequest =
            LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()

        return try {
            // If the settings check completes without any exception, it means the location settings are good.
            settingsClient.checkLocationSettings(locationSettingsRequest).await()
            true
        } catch (e: Exception) {
            val activity = CurrentActivityProvider.getCurrentActivity()
            // Resolution needs all three conditions: a resolvable error, an AppCompatActivity in
            // the foreground, and permission to prompt. The cast below relies on the first of
            // these.
            val shouldResolve =
                e is ResolvableApiException && activity is AppCompatActivity && promptOnDisabled
            if (shouldResolve) {
                // A null activity result fails the RESULT_OK comparison, so a dismissed or missing
                // result yields false.
                val intentSenderRequest =
                    IntentSenderRequest.Builder((e as ResolvableApiException).resolution).build()
                (ActivityResultManagerImpl.requestResult(
                    ActivityResultContracts.StartIntentSenderForResult(),
                    intentSenderRequest
                ) as ActivityResult?)?.resultCode == Activity.RESULT_OK
            } else {
                false
            }
        }

    }

    /**
     * Queried from the system LocationManager on every read, so it reflects the current toggle;
     * the !! throws if the service is unavailable.
     */
    override val locationServicesEnabled: Boolean
        get() {
            val locationMgr = context.getSystemService(LocationManager::class.java)!!
            val isLocationEnabled = LocationManagerCompat.isLocationEnabled(locationMgr)
            return isLocationEnabled
        }

    override fun disableAutomaticLocationUpdates() {
        // The pending intent is built with the same arguments as in
        // enableAutomaticLocationUpdates.
        client.removeLocationUpdates(
            Tasks.locationUpdatesPendingIntent(this, context, LocationSource.HMS)
        )
    }

    override fun enableAutomaticLocationUpdates() {
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_LOW_POWER
            // 12 hours is 43,200,000 ms and 30 minutes is 1,800,000 ms, which favours rare,
            // low-power updates.
            interval = 12.toDuration(DurationUnit.HOURS).inWholeMilliseconds
            fastestInterval = 30.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
            // The remote value is scaled by 1000, so a configured 5 becomes 5000.
            smallestDisplacement = remoteConfigProvider.getLocationUpdateMinDistance() * 1000
        }
        client.requestLocationUpdates(
            locationRequest,
            Tasks.locationUpdatesPendingIntent(this,context,LocationSource.HMS)
        )
    }

     suspend fun getCurrentLocation(
        client: FusedLocationProviderClient,
        promptOnDisabled: Boolean
    ): DeviceLocationResult {
        val logger = Logger.logger
        val tag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
        if (logger.isLoggable(LogPriority.DEBUG)) {
            logger.log(tag, LogPriority.DEBUG, "retrieving current location")
        }
        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            // 601 * 1000L is 601,000 ms, just over ten minutes; the Long literal keeps the product
            // in Long.
            setExpirationDuration(601 * 1000L)
        }

        // The thrown exception reaches the public getCurrentLocation, whose runCatching turns it
        // into a failed Result.
        if (!checkLocationSettings(locationRequest, promptOnDisabled)) {
            throw LocationSettingsDisabledException()
        }

        return suspendCancellableCoroutine { cont ->
            val callback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    val callbackLogger = Logger.logger
                    val callbackTag = outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
                    if (locationResult == null) {
                        if (callbackLogger.isLoggable(LogPriority.WARN)) {
                            callbackLogger.log(callbackTag, LogPriority.WARN, "getting current location failed")
                        }
                        cont.resumeWithException(Exception("location update failed"))
                        return
                    }
                    if (callbackLogger.isLoggable(LogPriority.INFO)) {
                        callbackLogger.log(callbackTag, LogPriority.INFO, "current location ${locationResult.lastLocation}")
                    }

                    // The isActive check stops a second resume if more results arrive before
                    // removal, and removing the callback after the first result makes the request
                    // one-shot.
                    if (cont.isActive) {
                        cont.resume(j.toDomainModel(locationResult.lastLocation))
                        client.removeLocationUpdates(this)
                    }
                }
            }

            try {
                @SuppressLint("MissingPermission")
                client.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())

                // If the caller is cancelled, the callback is unregistered so no further updates
                // arrive.
                cont.invokeOnCancellation {

                    client.removeLocationUpdates(callback)
                }
            } catch (e: Exception) {
                // A failure while registering the request is passed to the suspended caller as its
                // exception.
                cont.resumeWithException(e)
            }
        }
    }

    override suspend fun getCurrentLocation(
        tryLastKnownLocation: Boolean,
        promptOnDisabled: Boolean
    ): Result<DeviceLocationResult> = runCatching {
        if (tryLastKnownLocation) {
            try {
                // This return leaves the whole function with the last known fix and skips the
                // fresh request; any failure here is swallowed so the fresh request runs instead.
                return Result.success(getLastKnownLocation(client))
            } catch (e: Exception) {
                //last known location failed. fallback to fetch current location
            }
        }
        // Exceptions from the settings check or the fresh request become Result.failure.
        getCurrentLocation(client, promptOnDisabled)
    }

    override fun observeLocationUpdates(promptOnDisabled: Boolean): Flow<DeviceLocationResult> =
        callbackFlow {
            val locationRequest = LocationRequest.create().apply {
                priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                setExpirationDuration(601 * 1000L)
            }

            // The settings are checked each time collection starts; if they are not satisfied, the
            // throw fails the collector.
            if (checkLocationSettings(locationRequest, promptOnDisabled)) {
                val callback = ObserveLocationCallback(this)

                @SuppressLint("MissingPermission")
                client.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())

                // Keeps the producer open until the collector cancels, then unregisters the
                // callback.
                awaitClose {
                    client.removeLocationUpdates(callback)
                }
            } else {
                throw IllegalArgumentException("Location settings are disabled")
            }
        }

    /**
     * Resumes exactly once from either the success or the failure listener; a null location is
     * turned into an exception so the public caller falls back to a fresh request.
     */
    suspend fun getLastKnownLocation(client: FusedLocationProviderClient): DeviceLocationResult =
        suspendCoroutine { cont ->
            @SuppressLint("MissingPermission")
            client.lastLocation.apply {
                addOnSuccessListener({ location ->
                    location?.let { cont.resume(j.toDomainModel(it)) }
                        ?: cont.resumeWithException(Exception("last known location is null"))
                })
                addOnFailureListener { exception ->
                    cont.resumeWithException(exception)
                }
            }
        }


}
