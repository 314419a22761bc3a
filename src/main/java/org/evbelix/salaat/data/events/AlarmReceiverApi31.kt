/*
 * Runs one event through EventsProcessor as a short-lived foreground service. Each start posts a
 * notification on the "foreground" channel and promotes the service to the foreground, passes the
 * intent to the processor, then removes the notification and stops itself.
 */
package org.evbelix.salaat.data.events

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.R
import org.evbelix.salaat.log.ILogger
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class AlarmReceiverApi31 : Service() {
    /**
     * The processor is injected with false as its construction parameter.
     */
    private val eventsProcessor: EventsProcessor by inject { parametersOf(false) }
    private val notificationHandler: NotificationHandler by inject()
    private val logger: ILogger by inject()

    /**
     * Returning null means clients cannot bind, so the service is only used through start
     * requests.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val builder = NotificationCompat.Builder(notificationHandler.context, "foreground")
            .setSmallIcon(R.drawable.notification_icon)
        val notification = builder.build()
        // The service is promoted to the foreground with notification id 14 before any processing
        // runs.
        startForeground(14, notification)
        // A null intent skips processing, but the service still leaves the foreground and stops.
        if (intent != null) {
            logger.d("Start processing event using Foreground Service")
            eventsProcessor.processEvent(intent)
        }
        // From API 24 the compat call removes the notification; older versions use the boolean
        // overload, where true also removes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        stopSelf()
        // START_NOT_STICKY keeps the system from recreating the service after its process is
        // killed.
        return START_NOT_STICKY
    }
}
