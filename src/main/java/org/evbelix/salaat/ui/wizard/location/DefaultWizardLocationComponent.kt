/*
 * Runs the location step of a setup wizard as a state machine published through a StateFlow. A
 * settings flag decides the starting state: the consent sub-component, whose completion moves on
 * to AskingForPermission, or AskingForPermission directly. A permission request started from the
 * UI moves the state to PermissionGranted or PermissionDenied. A coroutine started at construction
 * waits for PermissionGranted, fetches and geocodes the position, then enables the next button and
 * calls the wizard's onDone one second later.
 */
package org.evbelix.salaat.ui.wizard.location

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.childContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.location.IGeocoder
import org.evbelix.salaat.data.location.ILocationProvider
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.location.getAndGeocodeLocation
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.ui.DefaultPermissionsHandler
import org.evbelix.salaat.ui.base.DefaultScopedComponentContext
import org.evbelix.salaat.ui.base.toScoped
import org.evbelix.salaat.ui.navigation.DefaultOverlayHandler
import org.evbelix.salaat.ui.wizard.location.consent.DefaultLocationConsentComponent

class DefaultWizardLocationComponent(
    internal val args: WizardLocationComponentArgs,
    internal val permissionsHandler: DefaultPermissionsHandler,
    internal val overlayHandler: DefaultOverlayHandler,
    internal val locationProvider: ILocationProvider,
    internal val geocoder: IGeocoder,
    internal val settings: ISettings,
    internal val locationRepository: ILocationRepository,
    internal val analyticsReporter: IAnalyticsReporter,
    provider: TranslationProvider
) : WizardLocationComponent,
    ComponentContext by args.componentContext {
    /**
     * Supplies the coroutine scope used by the init block and by onGrantPermissionClicked.
     */
    private val scopedContext: DefaultScopedComponentContext = args.componentContext.toScoped()
    /**
     * Becomes true only after the position lookup completes following a grant, and nothing here
     * sets it back to false.
     */
    private val _canGoNext = MutableStateFlow(false)
    override val canGoNext = _canGoNext

    /**
     * A separate registry that is resumed at once, so the consent child is active from
     * construction rather than following this component's own lifecycle.
     */
    private val locationConsentLifecycle = LifecycleRegistry().apply { resume() }
    /**
     * Built even when the initial state skips consent; its onDone is bound to onConsentDone, which
     * moves the state on to the permission request.
     */
    private val locationConsentComponent: DefaultLocationConsentComponent = DefaultLocationConsentComponent(
        componentContext = childContext(
            key = "locationConsent",
            lifecycle = locationConsentLifecycle
        ),
        settings,
        analyticsReporter = analyticsReporter,
        onDone = ::onConsentDone,
    )

    /**
     * When thirdPartyPartnersReporting is false, the consent screen comes first; when it is true,
     * the step starts directly at asking for permission.
     */
    private val _state = MutableStateFlow<WizardLocationComponent.State>(
        if (!(settings as LocalSettings).thirdPartyPartnersReporting.value) {
            WizardLocationComponent.State.ShowLocationPermissionConsent(locationConsentComponent)
        } else {
            WizardLocationComponent.State.AskingForPermission
        }
    )
    val state: StateFlow<WizardLocationComponent.State> = _state.asStateFlow()

    init {
        // Once the permission is granted, resolve the current position before finishing the step
        scopedContext.scope.launch {
            // Suspends until PermissionGranted is observed, so a denial leaves this waiting and a
            // later successful request can still complete the step.
            _state.first { it == WizardLocationComponent.State.PermissionGranted }
            async {
                // The timer starts only after this lookup returns, so the next button is never
                // enabled before a position has been requested and geocoded.
                getAndGeocodeLocation(locationProvider, geocoder, settings, true)
            }.await()
            startFinishTimer()
        }
    }

    /**
     * UI entry point; it marks the request as user-initiated and runs it in the component scope.
     */
    fun onGrantPermissionClicked() {
        scopedContext.scope.launch {
            requestLocationPermission(true)
        }
    }

    /**
     * Maps the handler's result onto state; a grant wakes the coroutine waiting in init, and a
     * denial leaves the page on PermissionDenied.
     */
    private suspend fun requestLocationPermission(userInitiated: Boolean) {
        val permissionResult = permissionsHandler.requestLocationPermission(userInitiated)
        if (permissionResult.isGranted) {
            _state.value = WizardLocationComponent.State.PermissionGranted
        } else {
            Platform.current
            _state.value = WizardLocationComponent.State.PermissionDenied
        }
    }

    /**
     * Called by the consent child when it finishes, moving the page on to the permission prompt.
     */
    private fun onConsentDone() {
        _state.value = WizardLocationComponent.State.AskingForPermission
    }

    /**
     * Opens a full-screen location search; a non-null result is cast to Location and its bestName
     * is shown, and closing without a result returns to AskingForPermission.
     */
    private suspend fun showLocationSelection() {
        val result = overlayHandler.showFullScreenComponent { onClose ->
            val chooseLocationComponent = createLocationSearchComponent(null, onClose)
            ChooseLocationPageOverlay(chooseLocationComponent)
        }
        if (result != null) {
            val location = result as Location
            _state.value = WizardLocationComponent.State.LocationSavedState(location.bestName)
        } else {
            _state.value = WizardLocationComponent.State.AskingForPermission
        }
    }

    /**
     * The button is enabled before the one-second delay, so the enabled state is visible for that
     * second before onDone fires.
     */
    private suspend fun startFinishTimer() {
        _canGoNext.value = true
        delay(1.seconds)
        args.onDone()
    }

    /**
     * Delegates drawing to WizardLocationPage and passes this component as its source.
     */
    @Composable
    override fun render(modifier: Modifier) {
        WizardLocationPage(
            component = this@DefaultWizardLocationComponent,
            modifier = modifier
        )
    }

}
