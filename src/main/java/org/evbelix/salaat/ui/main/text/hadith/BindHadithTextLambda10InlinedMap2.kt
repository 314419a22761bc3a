/*
 * Reports for every Hadith from upstream whether it has a translated reference. Unlike the filter
 * flow, it drops nothing and emits false for items without one.
 */
package org.evbelix.salaat.ui.main.text.hadith

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.text.Hadith

class BindHadithTextLambda10InlinedMap2(
    private val upstream: Flow<Hadith>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BindHadithTextLambda10InlinedMap2Collector(collector))
    }
}
