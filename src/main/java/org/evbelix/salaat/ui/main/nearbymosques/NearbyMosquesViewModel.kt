/*
 * Drives a nearby-mosques map screen. A retry-triggered stream requests location permission and
 * turns the result into location resources. Loading states and near-duplicate locations are
 * dropped, and the rest are shared with the mosque list, the current-location stream and the map
 * flows. The mosque list, the selected mosque and the current location feed directions, camera
 * bounds and markers, while one-shot events carry navigation requests and a snackbar prompt. No
 * current location is emitted until isMapReady becomes true.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.data.location.ILocationProvider
import org.evbelix.salaat.data.location.INearbyMosquesFinder
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.UIEventSharedFlow
import org.evbelix.salaat.util.withLatestFrom

class NearbyMosquesViewModel(
    internal val locationProvider: ILocationProvider,
    internal val nearbyMosquesFinder: INearbyMosquesFinder,
    internal val settings: ISettings,
    internal val translationProvider: TranslationProvider,
    private val permissionController: IPermissionController,
    internal val logger: ILogger,
) : BaseViewModel() {

    /**
     * Set once and never reset, so the snackbar is emitted at most once per view model, even
     * across retries.
     */
    private var hasShownPreciseLocationSnackBar = false

    val isMapReady = MutableStateFlow(false)
    val retryChannel = UIEventSharedFlow<Unit>()
    /**
     * onStart emits one Unit so the location pipeline runs on first collection without waiting for
     * a retry.
     */
    private val retriedLocation = retryChannel
        .onEach { logger.d("retry") }
        .onStart { emit(Unit) }

    /**
     * mapLatest cancels an unfinished permission request when a new retry arrives; the emitted
     * Boolean comes from hasLocationPermission, not from the request's returned status.
     */
    private val locationUpdates = retriedLocation.mapLatest {
        val permission = permissionController.requestLocationPermission(includeForeground = true)
        if (permission == PermissionStatus.DENIED_FOREVER && hasShownPreciseLocationSnackBar.not()) {
            // This lambda only runs once the flow is collected, after construction, so the
            // later-declared _preciseLocationSnackbar is already initialized.
            _preciseLocationSnackbar.emit(Unit)
            hasShownPreciseLocationSnackBar = true
        }
        permissionController.hasLocationPermission(false)
    }.transformLatest<Boolean, Resource<Coordinates>>(LocationFlatMapLatest(this))

    // Successive successful locations less than 300 apart count as the same location
    private val distinctLocations = locationUpdates.distinctUntilChanged { old, new ->
        new.isSuccess && old.isSuccess && new.data!!.distanceTo(old.data!!) < 300
    }
    /**
     * replay = 1 hands the latest location or error to late subscribers, and WhileSubscribed stops
     * the upstream when no one collects.
     */
    private val sharedLocations = distinctLocations
        .filter { it.isLoading.not() }
        .onEach { locationResource ->
            if (locationResource.isSuccess) {
                logger.d("New location: ${locationResource.data}")
            }
        }
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), replay = 1)

    // Emits locations only while the map is ready
    val currentLocation = sharedLocations.filter { it.isSuccess }
        .map { it.data!! }
        .combineTransform(isMapReady) { location, mapReady -> if (mapReady) emit(location) }

    /**
     * Starts as loading, and Lazily keeps the list running in viewModelScope after its first
     * subscriber.
     */
    val mosques = MosqueListFlow(sharedLocations.transformLatest(MosquesFlatMapLatest(this)), this)
        .onStart { emit(Resource.loading()) }
        .stateIn(viewModelScope, SharingStarted.Lazily, initialValue = Resource.loading())

    /**
     * Null until selectMosque is called; StateFlow skips re-emitting a value equal to the current
     * one.
     */
    internal val _selectedMosque = MutableStateFlow<MosqueViewModel?>(null)
    val selectedMosque = _selectedMosque.asStateFlow()

    /**
     * transformLatest cancels an unfinished directions computation when a newer mosque and
     * location pair arrives.
     */
    val directionFlow = selectedMosque.withLatestFrom(currentLocation) { mosque, location -> mosque to location }
        .transformLatest { DirectionsTransform(this@NearbyMosquesViewModel).transform(this, it) }
        .shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    // The camera fits all mosques and the user, then the selected mosque and the user, then its route
    val mapBoundsFlow: Flow<Pair<List<Coordinates>, Int>> = merge(
        mosquesResultsFlow(MosqueListDataFlow(SuccessMosquesFlow(mosques)), currentLocation),
        flow { selectedMosqueResultFlow(NonNullMosqueFlow(selectedMosque), currentLocation).collect(PairCoordinatesCollector(this)) },
        NearbyMosquesViewModelMap6(RouteNotEmptyFlow(directionFlow)),
    )

    /**
     * Markers are rebuilt from successful mosque lists together with the current selection.
     */
    val markersFlow = markersFlow(MosqueListDataFlow(SuccessMosquesFlow(mosques)), selectedMosque)

    /**
     * Created with default capacity, so the channel is rendezvous and holds no buffered requests.
     */
    internal val _openNavigationAppEvent = Channel<MosqueViewModel>()
    val openNavigationAppEvent = _openNavigationAppEvent.receiveAsFlow()
        .withLatestFrom(currentLocation) { mosque, location -> location to mosque }

    fun selectMosque(mosque: MosqueViewModel) {
        _selectedMosque.value = mosque
    }

    fun openNavigation(mosque: MosqueViewModel) {
        // trySend never suspends; if no collector is waiting on the rendezvous channel, the
        // request is not delivered.
        _openNavigationAppEvent.trySend(mosque)
    }

    /**
     * Emitted only from the permission step in locationUpdates, when the status is DENIED_FOREVER.
     */
    private val _preciseLocationSnackbar = UIEventSharedFlow<Unit>()
    val preciseLocationSnackbar = _preciseLocationSnackbar.asSharedFlow()
}
