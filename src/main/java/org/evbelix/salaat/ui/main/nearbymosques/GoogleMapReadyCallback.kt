/*
 * When the Google map is ready, stores it in the wrapper, turns off the my-location layer and the
 * built-in map buttons, then resumes the coroutine waiting in getMapAsync.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

import kotlinx.coroutines.CancellableContinuation

import kotlin.coroutines.resume

class GoogleMapReadyCallback(val wrapper: MapFragmentWrapper, val cont: CancellableContinuation<Unit>) : OnMapReadyCallback {
    override fun onMapReady(gmsMap: GoogleMap) {

        wrapper.gmsMap = gmsMap

        gmsMap.isMyLocationEnabled = false

        val settings = gmsMap.uiSettings

        settings.isMyLocationButtonEnabled = false
        settings.isCompassEnabled = false
        settings.isMapToolbarEnabled = false
        settings.isZoomControlsEnabled = false

        // Resumed last, so the waiting caller continues only once the map is stored and set up.
        cont.resume(Unit)
    }
}
