/*
 * Pairs a three-argument factory function with a transparent flag, compared by value.
 */
package org.evbelix.salaat.ui.navigation

data class FullScreenOverlayConfiguration(
    @JvmField val factory: Function3<*, *, *, *>,
    @JvmField val transparent: Boolean
)
