/*
 * Gives settings screens a toolbar: installs the layout's toolbar as the activity's action bar
 * with an up arrow, keeps its title matching the shown preference screen, and pads the view once
 * by the top system inset. The host activity must be an AppCompatActivity.
 */
package org.evbelix.salaat.ui.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.preference.PreferenceScreen
import org.evbelix.salaat.R

abstract class ToolBarPreferenceFragment : BasePreferenceFragment() {
    private var insetsApplyed = false

    override fun onStart() {
        super.onStart()
        view?.let { ViewCompat.requestApplyInsets(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout must contain R.id.toolbar, or this throws.
        val toolBar = view.findViewById<Toolbar>(R.id.toolbar)!!
        (activity as AppCompatActivity).setSupportActionBar(toolBar)
        (activity as AppCompatActivity).supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }

        toolBar.title = preferenceScreen.title

        // Reset for each new view, so a recreated view is padded once again.
        insetsApplyed = false
        // Pad the view below the status bar only once, as insets may be dispatched repeatedly
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            if (!insetsApplyed) {
                insetsApplyed = true
                val top = insets.systemWindowInsetTop
                view.setPadding(
                    view.paddingLeft,
                    view.paddingTop + top,
                    view.paddingRight,
                    view.paddingBottom
                )
            }
            // Insets are passed on unconsumed.
            insets
        }
    }

    override fun setPreferenceScreen(preferenceScreen: PreferenceScreen) {
        super.setPreferenceScreen(preferenceScreen)
        (activity as AppCompatActivity).supportActionBar?.let {
            // Keeps the title right when a nested screen is shown or back returns to its parent.
            it.title = preferenceScreen.title
        }
    }
}
