/*
 * Maps each emitted Location to its bestName string and forwards it to the wrapped collector.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.location.bestName

class TodayViewModelSpecialCollector(private val collector: FlowCollector<String>) :
    FlowCollector<Location> {
    override suspend fun emit(value: Location) {
        this.collector.emit(value.bestName)
    }
}
