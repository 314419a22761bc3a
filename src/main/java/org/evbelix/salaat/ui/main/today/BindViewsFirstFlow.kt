/*
 * Maps pairs to their first strings lazily: each collect call collects the upstream once through
 * BindViewsFirstCollector.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BindViewsFirstFlow<T : Any?>(
    private val upstream: Flow<Pair<String, T>>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(BindViewsFirstCollector(collector))
    }
}
