package org.evbelix.geolocation.models

import kotlinx.serialization.Serializable

/**
 * Represents the data for a nearby mosque fetched from the API.
 * Contains the essential details for display and interaction.
 *
 * @property id Unique identifier of the mosque.
 * @property position The geographic coordinates (latitude and longitude) of the mosque.
 * Uses the `NetworkCoordinates` data class from this package.
 * @property name The display name of the mosque.
 * @property location An optional short address or vicinity description.
 * @property photoUrl An optional URL to a representative photo of the mosque.
 */
@Serializable
data class NetworkNearbyMosque(
    val id: String,
    val position: NetworkCoordinates, // Reuse the NetworkCoordinates data class
    val name: String,
    val location: String? = null,    // Nullable if not always present
    val photoUrl: String? = null      // Nullable if not always present
)
