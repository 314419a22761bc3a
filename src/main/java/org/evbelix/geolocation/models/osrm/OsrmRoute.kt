/*
 * Holds one route decoded by kotlinx.serialization, with its legs, geometry and totals; the JSON
 * key weight_name fills weightName.
 */
package org.evbelix.geolocation.models.osrm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OsrmRoute(
    val duration: Double,
    val distance: Double,
    val legs: List<LegsItem>,
    @SerialName("weight_name")
    val weightName: String,
    val weight: Double,
    val geometry: LineStringGeometry
)
