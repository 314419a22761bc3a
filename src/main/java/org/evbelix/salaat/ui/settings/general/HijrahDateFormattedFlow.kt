/*
 * A flow of formatted date lists: each collect subscribes to the shared source, and every list it
 * emits passes through HijrahDateFormattedCollector before reaching the collector.
 */
package org.evbelix.salaat.ui.settings.general

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

import org.evbelix.salaat.data.time.RawHijrahDate

internal class HijrahDateFormattedFlow(
    private val source: MutableSharedFlow<List<RawHijrahDate>>,
    private val model: GeneralSettingsViewModel,
) : Flow<List<String>> {

    override suspend fun collect(collector: FlowCollector<List<String>>) {
        source.collect(HijrahDateFormattedCollector(collector, model))
    }
}
