// Part of the stand-in for the SuspendActivityResult library (dev.hichamboushaba.suspendactivityresult,
// not served by the registry). Own code: runtime permission requests through ActivityResultManagerImpl
// and the AndroidX RequestPermission contracts. A denial says whether the system would show a
// rationale for asking again; a request made with no started activity counts as denied without one.
package dev.hichamboushaba.suspendactivityresult.permission

import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import dev.hichamboushaba.suspendactivityresult.ActivityProvider
import dev.hichamboushaba.suspendactivityresult.ActivityResultManagerImpl

sealed class PermissionResult

object PermissionGranted : PermissionResult()

data class PermissionDenied(val shouldShowRationale: Boolean) : PermissionResult()

interface PermissionManager {
    fun hasPermission(permission: String): Boolean

    suspend fun requestPermission(permission: String): PermissionResult

    suspend fun requestPermissions(vararg permissions: String): Map<String, PermissionResult>
}

object PermissionManagerImpl : PermissionManager {
    override fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(ActivityProvider.context, permission) == PackageManager.PERMISSION_GRANTED

    override suspend fun requestPermission(permission: String): PermissionResult =
        requestPermissions(permission).getValue(permission)

    override suspend fun requestPermissions(vararg permissions: String): Map<String, PermissionResult> {
        if (permissions.all { hasPermission(it) }) return permissions.associateWith { PermissionGranted }
        val granted = ActivityResultManagerImpl.requestResult(
            ActivityResultContracts.RequestMultiplePermissions(), arrayOf(*permissions)
        ).orEmpty()
        val activity = ActivityProvider.currentActivity
        return permissions.associateWith { permission ->
            if (granted[permission] == true || hasPermission(permission)) PermissionGranted
            else PermissionDenied(
                activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            )
        }
    }
}
