// Part of the stand-in for the Compose Icons "feather" pack (not served by the registry). Own
// drawing: a round watch face with two hands and a strap above and below.
package compose.icons.feathericons

import androidx.compose.ui.graphics.vector.ImageVector
import compose.icons.FeatherIcons

private var watch: ImageVector? = null

val FeatherIcons.Watch: ImageVector
    get() = watch ?: featherIcon("Watch") {
        // face
        moveTo(19f, 12f)
        arcToRelative(7f, 7f, 0f, true, true, -14f, 0f)
        arcToRelative(7f, 7f, 0f, true, true, 14f, 0f)
        // hands
        moveTo(12f, 9f)
        lineTo(12f, 12f)
        lineTo(13.5f, 13.5f)
        // straps
        moveTo(8.5f, 6f)
        lineTo(9f, 2f)
        lineTo(15f, 2f)
        lineTo(15.5f, 6f)
        moveTo(8.5f, 18f)
        lineTo(9f, 22f)
        lineTo(15f, 22f)
        lineTo(15.5f, 18f)
    }.also { watch = it }
