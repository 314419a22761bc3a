/*
 * Puts a drawable into an ImageView through setImageDrawable, serving as bindImage's setter.
 */
package org.evbelix.databinding

import android.graphics.drawable.Drawable
import android.widget.ImageView

object BindImageSetter: (ImageView, Drawable?) -> Unit {
    override fun invoke(view: ImageView,drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }
}
