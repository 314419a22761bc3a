/*
 * Turns the selected calendar date and the current location into the texts a prayer-times screen
 * shows, and turns monthly-view clicks into the month data to open. `selectedDate` feeds `times`,
 * which calculates and formats one day's prayer times, and feeds `date`, which formats that day as
 * a Hijri date. `openMonthlyViewAction` resolves only once `currentMonthData` has received a
 * month.
 */
package org.evbelix.salaat.ui.main.monthlytimes

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.DateTimeFormatProvider
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.ui.main.monthlytimes.calendar.MonthItemModel
import org.evbelix.salaat.util.UIEventSharedFlow
import org.evbelix.salaat.util.format
import org.threeten.bp.LocalDate

class CalendarPrayerTimesViewModel(
    clockProvider: IClockProvider,
    private val calculationProvider: ICalculationProvider,
    applicationState: ApplicationState,
    private val settings: ISettings,
    translationProvider: TranslationProvider,
    private val dateCalculator: IDateCalculator,
    val analyticsReporter: IAnalyticsReporter,
    private val dateTimeFormatProvider: DateTimeFormatProvider
) : BaseViewModel() {

    val _calendarScrollEvent = UIEventSharedFlow<Unit>()
    val calendarScrollEvent = _calendarScrollEvent.asSharedFlow()
    /**
     * Starts at the clock's today; each new value recomputes both `times` and `date`.
     */
    val _selectedDate = MutableStateFlow(clockProvider.today())
    val selectedDate = _selectedDate.asStateFlow()

    /**
     * replay = 1 keeps the latest month, so a subscriber arriving later, such as a click handled
     * in `openMonthlyViewAction`, receives it at once.
     */
    val currentMonthData = MutableSharedFlow<MonthItemModel>(replay = 1)
    val monthlyViewClicks = UIEventSharedFlow<Unit>()

    private val timeFormatter = dateTimeFormatProvider.getTimeFormatter(true)

    /**
     * distinctUntilChanged skips a repeated date-and-location pair, so the calculation is not
     * rerun. SharingStarted.Lazily starts the chain at the first subscriber and keeps it running
     * in viewModelScope, replaying the last map to new subscribers.
     */
    val times: SharedFlow<Map<PrayerId, String>> =
        combine(selectedDate, applicationState.currentLocationFlow) { date: LocalDate, location: Location ->
            date to location
        }.distinctUntilChanged()
            .map { (date, location) ->
                val data = calculationProvider.getPrayerTimes(date, location)
                // Six entries, each the calculated time of that prayer formatted with the shared
                // time formatter.
                mapOf(
                    PrayerId.FAJR to data[PrayerId.FAJR].format(timeFormatter),
                    PrayerId.SUNRISE to data[PrayerId.SUNRISE].format(timeFormatter),
                    PrayerId.DHUHR to data[PrayerId.DHUHR].format(timeFormatter),
                    PrayerId.ASR to data[PrayerId.ASR].format(timeFormatter),
                    PrayerId.MAGHRIB to data[PrayerId.MAGHRIB].format(timeFormatter),
                    PrayerId.ISHAA to data[PrayerId.ISHAA].format(timeFormatter),
                )
            }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    val date =
        selectedDate.map { dateCalculator.convertToHijri(it).format(dateTimeFormatProvider.getHijrahDateFormatter(true)) }

    val openMonthlyViewAction =
        monthlyViewClicks.map {
            // first() suspends until a month has been emitted; after that, replay makes every
            // click return the latest month at once.
            currentMonthData.first()
        }
}
