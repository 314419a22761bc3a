package org.evbelix.salaat.prayertimes.calculation.astro.lib

/**
 * Aggregates the solar calculations for three consecutive days (previous, current and next)
 * together with the Julian day.
 */
data class Astro (
    val jd: Double,
    val previous: AstroDay,
    val current: AstroDay,
    val next: AstroDay
)
