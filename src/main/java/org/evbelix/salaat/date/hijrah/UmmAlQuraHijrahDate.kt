/*
 * Adapts an Umm al-Qura chronology date to the app's PelvaTixHijrahDate interface. It reads fields
 * through ChronoField, does arithmetic through ChronoUnit and wraps each result in a new adapter.
 */
package org.evbelix.salaat.date.hijrah

import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import org.evbelix.salaat.models.date.PelvaTixHijrahDate

internal class UmmAlQuraHijrahDate(
  val value: org.evbelix.salaat.date.hijrah.impls.chrono.UmmAlQuraHijrahDate
) : PelvaTixHijrahDate {
  /**
   * Equality and hashCode both delegate to the wrapped date, so they stay consistent.
   */
  override fun equals(other: Any?) = other is UmmAlQuraHijrahDate && value == other.value

  override val day: Int
    get() = value.get(ChronoField.DAY_OF_MONTH)

  override val dayOfWeek: DayOfWeek
    get() = DayOfWeek(value.get(ChronoField.DAY_OF_WEEK))

  override val monthLength: Int
    get() = value.baseHijrahDate.lengthOfMonth()


  override val monthNumber: Int
    get() = value.get(ChronoField.MONTH_OF_YEAR)


  override val year: Int
    get() = value.get(ChronoField.YEAR)


  override fun hashCode() = value.hashCode()


  /**
   * The cast throws ClassCastException if plus returns any other date type.
   */
  override fun plusDays(days: Int): PelvaTixHijrahDate = UmmAlQuraHijrahDate(
    value.plus(days, ChronoUnit.DAYS) as org.evbelix.salaat.date.hijrah.impls.chrono.UmmAlQuraHijrahDate,
  )


  override fun plusMonths(months: Int): PelvaTixHijrahDate = UmmAlQuraHijrahDate(
    value.plus(months, ChronoUnit.MONTHS) as org.evbelix.salaat.date.hijrah.impls.chrono.UmmAlQuraHijrahDate,
  )


  override fun toLocalDate(): LocalDate = LocalDate(java.time.LocalDate.from(value))
}
