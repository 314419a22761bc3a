/*
 * Reads a view's current background so bindIn can skip unchanged drawables.
 */
package org.evbelix.databinding

import android.graphics.drawable.Drawable
import android.view.View

object BindBackgroundInGetter: (View) -> Drawable? {
    override fun invoke(view: View) = view.background
}
