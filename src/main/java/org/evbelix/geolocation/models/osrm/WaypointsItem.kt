/*
 * Serializable record of a waypoint's hint, name and coordinate list.
 */
package org.evbelix.geolocation.models.osrm

import kotlinx.serialization.Serializable

@Serializable
data class WaypointsItem(
    val hint: String,

    val name: String,

    val location: List<Double>,

    )
