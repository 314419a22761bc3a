/*
 * Forwards successful mosque-list resources downstream and drops every other status; unlike
 * NonEmptyMosquesCollector, it also forwards a successful but empty list.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource

class SuccessMosquesCollector(
    private val downstream: FlowCollector<Resource<List<MosqueViewModel>>>,
) : FlowCollector<Resource<List<MosqueViewModel>>> {
    override suspend fun emit(value: Resource<List<MosqueViewModel>>) {
        // status 1 is a successful resource
        if (value.status == Resource.Status.SUCCESS) {
            downstream.emit(value)
        }
    }
}
