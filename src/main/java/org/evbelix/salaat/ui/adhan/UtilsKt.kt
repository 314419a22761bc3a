/*
 * Maps each prayer to the background drawable shown on its adhan screen by ordinal; ordinal 1 and
 * any ordinal above 6 throw IllegalStateException.
 */
package org.evbelix.salaat.ui.adhan

import org.evbelix.salaat.R
import org.evbelix.salaat.models.prayertimes.PrayerId

// Branches follow the declaration order of PrayerId
fun PrayerId.getBackgroundImage() = when (ordinal) {
    0 -> R.drawable.background_fajr
    2, 6 -> R.drawable.background_dhuhr
    3 -> R.drawable.background_asr
    4 -> R.drawable.background_maghrib
    5 -> R.drawable.background_ishaa
    else -> throw IllegalStateException()
}
