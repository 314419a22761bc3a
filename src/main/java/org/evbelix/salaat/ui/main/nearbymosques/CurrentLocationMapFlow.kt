package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates

// Maps every value of the latest location source into a location resource
internal fun <T> Flow<T>._currentLocationMap(
    transform: suspend (T) -> Resource<Coordinates>
): Flow<Resource<Coordinates>> = map(transform)
