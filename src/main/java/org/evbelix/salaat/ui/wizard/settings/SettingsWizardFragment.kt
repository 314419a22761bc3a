/*
 * Sets up a wizard screen with four switches that mirror settings flows from the view model and
 * write user toggles back to one or more settings entries. Each switch is both an observer and a
 * writer through bindSwitch. The adhan wallpaper row is enabled only while the adhan flow emits
 * true, and clicking it opens wallpaper selection.
 */
package org.evbelix.salaat.ui.wizard.settings

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.FragmentWizardSettingsBinding
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.wizard.BaseWizardFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.ldralighieri.corbind.view.clicks
import ru.ldralighieri.corbind.widget.checkedChanges

class SettingsWizardFragment : BaseWizardFragment<SettingsWizardViewModel>(R.layout.fragment_wizard_settings) {

    override val viewModel by viewModel<SettingsWizardViewModel>()

    override fun LifecycleCoroutineScope.bindViews() {
        val binding = FragmentWizardSettingsBinding.bind(requireView())
        // These are the five prayers that the adhan and pre-adhan switches write to, with one
        // value per prayer.
        val prayers = listOf(PrayerId.FAJR, PrayerId.DHUHR, PrayerId.ASR, PrayerId.MAGHRIB, PrayerId.ISHAA)

        // The switch shows only Fajr's alert state, so a toggle sets all five prayers to that
        // single value.
        viewModel.enableAdhan.bindSwitch(this, binding.adhanSwitch) { isEnabled ->
            prayers.forEach {
                viewModel.settings.adhanAlert(it).value = isEnabled
            }
        }

        viewModel.preAdhanReminder.bindSwitch(this, binding.preAdhanReminderSwitch) { isEnabled ->
            prayers.forEach {
                viewModel.settings.preAdhanReminder(it).value = isEnabled
            }
        }

        viewModel.silentMode.bindSwitch(this, binding.silentModeSwitch) { isEnabled ->
            viewModel.settings.silentModeFeature.value = isEnabled
        }

        // One switch sets three adhkar settings, but its displayed state follows only the sabah
        // setting.
        viewModel.adhkarReminders.bindSwitch(this, binding.adhkarSwitch) { isEnabled ->
            viewModel.settings.adhkarSabahEnabled.value = isEnabled
            viewModel.settings.adhkarAlMassaeEnabled.value = isEnabled
            viewModel.settings.adhkarAnnawmEnabled.value = isEnabled
        }

        // The wallpaper row is usable only while the adhan flow reports true.
        viewModel.enableAdhan.onEach { binding.adhanWallpaper.isEnabled = it }.launchIn(this)

        binding.adhanWallpaper.clicks().onEach {
            findNavController().navigate(R.id.action_settingsWizardFragment_to_adhanWallpaperSelectionFragment)
        }.launchIn(this)
    }

    private fun Flow<Boolean>.bindSwitch(lifecycleScope: LifecycleCoroutineScope, compat: SwitchCompat, updateFunction: (Boolean) -> Unit) {
        // Setting the switch only when it differs means a user toggle echoed back by the settings
        // flow does not set the switch again.
        onEach { if (compat.isChecked != it) compat.isChecked = it }.launchIn(lifecycleScope)

        // The first emission is the switch's current state, not a user change
        compat.checkedChanges().drop(1).onEach {
            updateFunction(it)
        }.launchIn(lifecycleScope)
    }
}
