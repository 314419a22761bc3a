/*
 * Opens MainActivity, navigates to the troubleshooting destination and taps entries by reading the
 * Compose semantics trees found under the window's decor view. Points are located by their title
 * text. A point's Adjust button is the first clickable descendant of the title's nearest
 * traversal-group ancestor, and a null result means the point is fixed. fix() chains a tap, the
 * activity started for result, a simulated user change and a cancelled result. until() and
 * settle() advance the main looper between real sleeps, and endAnimations drains leftover frames
 * after each test.
 */
package org.evbelix.salaat.ui.troubleshoot

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.R
import org.evbelix.salaat.WatchdogService
import org.evbelix.salaat.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** More → Troubleshooting: the notification points and the Huawei watch sync test. */
class TroubleshootingTest : AppRun() {

    /**
     * lateinit: assigned by openTroubleshooting, which every test calls first; all the node
     * helpers read its window.
     */
    private lateinit var main: MainActivity
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Lets the last taps' ripples end: a frame still pending when the host drops the looper's messages would leave
     * Compose's shared frame clock waiting for it in the next test.
     */
    @After
    fun endAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    @Test
    fun notificationPointsShowProblemsUntilTheUserFixesThem() {
        val notificationManager = app.getSystemService(NotificationManager::class.java)
        // Notifications are switched off before the screen opens, so the notification settings
        // point starts out unfixed.
        shadowOf(notificationManager).setNotificationsEnabled(false)
        openTroubleshooting(R.string.troubleshoot_notifications_screen_title)

        val battery = text(R.string.troubleshooting_battery_optimization_title)
        val settings = text(R.string.troubleshooting_notification_settings_title)
        val permission = text(R.string.troubleshooting_notification_permission_title)
        val watchdog = text(R.string.troubleshooting_watchdog_title)
        val widget = text(R.string.troubleshooting_home_widget_title)
        // At first all five points show an Adjust button; each failure message names its point.
        listOf(battery, settings, permission, watchdog, widget).forEach { assertNotNull("$it: adjust", adjustOf(it)) }

        // Each action opens the system screen the code names; the user fixes the point there and comes back
        val permissionIntent = fix(permission) { shadowOf(app).grantPermissions(POST_NOTIFICATIONS) }
        // The permission and settings points open the same app notification settings action. Only
        // the order of the fix calls tells their intents apart.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, permissionIntent.action)
        assertEquals(app.packageName, permissionIntent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        val batteryIntent = fix(battery) {
            shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        }
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, batteryIntent.action)
        // The battery request carries the package as a package: data URI.
        assertEquals("package:${app.packageName}", batteryIntent.dataString)
        val settingsIntent = fix(settings) { shadowOf(notificationManager).setNotificationsEnabled(true) }
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settingsIntent.action)

