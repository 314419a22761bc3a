/*
 * Inflates FragmentLocationSearchBinding in a themed AppCompatActivity and checks that its fields
 * are the views found by id, including the toolbar inside the included app bar.
 */
package org.evbelix.salaat.databinding

import androidx.appcompat.app.AppCompatActivity
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric

class FragmentLocationSearchBindingTest : AppRun() {

    @Test
    fun locationSearchBindsTheToolbarOfItsIncludedAppBar() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        // The theme is set before create so the AppCompat widgets in the layout inflate with it.
        activity.setTheme(R.style.AppTheme)
        controller.create()

        // Inflating from the activity's inflater gives the layout the activity's theme.
        val binding = FragmentLocationSearchBinding.inflate(activity.layoutInflater)

        // The app bar is an <include>: its root takes the include's id and its toolbar is nested.
        assertSame(binding.root.findViewById(R.id.appbar), binding.appbar.root)
        assertSame(binding.appbar.root.findViewById(R.id.toolbar), binding.appbar.toolbar)
        assertSame(binding.root.findViewById(R.id.locations_list), binding.locationsList)
    }
}
