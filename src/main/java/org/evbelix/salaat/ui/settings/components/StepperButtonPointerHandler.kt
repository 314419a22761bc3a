/*
 * Installs tap detection for a stepper button and sends each press to stepperButtonPress. The
 * click callbacks arrive as MutableState and are read only when they fire, so the latest lambdas
 * run without rebuilding this handler.
 */
package org.evbelix.salaat.ui.settings.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.ViewConfiguration

import kotlinx.coroutines.coroutineScope

class StepperButtonPointerHandler(private val enabled: Boolean, private val interactionSource: MutableInteractionSource, private val viewConfiguration: ViewConfiguration, private val onLongClickState: MutableState<() -> Unit>, private val onClickState: MutableState<() -> Unit>) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A disabled button installs no detector, so its presses are ignored.
        if (!enabled) return
        // Gives stepperButtonPress a scope for its long-click job, so a pending long click is
        // cancelled along with the pointer input.
        coroutineScope {
            detectTapGestures(
       onPress = { offset ->
          stepperButtonPress(this@coroutineScope, offset, interactionSource, viewConfiguration, onLongClickState, onClickState)
       },
    )
        }
    }
}
