/*
 * Starts the whole app through AppRun's openMainScreen and walks More → Settings. It checks that
 * each entry opens its screen and that each change reaches what uses it: today's times, the Hijri
 * date, logging, location updates, the watchdog service, the language and the numerals. Helpers
 * navigate with the NavHostFragment and find preferences by title, recursing into groups. They tap
 * a preference by laying out the RecyclerView and sending real touch events to its row, so a
 * disabled row ignores the tap. Since the app also works on its own threads, waitFor alternates
 * sleeping and idling the main looper until a condition holds. Settings are resolved from Koin's
 * global container.
 */
package org.evbelix.salaat.ui.settings

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.TwoStatePreference
import org.evbelix.preferences.AdvancedStepperDialogPreference
import org.evbelix.salaat.AppRun
import org.robolectric.Robolectric
import org.evbelix.salaat.R
import org.evbelix.salaat.WatchdogService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.evbelix.stubservers.places.PlacesServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.threeten.bp.format.DateTimeFormatter

/** More → Settings: the root and its sub-screens, each change reaching the part of the app that uses it. */
class SettingsTest : AppRun() {
    /**
     * Assigned by openSettings or directly by a test. host and screen read it, so they throw until
     * it is set.
     */
    private lateinit var main: MainActivity
    /**
     * A getter, so every access resolves ISettings from Koin anew.
     */
    private val settings get() = GlobalContext.get().get<ISettings>()
    private val host get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * Re-evaluated on each access, so after any navigation it returns whichever preference
     * fragment is now primary.
     */
    private val screen get() = host.childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat

