/*
 * Wraps screen content in a Material theme built from the app's XML theme, installs a custom
 * elevation overlay, and paints the theme background behind the content.
 */
package org.evbelix.salaat.ui.compose

import androidx.compose.material.ElevationOverlay
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.android.material.composethemeadapter.MdcTheme
import kotlin.math.ln
import org.evbelix.salaat.R

@Composable
fun PelvaTixTheme(
    content: @Composable () -> Unit
) {
    MdcTheme(
        setDefaultFontFamily = true
    ) {
        CompositionLocalProvider(
            LocalElevationOverlay provides elevationOverlayCustomColor
        ) {
            Surface(color = MaterialTheme.colors.background) {
                content()
            }
        }
    }
}

/**
 * In dark themes, raised surfaces are tinted with the app's overlay colour, and the tint grows
 * stronger as elevation increases.
 */
val elevationOverlayCustomColor = object : ElevationOverlay {

    @Composable
    override fun apply(color: Color, elevation: Dp): Color {
        var overlaidColor = color
        // With zero elevation or a light theme, the colour is returned unchanged.
        if (elevation > 0.dp && !MaterialTheme.colors.isLight) {
            // Alpha rises logarithmically with elevation: at 4dp it is (4.5 × ln 5 + 2) / 100 ≈
            // 0.092, and at 1dp it is about 0.051.
            val foregroundColor = colorResource(id = R.color.elevationOverlayColor).copy(
                alpha = (4.5f * ln(elevation.value + 1) + 2f) / 100f
            )
            overlaidColor = foregroundColor.compositeOver(color)
        }
        return overlaidColor
    }

}
