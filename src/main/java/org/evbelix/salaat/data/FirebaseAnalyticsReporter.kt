/*
 * Forwards analytics events and user properties to Firebase Analytics, and errors to Crashlytics.
 * Construction immediately records device traits as user properties and sets the user ID from the
 * device ID provider. The battery-optimization exemption, installer package and tablet flag are
 * recorded this way. Creating the object therefore already initializes both lazily created
 * Firebase instances.
 */
package org.evbelix.salaat.data

import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.evbelix.salaat.R
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.util.hasMarshmallow

class FirebaseAnalyticsReporter(
        val context: Context,
        private val deviceIdProvider: IDeviceIdProvider,
        private val logger: ILogger) : IAnalyticsReporter {
    private val firebaseAnalytics by lazy { FirebaseAnalytics.getInstance(context) }
    private val crashlytics by lazy { FirebaseCrashlytics.getInstance() }

    init {
        // The battery-optimization check needs API 23, so older devices never get the
        // power_optimized property.
        if (hasMarshmallow()) {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            setUserProperty("power_optimized", powerManager.isIgnoringBatteryOptimizations(context.packageName).toString())
        }
        val packageManager = context.packageManager
        val installerPackageName = packageManager.getInstallerPackageName(context.packageName)
        // A null installer is stored as an empty string.
        setUserProperty("install_source", installerPackageName ?: "")
        val isTablet = context.resources.getBoolean(R.bool.is_tablet)
        setUserProperty("is_tablet", isTablet.toString())
        firebaseAnalytics.setUserId(deviceIdProvider.deviceId)
    }

    override fun reportEvent(eventName: String, payload: Map<String, Any?>?) {
        logger.v("Reporting analytics message: $eventName")
        // A null payload logs the event with a null bundle. Ints become longs, floats become
        // doubles, and booleans become strings. Any other value type, including null, throws
        // IllegalArgumentException before anything is logged.
        val bundle = payload?.let {
            Bundle().apply {
                payload.forEach { entry ->
                    when (val value = entry.value) {
                        is Int -> putLong(entry.key, value.toLong())
                        is Long -> putLong(entry.key, value)
                        is Double -> putDouble(entry.key, value)
                        is Float -> putDouble(entry.key, value.toDouble())
                        is String -> putString(entry.key, value)
                        is Boolean -> putString(entry.key, value.toString())
                        else -> throw IllegalArgumentException()
                    }
                }
            }
        }
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * Each property is mirrored to Crashlytics as a custom key.
     */
    override fun setUserProperty(property: String, value: String) {
        firebaseAnalytics.setUserProperty(property, value)
        crashlytics.setCustomKey(property, value)
    }

    override fun reportError(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }
}
