/*
 * Maps a coordinates resource to a stream of nearby-mosque resources for the given collector. A
 * successful resource starts a search through the view model's finder with the current language
 * setting, and a loading value is emitted before the finder's first result. Any other status is
 * forwarded as one error carrying the incoming error.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.NearbyMosque

/**
 * When we retrieve the current user location, we use it to retrieve the nearby mosques
 */
class MosquesFlatMapLatest(
    private val model: NearbyMosquesViewModel,
) : suspend (FlowCollector<Resource<List<NearbyMosque>>>, Resource<Coordinates>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Resource<List<NearbyMosque>>>,
        coordinates: Resource<Coordinates>,
    ) {
        // status 1 is a successful resource
        val flow: Flow<Resource<List<NearbyMosque>>> = if (coordinates.status == Resource.Status.SUCCESS) {
            // A successful resource must carry data, and any other resource must carry an error;
            // otherwise the !! below throws.
            model.nearbyMosquesFinder.findNearbyMosques(
                coordinates.data!!,
                model.settings.language.value,
                15,
            ).onStart {
                emit(Resource.loading())
            }
        } else {
            flowOf(
                Resource.error(coordinates.error!!)
            )
        }
        // emitAll suspends until the chosen flow finishes.
        collector.emitAll(flow)
    }
}
