/*
 * Serializable value for a named place; only name and position must be given, and every other
 * field has a default.
 */
package org.evbelix.salaat.models.location

import kotlinx.serialization.Serializable

@Serializable
data class Location(
    val name: String,
    val position: Coordinates,
    val altitude: Double = 0.0,
    val countryCode: String = "",
    val localizedName: String = "",
    val localizedCountry: String = "",
    val zoneId: String = ""
) {
}
