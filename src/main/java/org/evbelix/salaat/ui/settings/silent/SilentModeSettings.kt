/*
 * Builds the silent-mode settings screen in code with a preference builder: global switches first,
 * then one category per prayer, each with an enable switch and a start/duration picker. Most items
 * bind their visibility to the silent-mode feature setting, and each picker binds its enabled
 * state to a matching setting, both through the fragment's lifecycle scope. Without the Do Not
 * Disturb permission, vibrate mode is forced on, and turning it off opens a dialog that sends the
 * user to system settings. On return, request code 16 triggers a permission recheck that may
 * uncheck the vibrate switch.
 */
package org.evbelix.salaat.ui.settings.silent

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import org.evbelix.preferences.PreferencesBuilder
import org.evbelix.preferences.preferenceCategory
import org.evbelix.preferences.preferenceScreen
import org.evbelix.preferences.properties
import org.evbelix.preferences.seekBar
import org.evbelix.preferences.silentModePref
import org.evbelix.preferences.switch
import org.evbelix.salaat.R
import org.evbelix.salaat.data.events.SilentModeHandler
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.prayertimes.getPreferenceKey
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment
import org.evbelix.salaat.ui.settings.bindEnableState
import org.evbelix.salaat.ui.settings.bindVisibility
import org.evbelix.salaat.util.hasMarshmallow
import org.koin.android.ext.android.inject

class SilentModeSettings : ToolBarPreferenceFragment() {

    private val settings: ISettings by inject()

    private val silentModeHandler: SilentModeHandler by inject()

    /**
     * Passes the stream observed from silentModeFeature and lifecycleScope, so the binding is tied
     * to this fragment's lifecycle; it is shared by the global switches and every prayer category.
     */
    private fun bindVisibilityToMainSetting(preference: Preference) {
        preference.bindVisibility(settings.silentModeFeature.observe(), lifecycleScope)
    }

    /**
     * Only the positive button leaves the app; the negative button just dismisses. Both launch
     * paths use request code 16, so onActivityResult rechecks the permission whichever settings
     * screen was opened.
     */
    private fun showNotificationAccessDialog() {
        AlertDialog.Builder(requireActivity())
            .apply {
                setMessage(R.string.notification_access_explanation)
                setPositiveButton(R.string.yes) { _, _ ->
                    try {
                        // On Marshmallow and later, this opens the notification policy access
                        // screen; earlier versions get the notification listener screen. If the
                        // chosen screen has no handler, the catch falls back to the listener
                        // screen.
                        val action = if (hasMarshmallow()) {
                            Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS
                        } else {
                            Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS
                        }
                        startActivityForResult(Intent(action), 16)
                    } catch (e: ActivityNotFoundException) {
                        startActivityForResult(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 16)
                    }
                }
                setNegativeButton(R.string.no, null)
            }
            .create()
            .show()
    }

    /**
     * Adds one prayer's category with a fixed pair of preferences whose keys are derived from the
     * prayer id, so each prayer's values are stored apart. Dhuhr and Isha pass additionalPrefs to
     * append extra items after the pair.
     */
    private fun PreferencesBuilder<PreferenceScreen>.silentModelCategory(
        @StringRes categoryTitle: Int,
        prayerId: PrayerId,
        additionalPrefs: (PreferencesBuilder<PreferenceCategory>.() -> Unit)? = null
    ) {
        preferenceCategory {
            properties {
                title = context.getText(categoryTitle)
                bindVisibilityToMainSetting(this)
            }

            switch {
                key = prayerId.getPreferenceKey(requireContext(), R.string.pref_enable_silent_mode_key)
                title = context.getText(R.string.pref_enable_silent_mode_title)
                // Default comes from a boolean resource and applies to every prayer that has no
                // stored value.
                setDefaultValue(resources.getBoolean(R.bool.default_enable_silent_mode))
            }
            silentModePref {
                key = prayerId.getPreferenceKey(requireContext(), R.string.pref_silent_mode_time_duration_key)
                setDefaultValue(getString(R.string.default_silent_mode_time_duration))
                title = context.getText(R.string.pref_silent_mode_time_duration_title)
                dialogTitle = context.getString(categoryTitle)
                // Limits apply to every prayer that uses this helper; the Jumua picker below sets
                // its own, larger limits.
                startTimeMaxValue = 20
                durationMaxValue = 40
                // For a start time of 5, the minutes plural is formatted with 5 and passed with
                // the adhan label into after_template. The Jumua picker uses before_template
                // instead.
                formatStartTimeValue = { startTime ->
                    getString(
                        R.string.after_template,
                        resources.getQuantityString(R.plurals.minutes, startTime, startTime),
                        getString(R.string.adhan)
                    )
                }
                formatDurationValue = { duration ->
                    resources.getQuantityString(R.plurals.minutes, duration, duration)
                }
                // Enabled state follows this prayer's own silentMode setting, not the global
                // feature flag used for visibility.
                bindEnableState(
                    settings.silentMode(prayerId).observe(),
                    lifecycleScope
                )
            }

            // Runs inside this category's builder, after the two standard preferences, so any
            // extras are added at the end of the same category.
            additionalPrefs?.invoke(this)
        }
    }

