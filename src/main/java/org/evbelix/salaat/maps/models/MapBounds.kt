/*
 * Rectangular map area given by its corners, with a padding value.
 */
package org.evbelix.salaat.maps.models

import org.evbelix.salaat.models.location.Coordinates

data class MapBounds(
  val northEast: Coordinates,
  val southWest: Coordinates,
  val padding: Int,
) {
  /**
   * Builds the smallest box holding every point: for example (1,5) and (3,2) give northEast (3,5)
   * and southWest (1,2). An empty list makes maxOf throw.
   */
  constructor(
    coordinates: List<Coordinates>,
    padding: Int
  ) : this(
    northEast = Coordinates(
      latitude = coordinates.maxOf { it.latitude },
      longitude = coordinates.maxOf { it.longitude }
    ),
    southWest = Coordinates(
      latitude = coordinates.minOf { it.latitude },
      longitude = coordinates.minOf { it.longitude }
    ),
    padding = padding
  )
}
