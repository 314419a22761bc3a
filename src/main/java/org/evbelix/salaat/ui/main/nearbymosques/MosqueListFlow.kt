/*
 * Turns a flow of nearby-mosque Resources into MosqueViewModel Resources; collecting it routes
 * every upstream emission through MosqueMappingCollector, which uses the view model for text
 * lookup.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.NearbyMosque

class MosqueListFlow(private val upstream: Flow<Resource<List<NearbyMosque>>>, private val viewModel: NearbyMosquesViewModel) :
    Flow<Resource<List<MosqueViewModel>>> {

    override suspend fun collect(collector: FlowCollector<Resource<List<MosqueViewModel>>>) {
        upstream.collect(MosqueMappingCollector(collector, viewModel))
    }
}
