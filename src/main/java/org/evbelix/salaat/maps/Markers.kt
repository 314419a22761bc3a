/*
 * Shows nearby mosques on a map, choosing a Google or Huawei map backend at runtime and passing
 * every argument to it unchanged. Which services are available is checked once and remembered, and
 * that decides which backend composable runs. The file also defines the marker visuals: a
 * pin-shaped outline, a themed card with the selected mosque's name and distance, and image pins
 * for other mosques and the user's position.
 */
package org.evbelix.salaat.maps

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.huawei.hms.api.HuaweiApiAvailability

import org.evbelix.salaat.maps.gms.GMSMapView
import org.evbelix.salaat.maps.hms.HMSMapView
import org.evbelix.salaat.maps.models.MapBounds
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.NearbyMosque
import org.evbelix.salaat.ui.maps.generated.resources.Res
import org.evbelix.salaat.ui.maps.generated.resources.mosque_pin
import org.evbelix.salaat.ui.maps.generated.resources.my_location_pin
import org.evbelix.salaat.ui.theme.PelvaTixTheme
import org.jetbrains.compose.resources.painterResource

/**
 * Pin outline made of a rounded rectangle for the body and a triangular tip centred below it; the
 * tip's height also sets half its width.
 */
val MarkerShape = object : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        // Both sizes are converted from dp to pixels with the supplied density, so at density 2
        // circleR is 8 px and tipH is 12 px.
        val circleR = with(density) { 4.dp.toPx() }
        val tipH = with(density) { 6.dp.toPx() }

        // For a 40 by 30 px size with tipH 6, the body spans y 0 to 24 and the tip runs from (14,
        // 24) to (20, 30) to (26, 24).
        return Outline.Generic(
            path = Path().apply {
                // Draw the rounded body of the pin
                addRoundRect(
                    RoundRect(
                        rect = Rect(
                            left = 0f,
                            top = 0f,
                            right = size.width,
                            bottom = size.height - tipH
                        ),
                        cornerRadius = CornerRadius(circleR, circleR)
                    )
                )

                // Draw the pin tip
                moveTo(size.width / 2 - tipH, size.height - tipH)
                lineTo(size.width / 2, size.height)
                lineTo(size.width / 2 + tipH, size.height - tipH)
            }
        )
    }
}

@Composable
fun MapView(
    modifier: Modifier,
    selectedLocation: Coordinates? = null,
    bounds: MapBounds,
    mosques: List<NearbyMosque>,
    userLocation: List<Coordinates>? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onMosqueClick: (UserAction.MosqueClick) -> Unit = {},
    onMarkerClick: (UserAction.MarkerClick) -> Unit = {},
) {
    val context = LocalContext.current
    // remember has no keys, so the Play services check runs once while this composable stays in
    // the composition; 0 means success, and the version code is the minimum version required.
    val gmsAvailable = remember {
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
            context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
        ) == 0
    }
    val hmsAvailable = remember { HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0 }
    // Huawei maps are used only when Google services are missing and Huawei's are present; every
    // other case, including neither being available, falls through to the Google backend.
    if (!gmsAvailable && hmsAvailable) {
        HMSMapView(
            modifier, selectedLocation, bounds, mosques, userLocation, contentPadding, onMosqueClick, onMarkerClick
        )
    } else {
        GMSMapView(
            modifier, selectedLocation, bounds, mosques, userLocation, contentPadding, onMosqueClick, onMarkerClick
        )
    }
}

@Composable
fun SelectedMosqueMarker(
    mosque: NearbyMosque,
    modifier: Modifier = Modifier
) {
    // The surface colour, small shape and text styles used below come from this app theme.
    PelvaTixTheme {
        Column(
            modifier = Modifier
                .background(
                    color = MaterialTheme.colorScheme.surface,
                    shape = MaterialTheme.shapes.small
                )
                .padding(4.dp),
        ) {
            // Long names are cut to one line ending in an ellipsis.
            Text(
                text = mosque.name,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Formats with the default locale and one decimal place, so 2.34 km shows as 2.3 km,
            // and the decimal separator follows the locale.
            Text(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = "%.1f km".format(mosque.distanceInKm),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

@Composable
fun UnselectedMosqueMarker(
    modifier: Modifier = Modifier,
) {
    // Decorative pin with no content description, sized only by the caller's modifier.
    Image(
        painter = painterResource(Res.drawable.mosque_pin),
        contentDescription = null,
        modifier = modifier,
    )
}

@Composable
fun UserLocationMarker() {
    // Takes no modifier, so the pin draws at the drawable's intrinsic size.
    Image(
        painter = painterResource(Res.drawable.my_location_pin),
        contentDescription = null,
    )
}
