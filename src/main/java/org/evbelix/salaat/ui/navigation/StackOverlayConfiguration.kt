/*
 * Overlay state for a navigation stack: Empty, or a full-screen overlay drawn by a factory that is
 * given the component, a modifier and a close callback.
 */
package org.evbelix.salaat.ui.navigation

import androidx.compose.ui.Modifier

public sealed interface StackOverlayConfiguration {
  public data object Empty : StackOverlayConfiguration

  public data class FullScreenOverlayConfiguration(
    val factory: (component: OverlayComponent, modifier: Modifier, onClose: () -> Unit) -> Unit,
    val transparent: Boolean,
    val draggable: Boolean,
  ) : StackOverlayConfiguration
}
