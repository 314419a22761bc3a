package org.evbelix.salaat.prayertimes.calculation.astro

/** Three adjacent solar samples: the previous, current and next day. */
data class SolarDayWindow(
    val previous: SolarDaySample,
    val current: SolarDaySample,
    val next: SolarDaySample,
)
