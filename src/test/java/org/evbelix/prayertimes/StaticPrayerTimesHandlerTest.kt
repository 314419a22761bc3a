/*
 * Drives StaticPrayerTimesHandler with in-memory fakes: a key-value store, a repository holding
 * the last saved list, and an API that returns one day of UTC times and records each method asked
 * for. The zone is fixed at UTC+1 with DST, and the clock always reads 10:00 on the test day. The
 * first test follows a download through to local times. The second shows that changing the
 * calculation method downloads again even when the timed download is not due.
 */
package org.evbelix.prayertimes

import kotlinx.coroutines.runBlocking
import org.evbelix.prayertimes.static_.IStaticTimesApi
import org.evbelix.prayertimes.static_.NetworkStaticDayPrayers
import org.evbelix.prayertimes.static_.StaticPrayerTimesHandler
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesRepository
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.StaticDayPrayers
import org.evbelix.salaat.models.prayertimes.TimeZoneOffset
import org.evbelix.salaat.proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.threeten.bp.Clock
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

/** When the server's stored times replace the calculated ones. */
class StaticPrayerTimesHandlerTest {
    private val today = LocalDate.of(2024, 3, 20)
    private val casablanca = Location("Casablanca", Coordinates(33.5731, -7.5898), 0.0, "MA")

    private val store = object : ILocalStore {
        val values = HashMap<String, Any>()
        // An absent key gives the default; a key holding another type fails the cast with
        // ClassCastException.
        override fun getBoolean(key: String, defaultValue: Boolean) = values[key] as Boolean? ?: defaultValue
        override fun putBoolean(key: String, value: Boolean) { values[key] = value }
        override fun getLong(key: String, defaultValue: Long) = values[key] as Long? ?: defaultValue
        override fun putLong(key: String, value: Long) { values[key] = value }
        override fun getString(key: String, defaultValue: String) = values[key] as String? ?: defaultValue
        override fun putString(key: String, value: String) { values[key] = value }
        override fun remove(key: String) { values.remove(key) }
    }

    private val repository = object : IStaticPrayerTimesRepository {
        var stored: List<StaticDayPrayers> = emptyList()
        override suspend fun addStaticPrayers(list: List<StaticDayPrayers>) { stored = list }
        // Matches by day of year alone, so any year's date with the same day of year finds this
        // entry.
        override suspend fun getStaticDayPrayers(date: LocalDate) = stored.firstOrNull { it.dayOfYear == date.dayOfYear }
        override suspend fun invalidateTimes() { stored = emptyList() }
    }

    // the server's times are UTC; Casablanca is UTC+1 on this day
    private val api = object : IStaticTimesApi {
        val methods = mutableListOf<CalculationMethod>()
        // Records the method after building the list, so api.methods lists every download and the
        // method each used.
        override suspend fun getPrayerTimes(position: Location, calculationMethod: CalculationMethod) = listOf(
            NetworkStaticDayPrayers(
                "Casablanca", "MA", today.dayOfYear, 0.0, LocalTime.of(5, 1), LocalTime.of(6, 20), LocalTime.of(12, 30),
                LocalTime.of(15, 55), LocalTime.of(18, 40), LocalTime.of(19, 58),
            )
        ).also { methods += calculationMethod }
    }

    /**
     * JUnit builds a new test instance per test, so each test starts with an empty store,
     * repository and method list.
     */
    private val handler = StaticPrayerTimesHandler(
        repository,
        object : ITimeZoneResolver {
            override fun getTimeZone(date: LocalDate, zoneId: String, countryCode: String) = TimeZoneOffset(zoneId, 1.0, true)
            override fun getTimeZone(date: LocalDate) = TimeZoneOffset("Africa/Casablanca", 1.0, true)
        },
        object : IClockProvider {
            override fun getClock(): Clock = Clock.systemUTC()
            override fun today(): LocalDate = today
            override fun now(): LocalDateTime = today.atTime(10, 0)
        },
        store,
        api,
        RemoteConfig(locationUpdateMinDistance = 5),
        proxy<ILogger> { _, _ -> null },
        proxy<IAnalyticsReporter> { _, _ -> null },
    )

    @Test
    fun downloadedTimesReplaceTheCalculatedOnesInLocalTime() = runBlocking {
        assertNull(handler.getStaticTimes(today)) // nothing downloaded yet
        handler.refreshStaticTimes(casablanca, CalculationMethod.MOROCCO_METHOD)
        val day = handler.getStaticTimes(today)!!
        // 05:01 UTC plus the resolver's one hour gives 06:01; Isha at 19:58 likewise becomes
        // 20:58.
        assertEquals(LocalTime.of(6, 1), day[PrayerId.FAJR].time)
        assertEquals(LocalTime.of(20, 58), day[PrayerId.ISHAA].time)
    }

    @Test
    fun anotherMethodFetchesItsOwnTimesAtOnce() = runBlocking {
        handler.refreshStaticTimes(casablanca, CalculationMethod.MOROCCO_METHOD)
        store.putLong("static_times_last_try", System.currentTimeMillis()) // the weekly download is not due
        // With the timed download not due, the second entry in api.methods can only come from the
        // change of method.
        handler.refreshStaticTimes(casablanca, CalculationMethod.MUSLIM_LEAGUE_METHOD)
        assertEquals(listOf(CalculationMethod.MOROCCO_METHOD, CalculationMethod.MUSLIM_LEAGUE_METHOD), api.methods)
    }
}
