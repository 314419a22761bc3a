/*
 * A cold Flow<String> that, on collection, collects the source and sends each resource through
 * ErrorMessageCollector, so every resource yields one message.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource

class ErrorMessageFlow(
    private val source: Flow<Resource<*>>,
    private val fragment: NearbyMosquesFragment
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            ErrorMessageCollector(collector, fragment)
        )
    }
}
