// Stand-in for Material's compose-theme-adapter (MdcTheme), which no registry that this build reaches serves:
// a Compose MaterialTheme whose colours are read from the hosting context's Material Components theme.
package com.google.android.material.composethemeadapter

import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.res.use

/**
 * Only colours are read from the theme here, and setDefaultFontFamily is ignored. The library's
 * MdcTheme also takes typography and shapes from the Material Components theme.
 */
@Composable
fun MdcTheme(
    context: Context = LocalContext.current,
    setDefaultFontFamily: Boolean = false,
    content: @Composable () -> Unit
) {
    val attrs = intArrayOf(
        com.google.android.material.R.attr.isLightTheme, com.google.android.material.R.attr.colorPrimary,
        com.google.android.material.R.attr.colorPrimaryVariant, com.google.android.material.R.attr.colorSecondary,
        android.R.attr.colorBackground, com.google.android.material.R.attr.colorSurface,
        com.google.android.material.R.attr.colorError, com.google.android.material.R.attr.colorOnPrimary,
        com.google.android.material.R.attr.colorOnSecondary, com.google.android.material.R.attr.colorOnBackground,
        com.google.android.material.R.attr.colorOnSurface, com.google.android.material.R.attr.colorOnError
    )
    val colors = context.obtainStyledAttributes(attrs).use { a ->
        val base = if (a.getBoolean(0, true)) lightColors() else darkColors()
        fun color(index: Int, default: Color) = if (a.hasValue(index)) Color(a.getColor(index, 0)) else default
        base.copy(
            primary = color(1, base.primary), primaryVariant = color(2, base.primaryVariant),
            secondary = color(3, base.secondary), background = color(4, base.background),
            surface = color(5, base.surface), error = color(6, base.error), onPrimary = color(7, base.onPrimary),
            onSecondary = color(8, base.onSecondary), onBackground = color(9, base.onBackground),
            onSurface = color(10, base.onSurface), onError = color(11, base.onError)
        )
    }
    MaterialTheme(colors = colors, content = content)
}
