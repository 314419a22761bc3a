/*
 * Wraps a Huawei map marker as an IMarker, so shared code can move or remove it the same way as a
 * Google one.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import com.huawei.hms.maps.model.LatLng

import org.evbelix.salaat.models.location.Coordinates

class HuaweiMarker (val marker: com.huawei.hms.maps.model.Marker): IMarker {

    override fun remove() {
        marker.remove()
    }

    override fun setPosition(coordinates: Coordinates) {
        marker.position = LatLng(coordinates.latitude, coordinates.longitude)
    }
}
