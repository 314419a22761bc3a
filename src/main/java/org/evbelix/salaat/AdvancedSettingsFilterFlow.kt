/*
 * Passes on only the true values from the wrapped Boolean flow and drops every false. Each collect
 * runs the upstream once through a filtering collector, so the flow stays cold like its source.
 */
package org.evbelix.salaat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AdvancedSettingsFilterFlow(private val upstream: Flow<Boolean>): Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(Collector(collector))
    }

    private class Collector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            if (value) {
                downstream.emit(value)
            }
        }
    }
}
