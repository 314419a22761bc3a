/*
 * Renders either a calendar month page inside a pager or one nearby-mosque row inside a lazy list,
 * depending on which constructor built the object. Each constructor fills only its own nullable
 * fields and sets classId. invoke switches on classId and hands the scope and index to the
 * matching private composable, which unwraps those fields with !! and casts them. A month page
 * loads its data asynchronously and shows a progress indicator until the data arrives.
 */
package org.evbelix.salaat.ui.main.calendar

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.ui.main.mosques.MosqueItem
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent

class CalendarScreenPagerItemContent {
    /**
     * 0 for the month-page constructor and 1 for the mosque constructor; it decides which nullable
     * fields are populated.
     */
    private val classId: Int
    private var component: CalendarComponent? = null
    private var uiState: MutableState<CalendarComponent.UiState>? = null
    private var toggleMode: (() -> Unit)? = null
    private var mosques: List<NearbyMosquesComponent.MosqueUiModel>? = null
    private var mosquesState: NearbyMosquesComponent.MosquesState? = null
    /**
     * Holds the day click for month pages or the mosque click for the list; its parameter type is
     * cast back at the call site.
     */
    private var onItemClick: Function1<*, Unit>? = null
    private var setUiState: Function1<*, Unit>? = null

    // Calendar month page.
    constructor(
        component: CalendarComponent,
        onDayClick: Function1<*, Unit>,
        toggleMode: () -> Unit,
        uiState: MutableState<CalendarComponent.UiState>
    ) {
        classId = 0
        this.component = component
        onItemClick = onDayClick
        this.toggleMode = toggleMode
        this.uiState = uiState
    }

    // Mosque list item.
    constructor(
        mosques: List<NearbyMosquesComponent.MosqueUiModel>,
        mosquesState: NearbyMosquesComponent.MosquesState,
        onItemClick: Function1<*, Unit>,
        setUiState: Function1<*, Unit>
    ) {
        classId = 1
        this.mosques = mosques
        this.mosquesState = mosquesState
        this.onItemClick = onItemClick
        this.setUiState = setUiState
    }

    @Composable
    operator fun invoke(scope: Any, page: Int) {
        // Any id other than 0 takes the mosque path, where page is a list index.
        when (classId) {
            0 -> pagerContent(scope as PagerScope, page)
            else -> itemContent(scope as LazyItemScope, page)
        }
    }

    @Composable
    private fun pagerContent(scope: PagerScope, page: Int) {
        // Starts null, which shows the spinner. The LaunchedEffect keyed on Unit fetches this
        // page's month once while the page stays composed.
        var monthData: MonthItemModel? by remember { mutableStateOf(null) }
        if (LocalInspectionMode.current) {
            // Previews don't run effects, so the month is loaded synchronously
            runBlocking {
                // Blocks the composing thread until the month is read, and only in inspection
                // mode.
                monthData = (component as DefaultCalendarComponent).getMonthData(page)
            }
        } else {
            LaunchedEffect(Unit) {
                monthData = (component as DefaultCalendarComponent).getMonthData(page)
            }
        }
        // Until monthData is set, a centered progress indicator fills the page instead.
        monthData?.let { md ->
            CalendarMonthItem(
                model = md,
                selectedDate = uiState!!.value.selectedDate,
                onDayClick = onItemClick!! as (Any) -> Unit,
                toggleMode = toggleMode!!,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 16.dp)
            )
        } ?: CircularProgressIndicator(
            modifier = Modifier.fillMaxSize()
                .wrapContentSize()
        )
    }

    @Composable
    private fun itemContent(scope: LazyItemScope, page: Int) {
        // page indexes into mosques, and an index past its size throws.
        val mosque = mosques!![page]
        // Selection compares the row's mosque with the selected one. This requires mosquesState to
        // be Loaded, otherwise the cast throws.
        MosqueItem(
            uiModel = mosque,
            isSelected = mosque.mosque == (mosquesState as NearbyMosquesComponent.MosquesState.Loaded).selectedMosque,
            onItemClick = onItemClick!! as (Any) -> Unit,
            setUiState = setUiState!! as ((Any) -> Unit)
        )
    }
}
