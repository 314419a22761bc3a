/*
 * Checks two sides of the app's silent mode. The listener service is started with an intent that
 * carries a requested interruption filter under "filter", and it applies that filter. When the
 * filter later changes from outside, the listener starts SilentModeHandlingService with its
 * deactivate action. The second test drives SilentModeHandler directly through two
 * activate/deactivate cycles against Robolectric's AudioManager. It checks that each deactivation
 * restores the ringer mode read at that cycle's activation.
 */
package org.evbelix.salaat.data.events

import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.service.notification.NotificationListenerService
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.data.settings.ISettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The manifest's notification listener: the silent mode it holds, and the user's change that ends it. */
class NotificationListenerTest : AppRun() {

    @Test
    fun silentModeHeldByTheListenerEndsWhenTheUserChangesTheFilter() {
        val request = Intent(NotificationListener.REQUEST_INTERRUPTION_FILTER_ACTION)
            .putExtra("filter", NotificationListenerService.INTERRUPTION_FILTER_NONE)
        // startCommand hands the request intent to the service, and the filter asserted on the
        // next line comes from it.
        val listener = Robolectric.buildService(NotificationListener::class.java, request).create().startCommand(0, 1).get()
        assertEquals(NotificationListenerService.INTERRUPTION_FILTER_NONE, listener.currentInterruptionFilter)

        // the user turns Do Not Disturb off while the prayer's silent mode is on
        listener.onInterruptionFilterChanged(NotificationListenerService.INTERRUPTION_FILTER_ALL)

        // Robolectric records started services instead of running them, and the next one recorded
        // is expected to be the deactivation request.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(SilentModeHandlingService::class.java.name, started.component!!.className)
        assertEquals("org.hicha.salaat.alarm.SilentModeHandlingService.deactivate", started.action)
    }

    @Test
    fun eachSilentModeGivesBackTheRingerModeThatWasOnBeforeIt() {
        val app = RuntimeEnvironment.getApplication()
        // Setting the ringer to silent needs notification policy (Do Not Disturb) access on
        // current Android, so the shadow grants it first.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationPolicyAccessGranted(true)
        // With vibrate mode off, activation is expected to switch the ringer to silent, as the
        // second cycle checks.
        GlobalContext.get().get<ISettings>().useVibrateMode.value = false
        val audio = app.getSystemService(AudioManager::class.java)!!
        val silentMode = GlobalContext.get().get<SilentModeHandler>()
        silentMode.activateSilent()
        silentMode.deactivateSilent()
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.ringerMode)

        // between two prayers the user turns the phone to vibrate
        audio.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        // The mode saved here is vibrate, not the normal mode of the first cycle, so restoring the
        // first saved mode would put the phone back on normal.
        silentMode.activateSilent()
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.ringerMode)
        silentMode.deactivateSilent()
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.ringerMode)
    }
}
