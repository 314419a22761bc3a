package org.evbelix.salaat.models.prayertimes

import org.threeten.bp.LocalTime
import org.evbelix.salaat.models.location.Coordinates

/**
 * Fixed prayer times of one day for a given position, date and calculation method.
 */
data class StaticDayPrayers(
    val position: Coordinates,
    val dayOfYear: Int,
    val year: Int,
    val method: CalculationMethod,
    val fajr: LocalTime,
    val sunrise: LocalTime,
    val dhuhr: LocalTime,
    val asr: LocalTime,
    val maghrib: LocalTime,
    val ishaa: LocalTime,
)
