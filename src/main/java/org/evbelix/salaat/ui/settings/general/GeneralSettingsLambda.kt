/*
 * Implements a single Function1 whose behaviour depends on kind. Kind 0 appends the general
 * preferences to the list it is given, and any other kind handles a tap at an Offset in a text
 * field. The four Any? fields are cast to different types for each kind, so a caller must pass
 * values that match the chosen kind, or the casts throw ClassCastException. In kind 0 the entries
 * are appended in a fixed order: the alerts toggle, the Hijri calendar entry, the language, then
 * the optional numerals choice. In the tap path, the focus request or keyboard show happens
 * whatever enabled is, while caret placement and deselection depend on it.
 */
package org.evbelix.salaat.ui.settings.general

import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.collections.immutable.persistentMapOf
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.settings.MappedPreference
import org.evbelix.salaat.i18n.Locales
import org.evbelix.salaat.i18n.resources.ArGeneralSettingsStrings
import org.evbelix.salaat.ui.settings.components.ListPreference
import org.evbelix.salaat.ui.settings.components.PreferenceScreen
import org.evbelix.salaat.ui.settings.location.TimeZoneSection

// One class for two bodies: the general settings screen builder (kind 0)
// and a text field tap handler (any other kind).
class GeneralSettingsLambda(
    @JvmField val kind: Int,
    @JvmField val settingsOrFieldState: Any?,
    @JvmField val countryOrFocusRequester: Any?,
    @JvmField val stringsOrSelectionManager: Any?,
    @JvmField val navigateOrOffsetMapping: Any?,
    @JvmField val enabled: Boolean,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val settings = settingsOrFieldState as LocalSettings
                val countryCode = countryOrFocusRequester as String
                val strings = stringsOrSelectionManager as MutableState<ArGeneralSettingsStrings>
                val onNavigate = navigateOrOffsetMapping as (Any?) -> Any?
                val screen = arg as MutableList<Any>
                val disableAllEvents = settings.disableAllEvents
                // Index 0, 1 and 2 each have their own text, and every other value, including
                // negatives, falls to the last branch.
                val disableAllAlerts = when (strings.value.languageIndex) {
                    0 -> "\u062a\u0639\u0637\u064a\u0644 \u062c\u0645\u064a\u0639 \u0627\u0644\u062a\u0646\u0628\u064a\u0647\u0627\u062a"
                    1 -> "Disable All Alerts"
                    2 -> "Desactivar todas las alertas"
                    else -> "D\u00e9sactiver toutes les alertes"
                }
                screen.add(
                    ListPreference(
                        disableAllEvents,
                        disableAllAlerts,
                        { value: Boolean -> if (value) strings.value.yes else strings.value.no },
                    )
                )
                // This is an exact, case-sensitive match. For "MA" the Hijri section is added
                // inline, while any other code, including "ma", nests it in a PreferenceScreen
                // keyed "hijri-calendar" whose navigation lambda forwards its argument to
                // onNavigate.
                if (countryCode == "MA") {
                    val hijrahConfig = settings.hijrahConfig
                    val hijriCalendarTitle = strings.value.hijriCalendarTitle
                    screen.add(TimeZoneSection(hijrahConfig, hijriCalendarTitle))
                } else {
                    val hijriCalendarTitle = strings.value.hijriCalendarTitle
                    screen.add(
                        PreferenceScreen(
                            "hijri-calendar",
                            hijriCalendarTitle,
                            { destination: Any? -> onNavigate(destination) },
                        ) { hijriScreen: MutableList<Any> ->
                            hijriScreen.add(TimeZoneSection(settings.hijrahConfig, strings.value.hijriCalendarTitle))
                        }
                    )
                }
                val language = settings.language
                val languageTitle = when (strings.value.languageIndex) {
                    0 -> "\u0627\u0644\u0644\u063a\u0629"
                    1 -> "Language"
                    2 -> "Idioma"
                    else -> "Langue"
                }
                screen.add(ListPreference(language, languageTitle, Locales))
                // The numerals entry is added only when enabled is true.
                if (enabled) {
                    // A stored true maps to the key "hindu" and false to "arab". In the other
                    // direction only "hindu" gives true, so any other key becomes false.
                    val preference = MappedPreference(
                        settings.numeralsSystem,
                        { system: Boolean -> if (system) "hindu" else "arab" },
                        { key: String -> key == "hindu" },
                    )
                    screen.add(
                        ListPreference(
                            preference,
                            "\u0646\u0638\u0627\u0645 \u0627\u0644\u0623\u0631\u0642\u0627\u0645",
                            persistentMapOf("arab" to "1,2,3...", "hindu" to "\u0661,\u0662,\u0663..."),
                        )
                    )
                }
                Unit
            }
            else -> {
                val state = settingsOrFieldState as LegacyTextFieldState
                val focusRequester = countryOrFocusRequester as FocusRequester
                val manager = stringsOrSelectionManager as TextFieldSelectionManager
                val offsetMapping = navigateOrOffsetMapping as OffsetMapping
                val offset = arg as Offset
                // An unfocused field only asks for focus. A focused one shows the keyboard when a
                // controller exists.
                if (!state.hasFocus) {
                    focusRequester.requestFocus()
                } else {
                    state.keyboardController?.show()
                }
                // hasFocus is read again after the request above, and nothing more happens unless
                // it is now true and enabled is set.
                if (state.hasFocus && enabled) {
                    if (state.handleState != HandleState.Selection) {
                        val layoutResult = state.layoutResult
                        // Without a layout result no offset can be computed, so the tap changes
                        // nothing further.
                        if (layoutResult != null) {
                            // The tap position gives an offset in the displayed text, which
                            // offsetMapping converts into an offset in the stored text.
                            val transformedToOriginal =
                                offsetMapping.transformedToOriginal(layoutResult.getOffsetForPosition(offset, true))
                            // Only the selection changes. A collapsed range such as TextRange(4,
                            // 4) puts the caret at offset 4 with nothing selected.
                            state.onValueChange(
                                (state.processor.yn as TextFieldValue).copy(
                                    selection = TextRange(transformedToOriginal, transformedToOriginal)
                                )
                            )
                            // An empty field keeps its current handle state, so no cursor handle
                            // is set for it.
                            if (state.textDelegate.text.text.length > 0) {
                                state.handleState = HandleState.Cursor
                            }
                        }
                    } else {
                        // While a selection is showing, the tap clears it at the tapped position
                        // instead of moving the caret.
                        manager.deselect(offset)
                    }
                }
                Unit
            }
        }
    }
}
