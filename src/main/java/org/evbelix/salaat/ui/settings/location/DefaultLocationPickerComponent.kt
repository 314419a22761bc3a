/*
 * Lets the user pick a location by tapping a map. present() keeps the tapped coordinates, the
 * geocoded location and a loading flag in remembered Compose state. A launched effect watches the
 * coordinates, geocodes each non-null value and stores the result. The UiState's eventSink records
 * map taps, passes the geocoded location to the caller's callback on confirm, and calls the
 * dismiss callback. ui() hands that state to LocationPickerScreen.
 */
package org.evbelix.salaat.ui.settings.location

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.location.IGeocoder
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.maps.models.MapBounds
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.ui.base.ComposableComponent

class DefaultLocationPickerComponent(
    val args: LocationPickerComponent.Args,
    private val appState: ApplicationState,
    private val geocoder: IGeocoder,
    private val settings: ISettings,
    private val analyticsReporter: IAnalyticsReporter
) : ComposableComponent(args.componentContext), LocationPickerComponent {

    data class UiState(
        val initialMapBounds: MapBounds,
        val selectedCoordinates: Coordinates?,
        val selectedLocation: Location?,
        val isLoading: Boolean,
        val eventSink: (Event) -> Unit
    )

    sealed interface Event {
        object Dismiss : Event
        data class MapClicked(val coordinates: Coordinates) : Event
        data object ConfirmLocation : Event
    }

    @Composable
    override fun present(): UiState {
        // Initial map bounds: one degree box centered on the current location
        val initialMapBounds = remember {
            val center = appState.currentLocation.position
            MapBounds(
                Coordinates(center.latitude + 0.5, center.longitude + 0.5), // top-right
                Coordinates(center.latitude - 0.5, center.longitude - 0.5)  // bottom-left
            )
        }

        var selectedCoordinates by remember { mutableStateOf<Coordinates?>(null) }
        var selectedLocation by remember { mutableStateOf<Location?>(null) }
        var isLoading by remember { mutableStateOf(false) }

        // Geocoding effect
        LaunchedEffect(Unit) {
            // snapshotFlow emits only when the read value differs from its previous emission.
            // Because map and collect run one after another, a new tap is geocoded only after the
            // current geocode returns.
            snapshotFlow { selectedCoordinates }
                .filterNotNull()
                .map { nonNullCoords ->
                    isLoading = true
                    // isLoading stays true from here until collect stores the result.
                    geocodeCoordinates(nonNullCoords)
                }
                .collect { location ->
                    selectedLocation = location
                    isLoading = false
                }
        }

        val state = UiState(
            initialMapBounds = initialMapBounds,
            selectedCoordinates = selectedCoordinates,
            selectedLocation = selectedLocation,
            isLoading = isLoading
        ) { event ->
            when (event) {
                is Event.MapClicked -> {
                    selectedCoordinates = event.coordinates
                }
                is Event.ConfirmLocation -> {
                    // Confirming does nothing until a geocode result has been stored.
                    selectedLocation?.let(args.onLocationSelected)
                }
                is Event.Dismiss -> {
                    args.onDismiss()
                }
            }
        }
        return state
    }

    @Composable
    override fun ui(state: UiState, modifier: Modifier) {
        LocationPickerScreen(
            state = state,
            modifier = modifier
        )
    }

    private suspend fun geocodeCoordinates(coordinates: Coordinates): Location {
        // This fallback is returned when the geocode result is a failure, so the tapped
        // coordinates are still kept.
        val location = Location("", coordinates)

        // The language setting is read at call time, so each geocode uses the current value.
        val result = geocoder.geocodeSync(coordinates, settings.language.value)

        return result.getOrDefault(location)
    }
}
