/*
 * Declares the location step's page contract and the states it can move through, from consent,
 * through the permission outcome, to a saved location name.
 */
package org.evbelix.salaat.ui.wizard.location

import org.evbelix.salaat.ui.wizard.WizardPageComponent
import org.evbelix.salaat.ui.wizard.location.consent.DefaultLocationConsentComponent

interface WizardLocationComponent : WizardPageComponent {
    sealed class State {
        /**
         * Carries the consent child so that the page can render it.
         */
        data class ShowLocationPermissionConsent(val component: DefaultLocationConsentComponent) : State()

        object AskingForPermission : State()

        object PermissionGranted : State()

        object PermissionDenied : State()

        object ShowingLocationSelection : State()

        data class LocationSavedState(val locationName: String) : State()
    }
}
