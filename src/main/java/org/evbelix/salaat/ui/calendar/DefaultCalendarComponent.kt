/*
 * Holds the calendar mode, the shown month index and the selected date as state flows, and merges
 * them into one UI state for the calendar screen. A month index counts months from a fixed origin
 * per mode: the date from dateCalculator.of(1400, 1) for Hijri, or January 1970 for Gregorian.
 * Month models are built on the computation dispatcher and cached by index. Each index change
 * preloads that month and its two neighbours. The starting index comes from the month that
 * contains today.
 */
package org.evbelix.salaat.ui.calendar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.arkivanov.decompose.ComponentContext

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import kotlinx.datetime.plus

import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.ui.base.ScopedComponentContext
import org.evbelix.salaat.ui.base.toScoped
import org.evbelix.salaat.ui.calendar.CalendarComponent.UiState

class DefaultCalendarComponent (
    componentContext: ComponentContext,
    private val onScrolled: () -> Unit,
    clockProvider: IClockProvider,
    private val dateCalculator: IDateCalculator,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val calendarCalculationHelpers: CalendarCalculationHelpers

) : CalendarComponent, ScopedComponentContext by componentContext.toScoped() {


    /**
     * Month models keyed by month index, filled only through getMonthData.
     */
    private val cache = CachedLinkedHashMap<Int, MonthItemModel>()

    override val mode = MutableStateFlow(Mode.HIJRI)

    // First day of the month containing today, in the current calendar mode
    private var firstDayOfMainMonth: DateWrapper =
       if  (mode.value == Mode.HIJRI) {
           dateCalculator.convertToHijri(clockProvider.today())
       } else {
           clockProvider.today()
       }.wrap().let { wrapper ->
           when (wrapper) {
               is HijrahDateWrapper -> wrapper.date.withDayOfMonth(1)
               is GregorianDateWrapper -> LocalDate(wrapper.date.year, wrapper.date.month.number, 1)
           }
       }.wrap()

    /**
     * Property initializers run in order, so firstDayOfMainMonth is already set when this index is
     * computed.
     */
    override val monthIndex = MutableStateFlow(calculateBestMonthIndex())
    private val selectedDate = MutableStateFlow(clockProvider.today())

    /**
     * Until the combined flows emit, subscribers see Hijri mode, index 0 and today as the initial
     * value.
     */
    override val uiState = combine(mode, monthIndex, selectedDate, ::UiState)
        .stateIn(scope, started = SharingStarted.WhileSubscribed(), UiState(Mode.HIJRI, 0, clockProvider.today()))

    init {
        // collectLatest cancels an unfinished preload when the index changes, but models already
        // cached stay cached.
        scope.launch {
            // Preload the current month together with the next and previous ones
            monthIndex.collectLatest { index ->
                getMonthData(index)
                getMonthData(index + 1)
                getMonthData(index - 1)
            }
        }
    }

    /**
     * On a cache miss, the model is built from the first day of that month in the current mode and
     * then stored under the index.
     */
    override suspend fun getMonthData(index: Int): MonthItemModel {
        return cache.getOrPut(key = index) {
            withContext(coroutineDispatchers.computationDispatcher) {
                val newDate = firstDayOfMonth(index)
                calendarCalculationHelpers.getMonthModel(
                    mode.value,
                    newDate.year,
                    newDate.monthNumber
                )
            }
        }
    }



    private fun firstDayOfMonth(index: Int): DateWrapper {
        return when ( mode.value){
            Mode.HIJRI -> dateCalculator.of(1400,1 ).plusMonths(index)
            // For example, index 14 gives 1971-03-01.
            Mode.GREGORIAN -> LocalDate( 1970,1,1).plus(DatePeriod(months = index))
        }.wrap()
    }

    private fun calculateBestMonthIndex(): Int {
        // Day 16 of the main month is converted into the current mode's calendar if its wrapper is
        // of the other kind, so the index names the month that contains that mid-month day.
        val date = firstDayOfMainMonth.plusDays(15).let { wrapper ->
            when (mode.value) {
                Mode.HIJRI -> if (wrapper is HijrahDateWrapper) {
                    wrapper
                } else {
                    dateCalculator.convertToHijri((wrapper as GregorianDateWrapper).date).wrap()
                }
                Mode.GREGORIAN -> if (wrapper is GregorianDateWrapper) {
                    wrapper
                } else {
                    dateCalculator.convertToGregorian((wrapper as HijrahDateWrapper).date).wrap()
                }
            }
        }

        // Month index 0 is the first month of the reference year of each calendar
        val date2 = when (mode.value) {
            Mode.HIJRI -> dateCalculator.of(1400, 1)
            Mode.GREGORIAN -> LocalDate(1970, 1, 1)
        }.wrap()

         // For example, a Gregorian date in March 2024 gives (2024*12+3) - (1970*12+1) = 24291 -
         // 23641 = 650, and firstDayOfMonth(650) maps back to 2024-03-01.
         return (date.year * 12 + date.monthNumber) - (date2.year * 12 + date2.monthNumber)
    }
    @Composable
    override fun render(modifier: Modifier) {
        // Drawing is left to CalendarScreen, which gets this component as its state source.
        CalendarScreen(this, modifier = modifier)
    }


}
