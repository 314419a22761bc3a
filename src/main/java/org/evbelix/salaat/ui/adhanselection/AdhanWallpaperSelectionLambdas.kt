/*
 * Holds two untracked composable lambda instances, each created once with a fixed integer key that
 * matches its property name and wrapping its own selection block.
 */
package org.evbelix.salaat.ui.adhanselection

import androidx.compose.runtime.internal.composableLambdaInstance

internal object AdhanWallpaperSelectionLambdas {
    val lambda2102707468 = composableLambdaInstance(
        key = 2102707468,
        tracked = false,
        block = AdhanWallpaperSelectionLambda2102707468
    )

    val lambda1886601500 = composableLambdaInstance(
        key = 1886601500,
        tracked = false,
        block = AdhanWallpaperSelectionLambda1886601500
    )
}
