/*
 * Turns accelerometer readings into a flow of face-up and face-down flips. Each collector
 * registers its own listener and tracks the last accepted Z reading. Ending collection unregisters
 * that listener.
 */
package org.evbelix.salaat.data

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener2
import android.hardware.SensorManager
import kotlin.math.abs
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AndroidDeviceOrientationCalculator(val context: Context) : IDeviceOrientationCalculator {
    private val sensorManager by lazy {
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * Resolved at construction, which forces the lazy sensorManager; getDefaultSensor yields null
     * when no accelerometer exists.
     */
    private val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    override fun deviceOrientationChanges(): Flow<DeviceOrientation> = callbackFlow {
        var lastZValue: Float? = null

        val listener = object : SensorEventListener2 {
            override fun onFlushCompleted(sensor: Sensor) {}

            override fun onSensorChanged(event: SensorEvent) {
                val zValue = event.values[2]

                // The first reading only seeds the baseline and emits nothing.
                if (lastZValue == null) {
                    lastZValue = zValue
                    return
                }

                // A sign change of the Z axis with a strong enough reading means the device was flipped
                val hasValueJustSwapped = lastZValue!! * zValue < 0f

                // Example: last Z 9.5 and new Z -9.1 give a negative product, and 9.1 is at least
                // 8, so FaceDown is sent.
                if (hasValueJustSwapped && abs(zValue) >= 8) {
                    val orientation = when {
                        zValue > 0f -> DeviceOrientation.FaceUp
                        else -> DeviceOrientation.FaceDown
                    }

                    trySend(orientation)

                    // The baseline moves only on an emitted flip, so weak sign changes are
                    // compared against the last strong reading.
                    lastZValue = zValue
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }

        sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)

        awaitClose {
            sensorManager.unregisterListener(listener)
        }
    }
}
