/*
 * Lays out a stepper row with a minus button, the current value and a plus button, each wired to a
 * StepperPreferenceStepAction. Ids 0 and 1 step down and ids 2 and 3 step up. Each button is
 * disabled at its own end of the range, so a single step from a value inside the range cannot pass
 * that end.
 */
package org.evbelix.salaat.ui.settings.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalTypography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import org.evbelix.salaat.i18n.Strings
import org.evbelix.salaat.ui.components.NumeralsAwareText

class StepperPreferenceContent(private val preference: StepperPreference, private val state: StepperPreferenceState, private val strings: Strings, private val width: Dp) {
    @Composable
    fun content() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // remember(state) rebuilds the actions whenever an unequal state arrives, so they
            // never step from a stale value. For example, with range 0..60 at 58, a long press on
            // plus sends min(63, 60) = 60.
            preference.StepperButton(
       title = "-",
       onClick = remember(state) { StepperPreferenceStepAction(state, 0) },
       onLongClick = remember(state) { StepperPreferenceStepAction(state, 1) },
       summary = strings.decrement,
       enabled = state.value > state.range.first,
    )

    // The value gets a fixed width of the given width plus 4 dp, so the row's size does not change
    // with the number of digits.
    NumeralsAwareText(
       text = state.value.toString(),
       modifier = Modifier.width(width + 4.dp),
       textAlign = TextAlign.Center,
       maxLines = 1,
       style = LocalTypography.current.caption,
    )

    preference.StepperButton(
       title = "+",
       onClick = remember(state) { StepperPreferenceStepAction(state, 2) },
       onLongClick = remember(state) { StepperPreferenceStepAction(state, 3) },
       summary = strings.increment,
       enabled = state.value < state.range.last,
    )
        }
    }
}
