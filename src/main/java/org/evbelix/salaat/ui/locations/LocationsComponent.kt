/*
 * Declares a top-level locations screen whose arguments carry its context, a factory for a
 * detailed-day child given a back callback, and a dismiss callback.
 */
package org.evbelix.salaat.ui.locations

import com.arkivanov.decompose.ComponentContext
import org.evbelix.salaat.ui.navigation.TopLevelComponent

interface LocationsComponent : TopLevelComponent {

    data class Args(
        val componentContext: ComponentContext,
        val getMonthlyTimesComponent: (ComponentContext, goBack: () -> Unit) -> DetailedDayComponent,
        val onDismiss: () -> Unit,
    )
}
