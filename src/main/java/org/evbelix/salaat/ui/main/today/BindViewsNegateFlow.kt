/*
 * Negates a boolean flow lazily: each collect call collects the upstream once and routes every
 * value through BindViewsNegateCollector.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BindViewsNegateFlow(
    private val upstream: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BindViewsNegateCollector(collector))
    }
}
