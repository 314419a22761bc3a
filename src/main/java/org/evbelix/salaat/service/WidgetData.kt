/*
 * Immutable snapshot for rendering a widget: location name, the day's prayer times, current time
 * and Hijri date, plus the previous and next prayer with elapsed and remaining durations.
 */
package org.evbelix.salaat.service

import kotlin.time.Duration

import kotlinx.datetime.LocalDateTime

import org.evbelix.salaat.models.date.PelvaTixHijrahDate
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.evbelix.salaat.models.prayertimes.PrayerId

data class WidgetData(
    val locationName: String,
    val prayerTimes: DayPrayers,
    val now: LocalDateTime,
    val hijriDay: PelvaTixHijrahDate,
    val totalDifferenceTime : Duration,
    val previousPrayer: PrayerId,
    val timeSincePreviousPrayer : Duration,
    val nextPrayer: PrayerId,
    val remainingTime: Duration
)
