/*
 * Turns the shared resource stream into a loading flag through ResourceStatusCollector; collection
 * ends only when cancelled, since a SharedFlow never completes.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import org.evbelix.salaat.models.Resource

class ResourceStatusFlow(
    private val source: SharedFlow<Resource<*>>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(
            ResourceStatusCollector(collector)
        )
    }
}
