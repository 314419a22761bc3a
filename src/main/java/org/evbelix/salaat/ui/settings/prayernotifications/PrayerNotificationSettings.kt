/*
 * Appends one PreferenceGroup for a prayer, holding its alert mode entry, an adhan sound entry and
 * any extra preferences the caller passes.
 */
package org.evbelix.salaat.ui.settings.prayernotifications

import androidx.room.`RoomRawQuery$$ExternalSyntheticLambda0`
import com.raltatia.ZLT
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.components.TimePickerKtLambda
import org.evbelix.salaat.ui.settings.components.ListPreference
import org.evbelix.salaat.ui.settings.components.Preference
import org.evbelix.salaat.ui.settings.components.PreferenceGroup

/**
 * Adds the alert group of one prayer to [list]: the alert mode, the adhan sound and the given extra preferences.
 */
fun adhanAlertSettings(
    list: MutableList<Preference>,
    provider: TranslationProvider,
    settings: ISettings,
    strings: ZLT,
    adhanSoundCallback: `RoomRawQuery$$ExternalSyntheticLambda0`,
    id: PrayerId,
    vararg preferences: Preference,
) {
    // Throws ClassCastException unless settings is LocalSettings.
    val localSettings = settings as LocalSettings
    // The group and sound keys end in id.name, so different prayers get distinct keys. Calling
    // twice with the same id adds a second group with identical keys. The vararg entries follow
    // the two fixed entries in the order given.
    list.add(
        PreferenceGroup(
            "adhan-alert-group-${id.name}",
            provider.strings.longPrayerName(id),
            ListPreference(localSettings.adhanAlert(id), strings.b as String),
            ListPreference(
                "adhan-sound-${id.name}",
                TimePickerKtLambda(localSettings, id, strings, adhanSoundCallback, 7),
                2
            ),
            *preferences
        )
    )
}
