/*
 * Builds settings rows for the location screen and several other preference kinds: a time zone
 * summary, a time picker, a Hijri offset chooser, a volume slider with live playback, and a
 * silent-mode start/duration picker. Each constructor stores a numeric kind and a composable state
 * factory that reads its preference or flow and wraps it in the matching state class. The override
 * Ui then uses that kind to cast the produced state and hand it to one of the typed Ui overloads.
 * Each typed Ui keeps a local open flag, shows a row, and opens a dialog whose confirm callback
 * writes the value back through the state's onValueChange.
 */
package org.evbelix.salaat.ui.settings.location

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import cafe.adriel.lyricist.LocalStrings
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.datetime.LocalTime
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.MappedPreference
import org.evbelix.salaat.data.settings.MultiplatformPreference
import org.evbelix.salaat.models.prayertimes.TimeZoneOffset
import org.evbelix.salaat.ui.components.TimePicker
import org.evbelix.salaat.ui.components.rememberTimePickerState
import org.evbelix.salaat.ui.settings.adhkar.TimePickerPreference.TimePickerPreferenceState
import org.evbelix.salaat.ui.settings.components.Preference
import org.evbelix.salaat.ui.settings.components.PreferenceState
import org.evbelix.salaat.ui.settings.general.HijrahOffsetPreference.HijrahOffsetPreferenceState
import org.evbelix.salaat.ui.settings.prayernotifications.VolumePreference.VolumePreferenceState
import org.evbelix.salaat.ui.settings.silentmode.SilentModeTimePreference.SilentModeTimePreferenceState
import org.evbelix.salaat.ui.utils.LocalWindowSizeInfo
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Single preference type whose behaviour is chosen at construction, so kind and state must always
 * come from the same constructor for the casts in Ui to hold.
 */
class TimeZoneSection : Preference<PreferenceState> {
    // Selects which kind of preference this instance renders
    val kind: Int
    /**
     * Composable factory that builds a fresh state on each call, so the values it holds follow the
     * preference and any enabled flow it reads.
     */
    override val state: @Composable () -> PreferenceState

    constructor(state: @Composable () -> TimeZoneSectionState) {
        kind = 0
        this.state = state
    }

    constructor(
        title: String,
        enabled: Flow<Boolean>,
        preference: MappedPreference<LocalTime, *>,
        summaryFormatter: (LocalTime) -> String,
        is24Hour: Boolean
    ) {
        // The enabled flow is collected with an initial value of true, so the row shows as enabled
        // until the flow first emits.
        kind = 1
        state = {
            val isEnabled by enabled.collectAsState(initial = true)
            val value = preference.value
            TimePickerPreferenceState(
                title = title,
                summary = summaryFormatter(value),
                enabled = isEnabled,
                value = value,
                is24Hour = is24Hour,
                onValueChange = { preference.value = it }
            )
        }
    }

    constructor(preference: MultiplatformPreference<Int>, title: String) {
        kind = 2
        state = {
            HijrahOffsetPreferenceState(
                title = title,
                preference = preference
            )
        }
    }

    constructor(
        preference: MultiplatformPreference<Float>,
        title: String,
        mediaType: IMediaPlayer.MediaType,
        enabled: Flow<Boolean> = flowOf(true)
    ) {
        // The summary shows the stored absolute volume as a percentage, not the slider position:
        // 0.256 becomes "26%".
        kind = 3
        state = {
            val isEnabled by enabled.collectAsState(initial = true)
            val value = preference.value
            VolumePreferenceState(
                title = title,
                summary = "${(value * 100).roundToInt()}%",
                enabled = isEnabled,
                value = value,
                mediaType = mediaType,
                onValueChange = { preference.value = it }
            )
        }
    }

    constructor(
        title: String,
        dialogTitle: String,
        activationTimeFormatter: (Duration) -> String,
        durationFormatter: (Duration) -> String,
        activationTimeRange: ClosedRange<Duration>,
        durationRange: ClosedRange<Duration>,
        enabled: Flow<Boolean>,
        activationTimePref: MappedPreference<Duration, Int>,
        durationPref: MappedPreference<Duration, Int>
    ) {
        // onValueChange writes both preferences, activation time first and then duration, from one
        // dialog confirmation.
        kind = 4
        state = {
            val isEnabled by enabled.collectAsState(initial = true)
            SilentModeTimePreferenceState(
                title = title,
                dialogTitle = dialogTitle,
                activationTimeFormatter = activationTimeFormatter,
                durationFormatter = durationFormatter,
                activationTimeRange = activationTimeRange,
                durationRange = durationRange,
                enabled = isEnabled,
                activationTime = activationTimePref.value,
                duration = durationPref.value,
                onValueChange = { activationTime, duration ->
                    activationTimePref.value = activationTime
                    durationPref.value = duration
                }
            )
        }
    }

