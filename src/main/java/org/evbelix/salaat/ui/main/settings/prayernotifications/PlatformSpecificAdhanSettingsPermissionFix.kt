/*
 * Checks the stored adhan alert type against the permissions granted now, and lowers it step by
 * step. ACTIVITY drops to ACTIVITY_WHEN_LOCKED when te.hasQ() holds and overlays cannot be drawn.
 * ACTIVITY_WHEN_LOCKED drops to NOTIFICATION when te.hasU() holds and neither full-screen intents
 * nor overlays are allowed. fixAdhanAlertTypePermission only fetches the NotificationManager and
 * delegates.
 */
package org.evbelix.salaat.ui.main.settings.prayernotifications

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings

import androidx.core.content.ContextCompat

import com.raltatia.te

import org.evbelix.salaat.data.settings.AdhanAlertType
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings

fun fixAdhanAlertTypePermission(context:Context, settings:ISettings) {
    val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)
    // Throws IllegalStateException if the system returns no NotificationManager.
    val manager = checkNotNull(notificationManager)
    fixPreferenceAccordingToPermission(settings, context, manager)
}
// Downgrades the stored alert type when the permission it needs is no longer granted
fun fixPreferenceAccordingToPermission(settings:ISettings, context:Context, notificationManager:NotificationManager) {
    val localSettings = settings as LocalSettings
    val adhanAlertType = localSettings.adhanAlertType.getValue() as AdhanAlertType
    when (adhanAlertType) {
        // When te.hasQ() is false, ACTIVITY is kept whatever the overlay permission.
        AdhanAlertType.ACTIVITY -> if (te.hasQ() && !Settings.canDrawOverlays(context)) {
            localSettings.adhanAlertType.setValue(AdhanAlertType.ACTIVITY_WHEN_LOCKED)
            // Re-checks the value just stored, so one call can take ACTIVITY down two steps to
            // NOTIFICATION. The recursion ends because NOTIFICATION falls into the empty else
            // branch.
            fixPreferenceAccordingToPermission(localSettings, context, notificationManager)
        }
        AdhanAlertType.ACTIVITY_WHEN_LOCKED -> if (te.hasU() && !notificationManager.canUseFullScreenIntent() && !Settings.canDrawOverlays(context)) {
            localSettings.adhanAlertType.setValue(AdhanAlertType.NOTIFICATION)
        }
        else -> {}
    }
}
