/*
 * Each collect subscribes to the shared source and maps every list it emits to today's position
 * through HijrahDateIndexCollector.
 */
package org.evbelix.salaat.ui.settings.general

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

import org.evbelix.salaat.data.time.RawHijrahDate

internal class HijrahDateIndexFlow(
    private val source: MutableSharedFlow<List<RawHijrahDate>>,
    private val model: GeneralSettingsViewModel,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(HijrahDateIndexCollector(collector, model))
    }
}
