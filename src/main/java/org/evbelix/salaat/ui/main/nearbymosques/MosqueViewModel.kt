/*
 * Holds what one nearby-mosque row shows: title, location text, coordinates, an optional photo
 * URL, and the distance as a number and as display text.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import org.evbelix.salaat.models.location.Coordinates

data class MosqueViewModel(val title: String,
                           val location: String,
                           val coordinates: Coordinates,
                           val photoUrl: String?,
                           val distance: Double,
                           val distanceFormatted: String)
