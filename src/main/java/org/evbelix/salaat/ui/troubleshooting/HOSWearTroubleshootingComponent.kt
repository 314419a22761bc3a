/*
 * Component contract for the HOSWear troubleshooting screen, whose Args pair a Decompose
 * ComponentContext with a close callback.
 */
package org.evbelix.salaat.ui.troubleshooting

import com.arkivanov.decompose.ComponentContext

import org.evbelix.salaat.ui.base.Component

interface HOSWearTroubleshootingComponent : Component {

    data class Args(
        val componentContext: ComponentContext,
        val close: () -> Unit
    )

}
