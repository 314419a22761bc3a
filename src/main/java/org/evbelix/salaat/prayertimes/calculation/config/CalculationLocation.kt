package org.evbelix.salaat.prayertimes.calculation.config

/** Immutable location data consumed by the prayer-time calculator. */
data class CalculationLocation(
    val name: String,
    val degreeLong: Double,
    val degreeLat: Double,
    val seaLevel: Double,
    val countryCode: String? = null,
    val pressure: Double = 1010.0,
    val temperature: Double = 10.0
) {
    /** Serialized as name;latitude;longitude;seaLevel;countryCode. */
    override fun toString(): String = "$name;$degreeLat;$degreeLong;$seaLevel;$countryCode"
}
