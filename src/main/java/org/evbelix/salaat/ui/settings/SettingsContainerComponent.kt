/*
 * A top-level component contract for settings, created from Args holding a component context and
 * dismiss callback.
 */
package org.evbelix.salaat.ui.settings

import com.arkivanov.decompose.ComponentContext
import org.evbelix.salaat.ui.navigation.TopLevelComponent

interface SettingsContainerComponent : TopLevelComponent {
    data class Args(
        val componentContext: ComponentContext,
        val onDismiss: () -> Unit,
    )
}
