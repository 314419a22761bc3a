/*
 * Renders one calendar pager page. The page asks the calendar component for its month and shows a
 * spinner until the data arrives. It then draws the month grid, highlighting the selected date
 * from the shared UI state.
 */
package org.evbelix.salaat.ui.calendar

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.runBlocking

class MonthPagerContent(
    private val component: DefaultCalendarComponent,
    private val onDayClick: (DayItemModel) -> Unit,
    private val onMonthClick: () -> Unit,
    private val monthState: MutableState<CalendarComponent.UiState>,
) {
    @Composable
    operator fun PagerScope.invoke(pageIndex: Int) {
        // Starts as null so the spinner shows first, and survives recomposition for this page.
        val monthData = remember { mutableStateOf<MonthItemModel?>(null) }
        // Previews cannot run effects, so the month is loaded synchronously there
        if (LocalInspectionMode.current) {
            // Blocks the composing thread until getMonthData returns.
            runBlocking {
                monthData.value = component.getMonthData(pageIndex)
            }
        } else {
            // Keyed on Unit, the load runs once while this page stays in composition; a new
            // pageIndex alone does not restart it.
            LaunchedEffect(Unit) {
                monthData.value = component.getMonthData(pageIndex)
            }
        }
        // selectedDate is read on each recomposition, so a new selection redraws the page without
        // reloading the month.
        monthData.value?.let { month ->
            CalendarMonthItem(
                month = month,
                selectedDate = monthState.value.selectedDate,
                onDayClick = onDayClick,
                onMonthClick = onMonthClick,
                modifier = Modifier.fillMaxSize().padding(vertical = 16.dp),
            )
        } ?: CircularProgressIndicator(
            modifier = Modifier.fillMaxSize().wrapContentSize(),
        )
    }
}
