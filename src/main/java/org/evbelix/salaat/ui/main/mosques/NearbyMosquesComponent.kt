/*
 * Declares a contract for nearby mosques with three separate sealed states, for the mosque list,
 * the map and directions. Each state is Loading, Loaded or Error, so each part can load or fail on
 * its own.
 */
package org.evbelix.salaat.ui.main.mosques

import org.evbelix.salaat.maps.models.MapBounds
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.DirectionsRoute
import org.evbelix.salaat.models.location.NearbyMosque
import org.evbelix.salaat.ui.base.Component

interface NearbyMosquesComponent: Component {

    sealed interface MosquesState {
        data object Loading : MosquesState
        /**
         * selectedMosque defaults to null, which means the list is loaded with nothing selected.
         */
        data class Loaded(
            val mosques: List<MosqueUiModel>,
            val selectedMosque: NearbyMosque? = null
        ) : MosquesState
        /**
         * The message has a default so callers may omit it, unlike MapState.Error, which requires
         * one.
         */
        data class Error(val message: String = "Error loading mosques") : MosquesState
    }

    sealed interface MapState {
        data object Loading : MapState
        data class Loaded(
            val currentLocation: Coordinates,
            val mapBounds: MapBounds
        ) : MapState
        data class Error(val message: String) : MapState
    }

    sealed interface DirectionsState {
        data object Loading : DirectionsState
        data class Loaded(val route: DirectionsRoute) : DirectionsState
        data class Error(val message: String = "Error loading directions") : DirectionsState
    }
    /**
     * Stores the numeric distance and its preformatted text side by side.
     */
    data class MosqueUiModel(
        val mosque: NearbyMosque,
        val distance: Double,
        val distanceFormatted: String
    )
}
