/*
 * Gives Hijrah and Gregorian dates one comparable wrapper so callers can jump to a month's end or
 * add days without knowing the calendar. Each operation switches on the subclass, computes on its
 * inner date, then rewraps the result.
 */
package org.evbelix.salaat.ui.calendar

import kotlinx.datetime.DatePeriod
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus

sealed class DateWrapper : Comparable<DateWrapper> {
    abstract fun getDayOfWeek(): DayOfWeek

    abstract fun getDay(): Int

    abstract fun getYear(): Int

    abstract fun getMonthNumber(): Int

    /**
     * Gregorian example: any day in February 2024 goes to 1 March, minus one day, giving 29
     * February.
     */
    fun atEndOfMonth(): DateWrapper {
        val endOfMonth = when (this) {
            is HijrahDateWrapper -> this.date.withDayOfMonth(this.date.monthLength)
            is GregorianDateWrapper -> {
                // First day of the next month, minus one day
                LocalDate(this.date.year, this.date.month, 1)
                    .plus(DatePeriod(months = 1))
                    .minus(DatePeriod(days = 1))
            }
        }
        return endOfMonth.wrap()
    }

    fun plusDays(days: Int): DateWrapper {
        val result = when (this) {
            is HijrahDateWrapper -> this.date.plusDays(days.toLong())
            is GregorianDateWrapper -> this.date.plus(DatePeriod(days = days))
        }
        return result.wrap()
    }

}
