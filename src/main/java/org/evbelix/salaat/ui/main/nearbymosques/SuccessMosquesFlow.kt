/*
 * Wraps a state flow of mosque-list resources so that collectors see only its successful values,
 * empty lists included, by collecting through SuccessMosquesCollector.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import org.evbelix.salaat.models.Resource

class SuccessMosquesFlow(
    private val source: StateFlow<Resource<List<MosqueViewModel>>>,
) : Flow<Resource<List<MosqueViewModel>>> {
    override suspend fun collect(collector: FlowCollector<Resource<List<MosqueViewModel>>>) {
        source.collect(SuccessMosquesCollector(collector))
    }
}
