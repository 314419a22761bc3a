/*
 * Supplies device coordinates from the Google Play services fused location client, as one-shot
 * lookups, a live flow, or background updates delivered to a pending intent. Both foreground paths
 * first call checkLocationSettings. That call can show the system resolution dialog on the current
 * activity and waits for its outcome through the activity's resultCallbacks under request code 1.
 * getCurrentLocation may try the cached last location first, then falls back to a fresh request
 * bounded by a timeout. All methods share one lazily created fused client.
 */
package org.evbelix.salaat.data.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.os.Looper
import androidx.annotation.RequiresPermission
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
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
import org.evbelix.salaat.ui.CurrentActivityProvider

class GMSLocationProvider(
    private val context: Context,
    private val logger: ILogger,
    private val activityProvider: CurrentActivityProvider,
    private val remoteConfigProvider: IRemoteConfigProvider,
) : ILocationProvider {
	private val client by lazy { LocationServices.getFusedLocationProviderClient(context) }

	@SuppressLint("VisibleForTests")
	@RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
	private suspend fun checkLocationSettings(locationRequest: LocationRequest, promptForLocationSettings: Boolean): Boolean {
		// Resolves true when the settings already satisfy the request, or when the user accepts
		// the resolution dialog with RESULT_OK. It resolves false on every other path: a failure
		// that cannot be resolved, no current activity, prompting turned off, or a failed intent
		// send.
		return suspendCancellableCoroutine { continuation ->
			val client = LocationServices.getSettingsClient(context)
			val request = LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest)

			client.checkLocationSettings(request.build()).addOnSuccessListener {
				continuation.resume(true)
			}.addOnFailureListener { e ->
				if (e is ResolvableApiException) {
					val activity = activityProvider.currentActivity
					if (activity != null && promptForLocationSettings) {
						// Request code 1 must match the one passed to startResolutionForResult
						// below. The isActive check keeps a late or repeated result from resuming
						// the continuation twice.
						activity.resultCallbacks.add { requestCode, resultCode, _ ->
							if (requestCode == 1 && continuation.isActive) {
								continuation.resume(resultCode == Activity.RESULT_OK)
							}
						}
						try {
							// Show the dialog; the result is delivered to the callback registered above.
							e.startResolutionForResult(activity, 1)
						} catch (sendEx: IntentSender.SendIntentException) {
							continuation.resume(false)
						}
					} else {
						continuation.resume(false)
					}
				} else {
					continuation.resume(false)
				}
			}
		}
	}

	@RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
	override suspend fun getCurrentLocation(useLastKnownLocation: Boolean, promptForLocationSettings: Boolean): Coordinates {
		return if (useLastKnownLocation) {
			try {
				suspendCoroutine { continuation ->
					client.lastLocation
					.addOnSuccessListener { location ->
						logger.d("last known location: $location")
						// A cached fix is used only if it is younger than two minutes. For
						// example, a fix taken 150000 ms ago fails, because the limit is 120000
						// ms.
						if (location == null || System.currentTimeMillis() - location.time >= 2.minutes.inWholeMilliseconds) {
							logger.d("ignore last known location")
							// Failing here instead of resuming with null sends control to the
							// catch below, which makes a fresh request.
							continuation.resumeWithException(Exception("location null"))
						} else {
							continuation.resume(location.toCoordinates())
						}
					}
					.addOnFailureListener {
						logger.d("last known location failed")
						continuation.resumeWithException(it)
					}
				}
			} catch (e: Exception) {
				// Reached both for a missing or stale fix and for a failed lastLocation task.
				getCurrentLocation(client, promptForLocationSettings)
			}
		} else {
			getCurrentLocation(client, promptForLocationSettings)
		}
	}

	@RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
	override fun observeLocationUpdates(promptForLocationSettings: Boolean): Flow<Coordinates> {
		return callbackFlow {
			logger.d("observing location updates")
			val request = LocationRequest.create().apply {
				priority = LocationRequest.PRIORITY_HIGH_ACCURACY
				// Asks for an update about every 30 s and accepts them no more often than every 10
				// s.
				interval = 30000
				fastestInterval = 10000
			}
			if (checkLocationSettings(request, promptForLocationSettings)) {
				val callback = object : LocationCallback() {
					override fun onLocationResult(locationResult: LocationResult) {
						locationResult.lastLocation?.let {
							logger.d("got location $it")
							// trySend does not suspend inside this main-looper callback. A value
							// that cannot be accepted at once is dropped.
							trySend(it.toCoordinates())
						}
					}
				}
				client.requestLocationUpdates(request, callback, Looper.getMainLooper())
				// Keeps the flow open until the collector cancels, then unregisters the callback
				// so updates stop.
				awaitClose {
					client.removeLocationUpdates(callback)
				}
			} else {
				// With prompting on, a refusal reaches the collector as an error. With prompting
				// off, the flow completes without emitting.
				if (promptForLocationSettings) {
					close(LocationSettingsDisabledException())
				} else {
					close(null)
				}
			}
		}
	}

	@RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
	override fun enableAutomaticLocationUpdates() {
		val request = LocationRequest.create().apply {
			priority = LocationRequest.PRIORITY_LOW_POWER
			interval = 12.hours.inWholeMilliseconds
			fastestInterval = 30.minutes.inWholeMilliseconds
			// The config value is multiplied by 1000 because smallestDisplacement takes metres, so
			// a value of 5 gives 5000 m.
			smallestDisplacement = remoteConfigProvider.locationUpdateMinDistance * 1000f
		}
		client.requestLocationUpdates(request, locationUpdatesPendingIntent(this, context, LocationSource.GMS))
	}

	override fun disableAutomaticLocationUpdates() {
		// Builds the pending intent with the same arguments that enableAutomaticLocationUpdates
		// used.
		client.removeLocationUpdates(locationUpdatesPendingIntent(this, context, LocationSource.GMS))
	}

	@RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
	@SuppressLint("MissingPermission")
	private suspend fun getCurrentLocation(client: FusedLocationProviderClient, promptForLocationSettings: Boolean): Coordinates {
		logger.d("retrieving current location")
		val request = LocationRequest.create().apply {
			// 601000 ms (10 minutes and 1 second) is also the timeout below, so the request and
			// the wait expire together.
			setExpirationDuration(601000)
		}
		// Checked before any callback is registered, so a refusal throws without leaving updates
		// running.
		if (!checkLocationSettings(request, promptForLocationSettings)) {
			throw LocationSettingsDisabledException()
		}
		// A timeout yields null, which is turned into an exception, so callers get either
		// coordinates or a throw.
		return withTimeoutOrNull(601000) { suspendCancellableCoroutine { continuation ->
			try {
				val callback = object : LocationCallback() {
					override fun onLocationResult(locationResult: LocationResult) {
						locationResult.lastLocation?.let { location ->
							logger.i("current location $location")
							// Only the first result resumes the caller. Results that arrive before
							// removal takes effect are ignored.
							if (continuation.isActive) {
								continuation.resume(location.toCoordinates())
								client.removeLocationUpdates(this)
							}
						} ?: run {
							logger.w("getting current location failed")
							continuation.resumeWithException(Exception("location update failed"))
						}
					}
				}
				logger.d("request location updates")
				client.requestLocationUpdates(request, callback, Looper.getMainLooper())
				// Runs when withTimeoutOrNull or the caller cancels, removing the callback so no
				// updates outlive the wait.
				continuation.invokeOnCancellation {
					logger.d("cancellation")
					client.removeLocationUpdates(callback)
				}
			} catch (e: Exception) {
				logger.w(e)
				continuation.resumeWithException(e)
			}
		} } ?: throw Exception("location request expired")
	}
}
