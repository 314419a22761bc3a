/*
 * Turns two stored Long-backed Duration preferences and an enabled flow into silent-mode state
 * each time it is invoked during composition. Invoking it observes both preferences and the flow,
 * so a change to any of them recomposes with fresh values. It also hands back one remembered
 * callback that writes both preferences together.
 */
package org.evbelix.salaat.ui.settings.silentmode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember

import kotlin.time.Duration

import kotlinx.coroutines.flow.Flow

import org.evbelix.salaat.data.settings.MappedPreference
import org.evbelix.salaat.data.settings.observeAsState

/**
 * Builds the [SilentModeTimePreferenceState] from the stored activation time and duration preferences.
 */
class SilentModeTimePreferenceStateFactory(
    val title: String,
    val titleSelection: String,
    val formatter: (Duration) -> String,
    val durationFormatter: (Duration) -> String,
    val activationTimeRange: ClosedRange<Duration>,
    val lengthRange: ClosedRange<Duration>,
    val enabledFlow: Flow<Boolean>,
    val activationTimePreference: MappedPreference<Long, Duration>,
    val lengthPreference: MappedPreference<Long, Duration>
) {

    @Composable
    operator fun invoke(): SilentModeTimePreferenceState {
        val activationTimeState = activationTimePreference.observeAsState()
        val lengthState = lengthPreference.observeAsState()
        // Until enabledFlow emits, the preference shows as enabled, because true is the initial
        // value passed to collectAsState.
        val enabled = enabledFlow.collectAsState(true).value
        val activationTime = activationTimeState.value
        val length = lengthState.value
        // Writes both values back to their preferences when the dialog is confirmed
        val onValueChanged = remember(activationTimePreference, lengthPreference) {
            { newActivationTime: Duration, newDuration: Duration ->
                activationTimePreference.set(newActivationTime)
                // Both preferences are written on every confirmation, even when only one value
                // changed, and the activation time is written first.
                lengthPreference.set(newDuration)
            }
        }
        // summary is left at its default null, titleSelection becomes the dialog title, and
        // formatter becomes activationTimeFormatter.
        return SilentModeTimePreferenceState(
            title = title,
            dialogTitle = titleSelection,
            activationTimeFormatter = formatter,
            durationFormatter = durationFormatter,
            enabled = enabled,
            activationTime = activationTime,
            activationTimeRange = activationTimeRange,
            duration = length,
            durationRange = lengthRange,
            onValueChanged = onValueChanged
        )
    }
}
