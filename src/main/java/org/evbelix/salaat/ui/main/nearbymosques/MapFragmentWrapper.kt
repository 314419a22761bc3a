package org.evbelix.salaat.ui.main.nearbymosques

import android.content.Context

import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.huawei.hms.api.HuaweiApiAvailability
import com.huawei.hms.maps.HuaweiMap
import com.huawei.hms.maps.MapsInitializer

import org.evbelix.salaat.R
import org.evbelix.salaat.ui.getDrawableCompat

class MapFragmentWrapper(val context: Context) {

    /**
     * Google Play services are preferred; Huawei is used only when Play services are unavailable
     * and Huawei services report success.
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
                        // The Huawei maps SDK is initialized before its fragment is created.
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

    /**
     * Both bitmaps are built on first use and then reused for every marker.
     */
    val mosquePinBitmap by lazy {
        getDrawableCompat(R.drawable.mosque_pin,context).toBitmap()
    }

    val locationBitMap by lazy {
        getDrawableCompat(R.drawable.my_location_pin, context).toBitmap()
    }

    /**
     * At most one of gmsMap and hmsMap is set, by the ready callback of whichever fragment was
     * created; both stay null until the map is ready.
     */
    var gmsMap: GoogleMap? = null
    var hmsMap: HuaweiMap? = null
    var userLocationMarker: IMarker? = null
    /**
     * Typed as Any because the route object differs between the two map SDKs.
     */
    var lastRoute: Any? = null
}
