package org.evbelix.salaat.data.time

import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.TranslationProvider
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder
import org.threeten.bp.format.DecimalStyle
import org.threeten.bp.temporal.ChronoField

class DateTimeFormatProvider(
	private val settings: ISettings,
	val translationProvider: TranslationProvider
) {


	/**
	 * Without the separator the 12-hour format shows only "hh:mm", with no AM/PM marker.
	 */
	fun getTimeFormatter(withSeparator: Boolean): DateTimeFormatter {
		val is12hModeEnabled = settings.is12hModeEnabled().value
		var formatter = if (is12hModeEnabled) {
			val builder = DateTimeFormatterBuilder()
			builder.appendPattern("hh:mm")
			if (withSeparator) {
				// Arabic uses single-letter markers for AM (0) and PM (1) instead of the locale's
				// own AM/PM text.
				if (settings.isArabic()) {
					val amPmTexts = HashMap<Long, String>()
					amPmTexts[0L] = "\u0635"
					amPmTexts[1L] = "\u0645"

					builder.appendPattern(" ")
					builder.appendText(ChronoField.AMPM_OF_DAY, amPmTexts)
				} else {
					builder.appendPattern(" a")
				}
			}
			builder.toFormatter()
				.withLocale(translationProvider.locale)
		} else {
			DateTimeFormatter.ofPattern("HH:mm")
				.withLocale(translationProvider.locale)
		}
		// DecimalStyle.of may throw for some locales; the formatter then keeps its default digits.
		try {
			formatter = formatter.withDecimalStyle(DecimalStyle.of(translationProvider.locale))
		} catch (e: UnsupportedOperationException) {
			// Ignore, use the default decimal style
		}
		return formatter
	}

	fun getHijrahDateFormatter(includeDayName: Boolean): DateTimeFormatter {
		// 1. Create the map for month names from resources
		val monthNames = HashMap<Long, String>(12) // Initialize with capacity for efficiency
		// The resource array must hold at least 12 names, in month order starting with Muharram,
		// or the loop below throws.
		val monthNamesList = translationProvider.resources.getStringArray(R.array.months_hijri)

		for (i in 1..12) {
			monthNames[i.toLong()] = monthNamesList[i - 1] // Array is 0-indexed
		}

		// 2. Build the formatter
		val builder = DateTimeFormatterBuilder()
		// With the day name, the output reads like "Friday 15 Jumada II 1408"; without it, "15
		// Jumada II 1408".
		builder.appendPattern(if (includeDayName) "EEEE " else "")
		builder.appendPattern("dd ")
			.appendText(ChronoField.MONTH_OF_YEAR, monthNames) // Use the map
			.appendPattern(" yyyy")

		// 3. Get the formatter and set the locale
		var formatter = builder.toFormatter().withLocale(translationProvider.locale)
		// 4. Set the DecimalStyle
		try {
			formatter = formatter.withDecimalStyle(DecimalStyle.of(translationProvider.locale))
		} catch (e: UnsupportedOperationException) {
			// Ignore, use the default decimal style
		}



		return formatter
	}
}
