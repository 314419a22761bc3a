/*
 * Reads a view's content description, the comparison side of bindContentDescription.
 */
package org.evbelix.databinding

import android.view.View

object BindContentDescriptionGetter: (View) -> CharSequence? {
    override fun invoke(view: View) = view.contentDescription
}
