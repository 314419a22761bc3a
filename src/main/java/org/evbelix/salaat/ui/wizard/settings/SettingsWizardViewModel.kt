/*
 * Exposes the settings store and one observed flow per wizard switch, and the fragment writes
 * changes through settings directly.
 */
package org.evbelix.salaat.ui.wizard.settings

import kotlinx.coroutines.flow.Flow
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.BaseViewModel

class SettingsWizardViewModel(
    val settings: ISettings
) : BaseViewModel() {
    /**
     * Observes Fajr alone, although the fragment writes all five prayers.
     */
    val enableAdhan: Flow<Boolean> = settings.adhanAlert(PrayerId.FAJR).observe()
    val preAdhanReminder: Flow<Boolean> = settings.preAdhanReminder(PrayerId.FAJR).observe()
    val silentMode: Flow<Boolean> = settings.silentModeFeature.observe()
    val adhkarReminders: Flow<Boolean> = settings.adhkarSabahEnabled.observe()
}
