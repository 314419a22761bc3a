/*
 * Serializable route model holding total duration, distance and weight, its legs and line
 * geometry; the JSON key weight_name fills weightName.
 */
package org.evbelix.salaat.geolocation.models.osrm

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OsrmRoute(
    val duration: Double,
    val distance: Double,
    val legs: List<OsrmLeg>,
    @SerialName("weight_name")  val weightName: String,
    val weight: Double,
    val geometry: LineStringGeometry,

    )
