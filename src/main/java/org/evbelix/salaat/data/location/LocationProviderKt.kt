/*
 * Shared helpers for location code: converting a platform Location to Coordinates and building the
 * broadcast PendingIntent that delivers background updates to LocationUpdateReceiver.
 */
@file:JvmName("LocationProviderKt")

package org.evbelix.salaat.data.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location

import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.util.PendingIntentCompat

fun Location.toCoordinates() = Coordinates(latitude, longitude)

fun locationUpdatesPendingIntent(provider: ILocationProvider, context: Context, locationSource: LocationSource): PendingIntent {
    val intent = Intent(context, LocationUpdateReceiver::class.java)
    intent.setAction("org.evbelix.salaat.LOCATION_REFRESH")
    intent.putExtra(LocationSource::class.simpleName, locationSource.name)
    // The request code is the source's ordinal, giving each backend its own PendingIntent, for
    // example AOSP uses 2. The source name rides in an extra keyed "LocationSource".
    return PendingIntent.getBroadcast(context, locationSource.ordinal, intent,
            PendingIntentCompat.FLAG_MUTABLE or 0x8000000)
}
