/*
 * Listens for system broadcasts and asks the injected EventsScheduler to reschedule when the time
 * zone, the clock or the exact-alarm permission state changes. Boot completion is only logged.
 */
package org.evbelix.salaat

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.data.events.EventsScheduler
import org.evbelix.salaat.log.ILogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Just a helper listener to trigger manual reschedule
 */
class SystemEventsReceiver : BroadcastReceiver(), KoinComponent {
    private val logger: ILogger by inject()
    private val eventsScheduler: EventsScheduler by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        logger.d("intent received: ${intent?.action}")
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED -> {
                // Nothing to do on boot
            }

            Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED,
            AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED -> {
                // runBlocking holds onReceive until the suspend reschedule call returns, so the
                // work finishes before the receiver returns.
                runBlocking { eventsScheduler.reschedule(false) }
            }
        }

    }
}
