/*
 * Flow that inverts every Boolean from upstream; each collect starts a fresh upstream collection.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NegatedFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(NegatedFlowCollector(collector))
    }
}
