/*
 * Switches the device's interruption filter on request and puts it back later. A request-action
 * intent saves the current filter in originalInterruptionFilter, applies the "filter" extra and
 * stops the service. A cancel-action intent logs the saved value, restores it and resets the
 * marker to -1. While a value is saved, a filter change to anything other than none starts
 * SilentModeHandlingService with its deactivate action.
 */
package org.evbelix.salaat.events.silent

import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import io.ktor.util.logging.outerClassSimpleNameInternalOnlyDoNotUseKThxBye
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.Logger

class NotificationListener : NotificationListenerService() {
    /**
     * -1 means no override is held; any other value is the filter that was in effect before the
     * first request.
     */
    @JvmField
    var originalInterruptionFilter: Int = -1

    override fun onNotificationPosted(notification: StatusBarNotification) {
    }

    override fun onNotificationRemoved(notification: StatusBarNotification) {
    }

    override fun onInterruptionFilterChanged(interruptionFilter: Int) {
        super.onInterruptionFilterChanged(interruptionFilter)
        // Filter was changed by someone else while we hold an override: stop silent mode handling
        if (originalInterruptionFilter != -1 && interruptionFilter != INTERRUPTION_FILTER_NONE) {
            // Reached only while an override is held and the new filter is not none.
            Intent(this, SilentModeHandlingService::class.java).apply {
                action = "org.hicha.salaat.alarm.SilentModeHandlingService.deactivate"
            }.also(this::startService)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        if (action == REQUEST_INTERRUPTION_FILTER_ACTION) {
            val filter = intent!!.getIntExtra("filter", -1)
            // Saved only while no override is held, so a second request keeps the pre-override
            // filter for restoring.
            if (originalInterruptionFilter == -1) {
                originalInterruptionFilter = currentInterruptionFilter
            }
            requestInterruptionFilter(filter)
            stopSelf()
        } else if (action == CANCEL_INTERRUPTION_FILTER_ACTION) {
            val priority = LogPriority.DEBUG
            val logger = Logger.logger
            val tag = this.outerClassSimpleNameInternalOnlyDoNotUseKThxBye()
            if (logger.isLoggable(priority)) {
                logger.log(tag, priority, "original RequestInterruptionFilter $originalInterruptionFilter")
            }
            if (originalInterruptionFilter != -1) {
                requestInterruptionFilter(originalInterruptionFilter)
                // Resetting to -1 stops onInterruptionFilterChanged from starting deactivation and
                // lets the next request save a fresh value.
                originalInterruptionFilter = -1
            }
            stopSelf()
        }
        // With START_NOT_STICKY, the system does not restart the service with a null intent after
        // killing it.
        return START_NOT_STICKY
    }

    companion object {
        /**
         * Each action string is the class's qualified name plus a suffix.
         */
        @JvmField
        val REQUEST_INTERRUPTION_FILTER_ACTION =
            NotificationListener::class.qualifiedName + ".REQUEST_INTERRUPTION_FILTER"
        @JvmField
        val CANCEL_INTERRUPTION_FILTER_ACTION =
            NotificationListener::class.qualifiedName + ".CANCEL_INTERRUPTION_FILTER"

    }
}
