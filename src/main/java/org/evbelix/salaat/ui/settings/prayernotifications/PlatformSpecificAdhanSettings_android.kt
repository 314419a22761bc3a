/*
 * Stores a chosen adhan alert type only once the Android permission it needs is held, and steps a
 * stored type down when that permission has been lost. handleAdhanAlertTypeChange suspends twice:
 * first on an in-app yes/no dialog, then on the system settings screen. After that screen returns
 * it reads the permission again before writing the preference. fixAdhanAlertTypeOnResume moves the
 * stored value from ACTIVITY to ACTIVITY_WHEN_LOCKED to NOTIFICATION until the current permissions
 * support it.
 */
package org.evbelix.salaat.ui.settings.prayernotifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.net.toUri
import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import kotlin.coroutines.resume
import dev.hichamboushaba.suspendactivityresult.startActivityForResult
import kotlinx.coroutines.suspendCancellableCoroutine
import org.evbelix.salaat.data.settings.AdhanAlertType
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.MappedPreference
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.navigation.OverlayHandler

suspend fun handleAdhanAlertTypeChange(
    context: Context,
    overlayHandler: DefaultOverlayHandler,
    translationProvider: TranslationProvider,
    activityResultManager: ActivityResultManager,
    adhanAlertType: MappedPreference<AdhanAlertType>,
    value: AdhanAlertType
) {
    val notificationManager = context.getSystemService(NotificationManager::class.java)!!

    // ACTIVITY needs overlay permission whenever hasQ() holds; without it the user is asked before
    // being sent to settings.
    if (value == AdhanAlertType.ACTIVITY &&
        hasQ() &&
        !Settings.canDrawOverlays(context)
    ) {
        // Request overlay permission
        val userAccepted = suspendCancellableCoroutine<Boolean> { cont ->
            overlayHandler.showDialog(
                OverlayHandler.DialogConfig(
                    title = translationProvider.strings.settings.prayerNotificationsSettings.missingPermissionTitle,
                    body = translationProvider.strings.settings.prayerNotificationsSettings.overlayPermissionMessage,
                    positiveButton = OverlayHandler.OverlayButton(
                        label = translationProvider.strings.yes,
                        action = { cont.resume(true) }
                    ),
                    negativeButton = OverlayHandler.OverlayButton(
                        label = translationProvider.strings.no,
                        action = { cont.resume(false) }
                    ),
                )
            )
        }
        // Declining returns without writing, so the previous alert type stays stored.
        if (!userAccepted) return

        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            "package:${context.packageName}".toUri(),
        )

        // Suspends until the settings screen returns. The result code is ignored and the
        // permission is read again, because the user may come back without granting it.
        activityResultManager.startActivityForResult(intent)
        if (Settings.canDrawOverlays(context)) {
            adhanAlertType.setValue(value)
        }
    } else if (value == AdhanAlertType.ACTIVITY_WHEN_LOCKED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
        !notificationManager.canUseFullScreenIntent() && !Settings.canDrawOverlays(context)
    ) {
        // No dialog is shown for this branch; the user goes straight to the full-screen intent
        // settings screen.
        val intent = Intent(
            Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
            "package:${context.packageName}".toUri(),
        )
        activityResultManager.startActivityForResult(intent)
        // Either permission is enough for ACTIVITY_WHEN_LOCKED, so the value is saved if either is
        // held on return.
        if (notificationManager.canUseFullScreenIntent() || Settings.canDrawOverlays(context)) {
            adhanAlertType.setValue(value)
        }
    } else {
        // Reached for NOTIFICATION, for any type whose permission is already held, and below the
        // version checks above.
        adhanAlertType.setValue(value)
    }
}

fun fixAdhanAlertTypeOnResume(settings: ISettings, context: Context) {
    val notificationManager = context.getSystemService(NotificationManager::class.java)!!

    fun fixPreferenceAccordingToPermission(){
        when(settings.adhanAlertType.value){
            AdhanAlertType.ACTIVITY_WHEN_LOCKED -> {
                // Below Android 14 no check is made, so ACTIVITY_WHEN_LOCKED is kept as is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

                    val canUseFullScreenIntent = notificationManager.canUseFullScreenIntent() || Settings.canDrawOverlays(context)

                    if (!canUseFullScreenIntent) {
                        settings.adhanAlertType.value = AdhanAlertType.NOTIFICATION
                    }
                }

            }
            AdhanAlertType.ACTIVITY -> {
                if(hasQ()) {
                    val isOverlayAllowed = Settings.canDrawOverlays(context)
                    if(!isOverlayAllowed){
                        settings.adhanAlertType.value = AdhanAlertType.ACTIVITY_WHEN_LOCKED
                        // Re-checks the lowered value. For example, ACTIVITY with neither
                        // permission on Android 14 ends as NOTIFICATION. This recursion stops
                        // because the ACTIVITY_WHEN_LOCKED branch never calls back.
                        fixPreferenceAccordingToPermission()
                    }
                }

            }

            AdhanAlertType.NOTIFICATION -> {}
        }
    }

    fixPreferenceAccordingToPermission()
}
