/*
 * Supplies the adhan screen's top app bar by placing the shared title content inside a Material
 * TopAppBar.
 */
package org.evbelix.salaat.ui.adhan

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable

internal object AdhanScreenAppBar {
    val content: @Composable () -> Unit = {
        TopAppBar(
            content = AdhanScreenTitle.content
        )
    }
}
