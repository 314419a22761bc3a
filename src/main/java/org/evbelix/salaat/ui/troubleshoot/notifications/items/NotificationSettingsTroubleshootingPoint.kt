/*
 * Checks whether the app's notification settings pass NotificationHandler's channel check. When
 * asked to fix them, it sends the user to the system notification settings. check() and
 * attemptFixing() both take their verdict from checkNotificationChannelsSettings, and both report
 * Enabled below Nougat without looking at anything. attemptFixing works in order: an optional
 * alert on the current activity, then the settings screen launched through ActivityResultManager,
 * then a fresh check once the user comes back.
 */
package org.evbelix.salaat.ui.troubleshoot.notifications.items

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.getSystemService
import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import dev.hichamboushaba.suspendactivityresult.startActivityForResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.CurrentActivityProvider
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPoint
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPointImportance
import org.evbelix.salaat.util.alert
import org.evbelix.salaat.util.hasNougat
import org.evbelix.salaat.util.hasOreo

public class NotificationSettingsTroubleshootingPoint(
    private val context: Context,
    private val notificationHandler: NotificationHandler,
    private val activityResultManager: ActivityResultManager,
    private val activityProvider: CurrentActivityProvider
) : TroubleshootingPoint<NotificationsSettingsStatus> {
    override val importance: TroubleshootingPointImportance = TroubleshootingPointImportance.Mandatory
    override suspend fun attemptFixing(): NotificationsSettingsStatus {
        if (!hasNougat()) {
            return NotificationsSettingsStatus.Enabled
        }

        // The !! turns a missing NotificationManager into an immediate exception instead of a null
        // to handle.
        val notificationManager = context.getSystemService<NotificationManager>()!!

        // The alert is shown only when the app-wide switch is already on, so the user is told what
        // else to change. With notifications fully off, the settings screen opens directly.
        if (notificationManager.areNotificationsEnabled()) {
            // Explain to the user what to change before opening the system settings
            activityProvider.currentActivityFlow.mapLatest { activity ->
                alert(
                    activity,
                    title = R.string.troubleshooting_notification_settings_alert_title,
                    message = R.string.troubleshooting_notification_settings_alert_message,
                    positiveButtonText = R.string.ok,
                    onPositive = {}
                )
            }.first()
        }

        // Oreo and later open the app's own notification page, selected by the package extra.
        // Earlier versions fall back to the app details page, addressed by a package: URI.
        val intent = if (hasOreo()) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            }
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.parse("package:" + context.packageName)
            }
        }

        // Suspends until the settings screen returns. Its result is ignored, and the status is
        // recomputed from the system settings instead.
        activityResultManager.startActivityForResult(intent)
        if (hasNougat()) {
            if (notificationHandler.checkNotificationChannelsSettings()) {
                return NotificationsSettingsStatus.Enabled
            } else {
                return NotificationsSettingsStatus.Disable
            }
        }
        return NotificationsSettingsStatus.Enabled
    }

    /**
     * A check with no UI that can be polled at any time. Below Nougat it returns Enabled without
     * inspecting anything.
     */
    override fun check(): NotificationsSettingsStatus {
        if (!hasNougat()) {
            return NotificationsSettingsStatus.Enabled
        }
        return when (notificationHandler.checkNotificationChannelsSettings()) {
            true -> NotificationsSettingsStatus.Enabled
            false -> NotificationsSettingsStatus.Disable
        }
    }
}
