/*
 * Provides a settings row that takes one of three forms, chosen by the constructor that built it:
 * a ringtone file picker backed by a string preference, a reminder tone chooser backed by a mapped
 * preference with a fixed list of options, or a switch whose summary holds tappable links. Each
 * constructor sets a key and a composable factory that builds a state object, and the Ui override
 * sends that state to the matching overload by its runtime type. Picked files come from the
 * injected IMediaFilePicker, cast to AndroidMediaFilePicker, which calls takePermission on the
 * picked value before it is stored. The options dialog previews tones through the injected player
 * and stops it when the dialog leaves composition.
 */
package org.evbelix.salaat.ui.settings.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import cafe.adriel.lyricist.LocalStrings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.media.ReminderTone
import org.evbelix.salaat.data.settings.MappedPreference
import org.evbelix.salaat.data.settings.MultiplatformPreference
import org.evbelix.salaat.media.AdhkarEmbeddedReminderTone
import org.evbelix.salaat.media.CustomReminderTone
import org.evbelix.salaat.media.DefaultSystemTone
import org.evbelix.salaat.media.PreAdhanEmbeddedReminderTone
import org.evbelix.salaat.mediaplayer.AndroidExoMediaPlayer
import org.evbelix.salaat.ui.media.AndroidMediaFilePicker
import org.evbelix.salaat.ui.media.IMediaFilePicker
import org.evbelix.salaat.ui.media.IMediaFilePicker.RingtoneType
import org.evbelix.salaat.ui.settings.components.RingtonePickerPreference.RingtonePickerPreferenceState
import org.evbelix.salaat.ui.settings.privacy.SummaryClickableSwitchPreference.SummaryClickableSwitchPreferenceState
import org.koin.compose.koinInject

class ReminderTonePreference : Preference {
    /**
     * Holds the wrapped preference's key in the first two constructors, but the Boolean preference
     * object itself in the third, which the switch overload casts back to read and write it.
     */
    val key: Any
    /**
     * A composable lambda rather than a value, so flows are collected and the preference value is
     * read again on each recomposition that calls it.
     */
    override val state: @Composable () -> PreferenceState

    constructor(
        preference: MultiplatformPreference<String>,
        title: String,
        type: RingtoneType,
        enabled: Flow<Boolean> = flowOf(true)
    ) {
        key = preference.key
        // collectAsState starts at true, so the row is enabled until the enabled flow emits its
        // first value.
        state = {
            val isEnabled by enabled.collectAsState(initial = true)
            RingtonePickerPreferenceState(
                title = title,
                currentSound = preference.value,
                type = type,
                enabled = isEnabled,
                set = { preference.value = it }
            )
        }
    }

    constructor(
        preference: MappedPreference<*, ReminderTone>,
        title: String,
        item: Enum<*>,
        options: List<ReminderTone>,
    ) {
        // A constant single-value flow, so rows built by this constructor are always enabled.
        val enabled = flowOf(true)
        // Takes the key of the inner preference, not of the mapping wrapper.
        key = preference.preference.key
        state = {
            val isEnabled by enabled.collectAsState(initial = true)
            ReminderTonePreferenceState(
                title = title,
                item = item,
                currentSound = preference.value,
                options = options,
                enabled = isEnabled,
                onValueChanged = { preference.value = it }
            )
        }
    }
    /**
     * The preference object is stored as the key so that both the state factory and the switch
     * callback can reach its value.
     */
    constructor(
        key: MultiplatformPreference<Boolean>,
        title: String,
        clickableSummary: AnnotatedString,
    ) {
        this.key = key
        // checked is re-read from the preference each time the state is produced, so the switch
        // follows the stored value.
        state = {
            SummaryClickableSwitchPreferenceState(
                title = title,
                summary = clickableSummary,
                checked = (this.key as MultiplatformPreference<Boolean>).value
            )
        }
    }

    @Composable
    override fun Ui(
        state: PreferenceState,
        modifier: Modifier
    ) {
        // Any state that is neither of the first two types is cast to the switch state, so an
        // unrelated PreferenceState would throw a ClassCastException here.
        when (state) {
            is ReminderTonePreferenceState -> Ui(state, modifier)
            is RingtonePickerPreferenceState -> Ui(state, modifier)
            else -> Ui(state as SummaryClickableSwitchPreferenceState, modifier)
        }
    }

