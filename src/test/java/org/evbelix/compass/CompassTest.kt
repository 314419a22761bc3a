/*
 * Checks Compass against Robolectric's sensor manager. With no sensors, the compass reports itself
 * unsupported. With a magnetometer, accuracy changes pushed into the registered listener must come
 * out of observeAccuracy as Accuracy values, in order. The test feeds the listener directly, so
 * its order of steps matters: start collecting, take the listener, push values, then cancel.
 */
package org.evbelix.compass

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.evbelix.salaat.data.ICompass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompassTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @Test
    fun withoutSensorsThereIsNoCompass() {
        // No sensor has been added in this test, so the sensor manager offers none.
        assertFalse(Compass(context).isSupported)
    }

    @Test
    fun theMagnetometersAccuracyIsReportedInThreeLevels() {
        val magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        shadowOf(sensorManager).addSensor(magnetometer)
        val seen = mutableListOf<ICompass.Accuracy>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // An unconfined launch runs the collection in this thread until it first suspends, so the
        // sensor listener is registered before the next line looks for it.
        scope.launch { Compass(context).observeAccuracy().collect { seen += it } }

        // single() fails the test unless exactly one listener was registered.
        val listener = shadowOf(sensorManager).listeners.single()
        listener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
        listener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM)
        listener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW)
        scope.cancel()

        // The platform's LOW status maps to NOT_ACCURATE, not to a level of its own.
        assertEquals(listOf(ICompass.Accuracy.HIGH, ICompass.Accuracy.MEDIUM, ICompass.Accuracy.NOT_ACCURATE), seen)
    }
}
