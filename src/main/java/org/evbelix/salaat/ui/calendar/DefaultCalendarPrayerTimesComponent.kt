package org.evbelix.salaat.ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.data.time.IDateTimeFormatter
import org.evbelix.salaat.ui.base.toScoped

class DefaultCalendarPrayerTimesComponent(
    private val args: CalendarPrayerTimesComponentArgs,
    private val calculationProvider: ICalculationProvider,
    clockProvider: IClockProvider,
    applicationState: ApplicationState,
    private val dateCalculator: IDateCalculator,
    private val analyticsReporter : IAnalyticsReporter,
    private val dateTimeFormatter: IDateTimeFormatter,
    dispatchers: CoroutineDispatchers,
    calendarCalculationHelpers: CalendarCalculationHelpers,
) : CalendarPrayerTimesComponent, ComponentContext by args.componentContext {

    /**
     * Both the bottom sheet state and the date sync below run in this scope.
     */
    private val scopedContext = args.componentContext.toScoped()

    /**
     * The callback writes isBottomSheetExpanded, which is initialized after this property. It only
     * works because the calendar calls it after construction, never while being built.
     */
    override val calendarComponent = DefaultCalendarComponent(
        childContext("CalendarComponent"),
        { isBottomSheetExpanded.value = true },
        clockProvider,
        dateCalculator,
        dispatchers,
        calendarCalculationHelpers
    )

    // This flow holds the currently selected date in the UI.
    private val selectedDate = MutableStateFlow(clockProvider.today())

    // This flow controls if the bottom sheet is expanded.
    private val isBottomSheetExpanded = MutableStateFlow(false)


    // Location flow taken from the application state.
    private val currentLocationFlow = applicationState.currentLocationFlow

    // Pairs the selected date with its prayer times at the current location.
    private val selectedAndLocation = combine(selectedDate, currentLocationFlow) { date, location ->
        date to calculationProvider.calculatePrayerTimes(location, date)
    }

    /**
     * Because combine keeps the latest pair, toggling the sheet reuses the prayer times already
     * computed. They are recalculated only when the date or location changes. Until the first
     * emission, collectors see an empty date string and no prayer times.
     */
    override val bottomSheetUiState: StateFlow<CalendarPrayerTimesComponent.BottomSheetUiState> = selectedAndLocation
        // Combine our date/prayer times flow with the expanded state flow.
        .combine(isBottomSheetExpanded) { (selectedDate, prayerTimes), isExpanded ->
            CalendarPrayerTimesComponent.BottomSheetUiState(
                dateTimeFormatter.format(dateCalculator.convertToHijri(selectedDate)),
                prayerTimes,
                isExpanded
            )
        }
        .stateIn(
            scopedContext.scope,
            // Start the flow when the UI is visible and stop when it's gone.
            SharingStarted.WhileSubscribed(),
            // The initial value to show while the flow is active.
            CalendarPrayerTimesComponent.BottomSheetUiState("", emptyMap(), false)
        )

    /**
     * This runs after the property initializers, so selectedDate already exists. Only changes to
     * the calendar's selected date are forwarded, and other uiState updates are dropped.
     */
    init {
        // Keep the selected date in sync with the calendar.
        calendarComponent.uiState
            .map { it.selectedDate }
            .distinctUntilChanged()
            .onEach { newDate ->
                selectedDate.value = newDate
            }
            .launchIn(scopedContext.scope)
    }

    @Composable
    override fun render(modifier: Modifier) {
        CalendarPrayerTimesScreen(this, modifier)
    }
}
