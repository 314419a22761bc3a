/*
 * Returns an ImageView's current drawable so bindIn can compare before setting.
 */
package org.evbelix.databinding

import android.graphics.drawable.Drawable
import android.widget.ImageView

object BindImageGetter: (ImageView) -> Drawable? {
    override fun invoke(view: ImageView) = view.drawable
}
