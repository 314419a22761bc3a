package org.evbelix.salaat.ui.main.settings.silentmode

import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.events.silent.SilentModeHandler

/**
 * Turns vibrate mode on when the silent permission is missing; when granted, the setting is left
 * unchanged.
 */
suspend fun silentModeVibrateFallback(silentModeHandler: SilentModeHandler, settings: ISettings) {
    val permissionGranted = silentModeHandler.isSilentPermissionGranted()
    // Without the silent mode permission only vibrate mode can be used
    if (!permissionGranted) {
        (settings as LocalSettings).useVibrateMode.setValue(true)
    }
}
