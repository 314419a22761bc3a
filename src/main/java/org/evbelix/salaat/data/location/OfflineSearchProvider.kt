/*
 * Wraps an online location search so that, when its autocomplete reports an error, matches from
 * the local location repository are offered instead. Those matches get ids of the form
 * "offline_<index>" and are cached in offlineResults. A later lookup of such an id reads that
 * cache, so it must follow the autocomplete that produced the id, and each new fallback replaces
 * the cache. The cached location's position is then geocoded, with the stored location itself as
 * the answer if geocoding fails. Other ids and non-error results pass through to the online
 * provider unchanged.
 */
package org.evbelix.salaat.data.location

import java.util.Locale

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform

import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.AutoCompleteResult
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location

class OfflineSearchProvider(
    val onlineSearchProvider: ILocationSearchProvider,
    val locationRepository: ILocationRepository,
    val geocoder : IGeocoder
) : ILocationSearchProvider {

    /**
     * Only the error branch of autocomplete writes this list, and the index in an offline id
     * points into it.
     */
    var offlineResults = emptyList<Location>()

    override fun autocomplete(
        query: String,
        language: String,
        coordinates: Coordinates?
    ): Flow<Resource<List<AutoCompleteResult>>> {
        return onlineSearchProvider.autocomplete(query, language, coordinates)
            .transform { onlineResult ->
                // Fall back to the local database when the online search fails
                if (onlineResult.status == Resource.Status.ERROR) {
                    offlineResults = locationRepository.queryLocation(query)
                    val autocompleteResults = offlineResults.mapIndexed { i, loc ->
                        AutoCompleteResult(
                            "offline_$i",
                            loc.name,
                            Locale("", loc.countryCode).getDisplayCountry(Locale.getDefault())
                        )
                    }
                    emit(Resource.success(autocompleteResults))
                } else {
                    emit(onlineResult)
                }
            }
    }

    override fun lookup(id: String, language: String): Flow<Resource<Location>> {
        if (id.startsWith("offline")) {
            return flow {
                emit(Resource.loading())
                // Offline ids carry the index into offlineResults after the underscore
                val i = id.substringAfter("_", id).toInt()
                val loc = offlineResults[i]
                val query = loc.position
                val geocodeFlow = geocoder.geocode(query, language).transform { geocodingResult ->
                    when (geocodingResult.status) {
                        Resource.Status.SUCCESS -> emit(geocodingResult)
                        // Falls back to the repository's own location so an offline pick still
                        // succeeds without geocoding.
                        Resource.Status.ERROR -> emit(Resource.success(loc))
                        // Dropped because this flow already emitted loading before geocoding
                        // started.
                        Resource.Status.LOADING -> Unit
                    }
                }
                emitAll(geocodeFlow)
            }
        } else {
            return onlineSearchProvider.lookup(id, language)
        }

    }
}
