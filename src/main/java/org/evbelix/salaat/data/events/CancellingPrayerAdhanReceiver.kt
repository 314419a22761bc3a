package org.evbelix.salaat.data.events

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The pre-adhan reminder's "cancel this adhan" action: marks the prayer of the "prayer" extra
 * (an ordinal) as skipped, so [EventsProcessor] posts a silent notification instead of playing
 * its next adhan, and removes the reminder (notification id 1).
 */
class CancellingPrayerAdhanReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val prayer = intent.getIntExtra("prayer", -1)
        if (prayer == -1) return
        AlarmPreferences(context).alarmPreferences.edit().putInt("skipped_adhan", prayer).apply()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(1)
    }
}
