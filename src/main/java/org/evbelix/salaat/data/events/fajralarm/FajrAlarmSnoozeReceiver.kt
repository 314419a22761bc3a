/*
 * Handles the two broadcasts that follow a snoozed Fajr alarm, chosen by action. A restart starts
 * FajrAlarmPlayerService again with the snooze count raised by one. A dismiss cancels the pending
 * snooze alarm and clears notification 9. Any other action is ignored.
 */
package org.evbelix.salaat.data.events.fajralarm

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import org.evbelix.salaat.util.PendingIntentCompat

/**
 * Targets of the Fajr alarm's snooze: [FajrAlarmPlayerService.RESTART_ACTION], fired by the snooze
 * alarm, rings the alarm again with one more snooze counted ("snooze_count"), and
 * [FajrAlarmPlayerService.DISMISS_ACTION], the tap on the "snoozed" notification (id 9), drops the
 * pending snooze alarm and that notification.
 */
class FajrAlarmSnoozeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            FajrAlarmPlayerService.RESTART_ACTION -> {
                // A missing extra reads as 0, so the first snooze restarts with a count of 1 and
                // the next with 2.
                val restart = Intent(context, FajrAlarmPlayerService::class.java)
                    .putExtra("snooze_count", intent.getIntExtra("snooze_count", 0) + 1)
                // Starts the service as a foreground service, which it must then promote itself
                // to; before Android O this falls back to a plain start.
                ContextCompat.startForegroundService(context, restart)
            }
            FajrAlarmPlayerService.DISMISS_ACTION -> {
                // The same request code, component and action as the snooze alarm's intent
                val snooze = PendingIntent.getBroadcast(
                    context, 0,
                    Intent(context, FajrAlarmSnoozeReceiver::class.java).setAction(FajrAlarmPlayerService.RESTART_ACTION),
                    PendingIntent.FLAG_NO_CREATE or PendingIntentCompat.FLAG_IMMUTABLE
                )
                // With FLAG_NO_CREATE the lookup returns null when no snooze is pending, so
                // nothing is created only to be cancelled.
                if (snooze != null) {
                    (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(snooze)
                    // Cancelling the PendingIntent as well means a later FLAG_NO_CREATE lookup
                    // finds none.
                    snooze.cancel()
                }
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(9)
            }
        }
    }
}
