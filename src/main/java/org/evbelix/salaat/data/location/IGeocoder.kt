/*
 * Turns coordinates into a named Location, reported as a flow of resource states.
 */
package org.evbelix.salaat.data.location

import kotlinx.coroutines.flow.Flow
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location

/**
 * Names the place at a position, in the given language.
 */
interface IGeocoder {
    /**
     * Callers wait for the first state that is not LOADING.
     */
    fun geocode(position: Coordinates, language: String): Flow<Resource<Location>>
}
