/*
 * Watches the pager's target page as a snapshot flow and maps it, together with the current page,
 * through the offset calculation. It then drops consecutive repeats and passes each new value to a
 * collector for the calendar component.
 */
package org.evbelix.salaat.ui.main.calendar

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class CalendarScreenPageFlowCollector(
    private val pagerState: PagerState,
    private val component: CalendarComponent
) {
    suspend operator fun invoke() {
        snapshotFlow { pagerState.targetPage }
            .map { targetPage ->
                calculateCurrentOffsetForPageValue(targetPage, pagerState.currentPage, pagerState)
            }
            .distinctUntilChanged()
            .collect(CalendarComponentCollector(component))
    }
}