    companion object {
        // Helper function to calculate steps for the slider
        fun steps(range: ClosedRange<Duration>): Int {
            // Any seconds in either end are dropped by inWholeMinutes before the difference is
            // taken.
            val steps = (range.endInclusive.inWholeMinutes - range.start.inWholeMinutes) - 1
            return steps.toInt()
        }

        // Helper function to convert Duration range to Float range for the slider
        fun ClosedRange<Duration>.toMinutes(): ClosedFloatingPointRange<Float> {
            // Both ends are truncated to whole minutes, matching the units that steps counts in.
            return this.start.inWholeMinutes.toFloat()..this.endInclusive.inWholeMinutes.toFloat()
        }

        /**
         * Converts absolute volume value (0.0..1.0) to slider value (0.0..1.0)
         */
        fun toSliderValue(volume: Float): Float {
            // The early return keeps log10 away from zero and negative inputs, and any volume at
            // or below this floor maps to the slider's left end.
            if (volume <= 0.0001f) return 0.0f // Mute on slider

            // Maps the slider onto a 60 dB window: a volume of 1.0 is 0 dB and gives 1.0, 0.1 is
            // -20 dB and gives (−20+60)/60 ≈ 0.667, and 0.001 is -60 dB and gives 0.
            val dB =
                20 * log10(volume) // Convert to decibels
            // Volumes between the 0.0001 floor and 0.001 fall below -60 dB and are clamped to 0
            // here.
            val linear =
                ((dB + 60) / 60).coerceIn(
                    0f,
                    1f
                ) // Normalize to slider range
            return linear
        }

        /**
         * Converts slider value (0.0..1.0) back to absolute volume value (0.0..1.0)
         */
        fun toVolumeValue(slider: Float): Float {
            // Inverse of toSliderValue: a slider at or below 0 is treated as mute rather than the
            // -60 dB value the formula would give.
            if (slider <= 0f) return 0.0f // Mute

            // A slider value of 0.5 becomes -30 dB, and 10^(−30/20) ≈ 0.0316 of full volume, so
            // the slider's middle is much quieter than half volume.
            val dB =
                slider * 60 - 60 // Convert slider value back to decibels
            // For volumes from 0.001 to 1.0, toVolumeValue(toSliderValue(v)) returns v again, up
            // to float rounding.
            val volume =
                10.0.pow(dB / 20.0).toFloat()
                    .coerceIn(
                        0f,
                        1f
                    )
            return volume
        }
    }

    @Composable
    override fun Ui(state: PreferenceState, modifier: Modifier) {
        // Kind 4 is handled by the else branch, which is reached by any kind not matched above.
        when (kind) {
            0 -> Ui(state as TimeZoneSectionState, modifier)
            1 -> Ui(state as TimePickerPreferenceState, modifier)
            2 -> Ui(state as HijrahOffsetPreferenceState, modifier)
            3 -> Ui(state as VolumePreferenceState, modifier)
            else -> Ui(state as SilentModeTimePreferenceState, modifier)
        }
    }

