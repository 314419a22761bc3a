/*
 * Defines three settings rows built on Preference.DefaultItem: a boolean switch, a float picked in
 * a slider dialog, and an integer stepper with minus and plus buttons. Each preference holds a
 * composable state lambda that builds a state snapshot, and Ui draws that snapshot. User actions
 * never change the snapshot; they go back out through the callbacks it carries. The slider dialog
 * keeps its own working value, passes each change through validateValue so invalid values are
 * skipped in the direction of the drag, and reports the value only on confirm.
 */
package org.evbelix.salaat.ui.settings.components

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Slider
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import cafe.adriel.lyricist.LocalStrings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.evbelix.salaat.data.settings.IPreference

/**
 * The primary constructor is private, so callers must use the secondary constructor, which builds
 * the state lambda from an IPreference.
 */
class SwitchPreference private constructor(
    val key: String,
    override val state: @Composable () -> SwitchPreferenceState,
) : Preference<SwitchPreference.SwitchPreferenceState> {

    /**
     * By default, onValueChanged writes straight into preference.value. collectAsState starts at
     * true, so the row is enabled until the enabled flow emits false. The summary is recomputed
     * from the current checked value on every composition.
     */
    constructor(
        preference: IPreference<Boolean>,
        title: String,
        summary: (Boolean) -> String? = { null },
        enabled: Flow<Boolean> = flowOf(true),
        onValueChanged: (Boolean) -> Unit = preference::value::set,
    ) : this(
        key = preference.key,
        state = {
            val checked = preference.value
            val isEnabled by enabled.collectAsState(initial = true)
            SwitchPreferenceState(
                title = title,
                summary = summary(checked),
                enabled = isEnabled,
                checked = checked,
                onValueChanged = onValueChanged,
            )
        }
    )

    data class SwitchPreferenceState(
        val title: String,
        val summary: String?,
        val enabled: Boolean,
        val checked: Boolean,
        val onValueChanged: (Boolean) -> Unit,
    ) : PreferenceState

    @Composable
    override fun Ui(
        state: SwitchPreferenceState,
        modifier: Modifier,
    ) = with(state) {
        // The whole row handles the click and requests the opposite of checked. The Switch gets a
        // null onCheckedChange, so it only shows the state and does not take taps of its own.
        Preference.DefaultItem(
            title = title,
            summary = summary,
            enabled = enabled,
            modifier = modifier.clickable(enabled = enabled) { onValueChanged(!checked) },
            widget = {
                Switch(
                    checked = checked,
                    onCheckedChange = null,
                    enabled = enabled,
                )
            },
        )
    }
}

/**
 * The row only opens a dialog. The stored value changes only when the dialog is confirmed.
 */
class SeekBarPreference(
    val key: String,
    override val state: @Composable () -> SeekBarPreferenceState,
) : Preference<SeekBarPreference.SeekBarPreferenceState> {

    /**
     * valueValid can reject values that lie inside valueRange. A null smallestStep gives a
     * continuous slider.
     */
    class SeekBarPreferenceState(
        val title: String,
        val summary: String?,
        val enabled: Boolean,
        val value: Float,
        val valueRange: ClosedFloatingPointRange<Float>,
        val smallestStep: Float?,
        val valueValid: (Float) -> Boolean,
        val onValueChanged: (Float) -> Unit,
    ) : PreferenceState

    @Composable
    override fun Ui(
        state: SeekBarPreferenceState,
        modifier: Modifier,
    ) {
        // Kept per row, so only this row's dialog opens. Dismissing closes it without calling
        // onValueChanged.
        var showDialog by remember { mutableStateOf(false) }
        Preference.DefaultItem(
            title = state.title,
            summary = state.summary,
            enabled = state.enabled,
            modifier = modifier.clickable(enabled = state.enabled) { showDialog = true },
        )
        if (showDialog) {
            SeekBarDialog(
                state = state,
                onDismissRequest = { showDialog = false },
                onValueSelected = {
                    state.onValueChanged(it)
                    showDialog = false
                },
            )
        }
    }

    @Composable
    private fun SeekBarDialog(
        state: SeekBarPreferenceState,
        onDismissRequest: () -> Unit,
        onValueSelected: (Float) -> Unit,
    ) {
        // Number of intermediate slider stops between the range bounds
        val steps = remember {
            // Slider steps counts the stops between the ends. For a range of 0 to 10 with a step
            // of 0.5, this gives 20 - 1 = 19 stops, or 21 positions in all. toInt truncates when
            // the range is not a whole multiple of the step. The remember has no keys, so the
            // count is fixed for as long as the dialog stays shown.
            state.smallestStep?.let { step ->
                ((state.valueRange.endInclusive - state.valueRange.start) / step).toInt() - 1
            } ?: 0
        }
        // previousValue equals value here, so if the stored value is invalid, validateValue
        // searches downward from it.
        var value by remember { mutableStateOf(state.validateValue(state.value, state.value)) }
        val isValueValid by remember { derivedStateOf { state.valueValid(value) } }
        // The slider gets the working value clamped to valueRange, while the text above shows the
        // unclamped value.
        val sliderValue by remember { derivedStateOf { value.coerceIn(state.valueRange) } }

        Preference.PreferenceDialog(
            title = state.title,
            onDismissRequest = onDismissRequest,
            onConfirm = { onValueSelected(value) },
            content = {
                Column {
                    // The text is shown in the error color whenever valueValid rejects the working
                    // value.
                    Text(
                        text = value.toString(),
                        color = if (isValueValid) MaterialTheme.colors.onSurface else MaterialTheme.colors.error,
                    )
                    // The current working value is passed as previousValue, so the drag direction
                    // decides which way an invalid value is skipped.
                    Slider(
                        value = sliderValue,
                        onValueChange = { value = state.validateValue(it, value) },
                        valueRange = state.valueRange,
                        steps = steps,
                    )
                }
            },
        )
    }
}

