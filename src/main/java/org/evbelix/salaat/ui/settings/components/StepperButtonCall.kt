/*
 * Holds one stepper button's arguments and, when content() is composed, passes them in the same
 * order to preference.StepperButton.
 */
package org.evbelix.salaat.ui.settings.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class StepperButtonCall(private val preference: StepperPreference, private val text: String, private val onClick: () -> Unit, private val onLongClick: () -> Unit, private val contentDescription: String, private val enabled: Boolean, private val modifier: Modifier) {
    @Composable
    fun content() {
        preference.StepperButton(text, onClick, onLongClick, contentDescription, enabled, modifier)
    }
}
