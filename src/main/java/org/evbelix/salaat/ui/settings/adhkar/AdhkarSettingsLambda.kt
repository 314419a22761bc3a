/*
 * Builds the minute-summary lambdas for the morning and evening adhkar rows, plus a dispose hook
 * that clears two boolean flags. Each builder formats the minute count with minutes(minutes,
 * false) from the date-time strings, then fills the matching morning or evening template with that
 * text. Each Text variant has the same body as its counterpart, so both return the same string.
 */
package org.evbelix.salaat.ui.settings.adhkar

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import org.evbelix.salaat.i18n.resources.ArStringsAdhkarSettings
import org.evbelix.salaat.i18n.resources.ArStringsDateTimeFormat

/**
 * Summary builders and the dispose effect used by the Adhkar settings screen.
 * The strings are read from their states each time a summary is built.
 */
internal fun morningAdhkarSummary(
    strings: MutableState<ArStringsAdhkarSettings>,
    dateTimeFormatStrings: MutableState<ArStringsDateTimeFormat>,
): (Int) -> String = { minutes ->
    strings.value.morningAdhkarSummaryTemplate(dateTimeFormatStrings.value.minutes(minutes, false))
}

/**
 * Same body as morningAdhkarSummary; for 15 minutes both pass minutes(15, false) into
 * morningAdhkarSummaryTemplate.
 */
internal fun morningAdhkarSummaryText(
    strings: MutableState<ArStringsAdhkarSettings>,
    dateTimeFormatStrings: MutableState<ArStringsDateTimeFormat>,
): (Int) -> String = { minutes ->
    strings.value.morningAdhkarSummaryTemplate(dateTimeFormatStrings.value.minutes(minutes, false))
}

internal fun eveningAdhkarSummary(
    strings: MutableState<ArStringsAdhkarSettings>,
    dateTimeFormatStrings: MutableState<ArStringsDateTimeFormat>,
): (Int) -> String = { minutes ->
    strings.value.eveningAdhkarSummaryTemplate(dateTimeFormatStrings.value.minutes(minutes, false))
}

internal fun eveningAdhkarSummaryText(
    strings: MutableState<ArStringsAdhkarSettings>,
    dateTimeFormatStrings: MutableState<ArStringsDateTimeFormat>,
): (Int) -> String = { minutes ->
    strings.value.eveningAdhkarSummaryTemplate(dateTimeFormatStrings.value.minutes(minutes, false))
}

// Resets both states when the effect leaves the composition.
internal fun DisposableEffectScope.adhkarSettingsOnDispose(
    first: MutableState<Boolean>,
    second: MutableState<Boolean>,
): DisposableEffectResult =
    onDispose {
        // Both flags are set to false, whichever of them was true, so no flag stays set after this
        // scope leaves the composition.
        first.value = false
        second.value = false
    }
