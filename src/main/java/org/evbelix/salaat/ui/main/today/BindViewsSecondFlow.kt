/*
 * Maps pairs to their second strings lazily: each collect call collects the upstream once through
 * BindViewsSecondCollector.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BindViewsSecondFlow<T : Any?>(
    private val upstream: Flow<Pair<T, String>>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(BindViewsSecondCollector(collector))
    }
}
