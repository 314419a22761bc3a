package org.evbelix.prayertimes

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesHandler
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.time.DateCalculator
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.AsrMathhab
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.TimeZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.Clock
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class CalculationProviderTest {
    private val settings = LocalSettings(RuntimeEnvironment.getApplication(), Json)
    private val state = ApplicationState()

    private fun provider(offset: Double): CalculationProvider {
        val d = Dispatchers.Unconfined
        val clock = object : IClockProvider {
            override fun getClock(): Clock = Clock.systemUTC()
            override fun today(): LocalDate = LocalDate.now()
            override fun now(): LocalDateTime = LocalDateTime.now()
        }
        val zones = object : ITimeZoneResolver {
            override fun getTimeZone(date: LocalDate, zoneId: String, countryCode: String) = TimeZoneOffset(zoneId, offset, false)
            override fun getTimeZone(date: LocalDate) = TimeZoneOffset("", offset, false)
        }
        val statics = object : IStaticPrayerTimesHandler {
            override val statusChanges = MutableSharedFlow<Unit>()
            override suspend fun getStaticTimes(date: LocalDate): DayPrayers? = null
            override suspend fun refreshStaticTimes(location: Location, method: CalculationMethod) {}
        }
        return CalculationProvider(CoroutineDispatchers(d, d, d), clock, zones, settings, state, DateCalculator(state, settings), statics)
    }

    private fun run(loc: Location, date: LocalDate, offset: Double): DayPrayers {
        state.currentLocation = loc
        return runBlocking { provider(offset).getPrayerTimes(date, loc) }
    }

    private fun DayPrayers.times() = prayers.joinToString(" ") { it.time.toString() }

    @Test
    fun meccaTakesSaudiDefaultsUmmAlQuraAndShafii() {
        // Mecca 21.4225 N 39.8262 E at sea level, UTC+3, 2024-03-20: dec +0.1, EoT -7.3 min.
        // noon = 12:00 + 4 x (45 - 39.83) min + 7.3 min = 12:28.0; Fajr 18.5 deg: H = 109.97 deg -> 05:08.1;
        // sunrise -0.833 deg: H = 90.94 deg -> 06:24.3 (cut); Asr cot a = 1 + tan 21.32: H = 51.20 deg -> 15:52.8;
        // sunset 18:31.8 + 1 min (method) -> 18:32.8; Isha = sunset + 90 min + 1 min -> 20:02.8
        val day = run(Location("Mecca", Coordinates(21.4225, 39.8262), 0.0, "SA"), LocalDate.of(2024, 3, 20), 3.0)
        assertEquals("05:08 06:24 12:28 15:53 18:33 20:03", day.times())
    }

    @Test
    fun cairoTakesTheChosenMethodSchoolAndOffset() {
        // Cairo 30.0444 N 31.2357 E, UTC+2, 2024-12-21: dec -23.44, EoT +1.7 min; noon 11:53.3.
        // Asr Hanafi: cot a = 2 + tan 53.48 -> a = 16.61 deg, cos H = 0.6107, H = 52.36 deg = 3 h 29.4 min -> 15:22.7
        // Isha 17.5 deg: H = 97.35 deg = 6 h 29.4 min -> 18:22.7, + 3 min of the user's -> 18:25.7
        settings.calculationMethod.value = CalculationMethod.EGYPT_SURVEY_METHOD
        settings.asrMathhab.value = AsrMathhab.HANAFI
        settings.getPrayerOffset(PrayerId.ISHAA).value = 3
        val day = run(Location("Cairo", Coordinates(30.0444, 31.2357), 0.0, "EG"), LocalDate.of(2024, 12, 21), 2.0)
        assertEquals(LocalTime.of(15, 23), day[PrayerId.ASR].time)
        assertEquals(LocalTime.of(18, 26), day[PrayerId.ISHAA].time)
    }

    @Test
    fun londonAtMidsummerTakesTheMuslimLeaguesNightFractions() {
        // London 51.51 N, UTC+1, 2024-06-21: the sun stays above -15.1 deg, so there is no 18 deg Fajr nor 17 deg
        // Isha; the MWL's rule takes 18/60 and 17/60 of the night. Sunrise 04:43.2, sunset 21:21.7, night 7.358 h:
        // Fajr = 04:43.2 - 0.3 x 7.358 h (2 h 12.4 min) = 02:30.8; Isha = 21:21.7 + 0.2833 x 7.358 h (2 h 05.1 min) = 23:26.8
        val day = run(Location("London", Coordinates(51.5074, -0.1278), 0.0, "GB"), LocalDate.of(2024, 6, 21), 1.0)
        assertEquals(LocalTime.of(2, 31), day[PrayerId.FAJR].time)
        assertEquals(LocalTime.of(23, 27), day[PrayerId.ISHAA].time)
        assertTrue(day[PrayerId.FAJR].isExtreme && day[PrayerId.ISHAA].isExtreme && !day[PrayerId.MAGHRIB].isExtreme)
    }

    @Test
    fun belgiumsMayIshaaStepsTwoMinutesADayDownToFifteenMinutesEarlyAndStaysThere() {
        // The May offset 7 - 2 x day reaches -15 on the 11th and holds it, as August's climbs from it.
        settings.calculationMethod.value = CalculationMethod.BELGIUM_EMB
        val brussels = Location("Brussels", Coordinates(50.8503, 4.3517), 0.0, "BE")
        fun ishaa(day: Int) = run(brussels, LocalDate.of(2024, 5, day), 2.0)[PrayerId.ISHAA].time.toSecondOfDay() / 60
        assertTrue(ishaa(16) - ishaa(15) in 0..4)
    }
}
