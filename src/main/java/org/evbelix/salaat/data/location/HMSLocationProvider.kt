/*
 * Supplies device coordinates through Huawei Mobile Services location APIs in three ways: a
 * one-shot fix, a continuous flow of fixes, and background updates delivered to a pending intent.
 * The one-shot and flow paths first call checkLocationSettings. That call can show the system
 * resolution dialog on the current BaseActivity and waits for its result through that activity's
 * resultCallbacks. One lazily created fused client is shared by every call. Background updates are
 * registered and removed with pending intents built from identical arguments.
 */
package org.evbelix.salaat.data.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.os.Looper

import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import com.huawei.hms.location.LocationSettingsResponse

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.ui.BaseActivity
import org.evbelix.salaat.ui.CurrentActivityProvider

class HMSLocationProvider(
    val context: Context,
    val logger: ILogger,
    val activityProvider: CurrentActivityProvider,
    val remoteConfigProvider: IRemoteConfigProvider,
) : ILocationProvider {
    /**
     * Created on first use and then reused, so every request and removal goes through the same
     * client instance.
     */
    val client by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    override fun enableAutomaticLocationUpdates() {
        // Low-power updates arrive at most every 12 hours and never faster than every 30 minutes.
        // The remote-config distance is multiplied by 1000, so a configured 5 gives a smallest
        // displacement of 5000 meters.
        val locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_LOW_POWER)
            .setInterval(12.hours.inWholeMilliseconds)
            .setFastestInterval(30.minutes.inWholeMilliseconds)
            .setSmallestDisplacement(remoteConfigProvider.locationUpdateMinDistance * 1000f)

        // Updates go to a pending intent rather than a callback, so they can reach the app without
        // this object staying alive.
        client.requestLocationUpdates(
            locationRequest,
            locationUpdatesPendingIntent(this, context, LocationSource.HMS),
        )
    }

    override suspend fun getCurrentLocation(
        useLastKnownLocation: Boolean,
        promptForLocationSettings: Boolean,
    ): Coordinates {
        if (!useLastKnownLocation) {
            return getCurrentLocation(client, promptForLocationSettings)
        }
        // A cached fix is accepted only if it is under 2 minutes old. For example, a fix taken 90
        // s ago is returned, while one 3 minutes old is rejected. Every rejection or failure lands
        // in the catch below and falls back to a fresh request.
        return try {
            return suspendCoroutine { cont ->
                val task = client.lastLocation
                task.addOnSuccessListener { location: Location? ->
                    logger.d("last known location: $location")
                    if (location != null && (System.currentTimeMillis() - location.time) < 2.minutes.inWholeMilliseconds) {
                        cont.resume(location.toCoordinates())
                    } else {
                        logger.d("ignore last known location")
                        // Throwing here, instead of returning null, routes a missing or stale fix
                        // into the fresh-request fallback.
                        cont.resumeWithException(Exception("location null"))
                    }
                }
                task.addOnFailureListener {
                    logger.d("last known location failed")
                    cont.resumeWithException(it)
                }
            }
        } catch (e: Exception) {
            getCurrentLocation(client, promptForLocationSettings)
        }
    }

    override fun disableAutomaticLocationUpdates() {
        // The pending intent is built with the same arguments used at registration, so the service
        // can match it and stop those updates.
        client.removeLocationUpdates(locationUpdatesPendingIntent(this, context, LocationSource.HMS))
    }

    override fun observeLocationUpdates(
        promptForLocationSettings: Boolean,
    ): Flow<Coordinates> {
        // Settings are checked before anything is registered. Fixes are requested every 30 s, and
        // none are taken faster than every 10 s.
        return callbackFlow {
            logger.d("observing location updates")
            val locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(30000)
                .setFastestInterval(10000)
            // If settings are unsatisfied, the flow fails with LocationSettingsDisabledException
            // when prompting was allowed. Otherwise it completes without emitting anything.
            if (!checkLocationSettings(locationRequest, promptForLocationSettings)) {
                if (promptForLocationSettings) {
                    close(LocationSettingsDisabledException())
                } else {
                    close()
                }
                return@callbackFlow
            }
            val locationCallback: LocationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    locationResult ?: return
                    logger.d("current location ${locationResult.lastLocation}")

                    val coordinates = locationResult.lastLocation.toCoordinates()
                    // trySend does not suspend inside the callback; a value that cannot be
                    // delivered is dropped.
                    trySend(coordinates)
                }
            }
            client.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper(),
            )
            // Keeps the producer open until the collector cancels, then unregisters the callback
            // so updates stop.
            awaitClose {
                client.removeLocationUpdates(locationCallback)
            }
        }
    }

    /**
     * Performs a single balanced-accuracy fix. The request's expiration and the coroutine timeout
     * are both 601000 ms, so the service request and the wait end together. On timeout,
     * withTimeoutOrNull yields null, which becomes the "location request expired" exception.
     */
    suspend fun getCurrentLocation(
        client: FusedLocationProviderClient,
        promptForLocationSettings: Boolean,
    ): Coordinates {
        logger.d("retrieving current location")
        val locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            .setExpirationDuration(601000)
        if (!checkLocationSettings(locationRequest, promptForLocationSettings)) {
            throw LocationSettingsDisabledException()
        }
        return withTimeoutOrNull(601000) { suspendCancellableCoroutine { cont ->
            val locationCallback: LocationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult?) {
                    // A null result ends the wait with an exception rather than waiting for a
                    // later update.
                    if (locationResult == null) {
                        logger.w("getting current location failed")
                        cont.resumeWithException(Exception("location update failed"))
                        return
                    }
                    logger.i("current location ${locationResult.lastLocation}")
                    // Prevents a second resume if another result arrives before the callback is
                    // removed. Removing the callback after the first fix makes the request
                    // one-shot.
                    if (cont.isActive) {
                        cont.resume(locationResult.lastLocation.toCoordinates())
                        client.removeLocationUpdates(this)
                    }
                }
            }
            try {
                client.requestLocationUpdates(
                    locationRequest,
                    locationCallback,
                    Looper.getMainLooper(),
                )
                // Runs on cancellation, including the timeout above, so the callback is not left
                // registered.
                cont.invokeOnCancellation {
                    client.removeLocationUpdates(locationCallback)
                }
            } catch (e: Exception) {
                // A registration failure is passed straight to the caller instead of leaving the
                // coroutine waiting.
                cont.resumeWithException(e)
            }
        } } ?: throw Exception("location request expired")
    }

    /**
     * Returns true as soon as the settings satisfy the request. Otherwise it returns false, unless
     * the user accepts the resolution dialog.
     */
    suspend fun checkLocationSettings(
        locationRequest: LocationRequest,
        promptForLocationSettings: Boolean,
    ): Boolean {
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        val client = LocationServices.getSettingsClient(context)
        val task = client.checkLocationSettings(builder.build())
        return suspendCancellableCoroutine { cont ->
            task.addOnSuccessListener(
                object : OnSuccessListener<LocationSettingsResponse> {
                    override fun onSuccess(response: LocationSettingsResponse?) {
                        cont.resume(true)
                    }
                },
            )
            task.addOnFailureListener(
                object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        if (e is ResolvableApiException) {
                            // The dialog is shown only when an activity is present and prompting
                            // is allowed. The cast requires the current activity to be a
                            // BaseActivity.
                            if (activityProvider.currentActivity != null && promptForLocationSettings) {
                                val activity = activityProvider.currentActivity as BaseActivity
                                // Request code 1 ties the activity result to this prompt.
                                // RESULT_OK resolves to true, and any other result code resolves
                                // to false. The isActive check avoids resuming twice.
                                val callback = { requestCode: Int, resultCode: Int, data: Intent? ->
                                    when (requestCode) {
                                        1 -> if (cont.isActive) cont.resume(resultCode == Activity.RESULT_OK)
                                    }
                                }
                                activity.resultCallbacks.add(callback)
                                try {
                                    e.startResolutionForResult(
                                        activity,
                                        1,
                                    ) // Prompt user to turn on location.
                                } catch (sendEx: IntentSender.SendIntentException) {
                                    // If the resolution intent cannot be sent, the settings are
                                    // treated as not satisfied.
                                    cont.resume(false)
                                }
                            } else {
                                cont.resume(false)
                            }
                        } else {
                            // Failures that cannot be resolved by a dialog count as settings not
                            // satisfied.
                            cont.resume(false)
                        }
                    }
                },
            )
        }
    }
}
