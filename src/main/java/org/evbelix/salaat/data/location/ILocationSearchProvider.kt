/*
 * Finds places by typed name in two steps: autocomplete gives suggestions, and lookup turns a
 * chosen suggestion's id into a full Location.
 */
package org.evbelix.salaat.data.location

import kotlinx.coroutines.flow.Flow
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.AutoCompleteResult
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location

/**
 * Searches places by name: suggestions for a typed query, nearer to [bias] first when given,
 * and the place behind a chosen suggestion.
 */
interface ILocationSearchProvider {
    /**
     * A null bias leaves the order of the suggestions to the search alone.
     */
    fun autocomplete(query: String, language: String, bias: Coordinates?): Flow<Resource<List<AutoCompleteResult>>>

    fun lookup(id: String, language: String): Flow<Resource<Location>>
}
