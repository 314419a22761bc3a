package org.evbelix.salaat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.events.EventsScheduler
import org.evbelix.salaat.data.location.IGeocoder
import org.evbelix.salaat.data.location.ILocationProvider
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesHandler
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.prayertimes.PrayerId

/**
 * Keeps [ApplicationState] up to date: the current location follows the main location, and the
 * day's prayer times are computed again when it moves, when a setting of the calculation changes,
 * when the static times change, and when the day has changed. Each new day of times reschedules
 * the events.
 */
class App(
    private val appScope: CoroutineScope,
    private val dispatchers: CoroutineDispatchers,
    private val applicationState: ApplicationState,
    private val clockProvider: IClockProvider,
    private val calculationProvider: ICalculationProvider,
    private val locationRepository: ILocationRepository,
    private val locationProvider: ILocationProvider,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val geocoder: IGeocoder,
    private val permissionController: IPermissionController,
    private val settings: ISettings,
    private val staticPrayerTimesHandler: IStaticPrayerTimesHandler,
    private val eventsScheduler: EventsScheduler,
    private val analyticsReporter: IAnalyticsReporter,
    private val logger: ILogger,
) {
    private var started = false
    private val refreshMutex = Mutex()

    /** Starts following the main location and the settings; later calls do nothing. */
    fun onStart() {
        if (started) return
        started = true

        locationRepository.getMainLocation()
            .distinctUntilChanged()
            .onEach { location ->
                logger.d("current location: ${location.name}")
                applicationState.currentLocation = location
                refreshPrayerTimes()
                staticPrayerTimesHandler.refreshStaticTimes(location, settings.calculationMethod.value)
            }
            .launchIn(appScope)

        // The static times are made for one method: a new method asks for its own.
        settings.calculationMethod.observe().distinctUntilChanged().drop(1)
            .onEach { staticPrayerTimesHandler.refreshStaticTimes(applicationState.currentLocation, it) }
            .launchIn(appScope)

        // Each of these changes the computed times; their first value is the current one.
        merge(
            *(listOf<Flow<Any>>(
                settings.calculationMethod.observe(),
                settings.asrMathhab.observe(),
                settings.autoDST.observe(),
                settings.forceDst.observe(),
            ) + PrayerId.entries.map { settings.getPrayerOffset(it).observe() })
                .map { it.distinctUntilChanged().drop(1) }
                .toTypedArray(),
            staticPrayerTimesHandler.statusChanges,
        )
            .onEach { refreshPrayerTimes() }
            .launchIn(appScope)

        // These plan, drop or move events without changing the times: the events are planned
        // again, each cancelled first.
        val alertPrayers = listOf(PrayerId.FAJR, PrayerId.DHUHR, PrayerId.JUMUA, PrayerId.ASR, PrayerId.MAGHRIB, PrayerId.ISHAA)
        merge(
            *(listOf<Flow<Any>>(
                settings.disableAllEvents.observe(),
                settings.sunriseNotificationEnabled.observe(),
                settings.adhkarSabahEnabled.observe(),
                settings.adhkarAlMassaeEnabled.observe(),
                settings.adhkarAnnawmEnabled.observe(),
                settings.fajrAlarm.observe(),
                settings.fajrAlarmTime.observe(),
                settings.silentModeFeature.observe(),
                settings.jumuaSilentSettingsEnabled.observe(),
            ) + alertPrayers.flatMap {
                listOf(
                    settings.adhanAlert(it).observe(),
                    settings.preAdhanReminder(it).observe(),
                    settings.preAdhanReminderTime(it).observe(),
                    settings.silentMode(it).observe(),
                    settings.silentActivationTime(it).observe(),
                )
            })
                .map { it.distinctUntilChanged().drop(1) }
                .toTypedArray(),
        )
            .onEach { rescheduleEvents(eventsScheduler) }
            .launchIn(appScope)

        // The background location updates follow their switch, its first value too (after a restart).
        settings.autoLocation.observe().distinctUntilChanged()
            .onEach { if (it) locationProvider.enableAutomaticLocationUpdates() else locationProvider.disableAutomaticLocationUpdates() }
            .launchIn(appScope)

        appScope.launch { remoteConfigProvider.refresh() }
    }

    /** The app came to the foreground: a new day gets its times, a moved device its place. */
    fun onResume() {
        appScope.launch {
            val prayerTimes = applicationState.prayerTimesFlow.first()
            if (prayerTimes.date != clockProvider.today()) refreshPrayerTimes()
        }
        if (settings.autoLocation.value && permissionController.hasLocationPermission()) {
            appScope.launch { updateLocationIfMoved() }
        }
    }

    /** Computes the prayer times of today at the current location and reschedules the events. */
    suspend fun refreshPrayerTimes() = refreshMutex.withLock {
        try {
            // the location instance itself: the calculation tells the current location by identity
            val prayerTimes = calculationProvider.getPrayerTimes(clockProvider.today(), applicationState.currentLocation)
            applicationState.prayerTimes = prayerTimes
            eventsScheduler.reschedule(false)
        } catch (e: Exception) {
            logger.e(e, "computing the prayer times failed")
            analyticsReporter.reportError(e)
        }
    }

    private suspend fun updateLocationIfMoved() {
        try {
            val position = locationProvider.getCurrentLocation(useLastKnownLocation = true, promptForLocationSettings = false)
            val current = applicationState.currentLocation
            // the minimal distance of remote config is in km
            if (current.position.distanceTo(position) < remoteConfigProvider.locationUpdateMinDistance * 1000) return
            val resource = geocoder.geocode(position, settings.language.value).first { it.status != Resource.Status.LOADING }
            if (resource.status == Resource.Status.SUCCESS) {
                logger.d("the device moved to ${resource.data!!.name}")
                locationRepository.updateMainLocation(resource.data)
            }
        } catch (e: Exception) {
            logger.w(e, "updating the location failed")
        }
    }
}
