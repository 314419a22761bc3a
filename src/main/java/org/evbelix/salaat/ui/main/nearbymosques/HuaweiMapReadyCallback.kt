/*
 * When the Huawei map is ready, stores it in the wrapper, turns off the my-location layer and the
 * built-in map buttons, then resumes the coroutine waiting in getMapAsync.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import com.huawei.hms.maps.HuaweiMap

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

class HuaweiMapReadyCallback(val wrapper: MapFragmentWrapper, val cont: CancellableContinuation<Unit>) : com.huawei.hms.maps.OnMapReadyCallback {
    override fun onMapReady(hmsMap: HuaweiMap) {

        wrapper.hmsMap = hmsMap

        hmsMap.isMyLocationEnabled = false

        val settings = hmsMap.uiSettings

        settings.isMyLocationButtonEnabled = false
        settings.isCompassEnabled = false
        settings.isMapToolbarEnabled = false
        settings.isZoomControlsEnabled = false

        // Resumed last, so the waiting caller sees hmsMap set.
        cont.resume(Unit)


    }
}
