/*
 * Exposes only the reference string of each Hadith from the upstream flow. Every collect call
 * starts a new, independent collection of the upstream.
 */
package org.evbelix.salaat.ui.main.text.hadith

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.text.Hadith

class BindHadithTextInlinedMap2(
    private val upstream: Flow<Hadith>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(BindHadithTextInlinedMap2Collector(collector))
    }
}
