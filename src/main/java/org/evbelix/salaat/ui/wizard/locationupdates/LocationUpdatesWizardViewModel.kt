/*
 * This view model exposes the navigation event twice: mutable so the fragment's skip path can
 * emit, and read-only for collectors. Work runs in viewModelScope, so a pending permission request
 * is cancelled when the view model is cleared.
 */
package org.evbelix.salaat.ui.wizard.locationupdates

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.evbelix.salaat.IPermissionController
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.BaseViewModel
import org.evbelix.salaat.util.UIEventSharedFlow

class LocationUpdatesWizardViewModel(
    val permissionController: IPermissionController,
    val settings: ISettings
) : BaseViewModel() {

    val _navigateToNextStep = UIEventSharedFlow<Unit>()
    val navigateToNextStep = _navigateToNextStep.asSharedFlow()

    // Requests background location permission when missing; only enables auto location once granted
    fun enableAutomaticLocationUpdates() {
        viewModelScope.launch {
            if (permissionController.hasBackgroundLocationPermission()) {
                settings.autoLocation.value = true
                _navigateToNextStep.emit(Unit)
                return@launch
            }
            // On any status other than GRANTED, nothing is saved and no event fires. The user
            // stays here and may retry or skip.
            val status = permissionController.requestBackgroundLocationPermission()
            if (status == PermissionStatus.GRANTED) {
                settings.autoLocation.value = true
                _navigateToNextStep.emit(Unit)
            }
        }
    }

}
