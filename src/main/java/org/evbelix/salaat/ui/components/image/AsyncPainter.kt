/*
 * Draws the painter last set by updateAsyncPainterState and reports its own size. Because painter
 * is Compose state, assigning it triggers a redraw, and each draw stores the current size in
 * drawSize for observers.
 */
package org.evbelix.salaat.ui.components.image

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.flow.MutableStateFlow

public class AsyncPainter(
  internal val placeholder: Painter?,
  internal val error: Painter?,
  internal val contentScale: ContentScale,
) : Painter() {
  internal var previousState: ImageLoadingState? = null

  /**
   * neverEqualPolicy makes even reassigning the same painter count as a change.
   */
  internal var painter: Painter? by mutableStateOf(value = null, policy = neverEqualPolicy())

  internal val drawSize: MutableStateFlow<Size> = MutableStateFlow(Size.Zero)

  /**
   * Unspecified until a painter is set.
   */
  override val intrinsicSize: Size
    get() = painter?.intrinsicSize ?: Size.Unspecified

  override fun DrawScope.onDraw() {
    drawSize.value = size
    painter?.apply {
        draw(size)
    }
  }
}
