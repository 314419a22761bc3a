package org.evbelix.salaat.data.events

import android.content.Intent
import android.service.notification.NotificationListenerService
import org.evbelix.salaat.AppRun
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The manifest's notification listener: the silent mode it holds, and the user's change that ends it. */
class NotificationListenerTest : AppRun() {

    @Test
    fun silentModeHeldByTheListenerEndsWhenTheUserChangesTheFilter() {
        val request = Intent(NotificationListener.REQUEST_INTERRUPTION_FILTER_ACTION)
            .putExtra("filter", NotificationListenerService.INTERRUPTION_FILTER_NONE)
        val listener = Robolectric.buildService(NotificationListener::class.java, request).create().startCommand(0, 1).get()
        assertEquals(NotificationListenerService.INTERRUPTION_FILTER_NONE, listener.currentInterruptionFilter)

        // the user turns Do Not Disturb off while the prayer's silent mode is on
        listener.onInterruptionFilterChanged(NotificationListenerService.INTERRUPTION_FILTER_ALL)

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(SilentModeHandlingService::class.java.name, started.component!!.className)
        assertEquals("org.hicha.salaat.alarm.SilentModeHandlingService.deactivate", started.action)
    }
}
