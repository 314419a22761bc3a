/*
 * Builds the single navigation action from the wizard's location step to the consent dialog.
 */
package org.evbelix.salaat.ui.wizard.location

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.evbelix.salaat.R

/**
 * Navigation from the wizard's location step, as wizard_nav_graph declares it: the location consent
 * dialog takes no argument.
 */
class LocationWizardFragmentDirections private constructor() {
    companion object {
        /**
         * Returns a new action-only object on each call, holding just the action ID.
         */
        fun actionLocationWizardFragmentToLocationConsentDialog(): NavDirections =
            ActionOnlyNavDirections(R.id.action_locationWizardFragment_to_locationConsentDialog)
    }
}
