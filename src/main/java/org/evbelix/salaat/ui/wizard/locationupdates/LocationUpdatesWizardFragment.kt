/*
 * This wizard step offers two choices: turn on automatic location updates or skip them. bindViews
 * runs as an extension on a lifecycle coroutine scope. Each button's click flow is launched in
 * that scope, so collection stops when the scope ends. Enable hands off to the view model, and
 * skip writes the setting and emits the navigation event itself. Both paths reach the wizard
 * activity only through the shared navigateToNextStep flow.
 */
package org.evbelix.salaat.ui.wizard.locationupdates

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.FragmentWizardLocationUpdatesBinding
import org.evbelix.salaat.ui.wizard.BaseWizardFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.ldralighieri.corbind.view.clicks

class LocationUpdatesWizardFragment :
    BaseWizardFragment<LocationUpdatesWizardViewModel>(R.layout.fragment_wizard_location_updates) {

    override val viewModel by viewModel<LocationUpdatesWizardViewModel>()

    override fun LifecycleCoroutineScope.bindViews() {

        // Fails with "Missing required view" if any view of the layout is absent
        val binding = FragmentWizardLocationUpdatesBinding.bind(requireView())
        val enableLocationButton = binding.enableButton
        val skipLocationButton = binding.skipButton

        enableLocationButton.clicks()
            .onEach {
                viewModel.enableAutomaticLocationUpdates()
            }
            .launchIn(this)

        skipLocationButton.clicks()
            .onEach {
                // The setting is stored before the event is emitted, so the next step already sees
                // auto location turned off.
                viewModel.settings.autoLocation.value = false
                viewModel._navigateToNextStep.emit(Unit)
            }
            .launchIn(this)

        viewModel.navigateToNextStep
            .onEach {
                wizardActivity.goToNextStep()
            }
            .launchIn(this)

        // The generic next control is disabled, so only the enable or skip paths advance this
        // step.
        _canGoToNextStep.value = false
    }
}
