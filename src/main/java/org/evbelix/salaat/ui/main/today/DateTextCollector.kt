/*
 * Formats each upstream LocalDate as a long localized date string and passes it downstream,
 * rebuilding the formatter for every value so the current locale is used.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

class DateTextCollector<T>(private val collector: FlowCollector<String>, private val viewModel: TodayViewModel) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val dateTimeFormatProvider = viewModel.dateTimeFormatProvider
        // Long localized date in the ISO chronology, using the app's locale
        val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
            .withLocale(dateTimeFormatProvider.translationProvider.locale)
        // The cast throws ClassCastException for any value that is not a LocalDate.
        collector.emit((value as LocalDate).format(formatter))
    }
}
