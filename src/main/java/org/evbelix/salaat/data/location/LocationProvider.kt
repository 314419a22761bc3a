/*
 * Chooses a platform location backend once and forwards every ILocationProvider call to it. On
 * first use it probes Google Play services, then Huawei Mobile Services, and falls back to the
 * LocationManager-based AOSP provider when neither reports success. The choice is cached for the
 * life of the instance, so later availability changes do not switch backends. Apart from one debug
 * log in getCurrentLocation, the calls add no behavior of their own; exceptions and flows come
 * straight from the chosen delegate.
 */
package org.evbelix.salaat.data.location

import android.content.Context

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.api.HuaweiApiAvailability

import kotlinx.coroutines.flow.Flow

import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.ui.CurrentActivityProvider

class LocationProvider(
    private val context: Context,
    private val logger: ILogger,
    private val activityProvider: CurrentActivityProvider,
    private val remoteConfigProvider: IRemoteConfigProvider
) : ILocationProvider {

    /**
     * The order matters: when both Play services and Huawei services report SUCCESS, the
     * Google-based provider is picked. Only the AOSP fallback is built without activityProvider.
     */
    private val delegateLocationProvider by lazy {
        when {
            GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS -> {
                GMSLocationProvider(context, logger, activityProvider, remoteConfigProvider)
            }
            HuaweiApiAvailability.getInstance()
                .isHuaweiMobileServicesAvailable(context) == com.huawei.hms.api.ConnectionResult.SUCCESS -> {
                HMSLocationProvider(context, logger, activityProvider, remoteConfigProvider)
            }
            else -> {
                AOSPLocationProvider(context, logger, remoteConfigProvider)
            }
        }
    }

    override fun disableAutomaticLocationUpdates() {
        delegateLocationProvider.disableAutomaticLocationUpdates()
    }

    override fun enableAutomaticLocationUpdates() {
        delegateLocationProvider.enableAutomaticLocationUpdates()
    }

    /**
     * Cached-fix and settings-prompt handling, including any LocationSettingsDisabledException,
     * belong to the delegate.
     */
    override suspend fun getCurrentLocation(
        useLastKnownLocation: Boolean,
        promptForLocationSettings: Boolean,
    ): Coordinates {
        logger.d("retrieving location, useLastKnownLocation: $useLastKnownLocation")
        return delegateLocationProvider.getCurrentLocation(
            useLastKnownLocation,
            promptForLocationSettings
        )
    }


    override fun observeLocationUpdates(promptForLocationSettings: Boolean): Flow<Coordinates> {
        return delegateLocationProvider.observeLocationUpdates(promptForLocationSettings)
    }
}
