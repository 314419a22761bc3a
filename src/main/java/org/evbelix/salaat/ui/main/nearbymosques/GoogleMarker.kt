/*
 * Wraps a Google Maps marker as an IMarker, so shared code can move or remove it without knowing
 * which map provider made it.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

import org.evbelix.salaat.models.location.Coordinates

class GoogleMarker (val marker: Marker): IMarker {

    override fun remove() {
        marker.remove()
    }

    override fun setPosition(coordinates: Coordinates) {
        marker.position = LatLng(coordinates.latitude, coordinates.longitude)
    }
}