    @Composable
    fun Ui(
        state: ReminderTonePreferenceState,
        modifier: Modifier,
    ) {
        // The scope belongs to this composition, so a file pick still in progress is cancelled if
        // the row leaves the screen.
        val scope = rememberCoroutineScope()
        val picker = koinInject<IMediaFilePicker>()
        val name = getName(state.currentSound)
        var showDialog by remember { mutableStateOf(false) }
        // Lets the user pick a custom tone file and stores it as the current sound
        val pickCustomTone: () -> Unit = remember {
            {
                // The surrounding remember has no keys, so this lambda keeps the scope, picker and
                // state object from the first composition, including that state's onValueChanged
                // and ringtoneType.
                scope.launch {
                    // pickRingtone suspends until the user returns, and a null result means
                    // nothing was chosen, so the stored tone is left unchanged.
                    val selectedRingtone = picker.pickRingtone(state.ringtoneType)
                    if (selectedRingtone != null) {
                        (picker as AndroidMediaFilePicker).takePermission(selectedRingtone)
                        state.onValueChanged(CustomReminderTone(selectedRingtone))
                    }
                }
            }
        }

        DefaultItem(
            title = state.title,
            summary = name,
            enabled = state.enabled,
            modifier = modifier.clickable {
                // With an empty options list there is nothing to choose from, so a tap opens the
                // file picker directly instead of the dialog.
                if (state.options.isEmpty()) pickCustomTone() else showDialog = true
            }
        )

        // The dialog exists only while showDialog is true, and each of its callbacks clears that
        // flag, so confirming, dismissing and picking a custom tone all close it.
        if (showDialog) {
            RingtonePickerPreferenceDialog(
                state = state,
                onPickCustomTone = {
                    showDialog = false
                    pickCustomTone()
                },
                onDismiss = { showDialog = false },
                onSelect = {
                    state.onValueChanged(it)
                    showDialog = false
                }
            )
        }
    }

    @Composable
    fun Ui(
        state: RingtonePickerPreferenceState,
        modifier: Modifier,
    ) {
        val picker = koinInject<IMediaFilePicker>()
        val scope = rememberCoroutineScope()

        // An empty string means no sound has been chosen, so the default tone label is shown; any
        // other value is shown by its file name from the picker.
        val fileName = state.currentSound.takeIf { it.isNotEmpty() }
            ?.let { (picker as AndroidMediaFilePicker).getFileName(it) }
            ?: LocalStrings.current.settings.ringtonePickerStrings.defaultTone

        DefaultItem(
            title = state.title,
            summary = fileName,
            enabled = state.enabled,
            modifier = modifier.clickable {
                // The stored string is replaced only after a non-null pick, so cancelling the
                // system picker keeps the previous sound.
                scope.launch {
                    val selectedRingtone = picker.pickRingtone(state.type)
                    if (selectedRingtone != null) {
                        (picker as AndroidMediaFilePicker).takePermission(selectedRingtone)
                        state.set(selectedRingtone)
                    }
                }
            }
        )
    }

