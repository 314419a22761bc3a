package org.evbelix.salaat.ui.calendar.monthlyview

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.data.time.IDateTimeFormatter
import org.evbelix.salaat.ui.base.ScopedComponentContext
import org.evbelix.salaat.ui.base.toScoped
import org.evbelix.salaat.ui.calendar.CalendarCalculationHelpers
import org.evbelix.salaat.ui.calendar.Mode

/**
 * The default implementation of the `MonthlyViewComponent`.
 * It is responsible for the business logic of displaying a calendar view for a single month,
 * showing the prayer times for each day.
 *
 * @param args The initialization arguments, including the location, mode, and date for the month to be displayed.
 * @param dateTimeFormatter Formatter for displaying dates and times.
 * @param prayerTimesProvider Provider for calculating prayer times.
 * @param calculationHelpers A collection of helper classes for date/time and coroutine management.
 * @param dateCalculator A calculator for Hijri date conversions.
 * @param clockProvider A provider for the current time.
 */
class DefaultMonthlyViewComponent(
    private val args: MonthlyViewComponent.Args,
    private val dateTimeFormatter: IDateTimeFormatter,
    private val prayerTimesProvider: ICalculationProvider,
    private val calculationHelpers: CalendarCalculationHelpers,
    private val dateCalculator: IDateCalculator,
    private val clockProvider: IClockProvider
) : MonthlyViewComponent, ScopedComponentContext by args.componentContext.toScoped() {

    /**
     * A flow that generates the calendar data for the entire month, shared between its collectors.
     *
     * The prayer time calculations run on the computation dispatcher. When no year or month is
     * passed in, the current one of the selected calendar is used.
     */
    private val monthData = flow {
        // This is read each time the upstream starts, so with WhileSubscribed a fresh subscriber
        // after a full unsubscribe gets the current month again.
        val today = clockProvider.today()

        // If year/month are not passed in, default to the current month.
        // Handles different modes (Gregorian vs. Hijri) for default values.
        val mainYear = args.year ?: if (args.mode == Mode.HIJRI) {
            // Year and month both come from the same today value, so they stay consistent; when
            // mode is HIJRI and both are null, the conversion runs twice.
            dateCalculator.convertToHijri(today).year
        } else {
            today.year
        }
        // A passed-in month is taken as being in the calendar given by mode, so with HIJRI it is a
        // Hijri month number.
        val mainMonth = args.month ?: if (args.mode == Mode.HIJRI) {
            dateCalculator.convertToHijri(today).monthNumber
        } else {
            today.monthNumber
        }

        // Switch to the computation dispatcher to run the heavy CPU work.
        val result = withContext(calculationHelpers.coroutineDispatchers.computationDispatcher) {
            // The result is emitted after withContext returns because emitting from inside it
            // would change the flow's context, which flow collection rejects with an
            // IllegalStateException.
            computeMonthData(
                mode = args.mode,
                calculationHelpers = calculationHelpers,
                mainYear = mainYear,
                mainMonth = mainMonth
            )
        }
        // Emit the final result back to the flow.
        emit(result)
    }.shareIn(scope, SharingStarted.WhileSubscribed())

    /**
     * The single, derived StateFlow for the UI.
     */
    val uiState: StateFlow<MonthlyViewComponent.UiState> = combine(
        monthData,
        monthData.map { month ->
            // Builds one row per day with its formatted prayer times.
            month.days.map { day ->
                val prayerTimes = prayerTimesProvider.calculatePrayerTimes(args.location, day.date)
                // This per-day calculation runs in the map, outside the computation dispatcher. It
                // yields one item per entry of month.days, in the same order.
                MonthlyViewComponent.MonthlyViewItem(
                    mainDay = day.mainDay,
                    secondaryDay = day.secondaryDay,
                    isToday = day.isToday,
                    fajr = dateTimeFormatter.formatTime(prayerTimes.fajr),
                    sunrise = dateTimeFormatter.formatTime(prayerTimes.sunrise),
                    dhuhr = dateTimeFormatter.formatTime(prayerTimes.dhuhr),
                    asr = dateTimeFormatter.formatTime(prayerTimes.asr),
                    maghrib = dateTimeFormatter.formatTime(prayerTimes.maghrib),
                    ishaa = dateTimeFormatter.formatTime(prayerTimes.ishaa)
                )
            }
        }
    ) { month, items ->
        MonthlyViewComponent.UiState(
            items = items,
            locationName = args.location.name,
            locationCountry = args.location.country,
            mainMonth = month.mainMonth,
            secondaryMonth = month.secondaryMonth
        )
    }.stateIn(
        scope = scope,
        // SharingStarted.WhileSubscribed() ensures the flow only runs while it is collected.
        started = SharingStarted.WhileSubscribed(),
        initialValue = MonthlyViewComponent.UiState(
            items = emptyList(),
            locationName = "",
            locationCountry = "",
            mainMonth = "",
            secondaryMonth = ""
        )
    )

    @Composable
    override fun render(modifier: Modifier) {
        // The screen gets this component and reads uiState from it. Until monthData emits, that
        // state has no items and empty strings.
        MonthlyViewScreen(this, modifier)
    }
}
