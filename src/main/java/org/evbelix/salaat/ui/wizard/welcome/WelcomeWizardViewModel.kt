/*
 * Exposes the settings through which the welcome wizard screen reads and writes the language.
 */
package org.evbelix.salaat.ui.wizard.welcome

import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.BaseViewModel

class WelcomeWizardViewModel(
    val settings: ISettings
) : BaseViewModel()