    @Composable
    fun Ui(
        state: SummaryClickableSwitchPreferenceState,
        modifier: Modifier,
    ) {
        val summary = state.summary
        val linkHandler = LocalUriHandler.current
        val primary = MaterialTheme.colors.primary
        // Keyed only on summary, so the primary colour read here stays in the styled text until
        // the summary itself changes.
        val annotatedString = remember(summary) {
            AnnotatedString.Builder(summary)
                .apply {
                    // Builder(summary) keeps the text and its URL annotations, and each annotated
                    // range is recoloured to show it is a link.
                    for (
                        range in summary.getUrlAnnotations(0, summary.text.length)
                    ) {
                        addStyle(
                            SpanStyle(color = primary),
                            range.start,
                            range.end
                        )
                    }
                }
                .toAnnotatedString()
        }

        Row(
            modifier = modifier
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Text(
                    text = state.title,
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle1
                )

                // getUrlAnnotations(offset, offset) returns the links covering the tapped
                // character; the first one is opened, and taps outside any link do nothing.
                ClickableText(
                    text = annotatedString,
                    style = MaterialTheme.typography.caption.copy(
                        color = LocalContentColor.current.copy(alpha = ContentAlpha.medium)
                    ),
                ) { offset ->
                    annotatedString.getUrlAnnotations(offset, offset)
                        .firstOrNull()
                        ?.let { linkHandler.openUri(it.item.url) }
                }
            }
            // A reference to the value property of the preference held in key, so toggling the
            // switch writes the new Boolean straight into the preference.
            val valueProperty = (key as MultiplatformPreference<Boolean>)::value
            Switch(
                checked = state.checked,
                onCheckedChange = valueProperty::set
            )
        }
    }

    @Composable
    fun RingtonePickerPreferenceDialog(
        state: ReminderTonePreferenceState,
        onPickCustomTone: () -> Unit,
        onDismiss: () -> Unit,
        onSelect: (ReminderTone) -> Unit,
    ) {
        // selected starts at the stored tone and only changes locally; nothing is saved until
        // onConfirm passes it to onSelect.
        var selected by remember { mutableStateOf(state.currentSound) }
        val player: IMediaPlayer = koinInject()

        // The current sound is always listed, even when it is not one of the options
        val options = remember(state.options, state.currentSound) {
            // Makes sure the stored tone can be shown as selected: for options [A, B] and current
            // C the list becomes [A, B, C], while for current A it stays [A, B].
            if (state.options.contains(state.currentSound)) state.options else state.options +
                    state.currentSound
        }

        // Keyed on Unit, so the effect is set up once per dialog, and onDispose stops any preview
        // when the dialog closes, whatever closed it.
        DisposableEffect(Unit) {
            onDispose {
                (player as AndroidExoMediaPlayer).stop()
            }
        }

        PreferenceDialog(
            title = state.title,
            onDismiss = onDismiss,
            onConfirm = { onSelect(selected) },
        ) {
            Box {
                Column(
                    modifier = Modifier
                        .selectableGroup()
                        .verticalScroll(rememberScrollState())
                ) {
                    // Tapping a row both selects the tone and plays it as a preview, so the user
                    // hears each choice before confirming.
                    options.forEach { tone ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .heightIn(min = 56.dp)
                                .selectable(
                                    selected = tone == selected,
                                    onClick = {
                                        selected = tone
                                        player.play(tone)
                                    }
                                )
                                .padding(horizontal = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // onClick is null because the whole row handles the click through
                            // selectable, which also gives the group radio semantics.
                            RadioButton(
                                selected = tone == selected,
                                onClick = null
                            )
                            Column {
                                Text(
                                    text = getName(tone),
                                    modifier = Modifier.padding(start = 16.dp),
                                    maxLines = 1
                                )
                                val ringtonePickerStrings =
                                    LocalStrings.current.settings.ringtonePickerStrings
                                // Only the two embedded tone kinds have a subtitle; every other
                                // tone yields null and shows a single line.
                                val subtitle = when (tone) {
                                    is PreAdhanEmbeddedReminderTone ->
                                        ringtonePickerStrings.preAdhanEmbeddedToneSubtitle(tone)

                                    is AdhkarEmbeddedReminderTone ->
                                        ringtonePickerStrings.adhkarEmbeddedToneSubtitle(tone)

                                    else -> null
                                }
                                if (subtitle != null) {
                                    Text(
                                        text = subtitle,
                                        modifier = Modifier.padding(start = 16.dp),
                                        maxLines = 1,
                                        style = MaterialTheme.typography.caption
                                    )
                                }
                            }
                        }
                    }

                    // onPickCustomTone closes the dialog first, which disposes it and stops the
                    // preview, and then starts the file picker.
                    Button(
                        onClick = { onPickCustomTone() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        Text(LocalStrings.current.settings.ringtonePickerStrings.pickCustomTone)
                    }
                }
            }
        }
    }

    /** State of a reminder tone preference that offers a fixed list of tones. */
    data class ReminderTonePreferenceState(
        override val title: String,
        val item: Enum<*>,
        val currentSound: ReminderTone,
        val options: List<ReminderTone>,
        val ringtoneType: RingtoneType = RingtoneType.Notification,
        override val enabled: Boolean,
        val onValueChanged: (ReminderTone) -> Unit,
    ) : PreferenceState

    /**
     * getName is composable because it reads the localized strings and injects the file picker.
     */
    companion object {
        @Composable
        fun getName(tone: ReminderTone): String {
            val ringtonePickerStrings =
                LocalStrings.current.settings.ringtonePickerStrings

            val picker = koinInject<IMediaFilePicker>()
            // Each known tone kind maps to a label or file name; any other ReminderTone subtype
            // makes error throw an IllegalStateException while the row or dialog is composed.
            return when (tone) {
                is DefaultSystemTone -> ringtonePickerStrings.defaultTone
                is CustomReminderTone -> (picker as AndroidMediaFilePicker).getFileName(tone.uri)

                is PreAdhanEmbeddedReminderTone -> ringtonePickerStrings.preAdhanEmbeddedToneTitle(
                    tone
                )

                is AdhkarEmbeddedReminderTone -> ringtonePickerStrings.adhkarEmbeddedToneTitle(tone)
                else -> error("Unknown ReminderTone type")
            }
        }
    }
}
