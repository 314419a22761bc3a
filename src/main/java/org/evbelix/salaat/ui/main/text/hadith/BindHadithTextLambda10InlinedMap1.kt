/*
 * Maps the filtered stream to translated reference strings. Its upstream is typed as the filter
 * flow, and its collector's non-null assertion depends on that.
 */
package org.evbelix.salaat.ui.main.text.hadith

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BindHadithTextLambda10InlinedMap1(
    private val upstream: BindHadithTextLambda10InlinedFilter1
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(BindHadithTextLambda10InlinedMap1Collector(collector))
    }
}
