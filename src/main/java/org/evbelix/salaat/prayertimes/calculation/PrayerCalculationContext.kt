package org.evbelix.salaat.prayertimes.calculation

import kotlinx.datetime.LocalDate
import org.evbelix.salaat.prayertimes.calculation.config.CalculationConfig
import org.evbelix.salaat.prayertimes.calculation.config.CalculationLocation

/**
 * Immutable calculation context for a single prayer-time request.
 */
data class PrayerCalculationContext(
    val date: LocalDate,
    val location: CalculationLocation,
    val gmtDiff: Double,
    val config: CalculationConfig,
) {
    /** Returns a copy with the same timezone and calculation config but a different date or location. */
    fun with(
        date: LocalDate = this.date,
        location: CalculationLocation = this.location,
    ): PrayerCalculationContext =
        PrayerCalculationContext(
            date = date,
            location = location,
            gmtDiff = gmtDiff,
            config = config,
        )
}
