/*
 * Adapts a places API into reverse geocoding, place autocomplete and lookup by id, each returned
 * as a cold Flow of Resource values. Every flow emits loading first, then makes one API call,
 * unwraps it with resultOrThrow and casts it to the expected network model. It then maps the
 * network model to domain types and emits success. Any exception other than cancellation is logged
 * and emitted as an error resource. Nothing runs until a flow is collected, and each collection
 * repeats the API call.
 */
package org.evbelix.geolocation

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.evbelix.geolocation.exception.MappingException
import org.evbelix.geolocation.fuelApi.IPlacesApi
import org.evbelix.geolocation.models.NetworkAutoCompleteResult
import org.evbelix.geolocation.models.NetworkLocation
import org.evbelix.salaat.data.location.IGeocoder
import org.evbelix.salaat.data.location.ILocationSearchProvider
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.AutoCompleteResult
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location

/**
 * Keeps no mutable state of its own; every result comes from a fresh placesApi call made inside
 * the flow builder.
 */
internal class GeoLocationClient(
    private val placesApi: IPlacesApi,
    private val logger: ILogger,
) : IGeocoder, ILocationSearchProvider {

    override fun geocode(position: Coordinates, language: String): Flow<Resource<Location>> = flow {
        logger.d("geocoding location $position")
        emit(Resource.loading())
        try {
            // A value that is not a NetworkLocation makes the cast throw ClassCastException, which
            // the generic catch below turns into an error resource.
            val networkLocation = placesApi.reverse(position, language).resultOrThrow as NetworkLocation
            logger.d("geocoding location $position succeeded, result: ${networkLocation.name}")
            emit(Resource.success(networkLocation.toLocation()))
        } catch (e: CancellationException) {
            // cancellation ends the flow without emitting an error
        } catch (e: Exception) {
            // Reached only for non-cancellation failures, because the CancellationException clause
            // above is checked first and matches before this broader Exception clause.
            logger.w(e, "geocoding location $position failed")
            emit(Resource.error(e))
        }
    }

    /**
     * A null bias is passed through to the API unchanged.
     */
    override fun autocomplete(query: String, language: String, bias: Coordinates?): Flow<Resource<List<AutoCompleteResult>>> = flow {
        logger.d("searching for term $query")
        emit(Resource.loading())
        try {
            val response = placesApi.autoComplete(query, language, bias).resultOrThrow as Iterable<NetworkAutoCompleteResult>
            // Unmappable entries are dropped rather than failing the search, so 5 network results
            // with 2 bad ones give a success with 3; an empty response still gives success.
            val networkResults = response.mapNotNull {
                try {
                    it.toAutoCompleteResult()
                } catch (e: MappingException) {
                    // results that can't be mapped are skipped
                    null
                }
            }
            logger.w("searching for term $query succeeded, got ${networkResults.size} results")
            emit(Resource.success(networkResults))
        } catch (e: CancellationException) {
            // cancellation ends the flow without emitting an error
        } catch (e: Exception) {
            logger.w(e, "searching for term $query failed")
            emit(Resource.error(e))
        }
    }

    override fun lookup(id: String, language: String): Flow<Resource<Location>> = flow {
        logger.d("looking up location id: $id")
        emit(Resource.loading())
        try {
            // Uses the same cast as geocode, so an unexpected response type ends as an error
            // resource.
            val networkLocation = placesApi.lookup(id, language).resultOrThrow as NetworkLocation
            logger.d("looking up location id: $id succeeded, result: ${networkLocation.position}")
            emit(Resource.success(networkLocation.toLocation()))
        } catch (e: CancellationException) {
            // cancellation ends the flow without emitting an error
        } catch (e: Exception) {
            logger.w("looking up location id: $id failed", e)
            emit(Resource.error(e))
        }
    }

}
