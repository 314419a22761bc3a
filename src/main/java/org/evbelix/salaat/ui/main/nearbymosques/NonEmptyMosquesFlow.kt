/*
 * Wraps a state flow of mosque-list resources so that collectors receive only successful,
 * non-empty lists, by routing the source through a NonEmptyMosquesCollector.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import org.evbelix.salaat.models.Resource

class NonEmptyMosquesFlow(
    private val source: StateFlow<Resource<List<MosqueViewModel>>>,
) : Flow<Resource<List<MosqueViewModel>>> {
    override suspend fun collect(
        collector: FlowCollector<Resource<List<MosqueViewModel>>>,
    ) {
        source.collect(NonEmptyMosquesCollector(collector))
    }
}
