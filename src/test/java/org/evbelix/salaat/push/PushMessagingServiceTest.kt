/*
 * Delivers push messages to PushMessagingService the way FCM does, after the main screen is open:
 * a messaging-event intent with the payload in the "message" extra. A PushNotification message
 * posts a notification on the "push" channel, and tapping it navigates MainActivity to the
 * deeplink destination. A TriggerEventsRefresh message causes another event scheduling, seen
 * through the log, and a malformed payload is logged and dropped. The last test checks that the
 * subscribed topics keep "all" and follow the country of the main location.
 */
package org.evbelix.salaat.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.R
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Push messages as FCM delivers them to the manifest's messaging service, and the topics the device follows. */
class PushMessagingServiceTest : AppRun() {

    private fun deliver(payload: String) {
        // The payload is the raw JSON string; the service parses it and acts on its "type" field.
        val intent = Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("message", payload)
        // startCommand hands the intent to the service as an FCM delivery would.
        Robolectric.buildService(PushMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /** Whether the app has logged [text]. */
    private fun logged(text: String) = ShadowLog.getLogs().any { text in it.msg }

    @Test
    fun aNotificationIsPostedAndItsDeepLinkOpensTheDebugScreen() {
        openMainScreen()
        deliver("""{"type":"PushNotification","title":"Ramadan","body":"The month's times are ready",""" +
            """"deeplink":{"navGraph":"nav_graph","destination":"debugFragment"}}""")

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single { it.channelId == "push" }
        assertEquals("Ramadan", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("The month's times are ready", notification.extras.getString(NotificationCompat.EXTRA_TEXT))

        // The last intent saved in the notification's PendingIntent is the one a tap would send.
        val tapped = shadowOf(notification.contentIntent).savedIntents.last()
        val main = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        // Navigation to the deeplink runs on the main looper, so the looper is drained before the
        // destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.debugFragment, host.navController.currentDestination?.id)
        // The screen holds the wear category with its three rows
        val screen = (host.childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat).preferenceScreen
        // The screen must hold exactly one category, since single() fails on none or several.
        val wear = (0 until screen.preferenceCount).map { screen.getPreference(it) }.filterIsInstance<PreferenceCategory>().single()
        assertEquals("HOS Wear Testing", wear.title)
        assertEquals(3, wear.preferenceCount)
    }

    @Test
    fun aRefreshMessageReschedulesTheEvents() {
        openMainScreen()
        // The app schedules events once on its own at startup. Waiting for that and then clearing
        // the log keeps the next wait from matching the startup line.
        waitUntil("the start's scheduling") { logged("Rescheduling events") }
        ShadowLog.clear()
        deliver("""{"type":"org.evbelix.salaat.push.TriggerEventsRefresh"}""")
        // The refresh is expected to ask for a non-forced scheduling.
        waitUntil("a new scheduling") { logged("Rescheduling events (force: false)") }
    }

    @Test
    fun aMalformedMessageIsLoggedAndDropped() {
        openMainScreen()
        // The JSON is cut off after "title":, so parsing fails.
        deliver("""{"type":"PushNotification","title":""")
        // Checked right after delivery with no wait, so the drop is logged while the message is
        // being delivered.
        assertTrue(logged("push message dropped"))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertTrue(shadowOf(manager).allNotifications.none { it.channelId == "push" })
    }

    @Test
    fun theTopicsFollowTheCountryOfTheLocation() {
        openMainScreen()
        // The topic set is read by reflection from the instance's private topics field, and the
        // waits below keep re-reading this same set object.
        @Suppress("UNCHECKED_CAST")
        val topics = FirebaseMessaging::class.java.getDeclaredField("topics").apply { isAccessible = true }
            .get(FirebaseMessaging.getInstance()) as Set<String>
        // With the starting location, the device follows "all" and the SA country topic.
        waitUntil("the country topic") { topics.containsAll(setOf("all", "SA")) }

        val paris = Location("Paris", Coordinates(48.8566, 2.3522), countryCode = "FR", zoneId = "Europe/Paris")
        runBlocking { GlobalContext.get().get<ILocationRepository>().updateMainLocation(paris) }
        // After the move, FR is added, SA is removed and "all" is kept.
        waitUntil("the new country's topic") { "FR" in topics && "SA" !in topics && "all" in topics }
    }
}
