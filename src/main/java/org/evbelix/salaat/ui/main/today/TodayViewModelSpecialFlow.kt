/*
 * Exposes a Location flow as a flow of display names by collecting the upstream through a
 * TodayViewModelSpecialCollector, which emits each location's bestName.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.location.Location

class TodayViewModelSpecialFlow(private val flow: Flow<Location>) : Flow<String> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<String>) {
        this.flow.collect(TodayViewModelSpecialCollector(collector))
    }
}
