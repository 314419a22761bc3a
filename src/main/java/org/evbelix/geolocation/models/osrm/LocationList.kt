/*
 * Serializable named location with its hint string and its coordinates as a list of doubles.
 */
package org.evbelix.geolocation.models.osrm

import kotlinx.serialization.Serializable

@Serializable
data class LocationList(
	val hint: String,
	val name: String,
	val location: List<Double>
)
