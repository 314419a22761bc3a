/*
 * Keeps only the Hadith items whose translation is non-null and emits those same objects
 * downstream.
 */
package org.evbelix.salaat.ui.main.text.hadith

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.text.Hadith

class BindHadithTextLambda6InlinedFilter1Collector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Items without a translation are skipped silently, so downstream never sees a placeholder
        // or a count of what was dropped.
        if ((value as Hadith).translation != null) {
            downstream.emit(value)
        }
    }
}
