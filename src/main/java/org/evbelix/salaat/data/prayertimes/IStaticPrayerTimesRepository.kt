package org.evbelix.salaat.data.prayertimes

import org.evbelix.salaat.models.prayertimes.StaticDayPrayers
import org.threeten.bp.LocalDate

/**
 * Storage of the server's prayer times.
 */
interface IStaticPrayerTimesRepository {
    /** Replaces the stored times with [list]. */
    suspend fun addStaticPrayers(list: List<StaticDayPrayers>)

    /** The stored times of [date]'s day of the year, or null. */
    suspend fun getStaticDayPrayers(date: LocalDate): StaticDayPrayers?

    /** Deletes all stored times. */
    suspend fun invalidateTimes()
}
