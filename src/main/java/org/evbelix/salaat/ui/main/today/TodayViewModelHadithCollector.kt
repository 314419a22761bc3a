/*
 * Forwards each Hadith to a string collector as its translation, falling back to the text when the
 * translation is null.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.text.Hadith

class TodayViewModelHadithCollector(private val collector: FlowCollector<String>) : FlowCollector<Hadith> {
    override suspend fun emit(value: Hadith) {
        collector.emit(value.translation ?: value.text)
    }
}
