/*
 * Forwards each Hadith's reference string downstream, with one emission per incoming item and
 * nothing dropped.
 */
package org.evbelix.salaat.ui.main.text.hadith

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.text.Hadith

class BindHadithTextInlinedMap2Collector<T>(
    private val downstream: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as Hadith).reference.let { downstream.emit(it) }
    }
}
