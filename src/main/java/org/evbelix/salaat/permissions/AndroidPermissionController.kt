package org.evbelix.salaat.permissions

import android.content.Context
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import dev.hichamboushaba.suspendactivityresult.ActivityProvider
import dev.hichamboushaba.suspendactivityresult.permission.PermissionDenied
import dev.hichamboushaba.suspendactivityresult.permission.PermissionGranted
import dev.hichamboushaba.suspendactivityresult.permission.PermissionManagerImpl

import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.tools.CurrentActivityProvider

internal class AndroidPermissionController(context: Context) : IPermissionController {

    private val permissionManager = PermissionManagerImpl

    /**
     * On Android, when checking for background location, it's crucial to also verify
     * that foreground (coarse) location has been granted first. The correct status is
     * the most restrictive of the two.
     */
    override fun backgroundLocationPermissionStatus(): PermissionStatus {
        // Pre-Q, BACKGROUND_LOCATION is not required, so we only check for coarse.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return permissionStatus("android.permission.ACCESS_COARSE_LOCATION")
        }

        // On Q+, first check the foreground permission.
        val coarseLocationStatus = permissionStatus("android.permission.ACCESS_COARSE_LOCATION")
        // Returning coarse's own status keeps DENIED and DENIED_FOREVER distinct instead of
        // querying background, which can't be granted yet.
        if (!coarseLocationStatus.isGranted) {
            // If foreground isn't granted, background can't be granted.
            // Return the status of the more restrictive one.
            return coarseLocationStatus
        }

        // If foreground is granted, now we can check the actual background permission.
        return permissionStatus("android.permission.ACCESS_BACKGROUND_LOCATION")
    }

    private fun permissionStatus(permissionName: String): PermissionStatus {
        // The check uses the application context from ActivityProvider, so it works even when no
        // activity is in front.
        val isGranted  = ContextCompat
            .checkSelfPermission(ActivityProvider._applicationContext , permissionName)  == android.content.pm.PackageManager.PERMISSION_GRANTED
        if(isGranted)
            return PermissionStatus.GRANTED

        val currentActivity = CurrentActivityProvider.currentActivity

        // Without a foreground activity the rationale flag can't be queried, so any permission not
        // yet granted is reported as DENIED_FOREVER.
        if (currentActivity == null) return PermissionStatus.DENIED_FOREVER

        // This flag is also false for a permission that was never requested, so a first-time check
        // reports DENIED_FOREVER as well.
        val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(currentActivity , permissionName)
        return if(shouldShowRationale)  PermissionStatus.DENIED else  PermissionStatus.DENIED_FOREVER
    }

    /**
     * Requests the background location permission.
     * IMPORTANT: On Android 10 (Q) and higher, the user MUST have already granted a
     * foreground location permission before the system will show the dialog for background location.
     */
    override suspend fun requestBackgroundLocationPermission(): PermissionStatus {

        // 1. Prerequisite Check: Are we already done?
        // If background is already granted, we're good.
        if (backgroundLocationPermissionStatus().isGranted) {
            return PermissionStatus.GRANTED
        }

        // 2. Prerequisite Check: Is foreground location granted?
        val foregroundStatus = permissionStatus("android.permission.ACCESS_COARSE_LOCATION")
        if (!foregroundStatus.isGranted) {
            // We MUST request foreground permission first.
            // We pass this responsibility to the other specialized function.
            val foregroundRequestResult = requestLocationPermission()

            // If the user denied foreground, we can't proceed with background.
            if (foregroundRequestResult != PermissionStatus.GRANTED) {
                return foregroundRequestResult // Return the specific denial status.
            }
        }

        // 3. Request Background Permission (if needed and possible)
        // At this point, foreground is granted.

        // For Android versions below 10 (Q), background location is granted implicitly
        // with foreground. So if we reach here, we're done.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return PermissionStatus.GRANTED
        }

        // On Android 10+, now we can request background.
        return requestPermission("android.permission.ACCESS_BACKGROUND_LOCATION")
    }

    override suspend fun requestLocationPermission(): PermissionStatus {
        if (permissionStatus("android.permission.ACCESS_COARSE_LOCATION").isGranted ) {
            return PermissionStatus.GRANTED
        }

        // Request BOTH permissions in a single system dialog.
        val permissionsToRequest = arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )

        // The call returns a map of the final results for each permission.
        val results = requestPermissions(permissionsToRequest)

        // Coarse was in the requested array, so its entry is expected. A missing key would throw
        // NullPointerException.
        return results["android.permission.ACCESS_COARSE_LOCATION"]!!
    }

    /**
     * Requests FINE (precise) location permission.
     *
     * @return The status of the FINE location permission.
     */
    override suspend fun requestPreciseLocationPermission(): PermissionStatus {
        // We only care about precise location now.
        if (permissionStatus("android.permission.ACCESS_FINE_LOCATION").isGranted) {
            return PermissionStatus.GRANTED
        }

        // Fine is requested together with coarse because newer Android versions ignore a request
        // for fine alone.
        val permissionsToRequest = arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
        val results = requestPermissions(permissionsToRequest)
        // Only fine's outcome is returned. If the user picks approximate location, this reports a
        // denial even though coarse was granted.
        return results["android.permission.ACCESS_FINE_LOCATION"]!!
    }


    override suspend fun requestNotificationPermission(): PermissionStatus {
        // Before Android 13, posting notifications needs no runtime permission, so it counts as
        // granted and no dialog is shown.
        val currentStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionStatus("android.permission.POST_NOTIFICATIONS")
        } else {
            PermissionStatus.GRANTED
        }

        if (currentStatus.isGranted) return PermissionStatus.GRANTED

        return requestPermission("android.permission.POST_NOTIFICATIONS")
    }

    private suspend fun  requestPermission(permission : String) : PermissionStatus{
        // A true rationale flag means asking again can still show a dialog, hence DENIED.
        // Otherwise the result is DENIED_FOREVER.
        return  when (val result =  permissionManager.requestPermission(permission)) {
            is PermissionDenied -> if (result.shouldShowRationale ) PermissionStatus.DENIED else  PermissionStatus.DENIED_FOREVER
            is PermissionGranted -> PermissionStatus.GRANTED
        }
    }

    private suspend fun requestPermissions(permissions: Array<String>): Map<String, PermissionStatus> {
        return permissionManager.requestPermissions(*permissions)
            .map { (key, value) ->
                key to when (value) {
                    PermissionGranted -> PermissionStatus.GRANTED
                    is PermissionDenied -> if ((value as PermissionDenied).shouldShowRationale)  PermissionStatus.DENIED else  PermissionStatus.DENIED_FOREVER
                }
            }
            .toMap()
    }


}
