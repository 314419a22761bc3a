/*
 * Adapts a PelvaTixHijrahDate to DateWrapper: each field is read from the wrapped date, and
 * ordering, equality and hash all delegate to that date.
 */
package org.evbelix.salaat.ui.calendar

import kotlinx.datetime.DayOfWeek
import org.evbelix.salaat.models.date.PelvaTixHijrahDate

class HijrahDateWrapper(val date: PelvaTixHijrahDate) : DateWrapper() {
    override val year: Int get() = date.year
    override val day: Int get() = date.day
    override val monthNumber: Int get() = date.monthNumber
    override val dayOfWeek: DayOfWeek get() = date.dayOfWeek


    override fun compareTo(other: DateWrapper): Int {
        // Both sides must be Hijrah wrappers, since the cast throws ClassCastException for any
        // other DateWrapper subtype.
        return this.date.compareTo((other as HijrahDateWrapper).date)
    }

    override fun toString(): String {
        return "HijrahDateWrapper(date=$date)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HijrahDateWrapper) return false

        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }

}
