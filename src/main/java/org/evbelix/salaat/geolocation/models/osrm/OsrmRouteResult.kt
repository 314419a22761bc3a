/*
 * Route response model holding a status code, the routes and the waypoints.
 */
package org.evbelix.salaat.geolocation.models.osrm

import kotlinx.serialization.Serializable

@Serializable
data class OsrmRouteResult(
    val routes : List<OsrmRoute>,
    val code : String,
    val waypoints : List<Waypoint>,
)