    @Composable
    fun Ui(state: TimeZoneSectionState, modifier: Modifier) {
        val timeZone = state.timeZone
        Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(state.title)
            Row {
                Text(
                    LocalStrings.current.settings.locationSettings.timeZoneName,
                    fontWeight = FontWeight.SemiBold
                )
                Text(" " + timeZone.name, color = MaterialTheme.colors.primary)
            }
            Row {
                Text(
                    LocalStrings.current.settings.locationSettings.timeOffset,
                    fontWeight = FontWeight.SemiBold
                )
                val offset = timeZone.offset
                // The offset is in hours and is turned into whole minutes without sign, with any
                // fraction of a minute truncated by toInt: -3.5 becomes 210 minutes and is shown
                // as "-03:30", 5.75 becomes 345 and is shown as "+05:45".
                val offsetMinutes = abs((60 * offset).toInt())
                // Prefixed with a left-to-right mark (U+200E)
                Text(
                    "\u200e " + ((if (offset < 0.0) "-" else "+") +
                        (offsetMinutes / 60).toString().padStart(2, '0') + ":" +
                        (offsetMinutes % 60).toString().padStart(2, '0')),
                    color = MaterialTheme.colors.primary
                )
            }
            Row {
                Text(
                    LocalStrings.current.settings.locationSettings.daylightSavingTime,
                    fontWeight = FontWeight.SemiBold
                )
                val dstStatus = if (timeZone.isDst) {
                    LocalStrings.current.settings.locationSettings.enabled
                } else {
                    LocalStrings.current.settings.locationSettings.disabled
                }
                Text(" " + dstStatus, color = MaterialTheme.colors.primary)
            }
        }
    }

    @Composable
    fun Ui(state: TimePickerPreferenceState, modifier: Modifier) {
        // The dialog flag is kept inside this composable, so it starts closed whenever the row
        // enters composition.
        var isDialogOpen by remember { mutableStateOf(false) }

        Preference.DefaultItem(
            state.title,
            state.summary,
            state.enabled,
            modifier.clickable(enabled = state.enabled) { isDialogOpen = true }
        )

        // The dialog is composed only while open, so its picker state is created anew from the
        // stored time on each opening.
        if (isDialogOpen) {
            TimePickerDialog(
                state.title,
                state.value,
                state.is24Hour,
                onConfirm = {
                    state.onValueChange(it)
                    isDialogOpen = false
                },
                onDismiss = { isDialogOpen = false }
            )
        }
    }

    @Composable
    fun TimePickerDialog(
        title: String,
        time: LocalTime,
        is24Hour: Boolean,
        onConfirm: (LocalTime) -> Unit,
        onDismiss: () -> Unit
    ) {
        // The picker is seeded from the stored hour and minute; seconds of the stored LocalTime
        // are not kept, because confirming builds a time from hour and minute only.
        val timePickerState = rememberTimePickerState(time.hour, time.minute, is24Hour)
        Preference.PreferenceDialog(
            title = title,
            onDismiss = onDismiss,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .requiredWidthIn(max = LocalWindowSizeInfo.current.width * 0.8f),
            onConfirm = { onConfirm(LocalTime(timePickerState.hour, timePickerState.minute)) },
            properties = DialogProperties(usePlatformDefaultWidth = false),
            content = {
                TimePicker(timePickerState)
            }
        )
    }

    @Composable
    fun Ui(state: HijrahOffsetPreferenceState, modifier: Modifier) {
        var isDialogOpen by remember { mutableStateOf(false) }

        // This row is always shown as enabled and always responds to clicks.
        Preference.DefaultItem(
            state.title,
            state.summary,
            true,
            modifier.clickable { isDialogOpen = true }
        )

        if (isDialogOpen) {
            HijrahOffsetPreferenceDialog(
                state.title,
                state.values,
                state.currentIndex,
                onSelect = {
                    state.onValueChange(it)
                    isDialogOpen = false
                },
                onDismiss = { isDialogOpen = false }
            )
        }
    }

    @Composable
    fun HijrahOffsetPreferenceDialog(
        title: String,
        values: ImmutableList<String>,
        currentIndex: Int,
        onSelect: (Int) -> Unit,
        onDismiss: () -> Unit
    ) {
        // The choice stays local until confirm; remember has no key, so currentIndex only sets the
        // start value when the dialog enters composition, and dismissing throws the choice away.
        var selectedIndex by remember { mutableStateOf(currentIndex) }
        Preference.PreferenceDialog(
            title = title,
            onDismiss = onDismiss,
            onConfirm = { onSelect(selectedIndex) },
            content = {
                values.forEachIndexed { index, value ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Radio buttons only move the local selection; nothing is saved until
                        // confirm.
                        RadioButton(
                            selected = index == selectedIndex,
                            onClick = { selectedIndex = index }
                        )
                        Text(value)
                    }
                }
            }
        )
    }

    @Composable
    fun Ui(state: VolumePreferenceState, modifier: Modifier) {
        var isDialogOpen by remember { mutableStateOf(false) }

        Preference.DefaultItem(
            state.title,
            state.summary,
            state.enabled,
            Modifier.clickable(enabled = state.enabled) { isDialogOpen = true }
        )

        if (isDialogOpen) {
            VolumeBarDialog(
                state,
                onDismiss = { isDialogOpen = false },
                onSelect = {
                    state.onValueChange(it)
                    isDialogOpen = false
                }
            )
        }
    }

    @Composable
    fun VolumeBarDialog(
        state: VolumePreferenceState,
        onDismiss: () -> Unit,
        onSelect: (Float) -> Unit
    ) {
        // A media player is requested from Koin with the media type as a parameter, so the preview
        // uses the same sound kind as the preference.
        val mediaPlayer: IMediaPlayer = koinInject(parameters = { parametersOf(state.mediaType) })
        val settings: ISettings = koinInject()
        // The dialog works in slider space; it converts back to absolute volume each time it talks
        // to the player or saves.
        var currentValue by remember { mutableFloatStateOf(toSliderValue(state.value)) }

        // Stops playback when the dialog leaves composition, which happens on both dismiss and
        // confirm because the caller drops it from composition.
        DisposableEffect(Unit) {
            onDispose { mediaPlayer.stop() }
        }
        // Restarts on every change of the slider value, so the playing sound follows the slider as
        // it is dragged.
        LaunchedEffect(currentValue) {
            mediaPlayer.setVolume(toVolumeValue(currentValue))
        }
        // Keyed on Unit, so playback starts once per dialog opening, at the volume the dialog
        // opened with.
        LaunchedEffect(Unit) {
            mediaPlayer.play(state.mediaType, settings, toVolumeValue(currentValue))
        }
        Preference.PreferenceDialog(
            title = state.title,
            onDismiss = onDismiss,
            onConfirm = { onSelect(toVolumeValue(currentValue)) },
            content = {
                Slider(
                    value = currentValue,
                    onValueChange = { currentValue = it }
                )
            }
        )
    }

    @Composable
    fun Ui(state: SilentModeTimePreferenceState, modifier: Modifier) {
        var isDialogOpen by remember { mutableStateOf(false) }

        // No summary is passed, so the row shows only its title.
        Preference.DefaultItem(
            state.title,
            null,
            state.enabled,
            modifier.clickable { isDialogOpen = true }
        )

        if (isDialogOpen) {
            Dialog(
                state,
                onDismiss = { isDialogOpen = false },
                onConfirm = { start, duration ->
                    state.onValueChange(start, duration)
                    isDialogOpen = false
                }
            )
        }
    }

    @Composable
    fun Dialog(
        state: SilentModeTimePreferenceState,
        onDismiss: () -> Unit,
        onConfirm: (Duration, Duration) -> Unit
    ) {
        // Slider values are kept as float minutes and are rounded only when read through the
        // derived states below.
        var startTime by remember { mutableStateOf(state.activationTime.inWholeMinutes.toFloat()) }
        var duration by remember { mutableStateOf(state.duration.inWholeMinutes.toFloat()) }

        // derivedStateOf turns the float slider value into a whole-minute Duration, so a slider at
        // 14.6 gives 15 minutes for both the label and the saved value.
        val startTimeMinutes by remember { derivedStateOf { startTime.roundToInt().minutes } }
        val durationMinutes by remember { derivedStateOf { duration.roundToInt().minutes } }

        Preference.PreferenceDialog(
            title = state.dialogTitle,
            onDismiss = onDismiss,
            onConfirm = remember(onConfirm) {
                { onConfirm(startTimeMinutes, durationMinutes) }
            },
            content = {
                Text(state.activationTimeFormatter(startTimeMinutes))
                Slider(
                    value = startTime,
                    steps = steps(state.activationTimeRange),
                    onValueChange = { startTime = it },
                    valueRange = state.activationTimeRange.toMinutes()
                )

                Spacer(modifier = Modifier.padding(10.dp))
                Text(state.durationFormatter(durationMinutes))
                Slider(
                    value = duration,
                    onValueChange = { duration = it },
                    steps = steps(state.durationRange),
                    valueRange = state.durationRange.toMinutes()
                )
            }
        )
    }

    /**
     * Holds the text and time zone data that the kind 0 row shows; it has no callback because the
     * section only displays values.
     */
    data class TimeZoneSectionState(
        val title: String,
        val timeZone: TimeZoneOffset,
    ) : PreferenceState
}
