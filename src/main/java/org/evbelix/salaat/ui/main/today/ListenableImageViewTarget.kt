/*
 * A Coil ViewTarget that puts placeholder, error and success drawables into an ImageView. On
 * success it crossfades to the new image and then passes the plain result to a callback. As a
 * lifecycle observer it keeps an Animatable drawable running only while its owner is started.
 * Every change goes through setDrawable, which stops the old animation and sets the new one to
 * match.
 */
package org.evbelix.salaat.ui.main.today

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil.drawable.CrossfadeDrawable
import coil.size.Scale
import coil.target.ViewTarget

internal class ListenableImageViewTarget(

    override val view: ImageView,
    private val onSuccess: (Drawable) -> Unit,
) : ViewTarget<ImageView>, DefaultLifecycleObserver {

    // Whether the lifecycle owner is started; animations only run while it is.
    private var isStarted = false

    override fun onStart(owner: LifecycleOwner) {
        isStarted = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        isStarted = false
        updateAnimation()
    }

    override fun onError(error: Drawable?) {
        setDrawable(error)

    }

    override fun onStart(placeholder: Drawable?) {
        setDrawable(placeholder)
    }

    override fun onSuccess(result: Drawable) {

        val view = view

        val stroke = Scale.FILL
        // Fit-style scale types map to Scale.FIT; any other type, such as CENTER_CROP, maps to
        // FILL.
        val scaleGravity = when (view.scaleType) {
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER_INSIDE,
            -> Scale.FIT

            else -> stroke
        }

        // Fades from the view's current drawable to the result over 300 ms.
        val drawable = CrossfadeDrawable(view.drawable, result,scaleGravity,300, true, false)
        setDrawable(drawable)
        // The callback gets the raw result, not the crossfade wrapper.
        onSuccess.invoke(result)

    }

    fun onClear() {
        setDrawable(null)
    }

    private fun setDrawable(drawable: Drawable?) {
        (view.drawable as? Animatable)?.stop()
        view.setImageDrawable(drawable)
        updateAnimation()
    }

    private fun updateAnimation() {
        (view.drawable as? Animatable)?.apply { if (isStarted) start() else stop() }
    }
}
