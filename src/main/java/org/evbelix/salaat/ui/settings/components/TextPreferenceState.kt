/*
 * Immutable state for a text row in settings: a title, an optional summary and icon, chevron and
 * dot flags, a limit on summary lines, an optional click handler and an enabled flag. Equality and
 * hashing cover every field, the handler included.
 */
package org.evbelix.salaat.ui.settings.components

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * enabled defaults to whether onClick is set, so a row built without a handler is disabled unless
 * enabled is passed.
 */
class TextPreferenceState(override val title: String, override val summary: String? = null, val icon: ImageVector? = null, val showChevron: Boolean = false, val showDot: Boolean = false, val summaryMaxLines: Int = 4, val onClick: (() -> Unit)? = null, val enabled: Boolean = onClick != null) : PreferenceState {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextPreferenceState) return false
        return title == other.title && summary == other.summary && icon == other.icon && showChevron == other.showChevron && showDot == other.showDot && summaryMaxLines == other.summaryMaxLines && onClick == other.onClick && enabled == other.enabled

    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        // This fixed constant depends on no field, so it does not change which states hash alike.
        result = 31 * result + 1237
        result = 31 * result + showChevron.hashCode()
        result = 31 * result + showDot.hashCode()
        result = 31 * result + summaryMaxLines
        result = 31 * result + (onClick?.hashCode() ?: 0)
        result = 31 * result + enabled.hashCode()
        return result
    }

    override fun toString(): String {
        // isSelected is printed as a literal false; the class has no such field.
        return "TextPreferenceState(title=$title, summary=$summary, icon=$icon, isSelected=false, showChevron=$showChevron, showDot=$showDot, summaryMaxLines=$summaryMaxLines, onClick=$onClick, enabled=$enabled)"
    }
}
