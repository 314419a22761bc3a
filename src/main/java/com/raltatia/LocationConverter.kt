/*
 * Converts between the app's LocationFix record and Android's Location in both directions:
 * transform builds a Location from a fix, and toRecord reads a Location back into a new fix.
 * Optional altitude and accuracy fields are copied only when the DeviceSdk options report support
 * for them.
 */
package com.raltatia

import android.location.Location
import android.os.Bundle

import java.util.concurrent.TimeUnit

class LocationConverter(
    val options: DeviceSdk,
    val helper: TimeProvider
) : TwoWayMapper {

    override fun transform(input: Any): Any {
        val fix = input as LocationFix
        val location = Location(fix.provider)
        location.latitude = fix.latitude
        location.longitude = fix.longitude
        location.altitude = fix.altitude
        location.speed = fix.speed
        location.bearing = fix.bearing
        location.accuracy = fix.accuracy
        // A negative fix time is stored as 0, so -5 becomes 0.
        location.time = if (fix.time >= 0) fix.time else 0L
        // Milliseconds become nanoseconds; 1500 ms gives 1,500,000,000 ns.
        location.elapsedRealtimeNanos = TimeUnit.NANOSECONDS.convert(fix.elapsedRealtimeMillis, TimeUnit.MILLISECONDS)

        // Extras are set only for a positive count, and toRecord reads a missing key back as 0.
        if (fix.satellites > 0) {
            val bundle = Bundle()
            bundle.putInt("satellites", fix.satellites)
            location.extras = bundle
        }

        // The setter runs only when the SDK supports it and the value is non-null; otherwise the
        // Location keeps no value.
        if (options.isMslAltitudeSupported() && fix.mslAltitude != null) {
            location.setMslAltitudeMeters(fix.mslAltitude!!)
        }
        if (options.isMslAltitudeSupported() && fix.mslAltitudeAccuracy != null) {
            location.setMslAltitudeAccuracyMeters(fix.mslAltitudeAccuracy!!)
        }
        if (options.isVerticalAccuracySupported() && fix.verticalAccuracy != null) {
            location.setVerticalAccuracyMeters(fix.verticalAccuracy!!)
        }

        return location
    }

    override fun toRecord(input: Any): Any {
        val location = input as Location
        val extras: Bundle? = location.extras
        val satellites: Int = extras?.getInt("satellites", 0) ?: 0
        // Nanoseconds are truncated to milliseconds; 1,999,999 ns gives 1 ms.
        val elapsedRealtimeMillis: Long = java.util.concurrent.TimeUnit.MILLISECONDS.convert(location.elapsedRealtimeNanos, java.util.concurrent.TimeUnit.NANOSECONDS)
        // This is the wall clock at conversion time, separate from location.time passed after it.
        val fixTimestamp: Long = System.currentTimeMillis()

        var mdSlAltitudeMeters: Double? = null
        if (options.isMslAltitudeSupported() && location.hasMslAltitude()) {
            mdSlAltitudeMeters = location.getMslAltitudeMeters()
        }

        var verticalAccuracyMeters: Float? = null
        if (options.isVerticalAccuracySupported() && location.hasVerticalAccuracy()) {
            verticalAccuracyMeters = location.getVerticalAccuracyMeters()
        }

        var mslAltitudeAccuracyMeters: Float? = null
        if (options.isMslAltitudeSupported() && location.hasMslAltitudeAccuracy()) {
            mslAltitudeAccuracyMeters = location.getMslAltitudeAccuracyMeters()
        }

        // A NaN speed is recorded as 0.
        val speed: Float = if (java.lang.Float.isNaN(location.speed)) 0.0f else location.speed

        return LocationFix(
            location.latitude,
            location.longitude,
            location.provider ?: "",
            elapsedRealtimeMillis,
            fixTimestamp,
            location.time,
            location.altitude,
            speed,
            location.bearing,
            location.accuracy,
            satellites,
            location.isFromMockProvider,
            mdSlAltitudeMeters,
            mslAltitudeAccuracyMeters,
            verticalAccuracyMeters
        )
    }

}
