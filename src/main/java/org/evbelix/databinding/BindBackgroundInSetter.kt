/*
 * Writes a drawable as the view's background; bindIn calls it only when the value differs.
 */
package org.evbelix.databinding

import android.graphics.drawable.Drawable
import android.view.View

object BindBackgroundInSetter: (View, Drawable?) -> Unit {
    override fun invoke(
        view: View,
        drawable: Drawable?,
    ) {
        view.background = drawable
    }
}
