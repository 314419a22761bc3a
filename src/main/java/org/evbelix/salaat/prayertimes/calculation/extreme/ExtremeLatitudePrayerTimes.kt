/*
 * Bundles prayer hours with the PrayerExtremeFlags that accompany them, as one immutable value.
 */
package org.evbelix.salaat.prayertimes.calculation.extreme

import org.evbelix.salaat.prayertimes.calculation.models.PrayerHours

data class ExtremeLatitudePrayerTimes(
    val hours: PrayerHours,
    val extremeFlags: PrayerExtremeFlags
)
