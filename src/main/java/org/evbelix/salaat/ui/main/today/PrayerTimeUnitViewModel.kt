/*
 * Holds per-prayer display state: the times and highlight flows passed in, plus a notification
 * toggle backed by a settings preference.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import org.evbelix.salaat.data.settings.IPreference
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.prayertimes.PrayerId

class PrayerTimeUnitViewModel(
    val prayer: PrayerId,
    val timesFlow: Flow<String>,
    val isHighlighted: Flow<Boolean>,
    val settings: ISettings
) {
    /**
     * Sunrise uses its own notification setting, and every other prayer uses its adhan alert
     * preference.
     */
    val preference: IPreference<Boolean> = if (prayer == PrayerId.SUNRISE) {
        settings.sunriseNotificationEnabled
    } else {
        settings.adhanAlert(prayer)
    }

    val notification: Flow<Boolean> = preference.observe()

    /** The toggle can be used only while events are not all disabled. */
    val isNotificationEnabled: Flow<Boolean> = NegatedFlow(settings.disableAllEvents.observe())
}
