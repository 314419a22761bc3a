/*
 * Assigns a view's content description, passing null through as given, for bindIn's setter side.
 */
package org.evbelix.databinding

import android.view.View

object BindContentDescriptionSetter: (View, CharSequence?) -> Unit {
    override fun invoke(view: View, description: CharSequence?) {
        view.contentDescription = description
    }
}