    /**
     * Handles the return from the system settings screen opened by the access dialog. Once the
     * permission is granted, the forced vibrate switch is unchecked so silent mode can be used.
     * The !! throws if no preference with that key is on the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 16) {
            if (silentModeHandler.isSilentPermissionGranted(requireContext())) {
                findPreference<SwitchPreferenceCompat>(R.string.pref_use_vibrate_mode_key)!!.isChecked = false
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // A fresh screen is created from the preference manager's context and assigned before the
        // builder block below runs.
        preferenceScreen = preferenceManager.createPreferenceScreen(preferenceManager.context)
        preferenceScreen {
            properties {
                title = context.getText(R.string.pref_silent_mode_settings_title)
            }

            switch {
                key = context.getString(R.string.pref_global_activating_silent_key)
                title = context.getText(R.string.pref_global_activating_silent_title)
                setDefaultValue(resources.getBoolean(R.bool.default_global_enable_silent_mode))
            }

            switch {
                key = context.getString(R.string.pref_use_vibrate_mode_key)
                title = context.getText(R.string.pref_use_vibrate_mode_title)
                setDefaultValue(resources.getBoolean(R.bool.default_use_vibrate_mode))
                bindVisibilityToMainSetting(this)

                if (!silentModeHandler.isSilentPermissionGranted(context)) {
                    // without the DND permission, force vibrate mode and ask for access before it can be turned off
                    settings.useVibrateMode.value = true
                    // Returning false rejects the change and keeps the switch checked. Turning it
                    // on is always accepted. Turning it off passes only if the permission was
                    // granted after this screen was built; otherwise the access dialog opens.
                    onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                        if (newValue == true ||
                            silentModeHandler.isSilentPermissionGranted(context)
                        ) {
                            true
                        } else {
                            showNotificationAccessDialog()
                            false
                        }
                    }
                }
            }

            switch {
                settings.silentModeActivationNotification
                title = context.getText(R.string.pref_notify_silent_mode_activation_title)
                key = context.getString(R.string.pref_notify_silent_mode_activation_key)
                setDefaultValue(resources.getBoolean(R.bool.default_notify_silent_mode_activation))
                bindVisibilityToMainSetting(this)
            }

            // Category order here sets the on-screen order: Fajr, Dhuhr, Asr, Maghrib, Isha.
            silentModelCategory(R.string.fajr_long_name, PrayerId.FAJR)
            silentModelCategory(R.string.dhuhr_long_name, PrayerId.DHUHR) {
                switch {
                    key = context.getString(R.string.pref_jumua_activating_silent_custom_settings_key)
                    setDefaultValue(resources.getBoolean(R.bool.default_activating_silent_jumua))
                    title = context.getText(R.string.pref_jumua_activating_silent_custom_settings_title)
                    summaryOn = getString(R.string.pref_jumua_activating_silent_custom_settings_on_summary)
                    summaryOff = getString(R.string.pref_jumua_activating_silent_custom_settings_off_summary)
                }

                // Stored under a key derived from PrayerId.JUMUA but shown inside the Dhuhr
                // category. Its limits are 30 minutes for the start time and 90 for the duration.
                silentModePref {
                    key = PrayerId.JUMUA.getPreferenceKey(requireContext(), R.string.pref_silent_mode_time_duration_key)
                    setDefaultValue(getString(R.string.default_silent_mode_time_duration_jumua))
                    title = context.getText(R.string.pref_jumua_silent_mode_settings_title)
                    dialogTitle = context.getString(R.string.jumua_long_name)
                    startTimeMaxValue = 30
                    durationMaxValue = 90
                    formatStartTimeValue = { startTime ->
                        getString(
                            R.string.before_template,
                            resources.getQuantityString(R.plurals.minutes, startTime, startTime),
                            getString(R.string.adhan)
                        )
                    }
                    formatDurationValue = { duration ->
                        resources.getQuantityString(R.plurals.minutes, duration, duration)
                    }
                    // Enabled state follows jumuaSilentSettingsEnabled, not the Dhuhr silentMode
                    // setting used by the picker above.
                    bindEnableState(
                        settings.jumuaSilentSettingsEnabled.observe(),
                        lifecycleScope
                    )
                }
            }
            silentModelCategory(R.string.asr_long_name, PrayerId.ASR)
            silentModelCategory(R.string.maghrib_long_name, PrayerId.MAGHRIB)
            silentModelCategory(R.string.ishaa_long_name, PrayerId.ISHAA) {
                switch {
                    key = context.getString(R.string.pref_tarawih_enable_custom_silent_settings_key)
                    setDefaultValue(resources.getBoolean(R.bool.default_tarawih_enable_custom_silent_settings))
                    title = context.getText(R.string.ref_tarawih_enable_custom_silent_settings_title)
                }
                // A plain seek bar holding one duration, from 5 to 90 minutes, with the default
                // taken from an integer resource; its value is shown using the minutes plural.
                seekBar {
                    setDefaultValue(resources.getInteger(R.integer.default_tarawih_silent_duration))
                    key = getString(R.string.pref_tarawih_silent_mode_duration_key)
                    title = context.getText(R.string.pref_tarawih_silent_mode_duration_title)
                    dialogTitle = context.getString(R.string.pref_tarawih_silent_mode_duration_dialog_title)
                    max = 90
                    min = 5
                    showSeekBarValue = true
                    formatCallback = { tarawihSilentModeDuration ->
                        resources.getQuantityString(R.plurals.minutes, tarawihSilentModeDuration, tarawihSilentModeDuration)
                    }

                    // Enabled state follows tarawihSilentSettingsEnabled.
                    bindEnableState(
                        settings.tarawihSilentSettingsEnabled.observe(),
                        lifecycleScope
                    )
                }
            }
        }
    }
}
