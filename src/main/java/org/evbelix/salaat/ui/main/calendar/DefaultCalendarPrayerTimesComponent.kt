/*
 * Shows a calendar together with a bottom sheet that holds prayer times for the chosen day. Dates
 * picked in the child calendar are copied into selectedDate and open the sheet. That date and the
 * current location are turned into prayer times, then joined with the expanded flag and a
 * formatted Hijri date to build bottomSheetUiState. Month navigation is passed straight to the
 * calendar. The monthly times button fetches the calendar's current month data and hands it to the
 * callback in args.
 */
package org.evbelix.salaat.ui.main.calendar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.childContext
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.data.time.IDateTimeFormatter
import org.evbelix.salaat.ui.base.ScopedComponentContext
import org.evbelix.salaat.ui.base.toScoped

/** ------------------------------------------------------------------------------------------------
 * Calendar prayer times component
 */
class DefaultCalendarPrayerTimesComponent(
    private val args: CalendarPrayerTimesComponentArgs,
    private val calculationProvider: ICalculationProvider,
    clockProvider: IClockProvider,
    applicationState: ApplicationState,
    private val dateCalculator: IDateCalculator,
    private val analyticsReporter: IAnalyticsReporter,
    private val dateTimeFormatter: IDateTimeFormatter,
    dispatchers: CoroutineDispatchers
) : CalendarPrayerTimesComponent, ScopedComponentContext by args.componentContext.toScoped() {

    /**
     * The calendar's monthly times button is routed back through this component's
     * onMonthlyTimesButtonClicked.
     */
    private val calendarComponent = DefaultCalendarComponent(
        componentContext = childContext("CalendarComponent"),
        onMonthlyTimesButtonClicked = { onMonthlyTimesButtonClicked() },
        clockProvider = clockProvider,
        dateCalculator = dateCalculator,
        dateTimeFormatter = dateTimeFormatter,
        dispatchers = dispatchers,
    )

    /**
     * Starts at today and is then replaced each time the calendar's selected date changes.
     */
    private val selectedDate = MutableStateFlow(clockProvider.today())
    /**
     * Starts collapsed, is flipped by toggleBottomSheet and is set to true whenever a new date is
     * selected.
     */
    private val isBottomSheetExpanded = MutableStateFlow(false)

    // Prayer times of the selected date at the current location, with its Hijri date
    override val bottomSheetUiState: StateFlow<BottomSheetUiState> = combine(
        selectedDate,
        applicationState.currentLocationFlow
    ) { date, location ->
        Pair(date, calculationProvider.getPrayerTimes(location, date))
    }.combine(isBottomSheetExpanded) { (date, prayerTimes), isExpanded ->
        val hijriDate = dateCalculator.convertToHijri(date)
        // Both conversion and formatting run again whenever the date, location or expanded flag
        // changes.
        val formattedDate = dateTimeFormatter.format(hijriDate, includeDayOfWeek = true)
        BottomSheetUiState(
            hijriDate = formattedDate,
            prayerTimes = prayerTimes,
            isExpanded = isExpanded
        )
    }.stateIn(
        scope = scope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = BottomSheetUiState("", emptyMap(), false)
    )

    init {
        // distinctUntilChanged keeps the sheet from being forced open again when the calendar
        // emits a new state for the same date.
        calendarComponent.uiState.map { uiState -> uiState.selectedDate }
            .distinctUntilChanged()
            .onEach { localDate ->
                selectedDate.value = localDate
                isBottomSheetExpanded.value = true
            }.launchIn(scope)
    }

    override val calendarUiState = calendarComponent.uiState
    override fun onMonthTapped(localDate: LocalDate) = calendarComponent.onMonthTapped(localDate)
    override fun onExitMonthView() = calendarComponent.onExitMonthView()
    override suspend fun getMonthData(offset: Int) = calendarComponent.getMonthData(offset)

    override fun toggleBottomSheet() {
        isBottomSheetExpanded.value = !isBottomSheetExpanded.value
    }

    override fun onMonthlyTimesButtonClicked() {
        scope.launch {
            // The calendar's currentIndex is passed as the month offset, and the suspend call is
            // why this runs inside a launched coroutine.
            val currentSelectedData = calendarComponent.getMonthData(calendarComponent.uiState.value.currentIndex)
            args.onMonthlyTimesButtonClicked(currentSelectedData)
        }
    }

    @Composable
    override fun render(modifier: Modifier) = CalendarPrayerTimesScreen(this, modifier)

}
