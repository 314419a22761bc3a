/*
 * Qibla component contract whose Args carry a Decompose context and a compass-unsupported
 * callback.
 */
package org.evbelix.salaat.ui.main.qibla

import com.arkivanov.decompose.ComponentContext
import org.evbelix.salaat.ui.base.Component

interface QiblaComponent : Component {
    data class Args(
        val componentContext: ComponentContext,
        val onCompassNotSupported: () -> Unit
    )
}
