/*
 * Writes StaticDayPrayers rows for one Casablanca position into a Room database and reads them
 * back by date through StaticPrayerTimesRepository. Rows are found by day of year. The tests show
 * that adding a day again replaces its times, that a date's day of year selects the row, and that
 * invalidateTimes drops the rows. The database is closed after each test.
 */
package org.evbelix.salaat.data.prayertimes

import android.app.Application
import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.StaticDayPrayers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StaticPrayerTimesRepositoryTest {
    private val casablanca = Coordinates(33.5731, -7.5898)
    /**
     * An on-disk database named "times"; with the destructive fallback, a schema without a
     * migration is rebuilt instead of failing to open.
     */
    private val database = Room.databaseBuilder(
        RuntimeEnvironment.getApplication(), StaticPrayerTimesDatabase::class.java, "times"
    ).fallbackToDestructiveMigration().build()
    private val repository = StaticPrayerTimesRepository(database)

    /**
     * Only the day of year and the fajr time vary; the year is always 2026 and the other five
     * times are fixed.
     */
    private fun day(dayOfYear: Int, fajr: LocalTime) = StaticDayPrayers(
        casablanca, dayOfYear, 2026, CalculationMethod.MOROCCO_METHOD, fajr, LocalTime.of(7, 25),
        LocalTime.of(13, 41), LocalTime.of(17, 5), LocalTime.of(19, 52), LocalTime.of(21, 8)
    )

    @After
    fun close() = database.close()

    @Test
    fun aDaysServerTimesAreReadBackForThatPlaceAndDate() = runBlocking {
        repository.addStaticPrayers(listOf(day(73, LocalTime.of(5, 1)), day(74, LocalTime.of(5, 0))))
        // The second batch covers the same days, so its times replace the first batch's, and day
        // 74 ends with fajr at 04:59:30.
        repository.addStaticPrayers(listOf(day(73, LocalTime.of(5, 2)), day(74, LocalTime.of(4, 59, 30))))

        // 15 March 2026 is day 31 + 28 + 15 = 74 of the year, so that row is returned.
        assertEquals(day(74, LocalTime.of(4, 59, 30)), repository.getStaticDayPrayers(LocalDate.of(2026, 3, 15)))
    }

    @Test
    fun aLeapYearsLastDayIsServedFromA365DayTableUntilTheTimesAreDropped() = runBlocking {
        // Fajr is 05:00 plus (day mod 60) minutes; for day 365 that is 365 - 360 = 5 minutes, so
        // 05:05.
        repository.addStaticPrayers((1..365).map { day(it, LocalTime.of(5, 0).plusMinutes(it % 60L)) })
        val newYearsEve = LocalDate.of(2024, 12, 31)

        val stored = repository.getStaticDayPrayers(newYearsEve)
        // 31 December 2024 is day 366 of a leap year and is not in the table, so the stored day
        // 365 is returned stamped with the requested day 366 and year 2024.
        assertEquals(day(365, LocalTime.of(5, 5)).copy(dayOfYear = 366, year = 2024), stored)

        repository.invalidateTimes()
        assertNull(repository.getStaticDayPrayers(newYearsEve))
    }
}
