/*
 * Runs EventsScheduler against a fixed UTC clock, real LocalSettings and Koin singles for the
 * state and providers. Its two platform hooks are replaced, so every planned event lands in
 * scheduled and every cancel in cancelled. Every day gets the same six times from day(), which
 * lets the expected instants be written by hand. Koin must be started in setUp before reschedule
 * runs, and stopped afterwards.
 */
package org.evbelix.salaat.data.events

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.Json
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.time.ClockProvider
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.TimeZoneOffset
import org.evbelix.salaat.proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.Clock
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

/** Which events a reschedule plans from a day's prayer times and the settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsSchedulerTest {
    // Friday 15 March 2024, 13:00 UTC: Fajr, Sunrise and Dhuhr of today have passed
    private val now = LocalDateTime.of(2024, 3, 15, 13, 0)
    /**
     * Fixed at the comment's instant in UTC, so the scheduler's now never moves during a test.
     */
    private val clockProvider = ClockProvider(Clock.fixed(now.toInstant(ZoneOffset.UTC), ZoneOffset.UTC))
    private val settings = LocalSettings(RuntimeEnvironment.getApplication(), Json)
    private val logger = proxy<ILogger> { _, _ -> null }

    private fun day(date: LocalDate) = DayPrayers(date).apply {
        // Six times in prayer order, Fajr, Sunrise, Dhuhr, Asr, Maghrib and Ishaa, matching how
        // the expected map pairs them.
        listOf(5 to 0, 6 to 30, 12 to 30, 15 to 45, 18 to 20, 19 to 40).forEachIndexed { i, (h, m) ->
            prayers[i].time = LocalTime.of(h, m)
        }
    }

    private val scheduled = mutableMapOf<Event, ZonedDateTime>()
    private val cancelled = mutableListOf<Event>()
    /**
     * With Unconfined, launched work runs on the calling thread. The hooks never suspend, so
     * reschedule has recorded everything by the time it returns.
     */
    private val scheduler = object : EventsScheduler(clockProvider, settings, logger, CoroutineScope(Dispatchers.Unconfined)) {
        override suspend fun scheduleEvent(event: Event, time: ZonedDateTime) { scheduled[event] = time }
        override fun cancelEvent(event: Event) { cancelled += event }
    }

    @Before
    fun setUp() {
        val state = ApplicationState().apply { prayerTimes = day(now.toLocalDate()) }
        // Answers only getPrayerTimes, with the same six times for any date. Any other call fails
        // the check.
        val calculation = proxy<ICalculationProvider> { name, args ->
            check(name == "getPrayerTimes")
            day(args!![0] as LocalDate)
        }
        // the location's zone is the clock's, UTC
        val zones = proxy<ITimeZoneResolver> { _, _ -> TimeZoneOffset("UTC", 0.0, false) }
        // Started per test and stopped in tearDown, because startKoin fails while a global context
        // already exists.
        startKoin { modules(module { single { state }; single<ICalculationProvider> { calculation }; single<ITimeZoneResolver> { zones } }) }
    }

    @After
    fun tearDown() = stopKoin()

    private fun at(date: LocalDate, h: Int, m: Int) = ZonedDateTime.of(date, LocalTime.of(h, m), ZoneOffset.UTC)

    @Test
    fun plansTheComingEventsOfTodayAndTomorrowFromTheSettings() {
        settings.preAdhanReminder(PrayerId.ASR).value = true
        settings.fajrAlarm.value = true

        scheduler.reschedule(false)

        val friday = now.toLocalDate()
        val saturday = friday.plusDays(1)
        // Worked times: Asr's pre-adhan reminder is 15:45 less 15 minutes, so 15:30. Each day's
        // RefreshPrayerTimesEvent sits at the following midnight, so day 0's is Saturday 00:00.
        // The maps must be equal, so any extra event fails.
        assertEquals(
            mapOf(
                // today: only what is still to come; Friday's Dhuhr (passed) is Jumua
                AdhanEvent(PrayerId.ASR, 0) to at(friday, 15, 45),
                AdhanEvent(PrayerId.MAGHRIB, 0) to at(friday, 18, 20),
                AdhanEvent(PrayerId.ISHAA, 0) to at(friday, 19, 40),
                PreAdhanReminderEvent(PrayerId.ASR, 0) to at(friday, 15, 30),
                RefreshPrayerTimesEvent(0) to at(saturday, 0, 0),
                // tomorrow: every adhan, Dhuhr as itself, and the Fajr alarm 15 minutes before Fajr
                AdhanEvent(PrayerId.FAJR, 1) to at(saturday, 5, 0),
                AdhanEvent(PrayerId.DHUHR, 1) to at(saturday, 12, 30),
                AdhanEvent(PrayerId.ASR, 1) to at(saturday, 15, 45),
                AdhanEvent(PrayerId.MAGHRIB, 1) to at(saturday, 18, 20),
                AdhanEvent(PrayerId.ISHAA, 1) to at(saturday, 19, 40),
                PreAdhanReminderEvent(PrayerId.ASR, 1) to at(saturday, 15, 30),
                FajrAlarmEvent(1) to at(saturday, 4, 45),
                RefreshPrayerTimesEvent(1) to at(saturday.plusDays(1), 0, 0),
            ),
            scheduled,
        )
        // the day's other Dhuhr is cancelled, so an earlier plan of the same day index can't stay
        assertTrue(AdhanEvent(PrayerId.DHUHR, 0) in cancelled)
        // Saturday is not a Friday, so tomorrow's Jumua is cancelled and its Dhuhr planned
        // instead.
        assertTrue(AdhanEvent(PrayerId.JUMUA, 1) in cancelled)
    }

    @Test
    fun cancelsEverythingWhenAllEventsAreDisabled() {
        // With every event disabled, reschedule plans nothing and cancels the events of both days,
        // adhans and refreshes alike.
        settings.disableAllEvents.value = true

        scheduler.reschedule(false)

        assertEquals(emptyMap<Event, ZonedDateTime>(), scheduled)
        assertTrue(AdhanEvent(PrayerId.ISHAA, 1) in cancelled && RefreshPrayerTimesEvent(0) in cancelled)
    }
}
