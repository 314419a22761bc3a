/*
 * Renders the adhan screen title as a centered h6 Text, reading its string from the localized
 * strings current in composition.
 */
package org.evbelix.salaat.ui.adhan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import cafe.adriel.lyricist.LocalStrings

internal object AdhanScreenTitle {
    /**
     * The RowScope receiver lets this lambda be passed straight in as TopAppBar row content;
     * fillMaxWidth makes the centering span the bar.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = LocalStrings.current.adhanScreen.title,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h6
        )
    }
}
