/*
 * Stores the arguments of one consent composable call and replays that call when invoked with a
 * Composer. classId 0 renders through DefaultLocationConsentComponent, 1 shows the dialog, and any
 * other value shows the more step.
 */
package org.evbelix.salaat.ui.wizard.location.consent

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Restart callback shared by the consent composables; [classId] selects which one is re-invoked.
 */
class LocationConsentRenderLambda(
    val component: LocationConsentComponent,
    val modifier: Modifier,
    val changed: Int,
    val classId: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The flags argument is ignored. Only the stored changed value is used.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (classId) {
            0 -> {
                // Every branch sets the lowest bit of the stored flags before passing them through
                // updateChangedFlags. For classId 0, component must be a
                // DefaultLocationConsentComponent, or the cast throws ClassCastException.
                val realChanged = changed or 0b00000000_00000000_00000000_00000001
                (component as DefaultLocationConsentComponent).render(modifier, composer, updateChangedFlags(realChanged))
            }
            1 -> {
                val realChanged = changed or 0b00000000_00000000_00000000_00000001
                LocationConsentDialog(component, modifier, composer, updateChangedFlags(realChanged))
            }
            else -> {
                val realChanged = changed or 0b00000000_00000000_00000000_00000001
                LocationConsentMoreStep(component, modifier, composer, updateChangedFlags(realChanged))
            }
        }
    }
}
