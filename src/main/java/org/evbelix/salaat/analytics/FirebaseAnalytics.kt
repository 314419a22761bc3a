/*
 * Reports device traits to Firebase Analytics as user properties. The companion captures the
 * current app context, and its init block, run on first use of the companion, records
 * battery-optimization exemption, installer package, tablet size class and location permission
 * level. The Firebase instance is created lazily on the first property write, and every write goes
 * through setUserProperty.
 */
package org.evbelix.salaat.analytics

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.PowerManager
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics as AndroidFirebaseAnalytics
import org.evbelix.salaat.tools.AppContext

abstract class FirebaseAnalytics {
    companion object {

        private val context = AppContext.getCurrent()
        private val androidFirebaseAnalytics by lazy {
            AndroidFirebaseAnalytics.getInstance(context)
        }

        /**
         * Each value is sent as a string; an unknown installer becomes an empty string.
         */
        init {
            with(context) {
                setUserProperty(
                    "power_optimized",
                    (getSystemService(Context.POWER_SERVICE) as PowerManager)
                        .isIgnoringBatteryOptimizations(packageName)
                        .toString()
                )

                setUserProperty(
                    "install_source",
                    packageManager.getInstallerPackageName(packageName) ?: ""
                )

                // Counts as a tablet when the screen size class is large or extra large.
                setUserProperty(
                    "is_tablet",
                    ((resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE).toString()
                )

                // Fine permission is checked first, so a device holding both grants reports
                // "fine".
                setUserProperty(
                    "location_permission", when {
                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED -> "fine"

                        ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED -> "coarse"

                        else -> "none"
                    }
                )
            }
        }

        fun setUserProperty(name: String, value: String) {
            with(androidFirebaseAnalytics) {
                setUserProperty(name, value)
            }
        }
    }
}