/**
 * An integer shown between two buttons. The row is always enabled, and each button only calls its
 * callback; the caller owns the value and any limits.
 */
class StepperPreference(
    val key: String,
    override val state: @Composable () -> StepperPreferenceState,
) : Preference<StepperPreference.StepperPreferenceState> {

    class StepperPreferenceState(
        val title: String,
        val summary: String?,
        val value: Int,
        val onIncrement: () -> Unit,
        val onDecrement: () -> Unit,
    ) : PreferenceState

    @Composable
    override fun Ui(
        state: StepperPreferenceState,
        modifier: Modifier,
    ) {
        val textMeasurer = rememberTextMeasurer()
        val density = LocalDensity.current
        val caption = MaterialTheme.typography.caption
        // Width wide enough to hold a signed two-digit value
        val extraWidth = remember(density) {
            val size = textMeasurer.measure("-00", caption)
            with(density) {
                size.size.width.toDp()
            }
        }
        val strings = LocalStrings.current
        Preference.DefaultItem(
            title = state.title,
            summary = state.summary,
            enabled = true,
            modifier = modifier,
            widget = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A long press calls the same callback once; detectTapGestures fires
                    // onLongPress a single time per press and does not repeat it.
                    StepperButton(
                        title = "-",
                        onClick = state.onDecrement,
                        onLongClick = state.onDecrement,
                        summary = strings.decrement,
                        enabled = true,
                    )
                    Text(
                        text = state.value.toString(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.caption,
                        modifier = Modifier.width(extraWidth),
                    )
                    StepperButton(
                        title = "+",
                        onClick = state.onIncrement,
                        onLongClick = state.onIncrement,
                        summary = strings.increment,
                        enabled = true,
                    )
                }
            },
        )
    }

    /**
     * A Text made to act as a button. It has its own tap and long-press handling and drives the
     * ripple through its own interaction source.
     */
    @Composable
    fun StepperButton(
        title: String,
        onClick: () -> Unit,
        onLongClick: () -> Unit,
        summary: String,
        enabled: Boolean,
        modifier: Modifier = Modifier,
    ) {
        // Press events from pointerInput are sent to this source, and the indication below reads
        // them to draw the pressed effect.
        val interactionSource = remember { MutableInteractionSource() }
        val minimumTouchTargetSize = LocalViewConfiguration.current.minimumTouchTargetSize
        // The pointerInput block restarts only when enabled changes, so these keep the latest
        // callbacks available to a running gesture handler.
        val currentOnClick by rememberUpdatedState(onClick)
        val currentOnLongClick by rememberUpdatedState(onLongClick)

        Text(
            text = title,
            modifier = modifier
                .widthIn(min = minimumTouchTargetSize.width)
                .pointerInput(enabled) {
                    // When disabled, the block returns at once, so no gestures are detected until
                    // enabled becomes true and the block restarts.
                    if (!enabled) return@pointerInput
                    // onPress emits a Press, then waits for the pointer. If the pointer is lifted
                    // normally it emits a Release; otherwise it emits a Cancel, so the indication
                    // always sees the press end.
                    detectTapGestures(
                        onPress = { offset ->
                            val press = PressInteraction.Press(offset)
                            interactionSource.emit(press)
                            val released = tryAwaitRelease()
                            interactionSource.emit(
                                if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press)
                            )
                        },
                        onTap = { currentOnClick() },
                        onLongPress = { currentOnLongClick() },
                    )
                }
                .indication(
                    interactionSource = interactionSource,
                    indication = LocalIndication.current
                )
                .semantics {
                    // Gives accessibility services the summary as the click label. The action is
                    // null, so no click action is attached here.
                    onClick(label = summary, action = null)
                },
            color = MaterialTheme.colors.primary.copy(
                alpha = if (enabled) ContentAlpha.high else ContentAlpha.disabled
            ),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
    }
}

// Steps away from an invalid value, in the direction of the change, until a valid one is found
fun SeekBarPreference.SeekBarPreferenceState.validateValue(
    value: Float,
    previousValue: Float,
): Float {
    // If the value is valid it is returned as is. Otherwise the function moves one step further in
    // the change direction and checks again. For example, going from 2.0 to 3.0 with step 0.5, if
    // 3.0 is invalid it tries 3.5, then 4.0, and so on. previousValue is passed on unchanged, so
    // the direction stays the same across the recursion.
    return if (valueValid(value)) {
        value
    } else {
        // When smallestStep is null, as with a continuous slider, the search moves in steps of
        // 0.1.
        val step = smallestStep ?: 0.1f
        // A value that is not greater than previousValue, including an equal one, is moved
        // downward. The result is then clamped to valueRange.
        val fixedValue = (if (value > previousValue) value + step else value - step).coerceIn(valueRange)
        validateValue(
            value = fixedValue,
            previousValue = previousValue,
        )
    }
}
