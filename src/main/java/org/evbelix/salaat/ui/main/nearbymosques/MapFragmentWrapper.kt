/*
 * Chooses a Google or Huawei map fragment based on which mobile services the device reports as
 * available, and hides the provider behind one set of map calls. getMapAsync suspends until the
 * chosen fragment's ready callback has stored its map in gmsMap or hmsMap. The style, marker,
 * route and camera methods then act through whichever map field is set. Both fields are null until
 * getMapAsync returns, so calls made before that do nothing.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapsInitializer

import kotlinx.coroutines.suspendCancellableCoroutine

import org.evbelix.salaat.R
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.ui.getDrawableCompat

class MapFragmentWrapper(val context: Context) {

    /**
     * Decided once, on first access. Google services are checked first, and Huawei is checked only
     * when Google does not report SUCCESS. If neither reports success, the Google fragment is
     * used.
     */
    val fragment: Fragment by lazy {

        val gms = GoogleApiAvailability.getInstance()
        when (gms.isGooglePlayServicesAvailable(context)){
            ConnectionResult.SUCCESS ->{
                SupportMapFragment()
            }
            else ->{
                val hms = HuaweiApiAvailability.getInstance()
                when(hms.isHuaweiMobileServicesAvailable(context)){
                    com.huawei.hms.api.ConnectionResult.SUCCESS ->{
                        // The Huawei maps SDK is initialized here, before its fragment is created.
                        MapsInitializer.initialize(context)
                        com.huawei.hms.maps.SupportMapFragment()
                    }
                    else ->{
                        // fall back to gms version
                        SupportMapFragment()
                    }
                }
            }
        }
    }

    val mosquePinBitmap by lazy {
        context.getDrawableCompat(R.drawable.mosque_pin).toBitmap()
    }

    /**
     * Rendered from the drawable on first use, then reused for the user pin.
     */
    val locationBitMap by lazy {
        context.getDrawableCompat(R.drawable.my_location_pin).toBitmap()
    }

    /**
     * Set by the ready callback that matches the fragment type. Each stays null until that
     * callback runs.
     */
    var gmsMap: GoogleMap? = null
    var hmsMap: HuaweiMap? = null
    /**
     * Created by the first moveUserLocation call that finds a map, then moved on later calls.
     */
    var userLocationMarker: IMarker? = null
    /**
     * Holds the Polyline from the last drawRoute call, or null when no Google map was set.
     */
    var lastRoute: Any? = null

    /** Suspends until the map of [fragment] is ready; its ready callback keeps it in gmsMap or hmsMap. */
    suspend fun getMapAsync() = suspendCancellableCoroutine<Unit> { cont ->
        when (val mapFragment = fragment) {
            is SupportMapFragment -> mapFragment.getMapAsync(GoogleMapReadyCallback(this, cont))
            is com.huawei.hms.maps.SupportMapFragment -> mapFragment.getMapAsync(HuaweiMapReadyCallback(this, cont))
        }
    }

    /**
     * styleRes is a raw JSON map style resource. Nothing happens while gmsMap is null.
     */
    fun setMapStyle(styleRes: Int) {
        gmsMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, styleRes))
    }

    /**
     * The callback gets the clicked marker's tag. The user pin added below has no tag, so clicking
     * it gives null.
     */
    fun setOnMarkerClickListener(callback: (Any?) -> Unit) {
        gmsMap?.setOnMarkerClickListener(GoogleMarkerClickListener(callback))
        hmsMap?.setOnMarkerClickListener(HuaweiMarkerClickListener(callback))
    }

    /** Puts the user's pin on the map the first time, then moves it. */
    fun moveUserLocation(coordinates: Coordinates) {
        // setPosition returns Unit, not null, so the run block executes only when there is no
        // marker yet. If no map is ready either, the marker stays null and the next call tries
        // again.
        userLocationMarker?.setPosition(coordinates) ?: run {
            userLocationMarker = gmsMap?.let {
                // The Google addMarker result is nullable, hence the !!.
                GoogleMarker(it.addMarker(MarkerOptions()
                    .position(LatLng(coordinates.latitude, coordinates.longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(locationBitMap)))!!)
            } ?: hmsMap?.let {
                HuaweiMarker(it.addMarker(com.huawei.hms.maps.model.MarkerOptions()
                    .position(com.huawei.hms.maps.model.LatLng(coordinates.latitude, coordinates.longitude))
                    .icon(com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(locationBitMap))))
            }
        }
    }

    /** Replaces the route drawn last with a line through [points]. */
    fun drawRoute(points: List<Coordinates>) {
        (lastRoute as? Polyline)?.remove()
        // Without a Google map this stores null, so the next call has nothing to remove.
        lastRoute = gmsMap?.addPolyline(
            PolylineOptions()
                .addAll(points.map { LatLng(it.latitude, it.longitude) })
                .color(ContextCompat.getColor(context, R.color.colorPrimary))
        )
    }

    /** Moves the camera so that all [coordinates] show, [padding] pixels from the edges. */
    fun setCameraViewWrapper(coordinates: List<Coordinates>, padding: Int) {
        // LatLngBounds.Builder.build() throws when nothing was included, so an empty list returns
        // early.
        if (coordinates.isEmpty()) return
        // For example, points (21.4, 39.8) and (21.5, 39.9) give bounds from south-west (21.4,
        // 39.8) to north-east (21.5, 39.9).
        val bounds = LatLngBounds.builder().apply {
            coordinates.forEach { include(LatLng(it.latitude, it.longitude)) }
        }.build()
        // newLatLngBounds with padding needs the map view to have been laid out already.
        gmsMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))
    }
}
