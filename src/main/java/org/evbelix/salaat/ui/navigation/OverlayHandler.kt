/*
 * Small function objects that connect dialog callbacks to a suspended coroutine. Each dialog
 * variant holds a CancellableContinuation and, when invoked, resumes it with null, true, false or
 * the value a positive-button callback returns, so the waiting caller receives the user's choice.
 * Resuming the same continuation a second time throws, so each instance should fire at most once.
 * OverlayHandlerLambda instead runs a function and stores its result in a shared Ref.ObjectRef.
 */
package org.evbelix.salaat.ui.navigation

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

private class OverlayHandlerShowDialogLambda(
  private val continuation: CancellableContinuation<Any?>,
) : () -> Unit {
  override fun invoke() {
    continuation.resume(null)
  }
}

private class OverlayHandlerLambda(
  private val ref: Ref.ObjectRef<Any?>,
  private val function: () -> Any?,
) : () -> Unit {
  override fun invoke() {
    // The result goes into the shared ref because invoke returns Unit, so the caller reads it from
    // there.
    ref.element = function()
  }
}

private class OverlayHandlerShowDialogLambda0(
  private val continuation: CancellableContinuation<Any?>,
) : () -> Unit {
  override fun invoke() {
    continuation.resume(true)
  }
}

private class OverlayHandlerShowDialogLambda1(
  private val continuation: CancellableContinuation<Any?>,
) : () -> Unit {
  override fun invoke() {
    continuation.resume(false)
  }
}

private class OverlayHandlerShowDialogLambda2(
  private val continuation: CancellableContinuation<Any?>,
) : () -> Unit {
  override fun invoke() {
    continuation.resume(true)
  }
}

private class OverlayHandlerShowDialogLambda3(
  private val continuation: CancellableContinuation<Any?>,
) : () -> Unit {
  override fun invoke() {
    continuation.resume(false)
  }
}

private class OverlayHandlerShowDialogButtonLambda(
  private val positiveButtonCallback: () -> Any?,
  private val continuation: CancellableContinuation<Any?>,
) : () -> Unit {
  override fun invoke() {
    // The callback runs before resume, so if it throws, the continuation is never resumed.
    continuation.resume(positiveButtonCallback())
  }
}

private class OverlayHandlerShowDialogButtonLambda0(
  private val positiveButtonCallback: () -> Any?,
  private val continuation: CancellableContinuation<Any?>,
) : () -> Unit {
  override fun invoke() {
    continuation.resume(positiveButtonCallback())
  }
}