    /** The places server replacement (reverse geocoding), started before the program, whose client reads its address. */
    @get:Rule
    val placesServer = object : ExternalResource() {
        private val server = PlacesServer()
        override fun before() { server.start(); System.setProperty("salaat.places.url", server.url) }
        // Undoes before() in reverse order: the property is cleared first, then the server is
        // stopped.
        override fun after() { System.clearProperty("salaat.places.url"); server.stop() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds (the app computes on its own threads too). */
    private fun waitFor(done: () -> Boolean) {
        // At most 100 rounds of a 20 ms sleep followed by an idle, about two seconds of sleeping
        // in all. A final check then fails with the message if the condition still does not hold.
        repeat(100) { if (done()) return; Thread.sleep(20); idle() }
        assertTrue("condition not reached", done())
    }

    /** Opens the main screen, then Settings (as More's entry does), then the entry titled [entry]. */
    private fun openSettings(entry: Int? = null): PreferenceFragmentCompat {
        main = openMainScreen()
        host.navController.navigate(R.id.mainSettingsFragment)
        idle()
        if (entry != null) {
            val root = screen
            tap(pref(entry))
            // Compared by identity, so the wait ends only once a new fragment instance is primary
            // and its view exists.
            waitFor { screen !== root && screen.view != null }
        }
        return screen
    }

    /**
     * Depth-first in list order. A match nested inside an earlier group wins over a later
     * top-level one. Returns null when no title matches.
     */
    private fun find(group: PreferenceGroup, title: String): Preference? {
        for (i in 0 until group.preferenceCount) {
            val p = group.getPreference(i)
            if (p.title?.toString() == title) return p
            if (p is PreferenceGroup) find(p, title)?.let { return it }
        }
        return null
    }

    /**
     * Searches only the current screen and throws a NullPointerException if no preference there
     * has that title.
     */
    private fun pref(title: Int): Preference = find(screen.preferenceScreen, main.getString(title))!!

    /** The row of [p] as the list shows it. */
    private fun row(p: Preference): View {
        val list = screen.listView
        // The preference's position in the adapter. Scrolling to it lets the list bind a view
        // holder there.
        val position = (list.adapter as PreferenceGroupAdapter).getPreferenceAdapterPosition(p)
        list.scrollToPosition(position)
        idle()
        // Robolectric gives the list no real size. Measuring and laying it out at 1080×2000
        // creates view holders for the visible positions, so findViewHolderForAdapterPosition
        // below can find the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A finger's tap on [view]: a disabled view ignores it. */
    private fun touch(view: View) {
        // Both events share the down time t. The UP event comes 50 ms later at the same point
        // (1,1) inside the view, which makes a short tap rather than a long press.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    private fun tap(p: Preference) = touch(row(p))

    /** Chooses [value] as the list's dialog does. */
    private fun choose(p: ListPreference, value: String) {
        // As the dialog does, the value is stored only if the change listener accepts it.
        if (p.callChangeListener(value)) p.value = value
        idle()
    }

    private fun todayTimes(): List<String> {
        // Pops back to today, keeping it on the stack. The six rows are then read in order, so
        // index 0 is Fajr, 2 is Dhuhr and 5 is Isha.
        host.navController.popBackStack(R.id.today, false)
        idle()
        val rows = listOf(R.id.fajr_layout, R.id.sunrise_layout, R.id.dhuhr_layout, R.id.asr_layout, R.id.maghrib_layout, R.id.ishaa_layout)
        return rows.map { main.findViewById<View>(it)!!.findViewById<TextView>(R.id.prayer_time)!!.text.toString() }
    }

    @Test
    fun eachEntryOfTheRootOpensItsScreen() {
        openSettings()
        // Each title is tapped on the root screen, and the test waits for the destination paired
        // with it.
        val entries = mapOf(
            R.string.pref_location_title to R.id.locationSettings,
            R.string.pref_calculation_settings_title to R.id.calculationSettings,
            R.string.pref_adhkar_settings_title to R.id.adhkarSettings,
            R.string.pref_general_settings_title to R.id.generalSettings,
            R.string.pref_advanced_settings_title to R.id.advancedSettings,
            R.string.pref_category_privacy to R.id.privacySettingsFragment,
            R.string.pref_about_app_title to R.id.aboutFragment,
        )
        saveScreen(main.window.decorView, "settings")
        for ((title, destination) in entries) {
            tap(pref(title))
            waitFor { host.navController.currentDestination?.id == destination }
            assertEquals(main.getString(title), (main.findViewById<View>(R.id.toolbar) as androidx.appcompat.widget.Toolbar).title.toString())
            // Returns to the root, so the next pref(title) searches the root screen again.
            host.navController.popBackStack()
            idle()
        }
    }

    @Test
    fun anotherMethodAndAnOffsetChangeTodaysTimes() {
        // Today's times under the default settings, read before anything is changed.
        val before = run { main = openMainScreen(); todayTimes() }
        host.navController.navigate(R.id.mainSettingsFragment); idle()
        tap(pref(R.string.pref_calculation_settings_title))
        choose(pref(R.string.pref_organization_title) as ListPreference, "MUSLIM_LEAGUE_METHOD")
        val fajr = pref(R.string.pref_fajr_offset_title)
        // The touch goes to the plus button inside the Fajr offset row rather than to the row, so
        // the offset steps from 0 to 1.
        touch(row(fajr).findViewById<View>(R.id.plus_button)!!)
        assertEquals(1, settings.getPrayerOffset(PrayerId.FAJR).value)
        // The stepper's summary is the resulting time
        waitFor { fajr.summary?.toString() != before[0] }
        val after = todayTimes()
        assertNotEquals(before[0], after[0]) // MWL's Fajr angle differs from Umm al-Qura's, and one minute more
        // Dhuhr, at index 2, is unaffected by either change.
        assertEquals(before[2], after[2])
        assertNotEquals(before[5], after[5]) // Umm al-Qura's Isha is fixed after Maghrib, MWL's is an angle
    }

    @Test
    fun aStepperAtItsBoundStaysThere() {
        // Stored before the screen opens, so the stepper starts at its bound. Its plus button is
        // disabled, and the touch on it changes nothing.
        settings.getPrayerOffset(PrayerId.ISHAA).value = 10
        openSettings(R.string.pref_calculation_settings_title)
        val plus = row(pref(R.string.pref_ishaa_offset_title)).findViewById<View>(R.id.plus_button)!!
        assertFalse(plus.isEnabled)
        touch(plus)
        assertEquals(10, settings.getPrayerOffset(PrayerId.ISHAA).value)
    }

    @Test
    fun turningAnalyticsAndCrashReportsOffStopsTheirLogs() {
        openSettings(R.string.pref_category_privacy)
        tap(pref(R.string.pref_analytics_title))
        tap(pref(R.string.pref_crash_reporting_title))
        // Both switches start on. Each tap flips one off, and the stored values change
        // asynchronously.
        waitFor { !settings.analyticsReporting.value && !settings.crashReporting.value }
        idle()
        // Cleared so that only the logs from the two calls below count.
        ShadowLog.clear()
        val reporter = GlobalContext.get().get<IAnalyticsReporter>()
        reporter.reportEvent("after_opt_out", null)
        reporter.reportError(IllegalStateException("after opt-out"))
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty())
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty())
    }

    @Test
    fun withdrawingTheDataSharingConsentStopsBothMeasurementSdks() {
        // Set before the screen opens, so the switch shows as checked and the single tap withdraws
        // consent.
        settings.thirdPartyPartnersReporting.value = true
        openSettings(R.string.pref_category_privacy)
        ShadowLog.clear()
        val consent = pref(R.string.pref_share_data_with_partners_title) as TwoStatePreference
        assertTrue(consent.isChecked)
        tap(consent)
        assertFalse(settings.thirdPartyPartnersReporting.value)
        // Withdrawal must log a stop for each of the two measurement SDKs.
        waitFor { ShadowLog.getLogs().any { "Stop RaltaTia" in it.msg } && ShadowLog.getLogs().any { "Stop ObraZo" in it.msg } }
    }

    private fun todayHijriDate(): String {
        // Uses the same pop back to today as todayTimes, then reads the Hijri date view.
        host.navController.popBackStack(R.id.today, false)
        idle()
        return main.findViewById<TextView>(R.id.hijri_date)!!.text.toString()
    }

    @Test
    fun theHijriOffsetMovesTodaysHijriDate() {
        main = openMainScreen()
        val before = todayHijriDate()
        host.navController.navigate(R.id.mainSettingsFragment); idle()
        tap(pref(R.string.pref_general_settings_title))
        waitFor { host.navController.currentDestination?.id == R.id.generalSettings }
        val offset = pref(R.string.pref_hijrah_calendar_offset_title) as AdvancedStepperDialogPreference
        // Five choices, indices 0 to 4; index 2 is today.
        waitFor { offset.availableValues.size == 5 && offset.value == 2 } // two days either side of today
        // The summary shows the label of the chosen value.
        assertEquals(offset.availableValues[2], offset.summary.toString())
        // The dialog's choice: the day after
        offset.callChangeListener(3)
        // The label at index 3, for the day after, which the summary should show once the listener
        // has stored the choice.
        val next = offset.availableValues[3]
        waitFor { offset.summary.toString() == next }
        val after = todayHijriDate()
        assertNotEquals(before, after)
        // Only the label's first word, the text before the first space, is required in the new
        // date. The date itself is the failure message.
        assertTrue(after, after.contains(next.substringBefore(' ')))
    }

    @Test
    fun forcedDaylightSavingTimeMovesTodaysTimesAndShowsInTheTimeZoneRow() {
        main = openMainScreen()
        val before = todayTimes()
        host.navController.navigate(R.id.mainSettingsFragment); idle()
        tap(pref(R.string.pref_location_title))
        waitFor { host.navController.currentDestination?.id == R.id.locationSettings }
        // The main location this run starts with.
        assertEquals("Makkah", pref(R.string.pref_city_title).summary.toString())
        // Automatic DST is switched off first, then forced DST on, as the assertion below
        // confirms.
        tap(pref(R.string.pref_auto_dst_title))
        tap(pref(R.string.pref_force_dst_title))
        assertTrue(settings.forceDst.value && !settings.autoDST.value)
        val zoneRow = row(screen.findPreference<Preference>(main.getString(R.string.pref_timezone_info_key))!!)
        // The time zone row's view tree is dumped as text. The same dump serves as the failure
        // message.
        assertTrue(AppRun.dump(zoneRow, 0), AppRun.dump(zoneRow, 0).contains("+04:00"))
        // Automatic refresh asks for background location; refused, the box stays cleared
        val auto = pref(R.string.pref_auto_refresh_location_title) as TwoStatePreference
        tap(auto)
        assertFalse(auto.isChecked)
        // todayTimes pops back to today on every attempt, so this wait leaves the settings
        // screens.
        waitFor { todayTimes()[2] != before[2] } // an hour later on the clock
    }

    @Test
    fun automaticRefreshRegistersForLocationUpdatesAndAFixMovesTheMainLocation() {
        val app = RuntimeEnvironment.getApplication()
        // All three location permissions are granted, so enabling automatic refresh is not refused
        // as it is in the DST test.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        openSettings(R.string.pref_location_title)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        val auto = pref(R.string.pref_auto_refresh_location_title) as TwoStatePreference
        tap(auto)
        waitUntil("the location updates' registration") { locationManager.getLocationUpdatePendingIntents(LocationManager.PASSIVE_PROVIDER).isNotEmpty() }

        // A fix at Madinah reaches the app through that registration
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 24.4672; longitude = 39.6111 })
        waitUntil("Madinah as the main location") { pref(R.string.pref_city_title).summary.toString() == "Madinah" }
        // A second tap turns automatic refresh off, and every provider's registration must then be
        // gone.
        tap(auto)
        waitUntil("no registration left") { locationManager.getLocationUpdatePendingIntents().isEmpty() }

        // Reads the main location the fix produced and computes its times for NOW's date. These
        // must match the HH:mm texts on today's screen.
        val madinah = runBlocking { GlobalContext.get().get<ILocationRepository>().getMainLocation().first() }
        val times = runBlocking { GlobalContext.get().get<ICalculationProvider>().getPrayerTimes(NOW.toLocalDate(), madinah) }
        assertEquals(times.prayers.map { it.time.format(DateTimeFormatter.ofPattern("HH:mm")) }, todayTimes())
        assertEquals("Madinah", main.findViewById<TextView>(R.id.location_name)!!.text.toString())
    }

