@file:JvmName("LocationProviderKt")

package org.evbelix.salaat.data.location

import android.location.Location

import org.evbelix.salaat.models.location.Coordinates

/**
 * Drops altitude, speed and accuracy, keeping only latitude and longitude.
 */
fun Location.toCoordinates() = Coordinates(latitude, longitude)
