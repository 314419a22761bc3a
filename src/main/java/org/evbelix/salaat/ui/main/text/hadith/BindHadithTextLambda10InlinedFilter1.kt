/*
 * Passes through only the Hadith items that carry a translated reference, keeping their order. The
 * check itself lives in the collector built for each collect call.
 */
package org.evbelix.salaat.ui.main.text.hadith

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.text.Hadith

class BindHadithTextLambda10InlinedFilter1(
    private val upstream: Flow<Hadith>
) : Flow<Hadith> {
    override suspend fun collect(collector: FlowCollector<Hadith>) {
        upstream.collect(BindHadithTextLambda10InlinedFilter1Collector(collector))
    }
}
