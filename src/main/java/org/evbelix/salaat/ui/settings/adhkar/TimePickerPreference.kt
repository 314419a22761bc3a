/*
 * Holds everything a time-picker row needs: title, current LocalTime, 12/24-hour display, optional
 * summary, enabled flag and a callback for a newly picked time.
 */
package org.evbelix.salaat.ui.settings.adhkar

import kotlinx.datetime.LocalTime

import org.evbelix.salaat.ui.settings.components.PreferenceState

class TimePickerPreference {
    data class TimePickerPreferenceState(
        val title: String,
        val value: LocalTime,
        val is24Hour: Boolean,
        val summary: String?,
        val enabled: Boolean,
        val onValueChanged: (LocalTime) -> Unit,
    ) : PreferenceState
}
