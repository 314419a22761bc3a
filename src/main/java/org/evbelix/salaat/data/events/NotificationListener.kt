/*
 * A notification listener service that changes the interruption filter, because that needs
 * listener access on older platforms; its posted and removed callbacks do nothing.
 * SilentModeHandler starts it with the request action and a "filter" extra to apply a filter, and
 * with the cancel action to restore the filter saved beforehand. The saved filter lives in
 * originalInterruptionFilter, where -1 means nothing is saved. If the filter moves away from NONE
 * while a value is saved, a deactivate request is sent to SilentModeHandlingService.
 */
package org.evbelix.salaat.data.events

import android.annotation.TargetApi
import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import org.evbelix.salaat.log.ILogger
import org.koin.android.ext.android.inject

@TargetApi(18)
class NotificationListener : NotificationListenerService() {
    private val logger: ILogger by inject()

    /**
     * Holds the filter that was in force before the first request. A cancel puts it back and
     * resets it to -1.
     */
    var originalInterruptionFilter = -1

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
    }

    companion object {
        /**
         * Each action string is the class name with a suffix joined directly, with no separator.
         */
        val REQUEST_INTERRUPTION_FILTER_ACTION =
            NotificationListener::class.java.name + "REQUEST_INTERRUPTION_FILTER"
        val CANCEL_INTERRUPTION_FILTER_ACTION =
            NotificationListener::class.java.name + "CANCEL_INTERRUPTION_FILTER"
    }

    @TargetApi(21)
    override fun onInterruptionFilterChanged(interruptionFilter: Int) {
        super.onInterruptionFilterChanged(interruptionFilter)
        // This only fires when a filter is saved and the new filter is not NONE, so it reacts to
        // the filter leaving the silent state.
        if (originalInterruptionFilter != -1 && interruptionFilter != INTERRUPTION_FILTER_NONE) { // filter changed while silent mode was active
            val intent = Intent(this, SilentModeHandlingService::class.java)
            intent.action = "org.hicha.salaat.alarm.SilentModeHandlingService.deactivate"
            startService(intent)
        }
    }

    @TargetApi(21)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        if (action == REQUEST_INTERRUPTION_FILTER_ACTION) {
            val filter = intent!!.getIntExtra("filter", -1)

            // Only the first request after a reset saves the current filter, so a second request
            // does not overwrite it with NONE.
            if (originalInterruptionFilter == -1) originalInterruptionFilter =
                currentInterruptionFilter
            requestInterruptionFilter(filter)
            // we can kill the service now
            stopSelf()
        } else if (action == CANCEL_INTERRUPTION_FILTER_ACTION) {
            logger.d(
                "original RequestInterruptionFilter $originalInterruptionFilter"
            )
            // With nothing saved, a cancel only stops the service.
            if (originalInterruptionFilter != -1) {
                requestInterruptionFilter(originalInterruptionFilter)
                // The reset lets the next request save the filter again.
                originalInterruptionFilter = -1
            }
            // we can kill the service now
            stopSelf()
        }
        return START_NOT_STICKY
    }
}