    @Test
    fun anotherLanguageRestartsTheScreenInIt() {
        openSettings(R.string.pref_general_settings_title)
        // Choosing French must finish the activity and start MainActivity again.
        choose(pref(R.string.pref_language_title) as ListPreference, "fr")
        waitFor { main.isFinishing }
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // The restart intent is used to build a fresh activity. setup() creates, starts and
        // resumes it before its locale is checked.
        val again = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertEquals("fr", again.resources.configuration.locales[0].language)
    }

    @Test
    fun advancedManualSwitchesOpenOnlyWithoutTheAutomaticChoice() {
        openSettings(R.string.pref_advanced_settings_title)
        val alarmClock = pref(R.string.pref_alarm_clock_mode_title)
        // The manual switch is disabled while the automatic choice is on.
        assertFalse(alarmClock.isEnabled)
        // Tapping the automatic choice turns it off, which enables the manual switches.
        tap(pref(R.string.pref_automatic_advanced_settings_title))
        waitFor { alarmClock.isEnabled }
        tap(alarmClock)
        assertFalse(settings.useAlarmClockMode.value)
    }

    /** The WatchdogService start (or stop) requests the app has made since the last call. */
    private fun watchdogRequests(next: () -> Intent?) = generateSequence(next).filter { it.component?.className == WatchdogService::class.java.name }.toList()

