/*
 * Builds the general settings screen in code inside a toolbar-backed preference fragment, using
 * the view model and ads handler to decide which preferences appear. onCreatePreferences creates
 * an empty screen and fills it through the preferencesBuilder DSL. hijrahOffsetParameter adds a
 * Hijri offset stepper to the builder's current group and keeps it fed from two view-model flows
 * collected in the fragment's lifecycleScope. Offset changes go back to the view model through the
 * change listener, while the stepper's summary is rebuilt from today's Hijri date.
 */
package org.evbelix.salaat.ui.settings.general

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import org.evbelix.preferences.AdvancedStepperDialogPreference
import org.evbelix.preferences.PreferencesBuilder
import org.evbelix.preferences.defaultSummaryProvider
import org.evbelix.preferences.preferencesBuilder
import org.evbelix.salaat.R
import org.evbelix.salaat.ads.AdsHandler
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class GeneralSettings : ToolBarPreferenceFragment() {

    internal val viewModel: GeneralSettingsViewModel by viewModel()
    private val adsHandler: AdsHandler by inject()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Assigning a new, empty screen means nothing is inflated from XML, so every preference
        // shown comes from the builder block below.
        preferenceScreen = preferenceManager.createPreferenceScreen(preferenceManager.context)
        preferenceScreen.preferencesBuilder {
            title = getString(R.string.pref_general_settings_title)

            SwitchPreference {
                key = context.getString(R.string.pref_stop_all_alarms_key)
                title = context.getText(R.string.pref_stop_all_alarms_title)
                summary = context.getText(R.string.pref_stop_all_alarms_summary)
                setDefaultValue(resources.getBoolean(R.bool.default_stop_all_alarms))
            }

            // When the current location's country code is "MA", the offset stepper sits directly
            // on the main screen under the Hijri calendar title and no Umm al-Qura switch is
            // added. Any other code gets a child group holding both the switch and the stepper.
            if (viewModel.appState.currentLocation.countryCode != "MA") {
                createChild {
                    title = getString(R.string.pref_hijri_calendar_title)
                    SwitchPreference {
                        key = context.getString(R.string.pref_umalqura_hijrah_calendar_key)
                        title = context.getText(R.string.pref_umalqura_hijrah_calendar_title)
                        summary = context.getText(R.string.pref_umalqura_hijrah_calendar_summary)
                        setDefaultValue(true)
                    }
                    hijrahOffsetParameter(R.string.pref_hijrah_calendar_offset_title)
                }
            } else {
                hijrahOffsetParameter(R.string.pref_hijri_calendar_title)
            }

            ListPreference {
                key = context.getString(R.string.pref_language_key)
                title = context.getText(R.string.pref_language_title)
                entries = resources.getStringArray(R.array.languages)
                entryValues = resources.getStringArray(R.array.languages_values)
                defaultSummaryProvider()
            }

            ListPreference {
                key = context.getString(R.string.pref_numerals_system_key)
                title = context.getText(R.string.pref_numerals_system_title)
                entries = resources.getStringArray(R.array.pref_numerals_entries)
                entryValues = resources.getStringArray(R.array.pref_numerals_entryValues)
                setDefaultValue(viewModel.numeralsDefaultValue)
                // The numerals list is always added but stays hidden unless settings report
                // Arabic.
                isVisible = viewModel.settings.isArabic()
                defaultSummaryProvider()
            }

            // The ads switch is added only when the ads handler has at least one provider.
            if (adsHandler.providers.isNotEmpty()) {
                SwitchPreference {
                    key = context.getString(R.string.pref_allow_ads_key)
                    title = context.getText(R.string.pref_allow_ads_title)
                    summary = context.getText(R.string.pref_allow_ads_summary)
                    setDefaultValue(resources.getBoolean(R.bool.default_allow_ads))
                }
            }
        }
    }

    /**
     * Builds the stepper through its Context constructor, configures key, title, default, listener
     * and summary, adds it to the builder's current preferenceGroup, and returns it.
     */
    private fun PreferencesBuilder<PreferenceScreen>.hijrahOffsetParameter(titleId: Int): Preference {
        val preference = AdvancedStepperDialogPreference::class.java.getConstructor(Context::class.java)
            .newInstance(preferenceContext).apply {
                key = "key"
                title = context.getText(titleId)
                setDefaultValue(resources.getInteger(R.integer.default_hijri_calendar_offset))
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    val selectedIndex = (newValue as Number).toInt()
                    // The stepper reports a Number, which is narrowed to an Int index before
                    // reaching the view model. Returning true lets the preference accept the new
                    // value.
                    viewModel.onHijrahDateIndexChanged(selectedIndex)
                    true
                }
                summaryProvider = Preference.SummaryProvider<AdvancedStepperDialogPreference> {
                    // The summary is computed from today's date on each request. It is formatted
                    // without the day name and does not read the stepper's own value.
                    val today = viewModel.clockProvider.today()
                    viewModel.dateCalculator.convertToHijri(today)
                        .format(viewModel.dateTimeFormatProvider.getHijrahDateFormatter(includeDayName = false))
                }
            }.also { preferenceGroup.addPreference(it) }
        // Keeps the stepper's selectable dates and current selection in sync with the view model
        viewModel.hijrahDateFormatted.combine(viewModel.currentHijrahDateIndex) { availableValues, value ->
            preference.availableValues = availableValues
            // combine emits only after both flows have produced a value, then again on each later
            // emission from either flow. availableValues is assigned before value, so the index is
            // applied to the current list.
            preference.value = value
        }.launchIn(lifecycleScope)
        return preference
    }
}
