/*
 * Runs one press of a stepper button: it reports the press, fires the long click by timer, fires
 * the plain click only for a short press, and then reports how the press ended. With a 500 ms
 * timeout, a release at 200 ms cancels the timer and clicks, while a release at 800 ms leaves only
 * the long click that ran at 500 ms.
 */
package org.evbelix.salaat.ui.settings.components

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewConfiguration

import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun PressGestureScope.stepperButtonPress(scope: CoroutineScope, offset: Offset, interactionSource: MutableInteractionSource, viewConfiguration: ViewConfiguration, onLongClickState: MutableState<() -> Unit>, onClickState: MutableState<() -> Unit>) {
    val start = TimeSource.Monotonic.markNow()
    val press = PressInteraction.Press(offset)
    interactionSource.tryEmit(press)
    // Fires the long click once the press outlasts the long press timeout
    val longClickJob = scope.launch {
        delay(viewConfiguration.longPressTimeoutMillis)
        onLongClickState.value.invoke()
    }
  try {
    val released = tryAwaitRelease()
    longClickJob.cancel()
    val elapsed = start.elapsedNow()
    // A press shorter than the timeout clicks whether it was released or cancelled.
    if (elapsed.inWholeMilliseconds < viewConfiguration.longPressTimeoutMillis) {
      onClickState.value.invoke()
    }
    interactionSource.tryEmit(
       if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press),
    )
  } catch (e: Throwable) {
    // Ends the pressed interaction with Cancel before rethrowing, so a failed or cancelled wait
    // does not leave it pressed.
    interactionSource.tryEmit(PressInteraction.Cancel(press))
    throw e
  }
}
