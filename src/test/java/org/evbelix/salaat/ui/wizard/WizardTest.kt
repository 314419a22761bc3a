/*
 * Runs the first-launch wizard end to end. MainActivity is started, the activity it launches is
 * built as WizardActivity, and pages are driven by clicks, permission results and a simulated GPS
 * fix. A local HTTP server is set as the places URL before AppRun starts the program; it answers
 * every request with 503 and records each query string. wizardWithDeviceAt and assertTodayShows
 * join the full path to checks on Today's place name, the saved location and the first prayer's
 * time from the same calculation provider. Other tests cover a denied location permission, a
 * denied background permission and switching languages, which restarts the wizard.
 */
package org.evbelix.salaat.ui.wizard

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.R
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.salaat.ui.main.today.TodayFragment
import org.evbelix.salaat.ui.wizard.location.LocationWizardFragment
import org.evbelix.salaat.ui.wizard.locationupdates.LocationUpdatesWizardFragment
import org.evbelix.salaat.ui.wizard.welcome.WelcomeWizardFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.format.DateTimeFormatter
import java.net.InetSocketAddress

/** The first-launch wizard as a new user goes through it: language, consent, permissions, position, place. */
class WizardTest : AppRun() {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The places server's address answers every request with an error: the reverse lookups fail. */
    private val reverseLookups = mutableListOf<String>()
    /**
     * Port 0 lets the system choose a free port; the actual port is read from address when the
     * property is set.
     */
    private val placesServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The handler runs on the server's own thread, hence the lock on the list. A missing query
        // is stored as an empty string.
        createContext("/") { exchange ->
            synchronized(reverseLookups) { reverseLookups += exchange.requestURI.rawQuery.orEmpty() }
            // A length of -1 sends headers with no body, and the exchange is closed at once.
            exchange.sendResponseHeaders(503, -1); exchange.close()
        }
    }

    init { // before the program starts (AppRun's @Before), which reads the address
        placesServer.start()
        System.setProperty("salaat.places.url", "http://127.0.0.1:${placesServer.address.port}")
    }

    @After
    fun stopPlacesServer() {
        // The property is cleared so later tests do not point at a stopped server. stop(0) does
        // not wait for exchanges in progress.
        System.clearProperty("salaat.places.url")
        placesServer.stop(0)
    }

    /** The first launch hands over to the wizard, which opens on Welcome. */
    private fun startWizard(): WizardActivity {
        // setup() runs the full lifecycle. On first launch MainActivity starts the wizard, and
        // that intent is used to build WizardActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return Robolectric.buildActivity(WizardActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            .also { idle() }
    }

    private fun waitFor(condition: () -> Boolean) {
        // Up to 300 rounds, each giving 100 ms of looper time and 20 ms of real sleep, with the
        // condition checked every round.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out; the screen shows:\n" + AppRun.dump(
            (GlobalContext.get().get<org.evbelix.salaat.ui.CurrentActivityProvider>().currentActivity ?: return).window.decorView, 0))
    }

    /**
     * The page is the last fragment in the nav host's child manager, or null when none has been
     * added. The consent dialog lands there too, which is why acceptConsent can cast it.
     */
    private fun WizardActivity.page(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.fragments.lastOrNull()

    private fun click(root: Activity, id: Int) { root.findViewById<View>(id)!!.performClick(); idle() }

    /** Next from Welcome opens the location page and its consent dialog, which the user accepts. */
    private fun acceptConsent(wizard: WizardActivity) {
        click(wizard, R.id.next_button)
        val consent = wizard.page() as LocationConsentDialog
        consent.requireView().findViewById<View>(R.id.accept_button)!!.performClick()
        idle()
    }

    /** The user denies the system dialog, which will not be shown again. */
    private fun denyLastRequest(activity: Activity) {
        // !! fails when no permission was requested.
        val request = shadowOf(activity).lastRequestedPermission!!
        // The result goes straight to the activity with every permission denied, as if from the
        // system dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle()
    }

    /**
     * The whole wizard with the location permission granted and the device at [position]: the fix is taken, named
     * and saved, background updates skipped, and Finish opens Today. Returns the main screen.
     */
    private fun wizardWithDeviceAt(position: Coordinates): MainActivity {
        val app = GlobalContext.get().get<Context>()
        // Granted before the wizard starts, so no permission dialog has to be answered on this
        // path.
        shadowOf(app as android.app.Application).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, POST_NOTIFICATIONS)
        val wizard = startWizard()
        acceptConsent(wizard)
        val fix = android.location.Location(LocationManager.GPS_PROVIDER).apply {
            // The fix is stamped with the current time.
            latitude = position.latitude; longitude = position.longitude; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        // The place is looked up off the main thread, then the name stays on screen for a second
        waitFor { wizard.page() is LocationUpdatesWizardFragment }
        // Skip declines background updates. Finish then starts MainActivity, which is built from
        // that intent.
        click(wizard, R.id.skip_button)
        click(wizard, R.id.finish_button)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(wizard).nextStartedActivity).setup().get()
        idle()
        return main
    }

    private fun assertTodayShows(main: MainActivity, name: String, position: Coordinates) {
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // primaryNavigationFragment is the fragment of the nav host's current destination.
        assertTrue(host.childFragmentManager.primaryNavigationFragment is TodayFragment)
        assertEquals(name, main.findViewById<TextView>(R.id.location_name)!!.text.toString())
        // first() takes the current value of the main-location flow.
        val saved = runBlocking { GlobalContext.get().get<ILocationRepository>().getMainLocation().first() }
        assertEquals(position, saved.position)
        // Times are computed for NOW's date at the saved location. The first prayer's time,
        // formatted HH:mm, must match the text in the fajr row.
        val times = runBlocking { GlobalContext.get().get<ICalculationProvider>().getPrayerTimes(NOW.toLocalDate(), saved) }
        assertEquals(times.prayers.first().time.format(DateTimeFormatter.ofPattern("HH:mm")),
            main.findViewById<View>(R.id.fajr_layout)!!.findViewById<TextView>(R.id.prayer_time)!!.text.toString())
    }

    @Test
    fun thePositionFromTheDeviceEndsOnTodayWithItsPlaceAndTimes() {
        val casablanca = Coordinates(33.5731, -7.5898)
        assertTodayShows(wizardWithDeviceAt(casablanca), "Casablanca", casablanca)
    }

    @Test
    fun whenThePlacesServerRefusesTheReverseLookupTheNearestPlaceOfTheDatabaseIsAskedForThenKept() {
        val toledo = Coordinates(39.8628, -4.0273)
        assertTodayShows(wizardWithDeviceAt(toledo), "Madrid", toledo)
        // The device's position first, then the nearest place of the database (Madrid, 40.42 -3.70)
        assertEquals(listOf("39.8628", "40.42"), reverseLookups.map { it.substringAfter("latitude=").substringBefore('&') })
    }

    @Test
    fun afterTheConsentDialogAndARefusedPermissionTheBarStillLeadsBackToWelcome() {
        val wizard = startWizard()
        acceptConsent(wizard)
        // This denies the request triggered by accepting consent.
        denyLastRequest(wizard)
        assertTrue(wizard.page() is LocationWizardFragment)
        assertEquals(View.VISIBLE, wizard.findViewById<View>(R.id.navigation_layout)!!.visibility)
        assertTrue(AppRun.dump(wizard.window.decorView, 0).contains(wizard.getString(R.string.wizard_location_permission_denied)))
        click(wizard, R.id.previous_button)
        assertTrue(wizard.page() is WelcomeWizardFragment)
    }

    @Test
    fun aRefusedBackgroundLocationPointsToTheSystemSettings() {
        val app = GlobalContext.get().get<Context>() as android.app.Application
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val wizard = startWizard()
        // Two direct goToNextStep calls pass Welcome and the location page without any clicks or
        // consent.
        wizard.goToNextStep(); idle()
        wizard.goToNextStep(); idle()
        assertTrue(wizard.page() is LocationUpdatesWizardFragment)
        click(wizard, R.id.enable_button)
        // Enable requests the background permission. Denying it shows an AlertDialog whose
        // positive button leads to system settings.
        denyLastRequest(wizard)
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        assertEquals(wizard.getString(R.string.background_location_permission_not_granted),
            alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(wizard.getString(R.string.system_settings), alert.getButton(Dialog.BUTTON_POSITIVE).text.toString())
    }

    @Test
    fun choosingFrenchThenArabicShowsTheWizardAndTodayInThatLanguage() {
        var wizard = startWizard()
        // Spinner position 1 is expected to give the French welcome text with left-to-right
        // layout, and 0 the Arabic one with right-to-left layout.
        for ((position, welcome, rtl) in listOf(Triple(1, "Bienvenue", false), Triple(0, "مرحبا", true))) {
            // Choosing a language starts a new WizardActivity; the test builds it from the old
            // activity's next started intent.
            wizard.findViewById<Spinner>(R.id.language_spinner)!!.setSelection(position)
            idle()
            // The wizard starts again in the chosen language
            wizard = Robolectric.buildActivity(WizardActivity::class.java, shadowOf(wizard).nextStartedActivity).setup().get()
            idle()
            // Matched with quotes around it, so the whole text must match.
            assertTrue(AppRun.dump(wizard.window.decorView, 0).contains("\"$welcome\""))
            assertEquals(rtl, wizard.findViewById<View>(android.R.id.content)!!.layoutDirection == View.LAYOUT_DIRECTION_RTL)
        }
        // Arabic is the last language chosen, so the main screen opened afterwards must show
        // Arabic strings too.
        val main = openMainScreen()
        val shown = AppRun.dump(main.window.decorView, 0)
        // shown is also the failure message, so a failed match prints the whole dump.
        assertTrue(shown, "\"الفجر\"" in shown)
        assertTrue(shown, "\"اليوم\"" in shown)
    }
}
