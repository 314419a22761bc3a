/*
 * Holds a prayer id, a duration and whether that prayer is past.
 */
package org.evbelix.salaat.data.prayertimes

import org.threeten.bp.Duration
import org.evbelix.salaat.models.prayertimes.PrayerId

data class HighlightedPrayerData(
    val prayerId: PrayerId,
    val duration: Duration,
    val isPast: Boolean
)
