/*
 * A composable factory that builds a TextPreferenceState from its stored arguments.
 */
package org.evbelix.salaat.ui.settings.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

class TextPreferenceStateFactory(private val onClick: (() -> Unit)?, private val title: String, private val summary: String?=null, private val icon: ImageVector?=null, private val showChevron: Boolean, private val showDot: Boolean, private val summaryMaxLines: Int) {
    @Composable
    operator fun invoke(): PreferenceState {
        // Passes enabled = true, so the row is enabled even when onClick is null, which overrides
        // the constructor's default.
        return TextPreferenceState(title, summary, icon, showChevron, showDot, summaryMaxLines, onClick, true)
    }
}
