package org.evbelix.salaat.prayertimes.calculation.provisional

import org.evbelix.salaat.prayertimes.calculation.astro.SolarDayWindow
import org.evbelix.salaat.prayertimes.calculation.models.PrayerMathValue

/**
 * Intermediate astronomical components produced during provisional
 * prayer-time calculation.
 */
internal data class ProvisionalPrayerComponents(
    val dayWindow: SolarDayWindow,
    val fajrOffset: PrayerMathValue,
    val shurooqHour: PrayerMathValue,
    val dhuhrHour: Double,
    val asrOffset: PrayerMathValue,
    val maghribHour: PrayerMathValue,
    val ishaaOffset: PrayerMathValue,
)
