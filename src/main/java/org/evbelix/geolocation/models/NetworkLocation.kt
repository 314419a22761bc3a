/*
 * A serializable place record whose fields, including the nested position, may all be null, so
 * readers must check each one before using it.
 */
package org.evbelix.geolocation.models

import kotlinx.serialization.Serializable

@Serializable
data class NetworkLocation(
    val name: String?,
    val position: NetworkCoordinates?,
    val altitude: Double?,
    val countryCode: String?,
    val localizedName: String?,
    val localizedCountry: String?,
    val zoneId: String?
)
