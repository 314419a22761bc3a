/*
 * Turns a state flow of optional mosques into a flow of present ones by skipping nulls; like any
 * state flow's, this collection never completes on its own.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class NonNullMosqueFlow(
    private val source: StateFlow<MosqueViewModel?>,
) : Flow<MosqueViewModel> {
    override suspend fun collect(
        collector: FlowCollector<MosqueViewModel>,
    ) {
        source.collect(NonNullMosqueCollector(collector))
    }
}