    @Test
    fun theWatchdogSwitchRunsAServiceShowingTheNextPrayer() {
        openSettings(R.string.pref_advanced_settings_title)
        val automatic = pref(R.string.pref_automatic_advanced_settings_title)
        val watchdog = pref(R.string.pref_watch_dog_service_title)
        val app = shadowOf(main.application)
        // Turns the automatic choice off so the watchdog switch becomes enabled.
        tap(automatic)
        waitFor { watchdog.isEnabled }
        tap(watchdog)
        var started = emptyList<Intent>()
        // The assignment is made inside the lambda so the drained list survives the wait. Each
        // round drains again.
        waitFor { started = watchdogRequests { app.nextStartedService }; started.isNotEmpty() }
        // Starts the service with the last start request, using flags 0 and start id 1.
        val service = Robolectric.buildService(WatchdogService::class.java, started.last()).create().startCommand(0, 1).get()
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        fun text() = notifications.getNotification(service.notificationId)?.extras?.getCharSequence(Notification.EXTRA_TEXT).toString()
        // The expected text is the time left from AppRun's NOW until the day's Jumua prayer.
        waitFor { text() == "Jumua prayer In 3 hours and 27 minutes" }
        // A minute later, the minute tick
        SystemClock.setCurrentTimeMillis(NOW.plusMinutes(1).toInstant().toEpochMilli())
        main.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        waitFor { text() == "Jumua prayer In 3 hours and 26 minutes" }

        // Drains the stop requests already made, so the check after the next tap sees only the
        // stop that turning the switch off causes.
        watchdogRequests { app.nextStoppedService } // the start's: the switch was off
        tap(watchdog)
        waitFor { watchdogRequests { app.nextStoppedService }.isNotEmpty() }
        // The automatic choice turns it on for a maker that the rule names
        ShadowBuild.setManufacturer("HUAWEI")
        // Turning the automatic choice back on must store the watchdog as on and request the
        // service's start.
        tap(automatic)
        waitFor { settings.watchDogService.value && watchdogRequests { app.nextStartedService }.isNotEmpty() }
    }

