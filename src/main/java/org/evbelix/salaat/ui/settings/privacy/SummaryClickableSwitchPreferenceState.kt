/*
 * Immutable PreferenceState holding a switch preference's title, its annotated summary text and
 * its checked flag.
 */
package org.evbelix.salaat.ui.settings.privacy

import androidx.compose.ui.text.AnnotatedString

import org.evbelix.salaat.ui.settings.components.PreferenceState

data class SummaryClickableSwitchPreferenceState(
    val title: String,
    val summary: AnnotatedString,
    val checked: Boolean,
) : PreferenceState
