package org.evbelix.salaat.ui.main.nearbymosques

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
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
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.UIEventSharedFlow
import org.evbelix.salaat.util.withLatestFrom

class NearbyMosquesViewModel(
    private val locationProvider: ILocationProvider,
    private val nearbyMosquesFinder: INearbyMosquesFinder,
    private val settings: ISettings,
    private val translationProvider: TranslationProvider,
    private val permissionController: IPermissionController,
    private val logger: ILogger,
) : BaseViewModel() {

    private var hasShownPreciseLocationSnackBar = false

    val isMapReady = MutableStateFlow(false)
    val retryChannel = UIEventSharedFlow<Unit>()
    private val retriedLocation = retryChannel
        .onEach { logger.d("retry") }
        .onStart { emit(Unit) }

    /**
     * mapLatest cancels an in-flight permission request when a retry arrives, so only the newest
     * retry decides which location stream is used.
     */
    private val locationUpdates = retriedLocation.mapLatest {
        val permission = permissionController.requestLocationPermission(precise = true)
        // The precise-location snackbar is shown at most once per view model, and only when
        // precise permission is permanently denied.
        if (permission == PermissionStatus.DENIED_FOREVER && hasShownPreciseLocationSnackBar.not()) {
            _preciseLocationSnackbar.emit(Unit)
            hasShownPreciseLocationSnackBar = true
        }
        // The precise request's result is not what is checked here; this asks
        // hasLocationPermission with false, and that answer picks the location stream below.
        permissionController.hasLocationPermission(false)
    }.transformLatest { hasPermission ->
        val locations = if (hasPermission) {
            locationProvider.currentAndChangedLocation()
        } else {
            // Without that permission, location still comes from currentAndChangedLocation, but
            // with precise set to false.
            locationProvider.currentAndChangedLocation(precise = false)
        }
        emitAll(
            locations
                .map { Resource.success(it) }
                .catch { e ->
                    logger.d("location services not enabled")
                    // A failing location stream becomes a single error resource instead of an
                    // exception, so the chain keeps running and a later retry can start a new
                    // stream.
                    emit(Resource.error(e))
                },
        )
    }

    // Successive successful locations less than 300 apart count as the same location
    private val distinctLocations = locationUpdates.distinctUntilChanged { old, new ->
        new.isSuccess && old.isSuccess && new.data!!.distanceTo(old.data!!) < 300
    }
    /**
     * Loading resources are dropped, and replay of 1 gives late subscribers such as mosques and
     * currentLocation the last location or error at once.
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
        .map { it.data }
        .combineTransform(isMapReady) { location, mapReady -> if (mapReady) emit(location) }

    /**
     * transformLatest cancels a pending mosque lookup when a newer location arrives, so results
     * for a stale location are never emitted.
     */
    val mosques = sharedLocations.transformLatest { locationResource ->
        if (locationResource.status == Resource.Status.SUCCESS) {
            val location = locationResource.data!!
            // A thrown finder exception is turned into an error resource, so the mosques state
            // stays alive for later locations.
            val result = try {
                nearbyMosquesFinder.findNearbyMosques(location)
            } catch (e: Exception) {
                logger.d("$e")
                Resource.error(e)
            }
            emit(result)
        }
    }.onStart { emit(Resource.loading()) }.map { resource ->
        resource.mapData {
            it.map { mosque ->
                MosqueUi(
                    mosque = mosque,
                    distance = translationProvider.distance(mosque.distance),
                )
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, initialValue = Resource.loading())

    private val _selectedMosque = MutableStateFlow<MosqueUi?>(null)
    val selectedMosque = _selectedMosque.asStateFlow()

    /**
     * A new direction request starts only when the selection changes; location updates alone do
     * not trigger one.
     */
    val directionFlow = selectedMosque.withLatestFrom(currentLocation) { mosque, location -> mosque to location }
        .transformLatest { (mosque, location) ->
            if (mosque != null) {
                emit(Resource.loading())
                // A failing direction stream is only logged, so the flow can stay on the loading
                // resource emitted before it.
                emitAll(
                    nearbyMosquesFinder.findDirection(location!!, mosque.mosque).catch {
                        logger.d("Error fetching directions: $it")
                    },
                )
            }
        }.map { resource ->
            resource.mapData {
                Direction(
                    source = it.source,
                    destination = it.destination,
                    summary = translationProvider.directionInformation(duration = it.duration, distanceMeters = it.distance),
                    waypoints = it.waypoints,
                )
            }
        }.shareIn(viewModelScope, SharingStarted.Lazily, replay = 1)

    private val _openNavigationAppEvent = Channel<Unit>()
    /**
     * Declared after the location pipeline, but it is only read inside lambdas that run after
     * construction has finished.
     */
    private val _preciseLocationSnackbar = UIEventSharedFlow<Unit>()
    val preciseLocationSnackbar = _preciseLocationSnackbar.asSharedFlow()
}