    @Test
    fun theMorningAdhkarReminderIsTurnedOnWithItsTime() {
        openSettings(R.string.pref_adhkar_settings_title)
        // find returns the first match in depth-first order. That row is the switch, and the time
        // preference shares its title.
        val time = find(screen.preferenceScreen, main.getString(R.string.pref_adhkar_sabah_time_title))!!
        tap(time) // the first row of that title is the switch
        assertTrue(settings.adhkarSabahEnabled.value)
        // The time preference is found by its key instead, because its title is not unique.
        val minutes = screen.findPreference<Preference>(main.getString(R.string.pref_adhkar_sabah_time_key))!!
        assertTrue(minutes.isEnabled)
        assertEquals("0", minutes.summary.toString())
    }

    @Test
    fun aboutShowsTheVersionAndAsksBeforeAReset() {
        openSettings(R.string.pref_about_app_title)
        // versionName may be null; the empty string stands in for it.
        val version = main.packageManager.getPackageInfo(main.packageName, 0).versionName ?: ""
        assertEquals(version, main.findViewById<TextView>(R.id.version)!!.text.toString())
        tap(pref(R.string.about_fragment_reset_app))
        // The dialog Robolectric saw shown last, which must be the reset confirmation.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(AppRun.dump(dialog.window!!.decorView, 0).contains(main.getString(R.string.about_fragment_reset_app_dialog_message)))
    }

    @Test
    fun inArabicWithHinduNumeralsAPlainTextViewShowsThoseNumerals() {
        // Set before the screen opens, so the activity is inflated with Arabic and Hindu numerals.
        settings.language.value = "ar"
        settings.numeralsSystem.value = "hindu"
        openSettings(R.string.pref_about_app_title)
        // The version's TextView is inflated through the theme's LocalizedViewInflater
        assertEquals("١.٠", main.findViewById<TextView>(R.id.version)!!.text.toString())
    }
}
