/*
 * Passes each non-null mosque on to the downstream collector and silently drops null values.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector

class NonNullMosqueCollector(
    private val downstream: FlowCollector<MosqueViewModel>,
) : FlowCollector<MosqueViewModel?> {
    override suspend fun emit(value: MosqueViewModel?) {
        if (value != null) {
            downstream.emit(value)
        }
    }
}
