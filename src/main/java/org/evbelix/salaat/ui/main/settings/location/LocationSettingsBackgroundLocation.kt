/*
 * Requests background location permission, and turns automatic location on only when the
 * permission is granted.
 */
package org.evbelix.salaat.ui.main.settings.location

import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.ui.AndroidPermissionsHandler
import org.evbelix.salaat.ui.PermissionsHandler

suspend fun requestBackgroundLocation(permissionsHandler:PermissionsHandler, settings:ISettings) {
    val status = (permissionsHandler as AndroidPermissionsHandler).requestBackgroundLocationPermission()
    // A denial leaves autoLocation unchanged, including any earlier true value.
    if (status.isGranted) {
        (settings as LocalSettings).autoLocation.setValue(true)
    }
}
