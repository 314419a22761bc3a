/*
 * Mosque map pin whose subclass records whether that mosque is currently selected.
 */
package org.evbelix.salaat.maps.models

import org.evbelix.salaat.models.location.NearbyMosque

sealed class MosquePin : Pin {
  abstract val mosque: NearbyMosque

  data class Unselected(
    override val mosque: NearbyMosque,
  ) : MosquePin()

  data class Selected(
    override val mosque: NearbyMosque,
  ) : MosquePin()
}
