/*
 * Turns each dhikr from the source into a plural-aware text of its required times. Times is passed
 * both to pick the plural form and as the format argument, so each source emission yields one
 * string.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.R
import org.evbelix.salaat.data.text.adhkar.Dhikr
import org.evbelix.salaat.ui.TranslationProvider

class DhikrTimesTextFlow(
    private val source: Flow<Dhikr>,
    private val translationProvider: TranslationProvider,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect { dhikr ->
            collector.emit(translationProvider.getQuantityString(R.plurals.dhikr_times, dhikr.times, dhikr.times))
        }
    }
}
