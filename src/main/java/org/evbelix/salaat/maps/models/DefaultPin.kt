/*
 * A map pin that marks a bare coordinate position.
 */
package org.evbelix.salaat.maps.models

import org.evbelix.salaat.models.location.Coordinates

data class DefaultPin(
  val position: Coordinates
) : Pin
