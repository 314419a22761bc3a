/*
 * Runs one location refresh: it asks for location permission, then fetches and geocodes the device
 * location, stores it as the main location, and publishes each stage on the model's refresh status
 * flow, ending at IDLE.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.delay
import org.evbelix.salaat.PermissionStatus
import org.evbelix.salaat.data.location.getAndGeocodeLocation

/**
 * Refresh the main location.
 * Will do nothing if the location permission is not granted.
 */
class TodayViewModelRefreshLocation(private val model: TodayViewModel) {
    suspend operator fun invoke() {
        val permStatus = this.model.permissionController.requestLocationPermission()
        // Any status other than GRANTED resets the status to IDLE without reporting analytics or
        // touching the stored location.
        if (permStatus != PermissionStatus.GRANTED) {
            model._isRefreshingFlow.value = RefreshLocationStatus.IDLE
            return
        }
        this.model.analyticsReporter.reportEvent("today_fragment_refresh_location", null)
        this.model._isRefreshingFlow.value = RefreshLocationStatus.REFRESHING
        try {
            val location = this.model.locationProvider.getAndGeocodeLocation(
                this.model.geocoder,
                this.model.settings,
                false,
                true
            )
            this.model.locationRepository.updateMainLocation(location)
            this.model._isRefreshingFlow.value = RefreshLocationStatus.SUCCESS
        } catch (e: Exception) {
            this.model._isRefreshingFlow.value = RefreshLocationStatus.ERROR
        } finally {
            // Keep the final status visible briefly before going back to idle
            delay(200L)
            this.model._isRefreshingFlow.value = RefreshLocationStatus.IDLE
        }
    }
}
