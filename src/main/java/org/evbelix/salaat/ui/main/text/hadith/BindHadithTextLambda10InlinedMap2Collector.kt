/*
 * Converts each Hadith to true when translatedReference is present and to false when it is null,
 * emitting exactly one value per upstream item.
 */
package org.evbelix.salaat.ui.main.text.hadith

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.text.Hadith

class BindHadithTextLambda10InlinedMap2Collector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        ((value as Hadith).translatedReference != null).let { downstream.emit(it) }
    }
}
