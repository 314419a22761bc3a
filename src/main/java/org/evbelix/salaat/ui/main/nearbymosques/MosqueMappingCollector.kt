/*
 * Converts each nearby-mosque Resource into a Resource of display models, adding a localized
 * distance string to every mosque while keeping the status.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.R
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.NearbyMosque

class MosqueMappingCollector(private val downstream: FlowCollector<Resource<List<MosqueViewModel>>>, private val viewModel: NearbyMosquesViewModel) :
    FlowCollector<Resource<List<NearbyMosque>>> {

    override suspend fun emit(value: Resource<List<NearbyMosque>>) {
        downstream.emit(
            when (value.status) {
                Resource.Status.SUCCESS -> {
                    Resource.success(
                        value.data!!.map { mosque ->

                            val distanceStringRes = with(viewModel) {
                                val distance = mosque.distance
                                // Below 1000 the plural form uses the truncated value, e.g. 850.6
                                // becomes 850 for both quantity and argument; otherwise the value
                                // is divided by 1000, so 2500 gives 2.5.
                                if (distance < 1000) {
                                    translationProvider.getQuantityString(R.plurals.distance_meters, distance.toInt(), distance.toInt())
                                } else {
                                    translationProvider.getString(R.string.distance_kms, distance / 1000)
                                }
                            }
                            MosqueViewModel(mosque.name, mosque.location, mosque.position, mosque.photoUrl, mosque.distance, distanceStringRes)
                        }
                    )
                }
                // Loading drops any data the upstream carried; an error requires a non-null error,
                // and a success requires non-null data.
                Resource.Status.LOADING -> Resource.loading()
                Resource.Status.ERROR -> Resource.error(value.error!!)
            }
        )
    }
}
