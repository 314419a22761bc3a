/*
 * Drops any Hadith whose translatedReference is null and re-emits the rest as the same objects.
 */
package org.evbelix.salaat.ui.main.text.hadith

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.text.Hadith

class BindHadithTextLambda10InlinedFilter1Collector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // For example, three items where only the second lacks a translated reference produce two
        // emissions: the first and the third.
        if ((value as Hadith).translatedReference != null) {
            downstream.emit(value)
        }
    }
}
