/*
 * Serializable geometry made of a type string and a list of points, each point an array of
 * doubles.
 */
package org.evbelix.geolocation.models.osrm

import kotlinx.serialization.Serializable

@Serializable
data class LineStringGeometry(
	val coordinates: List<Array<Double>>,
	val type: String
)
