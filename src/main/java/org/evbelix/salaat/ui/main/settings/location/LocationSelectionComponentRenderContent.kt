/*
 * A function object that re-invokes a location-selection composable with the captured component,
 * modifier and changed flags. It is chosen by classId and passes changed, with its lowest bit set,
 * through Okio.updateChangedFlags.
 */
package org.evbelix.salaat.ui.main.settings.location

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.work.Operation
import okio.Okio

// classId picks which composable gets re-rendered: 0 for the component itself, anything else for the screen
class LocationSelectionComponentRenderContent(private val component: LocationSelectionComponent,private val modifier:Modifier,private val changed:Int,private val classId:Int) :Function2<Composer, Int, Unit> {
    /**
     * The incoming Int p1 is ignored; only the captured changed value is forwarded.
     */
    override fun invoke(composer:Composer,p1:Int) {
        when (classId) {
            // The cast fails with ClassCastException if the component is any other
            // LocationSelectionComponent implementation.
            0 -> (component as DefaultLocationSelectionComponent).render(modifier, composer, Okio.updateChangedFlags(changed or 1))
            else -> Operation.State.LocationSelectionScreen(component, modifier, composer, Okio.updateChangedFlags(changed or 1))
        }
    }
}
