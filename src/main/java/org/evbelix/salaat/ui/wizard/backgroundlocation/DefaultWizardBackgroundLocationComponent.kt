/*
 * Backs the background location wizard step. It takes its Decompose context from the args through
 * toScoped() and exposes canGoNext, which starts at false. It renders by handing itself to
 * WizardBackgroundLocationPage, which sends its button clicks back to this component.
 */
package org.evbelix.salaat.ui.wizard.backgroundlocation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.ComponentContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.DefaultPermissionsHandler
import org.evbelix.salaat.ui.base.toScoped

class DefaultWizardBackgroundLocationComponent(
    private val args: WizardBackgroundLocationComponentArgs,
    @Suppress("UnusedPrivateMember") private val permissionsHandler: DefaultPermissionsHandler,
    private val setting: ISettings,
) : WizardBackgroundLocationComponent,
    ComponentContext by args.componentContext.toScoped() {

    override val canGoNext = MutableStateFlow(false)

    @Composable
    override fun render(modifier: Modifier) {
        WizardBackgroundLocationPage(this, modifier)
    }
}
