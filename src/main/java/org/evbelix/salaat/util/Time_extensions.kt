/*
 * Helpers over threetenbp dates and durations: field getters that work for any chronology,
 * formatting of a prayer time and of a duration as clock text or words, and moving a Gregorian or
 * Hijrah date to the last day of its month.
 */
package org.evbelix.salaat.util

import org.evbelix.salaat.R
import org.evbelix.salaat.models.prayertimes.Prayer
import org.evbelix.salaat.ui.TranslationProvider
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import org.threeten.bp.chrono.ChronoLocalDate
import org.threeten.bp.chrono.DefaultHijrahDate
import org.threeten.bp.chrono.UmAlQuraHijrahChronology
import org.threeten.bp.chrono.UmAlQuraHijrahDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoField
import org.threeten.bp.temporal.TemporalAdjusters

val ChronoLocalDate.dayOfMonth: Int
    get() = this.get(ChronoField.DAY_OF_MONTH)

val ChronoLocalDate.monthValue: Int
    get() = this.get(ChronoField.MONTH_OF_YEAR)

val ChronoLocalDate.yearValue: Int
    get() = this.get(ChronoField.YEAR)

fun Prayer.format(dateTimeFormatter: DateTimeFormatter): String = time.format(dateTimeFormatter)

/**
 * Splits the duration into whole hours, then the minutes left, then the seconds left; hours do not
 * wrap at 24, so 25h 3m 7s with seconds gives 25:03:07.
 */
fun Duration.format(withSeconds: Boolean): String {
    val left = this
    val hours: Long = this.toHours()
    val leftMinutes: Duration = left.minusHours(hours)
    val wholeMinutes: Long = leftMinutes.toMinutes()
    val leftSeconds: Duration = left.minusHours(hours).minusMinutes(wholeMinutes)
    return String.format("%02d:%02d" + if (withSeconds) ":%02d" else "", hours, wholeMinutes, leftSeconds.seconds)
}

/**
 * Builds words from non-zero hours and minutes joined by the and string; zero whole minutes uses
 * less_than_minute instead, so exactly 2h gives the hours text, and, then that string, while 45s
 * gives only less_than_minute.
 */
fun Duration.humanize(translationProvider: TranslationProvider): String {
    val hours: Long = this.toHours()
    val left = this
    val hoursPart =
        if(hours != 0L) translationProvider.getQuantityString(R.plurals.hours_alternative, hours.toInt(), hours.toInt())
        else ""
    val leftMinutes: Duration = left.minusHours(hours)
    val wholeMinutes: Long = leftMinutes.toMinutes()

    val minutesPart = if(wholeMinutes != 0L) translationProvider.getQuantityString(R.plurals.minutes_alternative, wholeMinutes.toInt(),wholeMinutes.toInt()) else translationProvider.getString(R.string.less_than_minute)
    val and = if(hoursPart.isNotEmpty() && minutesPart.isNotEmpty()) translationProvider.getString(R.string.and) else ""
    return "$hoursPart $and $minutesPart".trim()
}

/**
 * Rebuilds the date with day set to lengthOfMonth for both Hijrah types, uses the last-day
 * adjuster for LocalDate, and throws for any other chronology; the unchecked cast holds because
 * each branch builds the receiver's own class.
 */
fun <T : ChronoLocalDate> T.toLastDayOfMonth(): T {
    val res: ChronoLocalDate =
        if (this is DefaultHijrahDate) {
            DefaultHijrahDate.DEFAULT_MONTH_LENGTHS
            DefaultHijrahDate.of(this.get(ChronoField.YEAR), this.get(ChronoField.MONTH_OF_YEAR), this.lengthOfMonth())
        } else if (this is UmAlQuraHijrahDate) {
            UmAlQuraHijrahDate(
                UmAlQuraHijrahChronology.INSTANCE,
                this.get(ChronoField.YEAR),
                this.get(ChronoField.MONTH_OF_YEAR),
                this.lengthOfMonth()
            )
        } else if (this is LocalDate) {
            this.with(TemporalAdjusters.lastDayOfMonth())
        } else {
            throw UnsupportedOperationException()
        }
    return res as T
}
