// Part of the stand-in for the Compose Icons "feather" pack (not served by the registry). Own
// drawing: a chevron pointing to the right.
package compose.icons.feathericons

import androidx.compose.ui.graphics.vector.ImageVector
import compose.icons.FeatherIcons

private var chevronRight: ImageVector? = null

val FeatherIcons.ChevronRight: ImageVector
    get() = chevronRight ?: featherIcon("ChevronRight") {
        moveTo(9f, 18f)
        lineTo(15f, 12f)
        lineTo(9f, 6f)
    }.also { chevronRight = it }
