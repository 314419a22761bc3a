/*
 * Turns a location-permission flag into a stream of coordinate resources for the collector it is
 * given. With permission, it forwards live location updates as success values, gated to a
 * lifecycle of at least STARTED, and turns an upstream failure into one error value. Without
 * permission, it logs and emits a single error. Being a suspend function of a FlowCollector and a
 * value, it fits where a transform lambda such as transformLatest's is expected.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates

/**
 * When the user grant the app the location permissions, we retrieve the current location and
 * emit a success or an error
 */
class LocationFlatMapLatest(
    private val model: NearbyMosquesViewModel,
) : suspend (FlowCollector<Resource<Coordinates>>, Boolean) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Resource<Coordinates>>,
        isLocationPermissionGranted: Boolean,
    ) {
        val flow: Flow<Resource<Coordinates>> = if (isLocationPermissionGranted) {
            with(model) {
                model.locationProvider.observeLocationUpdates(true).whenAtLeast(Lifecycle.State.STARTED)
            }.map { location ->
                with(location) {
                    Resource.success(
                        Coordinates(
                            latitude = location.latitude,
                            longitude = location.longitude,
                        )
                    )
                }
            }.catch {
                // Catching ends the upstream flow, so after this error no further location updates
                // arrive from this invocation.
                emit(Resource.error(it))
            }
        } else {
            model.logger.d("location permission not granted")
            flowOf(Resource.error(Exception()))
        }
        collector.emitAll(flow)
    }
}
