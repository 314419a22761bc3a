/*
 * Table response model: a status code, source and destination waypoints, and nested distance and
 * duration lists whose cells may be null.
 */
package org.evbelix.salaat.geolocation.models.osrm

import kotlinx.serialization.Serializable

@Serializable
data class OsrmTableResponse(
    val distances : List<List<Double?>>,
    val code : String,
    val sources : List<Waypoint>,
    val destinations : List<Waypoint>,
    val durations : List<List<Double?>>
)
