/*
 * Turns each shared location into its qibla bearing by passing the location's position to the view
 * model's calculator, emitting one bearing per location, in order, while collected.
 */
package org.evbelix.salaat.ui.main.qibla

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

import org.evbelix.salaat.models.location.Location

class QiblaAngleFlow(private val source: SharedFlow<Location>, private val viewModel: QiblaViewModel): Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        source
            .collect { location ->
                collector.emit(viewModel.qiblaAngleCalculator.calculateQiblaAngle(location.position))
            }
    }


}
