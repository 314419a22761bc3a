/*
 * Mirrors drawn content horizontally in right-to-left layouts by reading the layout direction
 * during composition.
 */
package org.evbelix.salaat.ui.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Flips the content horizontally when the layout direction is right-to-left.
 */
fun Modifier.autoMirror(): Modifier = composed {
    val mirrored = LocalLayoutDirection.current == LayoutDirection.Rtl
    val autoMirror = if (mirrored) {
        // A horizontal scale of -1 flips the layer about its centre, and the vertical scale stays
        // at 1.
        graphicsLayer(scaleX = -1f, scaleY = 1f)
    } else {
        this
    }
    autoMirror
}
