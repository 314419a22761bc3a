/*
 * Turns each HighlightedPrayerData into two strings: a compact active label built from the
 * formatted duration and a humanized relative phrase, both chosen by whether the prayer is past.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.R
import org.evbelix.salaat.data.prayertimes.HighlightedPrayerData
import org.evbelix.salaat.util.capitalize
import org.evbelix.salaat.util.format
import org.evbelix.salaat.util.humanize

class PrayerDurationTextCollector<T>(private val collector: FlowCollector<Pair<String, String>>, private val viewModel: TodayViewModel) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val data = value as HighlightedPrayerData
        val duration = data.duration.format(true)
        // Past prayers put the formatted duration in the ago template and capitalize it; upcoming
        // ones prefix the duration with a minus sign.
        val active = if (data.isPast) {
            viewModel.translationProvider.getString(R.string.ago_template, duration).capitalize()
        } else {
            "-$duration"
        }
        // Makes the same past or upcoming choice, with the ago or in template around the humanized
        // duration.
        val elapsedTime =
            viewModel.translationProvider.getString(
                if (data.isPast) R.string.ago_template else R.string.in_template,
                data.duration.humanize(viewModel.translationProvider)
            )

        collector.emit(Pair(active, elapsedTime))
    }
}
