/*
 * Decodes a routing reply into its status code, the routes found and the waypoints.
 */
package org.evbelix.geolocation.models.osrm

import kotlinx.serialization.Serializable

@Serializable
data class OsrmRouteResult(
    val routes: List<OsrmRoute>,
    val code: String,
    val waypoints: List<WaypointsItem>
)
