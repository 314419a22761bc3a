/*
 * Redraws the map pins. update removes every marker added before, then adds one marker per Pin to
 * the map the fragment's wrapper holds: the Google map first, and the Huawei map only when there
 * is no Google map. Regular pins use the shared pin bitmap with a title and snippet. A selected
 * pin gets a generated label bubble and a higher z-index. Each marker is wrapped as GoogleMarker
 * or HuaweiMarker so one list can hold both kinds, and the caller's markers list is rewritten in
 * place.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import org.evbelix.salaat.R
import org.evbelix.salaat.databinding.SelectedMosquePinBinding

class MarkerUpdater(
    private val markers: MutableList<IMarker>,
    private val fragment: NearbyMosquesFragment
) {

    suspend fun update(pins: List<Pin>) {
        // Remove the existing markers
        markers.forEach { it.remove() }
        // Clearing after removal keeps the list from holding handles to markers that are already
        // off the map.
        markers.clear()

        val mapWrapper = fragment.mapFragmentWrapper
        // mapNotNull drops a pin when neither map exists, so if no map is ready the list simply
        // ends empty.
        markers.addAll(pins.mapNotNull { pinData ->
            mapWrapper.gmsMap?.let {
                val context = mapWrapper.context
                val position = LatLng(
                    pinData.mosque.coordinates.latitude,
                    pinData.mosque.coordinates.longitude
                )
                val markerOptions = MarkerOptions().position(position)
                // A Pin that is neither subtype still gets a marker, with only a position and the
                // default icon and z-index.
                if (pinData is Pin.RegularPin) {
                    markerOptions.title(pinData.mosque.title)
                    markerOptions.snippet(pinData.mosque.location)
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mapWrapper.mosquePinBitmap))
                    // Regular pins sit at z-index 2, so the selected pin at 10 is drawn above
                    // them.
                    markerOptions.zIndex(2f)
                } else if (pinData is Pin.SelectedPin) {
                    val iconGen = IconGenerator(context)
                    val inflater = LayoutInflater.from(context)
                    val itemBinding: SelectedMosquePinBinding =
                        SelectedMosquePinBinding.inflate(inflater)

                    with(itemBinding) {
                        var text = pinData.mosque.title
                        // Titles over 20 characters are cut to 20, then back to the last space,
                        // plus "..."; "Central Mosque of the City" gives "Central Mosque of th"
                        // and then "Central Mosque of...". With no space, all 20 characters are
                        // kept.
                        if (pinData.mosque.title.length > 20) {
                            text = pinData.mosque.title.take(20)
                            text = text.substringBeforeLast(" ", text) + "..."
                        }
                        title.text = text
                    }
                    // IconGenerator renders the inflated layout into the bitmap used as the icon,
                    // with the bubble tinted cinder.
                    iconGen.setContentView(itemBinding.root)
                    iconGen.setColor(ContextCompat.getColor(context, R.color.cinder))
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconGen.makeIcon()))
                    markerOptions.zIndex(10f)
                }
                // The tag stores the Pin on the marker itself; the !! throws if addMarker returns
                // null.
                GoogleMarker(it.addMarker(markerOptions)!!.apply { tag = pinData })
            } ?: run {
                // This runs only when gmsMap is null. The label logic mirrors the Google branch,
                // using HMS types.
                mapWrapper.hmsMap?.let { hmsMap ->
                    val latlng = com.huawei.hms.maps.model.LatLng(
                        pinData.mosque.coordinates.latitude,
                        pinData.mosque.coordinates.longitude
                    )
                    val context = mapWrapper.context
                    val markerOptions =
                        com.huawei.hms.maps.model.MarkerOptions().position(latlng)
                    if (pinData is Pin.RegularPin) {
                        markerOptions.title(pinData.mosque.title)
                        markerOptions.snippet(pinData.mosque.location)
                        markerOptions.icon(
                            com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(
                                mapWrapper.mosquePinBitmap
                            )
                        )
                        markerOptions.zIndex(2f)
                    } else if (pinData is Pin.SelectedPin) {
                        val iconGen = IconGenerator(context)
                        val inflater = LayoutInflater.from(context)
                        val itemBinding: SelectedMosquePinBinding =
                            SelectedMosquePinBinding.inflate(inflater)

                        with(itemBinding) {
                            var text = pinData.mosque.title
                            if (pinData.mosque.title.length > 20) {
                                text = pinData.mosque.title.take(20)
                                text = text.substringBeforeLast(" ", text) + "..."
                            }
                            title.text = text
                        }
                        iconGen.setContentView(itemBinding.root)
                        iconGen.setColor(ContextCompat.getColor(context, R.color.cinder))
                        markerOptions.icon(
                            com.huawei.hms.maps.model.BitmapDescriptorFactory.fromBitmap(
                                iconGen.makeIcon()
                            )
                        )
                        markerOptions.zIndex(10f)

                    }
                    // When hmsMap is null too, the let yields null and the pin is skipped.
                    HuaweiMarker(hmsMap.addMarker(markerOptions).apply { tag = pinData })
                }
            }
        })
    }
}
