/*
 * Shows the prayer-time calculation settings and keeps them in step with the view model. The
 * method and Asr madhab lists take their selected value from view-model flows, and each of the six
 * stepper preferences gets its summary from its own flow. Preferences are looked up lazily, so
 * they are only touched after onCreatePreferences has added the XML, and the flows are collected
 * from onViewCreated for the life of the view.
 */
package org.evbelix.salaat.ui.settings.calculation

import android.os.Bundle
import android.view.View
import androidx.preference.ListPreference
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.evbelix.preferences.StepperPreference
import org.evbelix.salaat.R
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class CalculationSettings : ToolBarPreferenceFragment() {

    private val viewModel: CalculationSettingsViewModel by viewModel()
    /**
     * Lazy lookup with !!: the first access throws if calculation_settings lacks this key, so it
     * must not run before addPreferencesFromResource.
     */
    private val methodPreference by lazy { findPreference<ListPreference>(R.string.pref_organization_key)!! }
    private val asrMathhabPreference by lazy { findPreference<ListPreference>(R.string.pref_asr_madhab_key)!! }
    private val fajrPreference by lazy { findPreference<StepperPreference>(R.string.pref_fajr_time_offset_key)!! }
    private val sunrisePreference by lazy { findPreference<StepperPreference>(R.string.pref_sunrise_time_offset_key)!! }
    private val dhuhrPreference by lazy { findPreference<StepperPreference>(R.string.pref_duhr_time_offset_key)!! }
    private val asrPreference by lazy { findPreference<StepperPreference>(R.string.pref_asr_time_offset_key)!! }
    private val maghribPreference by lazy { findPreference<StepperPreference>(R.string.pref_maghrib_time_offset_key)!! }
    private val ishaaPreference by lazy { findPreference<StepperPreference>(R.string.pref_ishaa_time_offset_key)!! }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.calculation_settings)
        // The simple summary provider shows the label of the selected entry, so the summary
        // follows each value written from the flows below.
        methodPreference.summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
        asrMathhabPreference.summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each launchIn starts a child of this coroutine, so all eight collectors run side by side
        // and are cancelled together when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.calculationMethodFlow.onEach {
                // The enum name is stored as the list value, so it must match an entry value in
                // the XML for a selection to show.
                methodPreference.value = it.name
            }.launchIn(this)

            viewModel.asrMathhab.onEach {
                asrMathhabPreference.value = it.name
            }.launchIn(this)

            viewModel.fajrTimesFlow.onEach {
                fajrPreference.summary = it
            }.launchIn(this)

            viewModel.sunriseTimesFlow.onEach {
                sunrisePreference.summary = it
            }.launchIn(this)

            viewModel.dhuhrTimesFlow.onEach {
                dhuhrPreference.summary = it
            }.launchIn(this)

            viewModel.asrTimesFlow.onEach {
                asrPreference.summary = it
            }.launchIn(this)

            viewModel.maghribTimesFlow.onEach {
                maghribPreference.summary = it
            }.launchIn(this)

            viewModel.ishaaTimesFlow.onEach {
                ishaaPreference.summary = it
            }.launchIn(this)
        }
    }
}
