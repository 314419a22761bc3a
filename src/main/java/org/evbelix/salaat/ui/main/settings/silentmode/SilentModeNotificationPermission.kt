/*
 * Asks for notification access permission through the overlay and activity-result flow, and
 * switches vibrate mode off in local settings only if access is granted. settings must be a
 * LocalSettings, otherwise the cast throws.
 */
package org.evbelix.salaat.ui.main.settings.silentmode

import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.events.silent.SilentModeHandler
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.ui.navigation.OverlayHandler

suspend fun silentModeNotificationPermission(overlayHandler: OverlayHandler, translationProvider: TranslationProvider, activityResultManager: ActivityResultManager, silentModeHandler: SilentModeHandler, settings: ISettings) {
    val permissionGranted = askForNotificationAccessPermission(overlayHandler, translationProvider, activityResultManager, silentModeHandler)
    if (permissionGranted) {
        (settings as LocalSettings).useVibrateMode.setValue(false)
    }
}
