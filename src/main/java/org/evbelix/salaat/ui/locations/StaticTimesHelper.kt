/*
 * Manages fixed prayer times saved for the user's locations and bumps a counter flow after each
 * successful change so observers can reload. Download, delete and swap each act on one location.
 * refreshStaticTimes runs at most once per day, judged by a stored epoch-seconds timestamp. For
 * each saved location it first tries to update the stored times, and it downloads them only when
 * that update returns null.
 */
package org.evbelix.salaat.ui.locations

import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesDownloader
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesRepository
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod

class StaticTimesHelper(
    private val staticTimesDownloader: IStaticPrayerTimesDownloader,
    private val staticTimesRepository: IStaticPrayerTimesRepository,
    private val locationsRepository: ILocationRepository,
    private val clockProvider: IClockProvider,
    private val localStore: ILocalStore,
) {
    /**
     * The counter's value means nothing by itself. Incrementing it gives a new value each time, so
     * the StateFlow, which drops equal values, emits on every change.
     */
    private val _changesTrigger = MutableStateFlow(0)
    val changesTrigger = _changesTrigger.asStateFlow()

    suspend fun downloadStaticTimes(location: Location) {
        val calculationMethod = CalculationMethod.AUTO
        staticTimesDownloader.downloadStaticPrayerTimes(location, calculationMethod)
            .onFailure {
                Logger.w(
                    it,
                ) { "Failed to download static times for $location" }
            }
            .onSuccess { times ->
                Logger.d { "Downloaded static times for $location" }
                staticTimesRepository.addStaticPrayers(takePlusDays = false, times)
                _changesTrigger.value++
            }
    }

    suspend fun deletePrimaryStaticTimes(location: Location) {
        staticTimesRepository.deleteStaticPrayers(location.position)
        _changesTrigger.value++
    }

    suspend fun swapPrimaryStaticTimes(location: Location) {
        staticTimesRepository.swapPrimaryStaticPrayers(location.position)
        _changesTrigger.value++
    }

    suspend fun refreshStaticTimes() {
        val lastUpdateEpochSeconds = localStore.getLong("locations_last_static_times_refresh")
        // For example, a refresh 20 hours ago gives 72000 seconds, which is below 86400, so the
        // refresh is skipped.
        val isRecentUpdate =
            Clock.System.now().epochSeconds - lastUpdateEpochSeconds <
                1.toDuration(DurationUnit.DAYS).inWholeSeconds
        if (isRecentUpdate) {
            Logger.v { "Skipping static times refresh" }
            return
        }

        Logger.d { "Refreshing static times" }

        // Takes the current snapshot of saved locations, not later updates.
        val locations = locationsRepository.getSavedLocations().first()
        locations.forEach { location ->
            val today = clockProvider.today()

            var updated =
                staticTimesRepository.updateStaticPrayers(
                    today = today,
                    coordinates = location.position,
                )
            // A null result means there were no stored times to update.
            val downloadTimes = updated == null

            if (downloadTimes) {
                downloadStaticTimes(location)
            }
        }

        // The timestamp is written even if downloads failed, so failed locations wait until the
        // next day.
        val updateEpochSeconds = Clock.System.now().epochSeconds
        localStore.putLong("locations_last_static_times_refresh", updateEpochSeconds)
    }
}
