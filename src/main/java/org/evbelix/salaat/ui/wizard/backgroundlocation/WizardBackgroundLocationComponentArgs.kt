/*
 * Bundles the step's Decompose context with its onDone callback.
 */
package org.evbelix.salaat.ui.wizard.backgroundlocation

import com.arkivanov.decompose.ComponentContext

data class WizardBackgroundLocationComponentArgs(
    val componentContext: ComponentContext,
    val onDone: () -> Unit,
)
