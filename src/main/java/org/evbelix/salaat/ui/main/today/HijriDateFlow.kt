/*
 * Flow of Hijri date strings; each collect subscribes to the LocalDate source through a fresh
 * HijriDateCollector.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.LocalDate

class HijriDateFlow(private val source: Flow<LocalDate>, private val viewModel: TodayViewModel) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(HijriDateCollector(collector, viewModel))
    }
}
