/*
 * Connects the location step of the wizard to its view model within a lifecycle coroutine scope,
 * and each flow is launched in that scope so collection ends with it. View model state decides
 * which view groups show and whether the wizard may advance. Button clicks and navigation results
 * are passed back to the view model. The view model's event flows trigger navigation to location
 * search, to the consent dialog or to the next wizard step.
 */
package org.evbelix.salaat.ui.wizard.location

import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.FragmentWizardLocationBinding
import org.evbelix.salaat.ui.observeNavigationResult
import org.evbelix.salaat.ui.wizard.BaseWizardFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.ldralighieri.corbind.view.clicks

class LocationWizardFragment : BaseWizardFragment<LocationWizardViewModel>(R.layout.fragment_wizard_location) {


    override val viewModel: LocationWizardViewModel by viewModel()

    override fun LifecycleCoroutineScope.bindViews() {
        val binding = FragmentWizardLocationBinding.bind(requireView())
        // A Boolean result stored under the "location_saved" key is sent into the view model's
        // locationSearchResult as a channel.
        observeNavigationResult<Boolean>(null, "location_saved").onEach {
            @Suppress("UNCHECKED_CAST")
            (viewModel.locationSearchResult as SendChannel<Boolean>).send(it)
        }.launchIn(this)

        viewModel.state.onEach {
            binding.searchLocationGroup.isVisible = (it is WaitingLocationInformation)
            binding.permissionDeniedGroup.isVisible = (it is PermissionDenied)
            binding.locationDeterminedGroup.isVisible = it is LocationSavedState
            // Unlike the other groups, each of which matches one state, the manual choice button
            // shows in both the waiting and permission-denied states.
            binding.manualChoiceButton.isVisible = (it is WaitingLocationInformation || it is PermissionDenied)
            if(it is LocationSavedState) {
                binding.locationName.text = it.locationName
                // Only a saved location allows the next step, and every other state resets the
                // flag to false.
                _canGoToNextStep.value = true
            } else {
                _canGoToNextStep.value = false
            }
        }.launchIn(this)

        binding.manualChoiceButton.clicks().onEach {
            viewModel.chooseLocationManually()
        }.launchIn(this)

        binding.grantPermissionButton.clicks().onEach {
            viewModel.requestLocationPermission(true)
        }.launchIn(this)

        viewModel.navigateToLocationSearch.onEach {
            try {
                findNavController().navigate(
                    R.id.action_locationWizardFragment_to_locationSearchFragment
                )
            } catch (e: IllegalArgumentException) {
                // Ignored: the action is not available from the current destination.
            }
        }.launchIn(this)

        viewModel.navigateToNextStep.onEach {
            wizardActivity.goToNextStep()
        }.launchIn(this)

        viewModel.locationPermissionConsent.onEach {
            val navController = findNavController()
            // Navigation happens only while this fragment is the current destination, so a
            // repeated consent event does not open the dialog on top of another screen.
            if (navController.currentDestination?.id == R.id.locationWizardFragment) {
                navController.navigate(LocationWizardFragmentDirections.actionLocationWizardFragmentToLocationConsentDialog())
            }
        }.launchIn(this)

        // The "consent-done" result only signals completion, and its Boolean value is ignored.
        observeNavigationResult<Boolean>(null, "consent-done")
            .onEach { viewModel.onLocationConsentValidated() }
            .launchIn(this)

    }

}
