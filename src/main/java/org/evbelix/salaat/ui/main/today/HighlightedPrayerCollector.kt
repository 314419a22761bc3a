/*
 * Sits between a flow of day prayer times and a collector of highlight data. It turns each day
 * value into one highlight using the view model's calculation provider.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.data.prayertimes.HighlightedPrayerData
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.threeten.bp.Duration

/**
 * Picks the prayer the Today screen highlights: for the first 30 minutes after a prayer, that
 * prayer with the time passed since it; after that, the next prayer with the time left to it.
 */
class HighlightedPrayerCollector(
    private val collector: FlowCollector<HighlightedPrayerData>,
    private val viewModel: TodayViewModel
) : FlowCollector<DayPrayers> {
    override suspend fun emit(value: DayPrayers) {
        val calculationProvider = viewModel.calculationProvider
        // Sunrise has its own row on the screen, so it counts as a prayer here.
        val passedTime = calculationProvider.getPassedTimeSincePreviousPrayer(value, true)
        // For example, 10 minutes after Asr gives Asr, 10 minutes, true; at exactly 30 minutes or
        // later it gives the next prayer with its remaining time, false.
        val data = if (passedTime < Duration.ofMinutes(30)) {
            HighlightedPrayerData(calculationProvider.getPreviousPrayer(value, true), passedTime, true)
        } else {
            HighlightedPrayerData(
                calculationProvider.getNextPrayer(value, true),
                calculationProvider.getRemainingTimeToNextPrayer(value, true),
                false
            )
        }
        // Emits exactly one highlight for each day value received.
        collector.emit(data)
    }
}
