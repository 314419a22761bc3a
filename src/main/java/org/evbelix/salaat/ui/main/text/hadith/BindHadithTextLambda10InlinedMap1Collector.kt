/*
 * Emits each Hadith's translatedReference. The !! throws NullPointerException on a null value,
 * which the filter upstream keeps from arriving.
 */
package org.evbelix.salaat.ui.main.text.hadith

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.text.Hadith

class BindHadithTextLambda10InlinedMap1Collector<T>(
    private val downstream: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as Hadith).translatedReference!!.let { downstream.emit(it) }
    }
}
