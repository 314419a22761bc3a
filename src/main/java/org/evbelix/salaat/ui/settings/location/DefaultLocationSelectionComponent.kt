package org.evbelix.salaat.ui.settings.location

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.ComponentContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.location.ILocationSearchProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.logcat
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.AutoCompleteResult
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.ui.base.toScoped
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.navigation.OverlayHandler
import org.evbelix.salaat.utils.withLatestFrom

/**
 * Default implementation of [LocationSelectionComponent] responsible for handling location autocomplete.
 *
 * This implementation wraps another instance of [ComponentContext] to manage lifecycle and state,
 * and interacts with multiple services:
 * - [ILocationSearchProvider] for autocomplete and lookup,
 * - [ISettings] for user settings,
 * - [ApplicationState] for accessing the current location,
 * - [TranslationProvider] for localized strings,
 * - [ILocationRepository] for location persistence,
 * - [DefaultOverlayHandler] for displaying snackbars.
 *
 * @property args The arguments required for this component, including callbacks for location events.
 * @property overlayHandler The handler responsible for snackbar display.
 * @property locationSearchProvider Provides autocomplete searching logic.
 * @property settings Provides settings via [ISettings], e.g., for retrieving user-defined language.
 * @property translationProvider Handles translations/localized strings.
 * @property locationRepository Repository for saving the main location.
 */
class DefaultLocationSelectionComponent(
    private val args: LocationSelectionComponent.Args,
    private val overlayHandler: DefaultOverlayHandler,
    private val locationSearchProvider: ILocationSearchProvider,
    private val settings: ISettings,
    state : ApplicationState,
    private val translationProvider: TranslationProvider,
    private val locationRepository: ILocationRepository,
) : LocationSelectionComponent, ComponentContext by args.componentContext {

    // Create a scoped context for internal use
    private val scopedContext = args.componentContext.toScoped()

    /**
     * Input query for autocomplete (the user's typed text in the search field).
     */
    val _query = MutableStateFlow("")
    /**
     * This is a read-only view; text changes are written to _query.
     */
    override val query: StateFlow<String> = _query.asStateFlow()

    /**
     * The autocomplete suggestion selected by the user.
     */
    val selectedLocation = MutableSharedFlow<AutoCompleteResult>(extraBufferCapacity = 1)

    /**
     * A location picked manually by the user, saved as is.
     */
    val manuallyPickedLocation = MutableSharedFlow<Location>(extraBufferCapacity = 1)

    /**
     * The 'query' suggestions fetched from the autocomplete provider.
     */
    private val autocompleteQueryFlow: SharedFlow<Resource<List<AutoCompleteResult>>>

    /**
     * The details of the selected suggestion, fetched from the provider.
     */
    private val searchResultFlow: SharedFlow<Resource<Location>>

    /**
     * Flow emitting [AutoCompleteResult] items based on the query.
     */
    override val locationsListFlow: Flow<List<AutoCompleteResult>>

    /**
     * Indicates whether data is being fetched/loading. (e.g., an auto-complete API request)
     */
    override val isLoadingFlow: SharedFlow<Boolean>

    @Composable
    override fun render(modifier: Modifier) {
        // The screen receives this component itself and reads its flows and query from it.
        LocationSelectionScreen(this, modifier)
    }

    /**
     * The shared flows are assigned first because steps 3 to 6 read them. Blank text is dropped
     * before the 500 ms debounce, so clearing the field sends no request and leaves the last
     * suggestions in place. Steps 5 and 6 collect both shared flows for as long as the scope
     * lives, so WhileSubscribed keeps them running even when the screen subscribes to nothing.
     */
    init {
        // Every sharing and collection below runs in this one scope and stops with it.
        val scope = scopedContext.scope

        /**
         * 1) Set up the auto-complete query flow:
         *    - Takes [query] (user input), skipping blank text, with a debounce
         *    - Pairs it with the latest current location
         *    - Calls [locationSearchProvider.autocomplete] to get suggestions
         */
        autocompleteQueryFlow = query
            .filterNot { it.isBlank() }
            .debounce(500)
            .withLatestFrom(state.currentLocationFlow) { text, location -> text to location }
            .flatMapLatest { (text, location) ->
                locationSearchProvider.autocomplete(
                    text,
                    settings.language.value,
                    location.position
                )
            }.shareIn(
                scope = scope ,
                started = SharingStarted.WhileSubscribed()
            )

        /**
         * 2) Set up the location lookup flow:
         *    - Triggered when the user selects a specific autocomplete item ([selectedLocation]).
         *    - We look up the details from the provider by calling [locationSearchProvider.lookup].
         */
        searchResultFlow = selectedLocation.flatMapLatest { autoComplete ->
            locationSearchProvider.lookup(
                autoComplete.id,
                settings.language.value
            )
        }.shareIn(
            scope = scope ,
            started = SharingStarted.WhileSubscribed()
        )

        // 3) The suggestions of successful autocomplete results
        locationsListFlow = autocompleteQueryFlow
            .filter { it is Resource.Success }
            .map { (it as Resource.Success<List<AutoCompleteResult>>).data }

        /**
         * 4) Signal whether any request is in progress.
         *    We merge both [autocompleteQueryFlow] & [searchResultFlow]
         *    and map their loading states to a single SharedFlow<Boolean>.
         */
        isLoadingFlow = merge(
            autocompleteQueryFlow,  searchResultFlow,
        ).map { it is Resource.Loading }
            .catch {
                // The merged upstream ends after any failure, so false is emitted once to clear
                // the indicator, and no further loading values follow.
                emit(false)
            }
            .shareIn(
                scope = scope ,
                started = SharingStarted.Lazily,
            )

        // 5) Collect and display any errors from both sources (autocomplete & lookup)
        merge(
            autocompleteQueryFlow
                .filter { it is Resource.Error }
                .map { translationProvider.strings.settings.locationSettings.locationSearchError },
            searchResultFlow
                .filter { it is Resource.Error }
                .map { translationProvider.strings.settings.locationSettings.locationSaveError },
        ).onEach {
                // One snackbar is shown per error value. Autocomplete failures use the search
                // error text, while lookup failures use the save error text, since a lookup
                // precedes saving.
                overlayHandler.showSnackbar(OverlayHandler.SnackBarConfig(message = it))
            }
            .launchIn(
                scope = scope,
            )

        // 6) If a new location is obtained (looked up or manually picked), we save it
        merge(
            searchResultFlow
                .filter { it is Resource.Success }
                .map { (it as Resource.Success<Location>).data },
            manuallyPickedLocation,
        ).onEach { location ->
                logcat(LogPriority.DEBUG) { "save location: $location" }
                // Only the main location is written to the repository; any other use gets the
                // location through the callback alone.
                if (args.isMainLocation) {
                    locationRepository.updateMainLocation(location)
                }
                // This runs for every new location, lookup result or manual pick. For the main
                // location it runs only after the repository update has returned.
                args.onLocationSaved(location)
                logcat(LogPriority.DEBUG) { "location saved" }
            }
            .launchIn(
                scope = scope,
            )
    }
}
