/*
 * Builds the day cells of one month's grid. It is invoked as the content lambda of a LazyGridScope
 * and adds one item per day. It draws a day cell only for visible days and marks the cell whose
 * date equals selectedDate.
 */
package org.evbelix.salaat.ui.calendar

import androidx.compose.foundation.lazy.grid.LazyGridScope
import kotlinx.datetime.LocalDate

class CalendarScrollCallback(
    private var monthItemModel: MonthItemModel,
    private var selectedDate: LocalDate,
    private val onDayClick: (DayItemModel) -> Unit,
    private val fontScale: Float,
) : (LazyGridScope) -> Unit {
    override fun invoke(intervalContent: LazyGridScope) {
        with(monthItemModel) {
            // Each day's hashCode is its key, so two days of a month with equal hashes would break
            // the grid's unique-key rule.
            intervalContent.items(
                count = days.size,
                key = { days[it].hashCode() },
            ) { dayItemModel ->

                val dayItemModel = days[dayItemModel]
                // Invisible days still take a grid slot but draw nothing, so later days keep their
                // positions.
                if (dayItemModel.isVisible) {
                    CalendarDayItem(
                        dayOfYear = dayItemModel,
                        selected = dayItemModel.date == selectedDate,
                        onClick = onDayClick,
                        fontScale = fontScale,
                    )
                }
            }
        }
    }
}
