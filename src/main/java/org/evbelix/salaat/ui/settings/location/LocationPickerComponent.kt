/*
 * Defines the picker contract and its Args: a component context, a callback for the chosen
 * location and a dismiss callback.
 */
package org.evbelix.salaat.ui.settings.location

import com.arkivanov.decompose.ComponentContext
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.ui.base.Component

interface LocationPickerComponent : Component {
    data class Args(
        val componentContext: ComponentContext,
        val onLocationSelected: (Location) -> Unit,
        val onDismiss: () -> Unit
    )
}
