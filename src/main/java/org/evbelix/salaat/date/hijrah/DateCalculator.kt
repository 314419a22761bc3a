/*
 * Converts Gregorian dates to Hijri dates and builds the first day of a given Hijri month. On
 * every call it reads a setting to choose between the Umm al-Qura chronology and the default
 * chronology. Each result is wrapped in a PelvaTixHijrahDate, so callers never see which
 * chronology was used.
 */
package org.evbelix.salaat.date.hijrah

import java.time.chrono.HijrahDate
import kotlinx.datetime.LocalDate
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.date.hijrah.impls.chrono.DefaultHijrahChronology
import org.evbelix.salaat.date.hijrah.impls.chrono.UmmAlQuraHijrahDate as ChronoUmmAlQuraHijrahDate
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.date.PelvaTixHijrahDate

internal class DateCalculator(val settings: ISettings) : IDateCalculator {
    override fun convertToHijri(date: LocalDate): PelvaTixHijrahDate {
        // The setting is read on every call, so changing it affects the next conversion without a
        // new instance.
        if (useUmAlQuraCalendar) {
            return UmmAlQuraHijrahDate(ChronoUmmAlQuraHijrahDate(date.value))
        }
        return DefaultHijrahDate(DefaultHijrahChronology.date(date.value))
    }

    /**
     * Casts settings to LocalSettings, so any other ISettings implementation throws
     * ClassCastException here.
     */
    val useUmAlQuraCalendar: Boolean
        get() = (settings as LocalSettings).umAlQuraCalendar.value

    override fun of(
        hijrahYear: Int,
        hijrahMonth: Int
    ): PelvaTixHijrahDate {
        return if (useUmAlQuraCalendar) {
            // Builds day 1 of the month with java.time's built-in HijrahDate, converts it to an
            // ISO date, and subtracts ChronoUmmAlQuraHijrahDate.offset days before wrapping it.
            val umDate = ChronoUmmAlQuraHijrahDate(java.time.LocalDate.from(HijrahDate.of(hijrahYear, hijrahMonth, 1)).minusDays(
                ChronoUmmAlQuraHijrahDate.offset))
            return UmmAlQuraHijrahDate(umDate)
        } else {
            val date = Resource.of(hijrahYear, hijrahMonth, 1)
            return DefaultHijrahDate(date)
        }
    }
}
