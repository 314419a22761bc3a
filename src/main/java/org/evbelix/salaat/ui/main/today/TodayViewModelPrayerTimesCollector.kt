/*
 * Turns each upstream DayPrayers into a map from prayer id to that prayer's time, formatted with
 * the view model's time formatter, then emits the map downstream.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.util.format

internal class TodayViewModelPrayerTimesCollector(
    private val downstream: FlowCollector<Map<PrayerId, String>>,
    private val viewModel: TodayViewModel
) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any other value type throws ClassCastException.
        val dayPrayers = value as DayPrayers
        val formatter = viewModel.dateTimeFormatProvider.getTimeFormatter(true)
        // Assumes prayers are ordered Fajr, sunrise, Dhuhr, Asr, Maghrib, Ishaa at indexes 0 to 5;
        // with fewer entries the indexing throws.
        val prayerTimes = mapOf(
            PrayerId.FAJR to dayPrayers.prayers[0].format(formatter),
            PrayerId.SUNRISE to dayPrayers.prayers[1].format(formatter),
            PrayerId.DHUHR to dayPrayers.prayers[2].format(formatter),
            PrayerId.ASR to dayPrayers.prayers[3].format(formatter),
            PrayerId.MAGHRIB to dayPrayers.prayers[4].format(formatter),
            PrayerId.ISHAA to dayPrayers.prayers[5].format(formatter)
        )
        downstream.emit(prayerTimes)
    }
}
