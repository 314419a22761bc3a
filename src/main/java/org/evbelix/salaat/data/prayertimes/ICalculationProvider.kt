package org.evbelix.salaat.data.prayertimes

import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate

/**
 * The day's prayer times of a place, and where the clock stands among them.
 */
interface ICalculationProvider {
    /** The six times of [date] at [location], in the place's local time. */
    suspend fun getPrayerTimes(date: LocalDate, location: Location): DayPrayers

    /** Time from now to the next prayer of [prayerTimes] (tomorrow's when today's is past). */
    fun getRemainingTimeToNextPrayer(prayerTimes: DayPrayers, includeSunrise: Boolean): Duration

    /** The prayer before the next one; JUMUA on a Friday instead of DHUHR. */
    fun getPreviousPrayer(prayerTimes: DayPrayers, includeSunrise: Boolean): PrayerId

    /** The first prayer of [prayerTimes] after now; JUMUA on a Friday instead of DHUHR. */
    fun getNextPrayer(prayerTimes: DayPrayers, includeSunrise: Boolean): PrayerId

    /** Time from the previous prayer (yesterday's when today's is still to come) to now. */
    fun getPassedTimeSincePreviousPrayer(prayerTimes: DayPrayers, includeSunrise: Boolean): Duration
}
