/*
 * Checks at startup whether the device settings let the app's alarms and notifications work, and
 * leads the user to the matching system screen or dialog when they don't. checkRequirements runs
 * three checks one after another, and each suspends while a system activity or in-app dialog is
 * open. Each check has a boolean in the local store that is set when the user declines, and the
 * check is skipped on every later run once it is set. The battery and exact alarm checks call
 * themselves again after each attempt until the condition holds or the user declines.
 */
package org.evbelix.salaat.ui

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import dev.hichamboushaba.suspendactivityresult.ActivityResultManager
import dev.hichamboushaba.suspendactivityresult.startActivityForResult
import io.ktor.util.logging.LoggerJvmKt
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.NotificationsChannelHandler
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.tools.DeviceNavigationHelper
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.navigation.OverlayHandler

class AndroidRequirementsChecker(
    private val context: Context,
    private val activityResultManager: ActivityResultManager,
    private val overlayHandler: DefaultOverlayHandler,
    private val notificationChannelHandler: NotificationsChannelHandler,
    private val permissionsController: IPermissionController,
    private val localStore: ILocalStore,
    private val translationProvider: TranslationProvider,
    private val analyticsReporter: IAnalyticsReporter
    ) : RequirementsChecker {

    /**
     * Returns early if the user has opted out or the app is already exempt. Otherwise it opens the
     * system exemption request, checks again when that screen returns, and asks through a dialog
     * whether to retry.
     */
    suspend fun checkBatteryOptimization() {

        if(localStore.getBoolean("disable_background_optimization_alert", false)) return

        // The non-null assertion throws if the system service isn't available.
        val powerManager = context.getSystemService(PowerManager::class.java)!!
        if (powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
            return
        }

        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
            data = Uri.parse("package:${context.packageName}")
        }

        try {
            activityResultManager.startActivityForResult(intent)
        } catch(e: Exception){
            val logger = Logger.logger
            val tag = LoggerJvmKt.outerClassSimpleNameInternalOnlyDoNotUseKThxBye(this)
            if (logger.isLoggable(LogPriority.ERROR)) {
                logger.log(tag, LogPriority.ERROR, "E/BATTERY: Opening ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS failed")
            }
            analyticsReporter.reportError(e)
            return
        }

        // The activity result is ignored. Only the exemption state after the screen closes decides
        // whether the user is asked to retry.
        if (powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
            return
        }

        // The dialog buttons resume the suspended coroutine, so the method waits here until a
        // button is pressed.
        val translations = translationProvider.getStrings().androidSpecificTroubleshooting

        // true when the user wants to be asked again, false when the alert should be disabled
        val retry = suspendCancellableCoroutine<Boolean> { continuation ->
            overlayHandler.showDialog(
                OverlayHandler.DialogConfig(
                    title = translations.batteryOptimizationDialogTitle,
                    message = translations.batteryOptimizationDialogMessage,
                    positiveButton = OverlayHandler.OverlayButton(translations.batteryOptimizationDialogPositiveButton) { continuation.resume(true) },
                    negativeButton = OverlayHandler.OverlayButton(translations.batteryOptimizationDialogNegativeButton) { continuation.resume(false) },
                )
            )
        }

        // Declining is stored, which turns off this check for every later checkRequirements call.
        if (!retry) {
            localStore.putBoolean("disable_background_optimization_alert", true)
            return
        }
        // A retry repeats the whole flow through recursion, so the number of attempts is bounded
        // only by the user's answers.
        checkBatteryOptimization()
    }

    /**
     * Proceeds only when hasS() is true and the SDK level is below TIRAMISU. For example, SDK 31
     * with hasS() true continues, while SDK 33 returns here.
     */
    suspend fun checkExactAlarmPermission() {
        val hasS = hasS()

        // permission isn't required
        if (!hasS) return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return
        }

        if (localStore.getBoolean("disable_exact_alarm_permission_alert", false)) return

        val alarmManager = context.getSystemService(AlarmManager::class.java)!!

        if (alarmManager.canScheduleExactAlarms()) {
            return
        }

        val translations = translationProvider.getStrings().androidSpecificTroubleshooting

        val doRequest = suspendCancellableCoroutine<Boolean> { continuation ->
            overlayHandler.showDialog(
                OverlayHandler.DialogConfig(
                    title = translations.exactAlarmPermissionDialogTitle,
                    message = translations.exactAlarmPermissionDialogMessage,
                    positiveButton = OverlayHandler.OverlayButton(translations.exactAlarmPermissionDialogPositiveButton) { continuation.resume(true) },
                    negativeButton = OverlayHandler.OverlayButton(translations.exactAlarmPermissionDialogNegativeButton) { continuation.resume(false) },
                )
            )
        }

        // Declining sets this check's own opt-out flag, separate from the battery one.
        if (!doRequest) {
            localStore.putBoolean("disable_exact_alarm_permission_alert", true)
            return
        }

        val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
            data = Uri.parse("package:${context.packageName}")
        }

        // This launch is not wrapped in a try block, so an exception from it ends
        // checkRequirements at this point.
        activityResultManager.startActivityForResult(intent)

        if (alarmManager.canScheduleExactAlarms()) {
            return
        }

        // Still not allowed after the settings screen, so the dialog is shown again.
        checkExactAlarmPermission()
    }

    suspend fun checkNotificationSettings() {

        val hasN = hasNougat()
        if (!hasN) return


        if (localStore.getBoolean("disable_notification_settings_alert", false)) return


        // Below TIRAMISU there is no runtime POST_NOTIFICATIONS permission, so it is treated as
        // granted and only the channel settings are checked.
        val permissionStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionsController.permissionStatus(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            PermissionStatus.GRANTED
        }

        // Without the permission this check does nothing and does not prompt.
        if (!permissionStatus.isGranted) {
            return
        }

        val notificationChannelsSettingsEnabled = notificationChannelHandler.checkNotificationChannelsSettings()

        if (notificationChannelsSettingsEnabled) {
            return
        }

        // Report notification check shown
        analyticsReporter.reportEvent("notifications_check_shown")

        val notificationStrings = translationProvider.getStrings().notifications

        // This dialog is not awaited. The method returns once it is shown, so
        // checkExactAlarmPermission can start while it is still open. The positive button leaves
        // the flag unset, so the dialog comes back on a later run if the channels are still off.
        overlayHandler.showDialog(
            OverlayHandler.DialogConfig(
                title = notificationStrings.title,
                message = notificationStrings.message,
                positiveButton = OverlayHandler.OverlayButton(
                    label = notificationStrings.positiveLabel,
                    onClick = DeviceNavigationHelper::openNotificationSettings
                ),
                negativeButton = OverlayHandler.OverlayButton(
                    label = notificationStrings.negativeLabel,
                    onClick = { localStore.putBoolean("disable_notification_settings_alert", true) }
                )
            )
        )
    }


    /**
     * The checks run in this fixed order, and each finishes its dialogs or activities before the
     * next starts, except the notification dialog.
     */
    override suspend fun checkRequirements() {
        checkBatteryOptimization()
        checkNotificationSettings()
        checkExactAlarmPermission()
    }
}
