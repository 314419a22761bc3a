/*
 * Adapts one single-argument callback to many call sites by casting the incoming value and, in
 * most branches, wrapping it in an event or config object before handing it to action. The classId
 * fixed at construction picks the branch on every invoke. Only ids 1 and 2 return action's result;
 * all others return Unit.
 */
package io.ktor.client.plugins

import com.arkivanov.decompose.router.slot.SlotNavState
import com.arkivanov.essenty.statekeeper.SerializableContainer
import org.evbelix.salaat.data.settings.AdhanWallpaperType
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.adhan.AdhanComponent.Event.StopAdhan
import org.evbelix.salaat.ui.adhanselection.AdhanWallpaperSelectionComponent.Event.SelectWallpaperType
import org.evbelix.salaat.ui.settings.DetailConfig.AdhanSoundSelection
import org.evbelix.salaat.ui.settings.DetailConfig.Settings
import org.evbelix.salaat.ui.wizard.settings.DefaultWizardSettingsComponent.Event.UpdateAdhanNotifications
import org.evbelix.salaat.ui.wizard.settings.DefaultWizardSettingsComponent.Event.UpdateAdhkarNotifications
import org.evbelix.salaat.ui.wizard.settings.DefaultWizardSettingsComponent.Event.UpdatePreAdhanNotifications
import org.evbelix.salaat.ui.wizard.settings.DefaultWizardSettingsComponent.Event.UpdateSilentMode

// Shared lambda class; classId selects which wrapped behaviour invoke runs.
class `DefaultRequestKt$$ExternalSyntheticLambda0`(
    val classId: Int,
    val action: (Any?) -> Any?,
) : (Any?) -> Any? {
    /**
     * A p0 of the wrong type for the chosen branch throws ClassCastException before action runs.
     */
    override operator fun invoke(p0: Any?): Any? {
        when (classId) {
            0 -> {
                action(p0 as DefaultRequest.DefaultRequestBuilder)
                return Unit
            }
            1 -> {
                val state = p0 as SlotNavState<*>
                // The action's result must be a SerializableContainer, or the cast throws.
                return action(state.configuration) as SerializableContainer
            }
            2 -> {
                // Does the reverse of id 1: the container goes in and the result comes back
                // wrapped in a new SlotNavState.
                return SlotNavState(action(p0 as SerializableContainer))
            }
            3 -> {
                // p0 is ignored, so every call sends the same StopAdhan event.
                action(StopAdhan)
                return Unit
            }
            4, 5, 6, 7 -> {
                action(SelectWallpaperType(p0 as AdhanWallpaperType))
                return Unit
            }
            // Id 11 sits inside this range but builds a different config.
            8, 9, 10, 12, 13, 14 -> {
                action(Settings(p0 as String))
                return Unit
            }
            11 -> {
                action(AdhanSoundSelection(p0 as PrayerId))
                return Unit
            }
            15 -> {
                // Only this branch passes its argument through without wrapping it.
                action(p0 as Float)
                return Unit
            }
            16 -> {
                action(UpdateAdhanNotifications(p0 as Boolean))
                return Unit
            }
            17 -> {
                action(UpdatePreAdhanNotifications(p0 as Boolean))
                return Unit
            }
            18 -> {
                action(UpdateAdhkarNotifications(p0 as Boolean))
                return Unit
            }
            else -> {
                // Handles id 19 and also every id not listed above, including negative ones.
                action(UpdateSilentMode(p0 as Boolean))
                return Unit
            }
        }
    }
}
