/*
 * Turns a calendar month into formatted prayer-time rows, one per visible day, and exposes them
 * with the month's two headings as flows for the monthly view.
 */
package org.evbelix.salaat.ui.main.monthlytimes.monthview

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.shareIn

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.DateTimeFormatProvider
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.main.monthlytimes.calendar.MonthItemModel
import org.evbelix.salaat.util.format

class MonthlyPrayerTimesViewModel(
    private val monthData: MonthItemModel,
    private val prayerTimesProvider: ICalculationProvider,
    private val state: ApplicationState,
    private val settings: ISettings,
    private val dateTimeFormatProvider: DateTimeFormatProvider
) :
    BaseViewModel() {

    /**
     * Shared Lazily with replay 1: the computation starts at the first collector, and later
     * collectors get the last list.
     */
    val items = flow {
        // An empty list goes out first, so collectors see no rows until the whole month is
        // computed.
        emit(listOf())
        val formatter = dateTimeFormatProvider.getTimeFormatter(true)
        emit(monthData.days.filter { it.isVisible }.map {
            val date = it.date
            // Entries 0 to 5 fill fajr through ishaa in order, so fewer than six prayer times
            // throws.
            val prayers = prayerTimesProvider.getPrayerTimes(date, state.currentLocation)
            DayPrayersModel(
                it.mainDay,
                it.secondaryDay,
                it.isToday,
                prayers.prayers[0].format(formatter),
                prayers.prayers[1].format(formatter),
                prayers.prayers[2].format(formatter),
                prayers.prayers[3].format(formatter),
                prayers.prayers[4].format(formatter),
                prayers.prayers[5].format(formatter)
            )
        })
    }.shareIn(viewModelScope, SharingStarted.Lazily, 1)

    /**
     * Fixed strings from the month model, emitted once per collector.
     */
    val mainMonth = flowOf(monthData.primaryMonthText)
    val secondaryMonth = flowOf(monthData.secondaryMonthText)
}
