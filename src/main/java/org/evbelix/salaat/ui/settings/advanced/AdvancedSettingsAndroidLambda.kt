/*
 * Adds Android-only rows to the advanced settings list and decides how the volume long-press
 * toggle is saved. The first lambda appends three ListPreference rows in order: the automatic
 * toggle, then the watchdog service and alarm clock mode rows. The watchdog and alarm clock rows
 * are enabled only while automatic_advanced_settings is false. The second lambda either writes the
 * volume setting or, when enabling on Android S or later, only raises a dialog flag.
 */
package org.evbelix.salaat.ui.settings.advanced

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.map

import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.i18n.resources.ArStringsAdvancedSettings
import org.evbelix.salaat.tools.hasS
import org.evbelix.salaat.ui.settings.components.ListPreference
import org.evbelix.salaat.ui.settings.components.Preference

internal class AdvancedSettingsAndroidLambda(
    private val settings: ISettings,
    private val strings: MutableState<ArStringsAdvancedSettings>,
) : (MutableList<Preference<*>>) -> Unit {
    override fun invoke(preferences: MutableList<Preference<*>>) {
        // The cast throws ClassCastException if settings is any other ISettings implementation.
        val localSettings = settings as LocalSettings
        preferences.add(
            ListPreference(
                preference = localSettings.createPreference(true, "automatic_advanced_settings"),
                title = strings.value.suggestedSettings,
            ),
        )
        // enabled maps the automatic flag's flow to its negation, so while that flag holds its
        // default of true, this row is disabled.
        preferences.add(
            ListPreference(
                preference = localSettings.watchDogService,
                title = strings.value.permanentNotificationTitle,
                summary = { strings.value.permanentNotificationSummary },
                enabled =
                    localSettings.createPreference(true, "automatic_advanced_settings").observe()
                        .map { it.not() },
            ),
        )
        preferences.add(
            ListPreference(
                preference = localSettings.createPreference(true, "alarm_clock_mode"),
                title = strings.value.forceAdhanEventsTitle,
                summary = { strings.value.forceAdhanEventsSummary },
                enabled =
                    localSettings.createPreference(true, "automatic_advanced_settings").observe()
                        .map { it.not() },
            ),
        )
    }
}

internal class AdvancedSettingsVolumeLongPressLambda(
    private val settings: ISettings,
    private val showDialog: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // On Android S and later, enabling shows the dialog instead of saving the value directly.
        if (enabled && hasS()) {
            // Only the dialog flag changes here, and the stored setting is left as it was;
            // disabling always writes false directly, on every version.
            showDialog.value = true
        } else {
            (settings as LocalSettings).volumeLongPressStopAdhan.value = enabled
        }
    }
}
