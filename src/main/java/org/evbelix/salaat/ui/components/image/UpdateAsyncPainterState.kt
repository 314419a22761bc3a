/*
 * Maps each image loader action to a loading state and sets the painter an AsyncPainter shows. The
 * new state is compared with previousState to choose a crossfade, and is then stored for the next
 * call.
 */
package org.evbelix.salaat.ui.components.image

import com.seiko.imageloader.model.ImageAction
import com.seiko.imageloader.model.ImageEvent
import com.seiko.imageloader.model.ImageResult
import com.seiko.imageloader.toPainter

internal fun AsyncPainter.updateAsyncPainterState(action: ImageAction) {
  // Start events load with no painter, other events show the placeholder, and OfSource and OfError
  // both fail with the error painter.
  val currentState = when (action) {
    is ImageEvent.StartWithMemory,
        ImageEvent.Start -> ImageLoadingState.Loading(null)
    is ImageEvent -> ImageLoadingState.Loading(placeholder)
    is ImageResult.OfBitmap -> ImageLoadingState.Success(action.bitmap.toPainter())
    is ImageResult.OfImage -> ImageLoadingState.Success(action.image.toPainter())
    is ImageResult.OfPainter -> ImageLoadingState.Success(action.painter)
    is ImageResult.OfSource, is ImageResult.OfError -> ImageLoadingState.Failure(error)
  }

  val lastState = previousState ?: ImageLoadingState.Loading(null)
  val finalPainter = when {
      // should not crossfade if painter is null
      lastState.painter == null -> null
      // since `Loading` painter is same, skip in such case
      lastState.painter == currentState.painter -> null
      // Loading states never crossfade.
      currentState !is ImageLoadingState.Success && currentState !is ImageLoadingState.Failure -> null
      else -> {
          // For example, Loading(placeholder) followed by Success(p) builds a CrossfadePainter
          // from placeholder to p with a 150 ms tween, while after a Success the start is null.
          CrossfadePainter(
              start = if (lastState is ImageLoadingState.Loading) lastState.painter else null,
              end = currentState.painter,
              contentScale = contentScale,
              tweenDuration = 150,
              fadeStart = currentState !is ImageLoadingState.Success,
          )
      }
  }

  painter = finalPainter ?: currentState.painter
  previousState = currentState
}
