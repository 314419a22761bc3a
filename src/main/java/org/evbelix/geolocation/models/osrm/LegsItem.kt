/*
 * Serializable route leg with its totals; a missing steps field decodes as an empty list, and each
 * step item needs a contextually registered serializer.
 */
package org.evbelix.geolocation.models.osrm

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class LegsItem(
	val duration: Double,
	val summary: String,
	val distance: Double,
	val weight: Double,
	val steps: List<@Contextual Any> = emptyList()
)
