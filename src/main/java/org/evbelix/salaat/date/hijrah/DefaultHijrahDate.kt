/*
 * Wraps a chrono Hijri date in the app's PelvaTixHijrahDate type. Date arithmetic returns a new
 * wrapper instead of changing this one. Each field reads from the wrapped date through
 * ChronoField.
 */
package org.evbelix.salaat.date.hijrah

import java.time.temporal.ChronoField
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import org.evbelix.salaat.date.hijrah.impls.chrono.DefaultHijrahDate as ChronoDefaultHijrahDate
import org.evbelix.salaat.models.date.PelvaTixHijrahDate

data class DefaultHijrahDate(
    val value: ChronoDefaultHijrahDate
): PelvaTixHijrahDate {

    override fun plusDays(days: Int): PelvaTixHijrahDate {
        return DefaultHijrahDate(value.plusDays(days.toLong()))
    }

    override fun plusMonths(months: Int): PelvaTixHijrahDate {
        return DefaultHijrahDate(value.plusMonths(months.toLong()))
    }

    override fun toLocalDate(): LocalDate {
        // Converts through java.time.LocalDate.from, which gives the Gregorian date of the same
        // day.
        return LocalDate(java.time.LocalDate.from(value))
    }

    override val year: Int
        get() = value.get(ChronoField.YEAR)
    override val monthNumber: Int
        get() =  value.get(ChronoField.MONTH_OF_YEAR)
    override val day: Int
        get() = value.get(ChronoField.DAY_OF_MONTH)
    override val dayOfWeek: DayOfWeek
        get() = DayOfWeek(value.get(ChronoField.DAY_OF_WEEK))
    override val monthLength: Int
        get() =  value.lengthOfMonth()
}