        // Each fix returns RESULT_CANCELED. These points turning fixed therefore shows they are
        // re-checked from system state, not from the result code, and until waits for that
        // re-check.
        listOf(battery, settings, permission).forEach { assertTrue("$it: adjust", until { adjustOf(it) == null }) }
        // The watchdog is the app's own setting: adjusting turns it on at once
        click(adjustOf(watchdog)!!)
        assertTrue(until { adjustOf(watchdog) == null })
        // and starts its service
        assertTrue(until { generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == WatchdogService::class.java.name } })
        saveScreen(main.window.decorView, "troubleshooting-notifications")
    }

    @Test
    fun withoutWidgetPinningTheWidgetPointGuidesTheUserToTheHomeScreen() {
        openTroubleshooting(R.string.troubleshoot_notifications_screen_title)
        click(adjustOf(text(R.string.troubleshooting_home_widget_title))!!)
        // The guide is the dialog opened by the widget point's Adjust. Its positive button starts
        // an activity with CATEGORY_HOME.
        val guide = ShadowDialog.getLatestDialog() as AlertDialog
        guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(shadowOf(main).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun watchSyncTestWithoutHmsOffersToInstallIt() {
        openTroubleshooting(R.string.troubleshoot_hos_wear_screen_title)
        // Matched by literal text, not by a string resource.
        click(nodes().first { it.text() == "Test HOSSync" })

        val hmsError = app.getString(R.string.troubleshoot_hos_wear_hms_error)
        // If the error never appears, the failure message lists every text on screen.
        assertTrue(texts().toString(), until { texts().contains(hmsError) })
        click(nodes().first { it.text() == app.getString(R.string.troubleshoot_hos_wear_install_hms) })
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Only the action and the https scheme are checked, not the address.
        assertEquals("https", store.data?.scheme)
    }

    /** Opens More's troubleshooting destination and taps one of its entries. */
    private fun openTroubleshooting(entry: Int) {
        main = openMainScreen()
        // Navigates directly to the destination instead of tapping through More.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigate(R.id.troubleshootingFragment)
        settle()
        assertTrue(texts().contains(app.getString(R.string.title_troubleshoot)))
        saveScreen(main.window.decorView, "troubleshooting")
        click(nodes().first { it.text() == app.getString(entry) })
        // The destination label equals the entry's text, which proves that the tap navigated.
        assertEquals(app.getString(entry), host.navController.currentDestination?.label)
    }

    /** Taps the point's Adjust, lets [userFixes] happen in the opened screen, returns there; the intent it opened. */
    private fun fix(point: String, userFixes: () -> Unit): Intent {
        click(adjustOf(point)!!)
        // nextStartedActivityForResult removes the entry it returns, so each fix reads its own
        // intent.
        val opened = shadowOf(main).nextStartedActivityForResult
        userFixes()
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_CANCELED, null)
        settle()
        return opened.intent
    }

    private fun text(id: Int) = app.getString(id)

    /** The Adjust button in the card of [title], or null when the point is fixed. */
    private fun adjustOf(title: String): SemanticsNode? {
        // Uses the unmerged tree so the title keeps its own node and parent chain. error() fails
        // the test when the title is absent, which differs from the null returned for a fixed
        // point.
        var card: SemanticsNode? = nodes(merged = false).firstOrNull { it.text() == title } ?: error("no point $title")
        // Climbs to the nearest ancestor marked as a traversal group, taken as the card. If there
        // is none, card ends null and so does the result.
        while (card != null && card.config.getOrNull(SemanticsProperties.IsTraversalGroup) != true) card = card.parent
        return card?.let { descendants(it) }?.firstOrNull { it.config.contains(SemanticsActions.OnClick) }
    }

    /**
     * Depth first: each child comes before its own subtree.
     */
    private fun descendants(node: SemanticsNode): List<SemanticsNode> =
        node.children.flatMap { listOf(it) + descendants(it) }

    /**
     * Joins the node's text parts with spaces; the result is null when the node has no Text.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }

    private fun texts() = nodes().mapNotNull { it.text() }

    private fun nodes(merged: Boolean = true): List<SemanticsNode> =
        composeRoots(main.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(merged) }

    /**
     * Walks the view tree and keeps only Compose roots that are shown, so hidden screens add no
     * nodes.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> =
        (if (view is ViewRootForTest && view.isShown) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())

    private fun click(node: SemanticsNode) {
        // Invokes the OnClick semantics action directly instead of sending a touch; !! fails if
        // the action has no lambda.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** Lets the app work (main looper and its background threads) until [done], for at most 5 s. */
    private fun until(done: () -> Boolean): Boolean {
        // Fifty tries 100 ms apart, each followed by settle(), which is about 5 s. The final check
        // after the loop gives the last settle() its chance.
        repeat(50) {
            if (done()) return true
            Thread.sleep(100)
            settle()
        }
        return done()
    }

    /** Runs the main looper for a few frames, so navigation, coroutines and recomposition are done. */
    private fun settle() {
        // Ten steps of 20 ms, so 200 ms of looper time, during which delayed tasks due in that
        // window run.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    }
}
