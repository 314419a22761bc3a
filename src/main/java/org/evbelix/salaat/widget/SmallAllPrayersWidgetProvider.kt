/*
 * Maps each prayer to the id of the layout view that shows its time. All other widget handling is
 * inherited from WidgetProviderBase.
 */
package org.evbelix.salaat.widget

import org.evbelix.salaat.R
import org.evbelix.salaat.models.prayertimes.PrayerId

class SmallAllPrayersWidgetProvider : WidgetProviderBase() {

    companion object {
        /**
         * The when has no else branch and must cover every PrayerId, so a new PrayerId value won't
         * compile until it is mapped here.
         */
        fun toTimeViewId(prayer: PrayerId) = when (prayer) {

            PrayerId.FAJR -> R.id.fajr_time
            PrayerId.SUNRISE -> R.id.sunrise_time
            PrayerId.DHUHR -> R.id.dhuhr_time
            PrayerId.ASR -> R.id.asr_time
            PrayerId.MAGHRIB -> R.id.maghrib_time
            PrayerId.ISHAA -> R.id.ishaa_time
            // No Jumua row: Friday's Jumua takes the Dhuhr row
            PrayerId.JUMUA -> R.id.dhuhr_time
        }
    }
}
