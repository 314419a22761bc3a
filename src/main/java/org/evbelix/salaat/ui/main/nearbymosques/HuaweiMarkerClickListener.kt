/*
 * Passes the tag of a clicked Huawei marker to the callback.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import com.huawei.hms.maps.HuaweiMap

class HuaweiMarkerClickListener(val callback: ((targetLocation: Any?) -> Unit)): HuaweiMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: com.huawei.hms.maps.model.Marker): Boolean {
        callback(marker.tag)
        // Returning true consumes the click and skips the map's default handling.
        return true
    }
}
