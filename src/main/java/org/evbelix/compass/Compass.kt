/*
 * Turns the orientation sensors into cold flows of heading and compass accuracy, and gives the
 * magnetic declination for a place so a heading can be moved to true north. Each collection
 * registers its own listener with the SensorManager and unregisters it when the collector cancels,
 * so sensors run only while collected. The sensor lookups happen once, at construction.
 */
package org.evbelix.compass

import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.evbelix.salaat.data.ICompass
import org.evbelix.salaat.models.location.Location

/**
 * [ICompass] on the device's sensors: the rotation vector when there is one, else the
 * accelerometer with the magnetometer. The accuracy is the magnetometer's.
 */
class Compass(context: Context) : ICompass {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val rotationVector: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    private val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private val magnetometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

    /**
     * Matches the choice in observeAzimuth: either the rotation vector alone or both fallback
     * sensors must exist.
     */
    override val isSupported: Boolean
        get() = rotationVector != null || (accelerometer != null && magnetometer != null)

    /** Degrees clockwise from magnetic north, from 0 to 360. */
    override fun observeAzimuth(): Flow<Double> = callbackFlow {
        // Scratch state for one collection; the latest gravity and field readings are kept so a
        // new reading of either can pair with the last of the other.
        val rotation = FloatArray(9)
        val orientation = FloatArray(3)
        var gravity: FloatArray? = null
        var geomagnetic: FloatArray? = null
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val hasRotation = when (event.sensor.type) {
                    Sensor.TYPE_ROTATION_VECTOR -> {
                        SensorManager.getRotationMatrixFromVector(rotation, event.values)
                        true
                    }
                    Sensor.TYPE_ACCELEROMETER -> {
                        // Copied because the framework may reuse an event's values array;
                        // getRotationMatrix returns false when the readings give no usable matrix,
                        // and then no heading is sent.
                        gravity = event.values.clone()
                        geomagnetic?.let { SensorManager.getRotationMatrix(rotation, null, gravity, it) } ?: false
                    }
                    Sensor.TYPE_MAGNETIC_FIELD -> {
                        geomagnetic = event.values.clone()
                        gravity?.let { SensorManager.getRotationMatrix(rotation, null, it, geomagnetic) } ?: false
                    }
                    else -> false
                }
                if (hasRotation) {
                    SensorManager.getOrientation(rotation, orientation)
                    // orientation[0] is the azimuth in radians, -π to π; adding 360 before the
                    // modulo maps -90° to 270°. trySend drops a value it can't deliver instead of
                    // suspending.
                    trySend((Math.toDegrees(orientation[0].toDouble()) + 360) % 360)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit
        }
        // The rotation vector excludes the other two; if only one of those exists it is registered
        // but never produces a heading.
        val sensors = if (rotationVector != null) listOf(rotationVector) else listOfNotNull(accelerometer, magnetometer)
        sensors.forEach { sensorManager.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI) }
        awaitClose { sensorManager.unregisterListener(listener) }
    }

    override fun observeAccuracy(): Flow<ICompass.Accuracy> = callbackFlow {
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) = Unit

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
                trySend(
                    when (accuracy) {
                        SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> ICompass.Accuracy.HIGH
                        SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> ICompass.Accuracy.MEDIUM
                        else -> ICompass.Accuracy.NOT_ACCURATE
                    }
                )
            }
        }
        // Without a magnetometer nothing is registered and the flow emits nothing until closed;
        // LOW and UNRELIABLE statuses both map to NOT_ACCURATE.
        magnetometer?.let { sensorManager.registerListener(listener, it, SensorManager.SENSOR_DELAY_UI) }
        awaitClose { sensorManager.unregisterListener(listener) }
    }

    /** The magnetic declination at [location] today, east positive. */
    override fun getTrueNorthDeclination(location: Location): Double = GeomagneticField(
        location.position.latitude.toFloat(),
        location.position.longitude.toFloat(),
        location.altitude.toFloat(),
        System.currentTimeMillis(),
    ).declination.toDouble()
}
