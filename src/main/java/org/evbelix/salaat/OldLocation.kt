/*
 * Serializable location record; altitude and the text fields default to zero or empty, so input
 * lacking them still decodes.
 */
package org.evbelix.salaat

import kotlinx.serialization.Serializable

@Serializable
internal class OldLocation(
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val altitude: Double = 0.0,
    val countryCode: String = "",
    val localizedName: String = "",
    val localizedCountry: String = "",
    val zoneId: String = "",

    )
