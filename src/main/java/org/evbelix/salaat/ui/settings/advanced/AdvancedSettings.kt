/*
 * Builds the advanced settings screen in code: one switch for automatic advanced settings and two
 * manual switches. Each manual switch collects the automatic setting's flow in the fragment's
 * lifecycle scope and is enabled only while that value is false. Keys and texts come from string
 * resources.
 */
package org.evbelix.salaat.ui.settings.advanced

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.preference.SwitchPreferenceCompat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment
import org.koin.android.ext.android.inject

class AdvancedSettings : ToolBarPreferenceFragment() {

    /**
     * Resolved lazily by Koin on first access, which happens while the preferences are being
     * created.
     */
    private val settings : ISettings by inject()
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        // The screen is assigned before anything is added, because every switch below is attached
        // to it.
        preferenceScreen = preferenceManager.createPreferenceScreen(context)

        preferenceScreen.apply {
            title = context.getText(R.string.pref_advanced_settings_title)

            addPreference(
                SwitchPreferenceCompat(context).apply {
                    key = context.getString(R.string.pref_automatic_advanced_settings_key)
                    title = context.getText(R.string.pref_automatic_advanced_settings_title)
                    // Applies only when no value is stored yet under this key.
                    setDefaultValue(true)
                }
            )

            // Manual options are only editable while automatic advanced settings are off
            addPreference(
                SwitchPreferenceCompat(context).apply {
                    key = context.getString(R.string.pref_alarm_clock_mode_key)
                    title = context.getText(R.string.pref_alarm_clock_mode_title)
                    summary = context.getText(R.string.pref_alarm_clock_mode_summary)
                    // The default is the one the settings read, so the switch shows what the app does.
                    setDefaultValue(settings.useAlarmClockMode.defaultValue)
                }.also {
                    // The collector runs until the fragment's lifecycle ends, and each emitted
                    // value toggles isEnabled.
                    settings.automaticAdvancedSettings.observe().onEach { isAutomatic ->
                        it.isEnabled = !isAutomatic
                    }.launchIn(lifecycleScope)
                }
            )

            // Unlike the alarm clock switch, no default value is set here.
            addPreference(
                SwitchPreferenceCompat(context).apply {
                    key = context.getString(R.string.pref_watch_dog_service_key)
                    title = context.getText(R.string.pref_watch_dog_service_title)
                    summary = context.getText(R.string.pref_watch_dog_service_summary)
                }.also {
                    // This switch gets its own collector, so both switches follow the same
                    // emissions independently.
                    settings.automaticAdvancedSettings.observe().onEach { isAutomatic ->
                        it.isEnabled = !isAutomatic
                    }.launchIn(lifecycleScope)
                }
            )
        }
    }
}
