package org.evbelix.salaat.ui.main.settings.prayernotifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.core.content.ContextCompat

import com.raltatia.cd
import com.raltatia.te

import dev.hichamboushaba.suspendactivityresult.ActivityResultManager

import kotlinx.coroutines.suspendCancellableCoroutine

import org.evbelix.salaat.data.settings.AdhanAlertType
import org.evbelix.salaat.data.settings.MappedPreference
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.ui.AndroidRequirementsCheckerRetry
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.navigation.OverlayHandler

/**
 * Applies a chosen adhan alert type, first obtaining the Android permission it needs. For ACTIVITY
 * on te.hasQ() without overlay permission, a yes/no dialog suspends the coroutine; on yes, the
 * overlay settings screen opens. For ACTIVITY_WHEN_LOCKED on te.hasU() lacking both full-screen
 * intent and overlay permission, the full-screen intent settings screen opens directly. In both
 * cases the permission is re-checked on return and the type is saved only if granted. Every other
 * case stores the type at once.
 */
suspend fun handleAdhanAlertTypeChange(context:Context, overlayHandler:OverlayHandler, translationProvider:TranslationProvider, resultManager:ActivityResultManager, adhanAlertTypePreference:MappedPreference<AdhanAlertType>, adhanAlertType:AdhanAlertType) {
    val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)
    val manager = checkNotNull(notificationManager)
    if (adhanAlertType == AdhanAlertType.ACTIVITY && te.hasQ() && !Settings.canDrawOverlays(context)) {
        val strings = translationProvider.getStrings()
        // Ask the user first; the result tells whether to open the overlay permission screen
        val showDialog = suspendCancellableCoroutine<Boolean> { continuation ->
        val conf=OverlayHandler.DialogConfig(strings.settings.prayerNotificationsSettings.requestDrawOverlaysPermissionTitle, strings.settings.prayerNotificationsSettings.requestDrawOverlaysPermissionMessage, null, OverlayHandler.OverlayButton(strings.yes, AndroidRequirementsCheckerRetry(4, continuation)), OverlayHandler.OverlayButton(strings.no, AndroidRequirementsCheckerRetry(5, continuation)), null, 76)
            (overlayHandler as DefaultOverlayHandler).showDialog(conf)
        }
        if (showDialog) {
            val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.packageName))
            // Suspends until the settings screen returns; the permission is then read again
            // instead of trusting the activity result.
            cd.startActivityForResult(resultManager, intent)
            if (Settings.canDrawOverlays(context)) {
                adhanAlertTypePreference.setValue(AdhanAlertType.ACTIVITY)
                return
            } else {
                // Permission still missing: the preference keeps its previous value.
                return
            }
        } else {
            // The user answered no, so nothing is stored.
            return
        }
    } else if (adhanAlertType == AdhanAlertType.ACTIVITY_WHEN_LOCKED && te.hasU() && !manager.canUseFullScreenIntent() && !Settings.canDrawOverlays(context)) {
        val intent2 = Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", Uri.parse("package:" + context.packageName))
        cd.startActivityForResult(resultManager, intent2)
        // Either permission is enough for this type, matching the downgrade check in
        // fixPreferenceAccordingToPermission.
        if (manager.canUseFullScreenIntent() || Settings.canDrawOverlays(context)) {
            adhanAlertTypePreference.setValue(AdhanAlertType.ACTIVITY_WHEN_LOCKED)
            return
        }
        return
    }
  // Reached by NOTIFICATION, by types whose permission is already present, and by devices below
  // the version checks.
  adhanAlertTypePreference.setValue(adhanAlertType)
}
