/*
 * Runs the location step of the setup wizard as a state machine held in one state flow, which
 * starts at the permission-consent state. The init block collects that state and runs one handler
 * for each state. If the permission is granted, the handler waits for a geocoded position and
 * saves it as the main location. If that fails, the state switches to manual choice and an event
 * asks the screen to open the search. In the manual state the view model waits on
 * locationSearchResult for the screen's answer, and a saved location leads to the next-step event
 * after one second.
 */
package org.evbelix.salaat.ui.wizard.location

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.location.IGeocoder
import org.evbelix.salaat.data.location.ILocationProvider
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.location.getAndGeocodeLocation
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.bestName
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.util.UIEventSharedFlow

class LocationWizardViewModel(
    private val permissionController: IPermissionController,
    private val locationProvider: ILocationProvider,
    private val geocoder: IGeocoder,
    private val settings: ISettings,
    private val locationRepository: ILocationRepository,
    private val applicationState: ApplicationState,
    private val analyticsReporter: IAnalyticsReporter,
    private val logger: ILogger,
) : BaseViewModel() {

    /**
     * Starting here makes the first collection in init emit the consent event.
     */
    private val _state = MutableStateFlow<State>(ShowLocationPermissionConsent)
    val state = _state.asStateFlow()

    private val _navigateToLocationSearch = UIEventSharedFlow<Unit>()
    val navigateToLocationSearch = _navigateToLocationSearch.asSharedFlow()

    /**
     * Buffered, so an answer the screen sends before receive is reached stays in the channel.
     */
    private val _locationSearchResult = Channel<Boolean>(Channel.BUFFERED)
    /** Where the screen sends back whether the search screen saved a location. */
    val locationSearchResult: ReceiveChannel<Boolean> = _locationSearchResult

    private val _navigateToNextStep = UIEventSharedFlow<Unit>()
    /**
     * Next-step events pass through whenAtLeast with RESUMED before reaching collectors.
     */
    val navigateToNextStep = _navigateToNextStep.asSharedFlow().whenAtLeast(Lifecycle.State.RESUMED)

    private val _locationPermissionConsent = UIEventSharedFlow<Unit>()
    val locationPermissionConsent = _locationPermissionConsent.asSharedFlow()

    init {
        viewModelScope.launch {
            state
                .whenAtLeast(Lifecycle.State.STARTED)
                .collectLatest { newState ->
                    logger.d("new state: $newState")
                    when (newState) {
                        ShowLocationPermissionConsent -> {
                            // Show the location permission consent
                            _locationPermissionConsent.emit(Unit)
                        }

                        // The consent flow asks without a rationale; the public method lets the
                        // screen pass true.
                        RequestLocationPermission -> requestLocationPermission(false)

                        WaitingLocationInformation -> waitGpsLocation()

                        ChooseLocationManually -> {
                            waitReturnFromLocationSearch()
                        }

                        is LocationSavedState -> {
                            // Name already fetch
                            startFinishTimer()
                        }

                        else -> {}
                    }
                }
        }
    }

    /**
     * If the state changes during this second, collectLatest cancels the handler and no next-step
     * event is emitted.
     */
    private suspend fun startFinishTimer() {
        delay(1000)
        _navigateToNextStep.emit(Unit)
    }

    /** After the consent dialog, the location permission is asked for. */
    fun onLocationConsentValidated() {
        // The collector reacts to this value by calling requestLocationPermission.
        _state.value = RequestLocationPermission
    }

    /** The user gave up waiting for the position: the search screen opens, as when it fails. */
    suspend fun chooseLocationManually() {
        // This state starts waitReturnFromLocationSearch in the collector, which then receives the
        // search screen's answer.
        _state.value = ChooseLocationManually
        _navigateToLocationSearch.emit(Unit)
    }

    suspend fun requestLocationPermission(showRationale: Boolean) {
        val result = permissionController.requestLocationPermission(showRationale = showRationale)
        // Every status other than GRANTED leads to PermissionDenied, which has no handler in the
        // collector, so the state stays there until another call changes it.
        if (result == PermissionStatus.GRANTED) {
            _state.value = WaitingLocationInformation
        } else {
            _state.value = PermissionDenied
        }
    }

    private suspend fun waitGpsLocation() = coroutineScope {
        try {
            val location = locationProvider.getAndGeocodeLocation(
                geocoder,
                settings,
                fromSystem = false,
                needName = true
            )
            logger.d("new location, isActive: $isActive")
            // If the scope was cancelled while geocoding, the location is neither saved nor turned
            // into a new state.
            if (!isActive) return@coroutineScope
            locationRepository.updateMainLocation(location)
            _state.value = LocationSavedState(location.bestName)
        } catch (e: Exception) {
            // A CancellationException ends the wait without reporting, logging or navigating.
            if (e is CancellationException) return@coroutineScope
            analyticsReporter.reportError(e)
            logger.w(e)

            // Same order as chooseLocationManually: the manual state first, then the navigation
            // event.
            _state.value = ChooseLocationManually
            _navigateToLocationSearch.emit(Unit)
        }
    }

    private suspend fun waitReturnFromLocationSearch() = coroutineScope {

        val result = _locationSearchResult.receive()

        // True means the search screen stored a location, so its name is read from the first value
        // of currentLocationFlow.
        if (result) {
            val location = applicationState.currentLocationFlow.first()
            _state.value = LocationSavedState(location.bestName)
        } else {
            // False sends the wizard back to the permission request, which asks the controller
            // again.
            _state.value = RequestLocationPermission
        }
    }
}
