/*
 * Passes the tag of a clicked Google marker to the callback.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

class GoogleMarkerClickListener(val callback: ((targetLocation: Any?) -> Unit)): GoogleMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {
        callback(marker.tag)
        // Returning true consumes the click, so the map skips its default camera move and info
        // window.
        return true
    }
}
