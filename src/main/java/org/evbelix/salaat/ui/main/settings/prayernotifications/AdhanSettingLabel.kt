/*
 * Maps a fixed integer kind to a label function for prayer notification settings. Switch summary
 * kinds ignore the value and return a constant string, while duration kinds cast the value to
 * Duration before formatting it.
 */
package org.evbelix.salaat.ui.main.settings.prayernotifications

import kotlin.time.Duration

import org.evbelix.salaat.i18n.Strings

// Kinds 0..3 give a summary for a switch state, kinds 4..7 format a duration value.
internal class AdhanSettingLabel(
    private val strings: Strings.PrayerNotificationsSettingsStrings,
    private val kind: Int,
) : (Any) -> String {
    override fun invoke(value: Any): String = when (kind) {
        0 -> strings.silentNotificationWhenAdhanDisabledSummary
        1 -> strings.adhanIfSilentSummary
        2 -> strings.adhanStopShortcutsStrings.volumeLongPressStopAdhanSummary
        3 -> strings.adhanStopShortcutsStrings.flipToStopAdhanSummary
        // Kinds 4 and 5 give identical output, and kind 6 matches the else branch, which covers
        // every other integer. A value that is not a Duration makes the cast throw
        // ClassCastException.
        4 -> strings.fajrAlarmTimeFormatted(value as Duration)
        5 -> strings.fajrAlarmTimeFormatted(value as Duration)
        6 -> strings.preAdhanReminderTimeFormatted(value as Duration)
        else -> strings.preAdhanReminderTimeFormatted(value as Duration)
    }
}
