/*
 * Fills a lazy grid with one cell per day of a month and marks the day that equals the selected
 * date. Invisible days still take a cell but draw nothing.
 */
package org.evbelix.salaat.ui.main.calendar

import androidx.compose.foundation.lazy.grid.LazyGridScope
import kotlinx.datetime.LocalDate

class CalendarMonthItemLambda(
    private val monthData: MonthItemModel,
    private val selectedDate: LocalDate?,
    private val onDayClick: (DayItemModel) -> Unit,
    private val fontScale: Float
) {
    operator fun invoke(content: Any) {
        // The scope arrives untyped. This cast makes items callable, and any other type throws.
        content as LazyGridScope
        content.items(monthData.days.size) { index ->
            val day = monthData.days[index]
            if (day.isVisible)
                CalendarDayItem(
                    model = day,
                    isSelected = day.date == selectedDate,
                    onDayClick = onDayClick,
                    fontScale = fontScale,
                )
        }
    }
}
