package org.evbelix.salaat

/**
 * Checks and requests the runtime permissions the app needs.
 */
interface IPermissionController {
    fun hasReadExternalStoragePermission(): Boolean

    /** true checks fine location, false coarse. */
    fun hasLocationPermission(includeForeground: Boolean = false): Boolean

    fun hasBackgroundLocationPermission(): Boolean

    suspend fun requestLocationPermission(
        includeForeground: Boolean = false,
        showRationale: Boolean = true
    ): PermissionStatus

    suspend fun requestReadExternalStoragePermission(): PermissionStatus

    suspend fun requestBackgroundLocationPermission(): PermissionStatus
}
