/*
 * Turns a stream of Hadith values into styled text. Each collect call subscribes to the upstream
 * flow afresh and formats every item through its own collector.
 */
package org.evbelix.salaat.ui.main.text.hadith

import android.text.SpannableStringBuilder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.text.Hadith

class BindHadithTextInlinedMap1(
    private val upstream: Flow<Hadith>,
    private val fragment: HadithFragment
) : Flow<SpannableStringBuilder> {
    /**
     * The fragment is passed on to the collector, which reads the fragment's context for each
     * item.
     */
    override suspend fun collect(collector: FlowCollector<SpannableStringBuilder>) {
        upstream.collect(BindHadithTextInlinedMap1Collector(collector, fragment))
    }
}
