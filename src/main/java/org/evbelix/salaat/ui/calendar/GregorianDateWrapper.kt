/*
 * Adapts a LocalDate to DateWrapper: year, day, month number and weekday are read from the wrapped
 * date, which alone decides ordering, equality and hash.
 */
package org.evbelix.salaat.ui.calendar

import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate

class GregorianDateWrapper (val date: LocalDate) : DateWrapper() {
    override val year: Int get() = date.year
    override val day: Int get() = date.day
    override val monthNumber: Int get() = date.monthNumber
    override val dayOfWeek: DayOfWeek get() = date.dayOfWeek

    override fun toString(): String {
        return "GregorianDateWrapper(date=$date)"
    }

    override fun compareTo(other: DateWrapper): Int {

        // The cast makes comparison with any other DateWrapper subtype throw ClassCastException,
        // so only Gregorian wrappers may be ordered together.
        return this.date.compareTo((other as GregorianDateWrapper).date)
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GregorianDateWrapper) return false

        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }


}
