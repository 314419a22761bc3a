/*
 * Data holder for a mosque near a point; unlike Location it is not marked serializable, and
 * photoUrl may be null.
 */
package org.evbelix.salaat.models.location

data class NearbyMosque(
    val position: Coordinates,
    val name: String,
    val location: String,
    val photoUrl: String?,
    val distance: Double
)
