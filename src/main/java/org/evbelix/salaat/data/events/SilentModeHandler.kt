/*
 * Switches the device to silent or vibrate and later restores the previous state. activateSilent
 * changes only the ringer mode when vibrate is chosen or policy access is missing. Otherwise, on
 * Nougat and later it saves the interruption filter and sets the ringer silent; on Marshmallow it
 * sets the filter to NONE directly; earlier versions hand the change to NotificationListener
 * through an intent. deactivateSilent checks the same condition to pick the matching undo path, so
 * the settings and permission should not change between the two calls. Saved values use -1 to mean
 * nothing is saved.
 */
package org.evbelix.salaat.data.events

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Vibrator
import android.service.notification.NotificationListenerService
import androidx.core.app.NotificationManagerCompat
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.util.hasMarshmallow
import org.evbelix.salaat.util.hasNougat

class SilentModeHandler(val context: Context, val settings: ISettings, val logger: ILogger) {
    /**
     * This is set only by activateRingerMode, and only while it is -1; each deactivation path that
     * restores the ringer sets it back to -1.
     */
    var originalRingerMode = -1
    var originalInterruptionFilter = -1

    val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private val vibrator by lazy {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private val notificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    fun activateSilent() {
        // For example, with vibrate on the ringer goes to VIBRATE whatever the permission is. With
        // vibrate off and no permission, it goes to SILENT.
        if (settings.useVibrateMode.value || !isSilentPermissionGranted(context)) {
            activateRingerMode(if (settings.useVibrateMode.value) AudioManager.RINGER_MODE_VIBRATE else AudioManager.RINGER_MODE_SILENT)
        } else {
            if (hasNougat()) {
                // On Nougat and later the current filter is saved on every call, even if one is
                // already saved.
                originalInterruptionFilter = notificationManager.currentInterruptionFilter
                activateRingerMode(AudioManager.RINGER_MODE_SILENT)
            } else if (hasMarshmallow()) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Keeping only the first saved value stops a repeated activation from saving NONE.
                if (originalInterruptionFilter == -1) {
                    originalInterruptionFilter = notificationManager.currentInterruptionFilter
                }
                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE)
            } else {
                // Before Marshmallow the listener service keeps the saved filter, so this object
                // does not track it.
                val intent = Intent(NotificationListener.REQUEST_INTERRUPTION_FILTER_ACTION)
                intent.setClass(context, NotificationListener::class.java)
                intent.putExtra("filter", NotificationListenerService.INTERRUPTION_FILTER_NONE)
                context.startService(intent)
            }
        }
        if (settings.silentModeActivationNotification.value) {
            // The vibration pattern waits 0 ms, vibrates 400 ms, pauses 200 ms and vibrates 400 ms
            // again; -1 means it does not repeat.
            vibrator.vibrate(longArrayOf(0, 400, 200, 400), -1)
        }
    }

    fun deactivateSilent() {
        logger.i("silent deactivation")

        if (settings.useVibrateMode.value || !isSilentPermissionGranted(context)) {
            try {
                logger.d("original ringer mode value: $originalRingerMode")
                // With nothing saved, the ringer falls back to NORMAL. If the assignment throws,
                // the exception is swallowed and the saved mode is kept.
                audioManager.ringerMode =
                    if (originalRingerMode != -1) originalRingerMode else AudioManager.RINGER_MODE_NORMAL
                originalRingerMode = -1
            } catch (e: Exception) {
            }
        } else {
            // This branch also resets originalRingerMode, so a later activateRingerMode saves
            // the current value.
            if (hasNougat()) {
                audioManager.ringerMode =
                    if (originalRingerMode != -1) originalRingerMode else AudioManager.RINGER_MODE_NORMAL
                originalRingerMode = -1
            }
            // With no saved filter, or before Marshmallow, the cancel intent goes to
            // NotificationListener, which restores its own saved filter if it has one.
            if (hasMarshmallow() && originalInterruptionFilter != -1) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.setInterruptionFilter(originalInterruptionFilter)
                originalInterruptionFilter = -1
            } else {
                val intent = Intent(NotificationListener.CANCEL_INTERRUPTION_FILTER_ACTION)
                intent.setClass(context, NotificationListener::class.java)
                context.startService(intent)
            }
        }

        if (settings.silentModeActivationNotification.value) {
            vibrator.vibrate(longArrayOf(0, 400, 200, 400), -1)
        }
    }

    fun activateRingerMode(silentMode: Int) {
        // Only the first call saves the mode, so a silent activation followed by a vibrate
        // activation still restores the mode from before silent.
        if (originalRingerMode == -1) {
            originalRingerMode = audioManager.ringerMode
        }

        logger.d("silent activation, currentMode: $originalRingerMode next silent mode: $silentMode")
        audioManager.ringerMode = silentMode
        logger.i("silent activated, current ringer mode: ${audioManager.ringerMode}")
    }

    /**
     * From Marshmallow this checks Do Not Disturb policy access; before that it checks whether
     * this package is an enabled notification listener. The parameter hides the context property.
     */
    fun isSilentPermissionGranted(context: Context): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return if (hasMarshmallow()) {
            notificationManager.isNotificationPolicyAccessGranted
        } else { // check notification listener access
            NotificationManagerCompat.getEnabledListenerPackages(
                context
            ).contains(context.packageName)
        }
    }
}
