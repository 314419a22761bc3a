/*
 * Runs the app against a local StaticTimesServer and checks what Today shows. For a served place
 * with a method the server knows, Today shows the app's own calculation shifted by the place's
 * official minutes. For an unserved place or method, it shows the plain calculation. Each test
 * opens MainActivity, then polls the six shown times and the static_times_status key in
 * ILocalStore until the background download settles.
 */
package org.evbelix.prayertimes.static_

import android.os.Looper
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.R
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.stubservers.statictimes.StaticTimesServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.format.DateTimeFormatter

/**
 * With the static times server replacement running (started before the program, as a run starts it), Today
 * shows a served place's official times, and the calculation for a place the server doesn't serve.
 */
class StaticPrayerTimesTest : AppRun() {

    @get:Rule
    val staticTimesServer = object : ExternalResource() {
        private lateinit var server: StaticTimesServer
        override fun before() {
            server = StaticTimesServer().start()
            System.setProperty("salaat.statictimes.url", server.url)
        }
        // The property is cleared before the server stops, so no later test finds this run's URL.
        override fun after() {
            System.clearProperty("salaat.statictimes.url")
            server.stop()
        }
    }

    /**
     * Read on each use, because AppRun.tearDown stops Koin and each test has its own container.
     */
    private val koin get() = GlobalContext.get()
    private val hhmm = DateTimeFormatter.ofPattern("HH:mm")

    /** The user chose a method the server knows, and [location] is the main location. */
    private fun openToday(location: Location): MainActivity {
        // Settings and the main location are written before the activity is built, so its first
        // load already uses them.
        koin.get<ISettings>().calculationMethod.value = CalculationMethod.UMM_ALQURRA_METHOD
        koin.get<ISettings>().firstLaunch.value = false
        runBlocking { koin.get<ILocationRepository>().updateMainLocation(location) }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The six rows are read in the order of the calculated prayers list, which the comparisons
     * with calculated rely on.
     */
    private fun shownTimes(main: MainActivity) =
        listOf(R.id.fajr_layout, R.id.sunrise_layout, R.id.dhuhr_layout, R.id.asr_layout, R.id.maghrib_layout, R.id.ishaa_layout)
            .map { main.findViewById<View>(it)!!.findViewById<TextView>(R.id.prayer_time)!!.text.toString() }

    /** The times of the app's calculation at [location] (Umm al-Qura in Saudi Arabia), plus [minutes] each. */
    private fun calculated(location: Location, minutes: List<Long>) = runBlocking {
        // minutes needs one entry per prayer in that same order: index 2 is Dhuhr, 3 Asr, 4
        // Maghrib.
        koin.get<ICalculationProvider>().getPrayerTimes(NOW.toLocalDate(), location.copy())
    }.prayers.mapIndexed { i, prayer -> prayer.time.plusMinutes(minutes[i]).format(hhmm) }

    @Test
    fun aServedPlaceShowsItsOfficialTimesOnToday() {
        val madinah = Location("Madinah", Coordinates(24.4672, 39.6024), countryCode = "SA", zoneId = "Asia/Riyadh")
        val main = openToday(madinah)

        // places.tsv: Madinah's authority adds 3, 2 and 2 minutes to Dhuhr, Asr and Maghrib
        val official = calculated(madinah, listOf(0, 0, 3, 2, 2, 0))
        // The download runs off the main thread, so the test polls for up to 20 s, idling the main
        // looper each round.
        waitUntil("the static times on Today", 20_000) { shownTimes(main) == official }
        // Shows the served times differ from the bare calculation, so the match above can't come
        // from the fallback.
        assertNotEquals(calculated(madinah, List(6) { 0L }), shownTimes(main))
        assertEquals("DOWNLOADED", koin.get<ILocalStore>().getString("static_times_status", ""))
    }

    @Test
    fun choosingTheServersMethodAfterThePlaceFetchesItsTimes() {
        // No method is chosen before this fetch, so the default stays in effect for it.
        val paris = Location("Paris", Coordinates(48.8566, 2.3522), countryCode = "FR", zoneId = "Europe/Paris")
        koin.get<ISettings>().firstLaunch.value = false
        runBlocking { koin.get<ILocationRepository>().updateMainLocation(paris) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // "automatic", the first method, has no server method: the first try fails
        waitUntil("the failed first try", 20_000) { koin.get<ILocalStore>().getString("static_times_status", "") == "FAILED" }

        // Changing the setting alone must start a new fetch; the activity is not rebuilt.
        koin.get<ISettings>().calculationMethod.value = CalculationMethod.PARIS_METHOD
        // places.tsv: Paris's authority adds 5 and 3 minutes to Dhuhr and Maghrib
        waitUntil("the static times on Today", 20_000) { shownTimes(main) == calculated(paris, listOf(0, 0, 5, 0, 3, 0)) }
    }

    @Test
    fun aPlaceTheServerDoesNotServeFallsBackToTheCalculation() {
        val main = openToday(MECCA)

        // NOT_FOUND is stored once the server answers that it has no times for Makkah.
        waitUntil("the server's answer", 20_000) { koin.get<ILocalStore>().getString("static_times_status", "") == "NOT_FOUND" }
        // One more idle lets the screen take the fallback times after the status is written.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(calculated(MECCA, List(6) { 0L }), shownTimes(main))
    }
}
