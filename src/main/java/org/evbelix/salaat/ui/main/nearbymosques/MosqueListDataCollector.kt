/*
 * Strips the Resource wrapper from each mosque list and emits the list itself; a null data payload
 * throws.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource

class MosqueListDataCollector(private val downstream: FlowCollector<List<MosqueViewModel>>) :
    FlowCollector<Resource<List<MosqueViewModel>>> {

    override suspend fun emit(value: Resource<List<MosqueViewModel>>) {
        downstream.emit(value.data!!)
    }
}
