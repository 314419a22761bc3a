/*
 * Chooses between the Umm al-Qura and default Hijri calendars on every call, then uses that choice
 * to create Hijri dates, convert Gregorian dates and report the calendar's offset. The choice is
 * re-read from the setting and current country each time, so a change applies at once.
 */
package org.evbelix.salaat.data.time

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.settings.ISettings
import org.threeten.bp.LocalDate
import org.threeten.bp.chrono.DefaultHijrahChronology
import org.threeten.bp.chrono.DefaultHijrahDate
import org.threeten.bp.chrono.PelvaTixHijrahDate
import org.threeten.bp.chrono.UmAlQuraHijrahChronology
import org.threeten.bp.chrono.UmAlQuraHijrahDate
import org.threeten.bp.temporal.ChronoField

class DateCalculator(private val appState: ApplicationState, private val settings: ISettings) :
	IDateCalculator {

	// Morocco always uses the default Hijri calendar
	private val useUmAlQuraCalendar
		get() = settings.umAlQuraCalendar.value && appState.currentLocation.countryCode != "MA"

	/**
	 * Returns year 1400, month 1, day 1 in whichever calendar is selected now.
	 */
	override fun of(): PelvaTixHijrahDate {
		return if (useUmAlQuraCalendar) {
			UmAlQuraHijrahDate.of(1400, 1, 1)
		} else {
			DefaultHijrahDate.of(1400, 1, 1)
		}
	}

	override fun convertToHijri(date: LocalDate): PelvaTixHijrahDate {
		return if (useUmAlQuraCalendar) {
			UmAlQuraHijrahDate.from(date)
		} else {
			DefaultHijrahDate.from(date)
		}
	}

	/**
	 * No calendar check is needed here, because LocalDate.from turns a date from either calendar
	 * into the matching ISO day.
	 */
	override fun convertToGregorian(date: PelvaTixHijrahDate): LocalDate {
		return LocalDate.from(date)
	}

	override fun getCurrentOffset(): Int {
		return if (useUmAlQuraCalendar) {
			UmAlQuraHijrahDate.offset
		} else {
			DefaultHijrahDate.offset
		}
	}

}
