/*
 * Data class implementing PreferenceState with a title, a summary, Int values, a selected index
 * and a change callback; currentIndex is not checked against the bounds of values.
 */
package org.evbelix.salaat.ui.settings.general

import kotlinx.collections.immutable.ImmutableList
import org.evbelix.salaat.ui.settings.components.PreferenceState

data class HijrahOffsetPreferenceState(
    val title: String,
    val summary: String,
    val values: ImmutableList<Int>,
    val currentIndex: Int,
    val onValueChanged: (Any) -> Unit
) : PreferenceState
