package org.evbelix.salaat.widget

import org.evbelix.salaat.R
import org.evbelix.salaat.models.prayertimes.PrayerId

class SmallAllPrayersWidgetProvider : WidgetProviderBase() {

    companion object {
        /**
         * Maps each prayer to the view showing its time; the when is exhaustive, so a new PrayerId
         * fails compilation here.
         */
        fun PrayerId.toTimeViewId() = when (this) {

            PrayerId.Fajr -> R.id.fajr_time
            PrayerId.Sunrise -> R.id.sunrise_time
            PrayerId.Dhuhr -> R.id.dhuhr_time
            PrayerId.Asr -> R.id.asr_time
            PrayerId.Maghrib -> R.id.maghrib_time
            PrayerId.Ishaa -> R.id.ishaa_time
        }
    }
}
