/*
 * Serves prayer times from a downloaded static table and keeps that table up to date.
 * refreshStaticTimes first checks whether the stored table still fits the location and calculation
 * method. It then decides whether to fetch, downloads under a mutex, and records the status,
 * attempt time and coordinates in the local store. getStaticTimes reads that same stored status
 * and returns times only when it is DOWNLOADED, shifting each time to the offset resolved for the
 * date. statusChanges signals when the table is invalidated or a download succeeds.
 */
package org.evbelix.prayertimes.static_

import com.github.kittinunf.fuel.core.FuelError
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesHandler
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesRepository
import org.evbelix.salaat.data.prayertimes.ITimeZoneResolver
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset

class StaticPrayerTimesHandler(
    private val repository: IStaticPrayerTimesRepository,
    private val zoneResolver: ITimeZoneResolver,
    private val clockProvider: IClockProvider,
    private val localStore: ILocalStore,
    private val staticTimesApi: IStaticTimesApi,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val logger: ILogger,
    private val analyticsReporter: IAnalyticsReporter,
) : IStaticPrayerTimesHandler {
    /**
     * Serialises only the download-and-store block; the status and throttle checks before it run
     * unlocked.
     */
    private val mutex = Mutex()
    /**
     * With no replay and one extra slot dropping the oldest value, tryEmit never suspends. A burst
     * of signals collapses into one pending signal, and late subscribers see none of the earlier
     * ones.
     */
    private val _statusChanges = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val statusChanges = _statusChanges.asSharedFlow()


    /**
     * Returns null unless the stored status is DOWNLOADED and the repository has a row for the
     * date. Otherwise it fills indices 0 to 5 in the order fajr, sunrise, dhuhr, asr, maghrib,
     * ishaa.
     */
    override suspend fun getStaticTimes(date: LocalDate): DayPrayers? {
        logger.d("checking static times for date: $date")

        val status = localStore.getString(
            "static_times_status",
            Status.NOT_DOWNLOADED.name
        ).let { Status.valueOf(it) }

        if (status != Status.DOWNLOADED) {
            return null
        }

        val staticDayPrayers = repository.getStaticDayPrayers(date) ?: return null
        return DayPrayers(date).apply {
            // The resolved offset is in hours, so multiplying by 3600 gives seconds: 5.5 becomes
            // 19800 (+05:30), and toInt truncates any remainder.
            val zoneOffset = ZoneOffset.ofTotalSeconds(
                (zoneResolver.getTimeZone(date).offset * 3600).toInt()
            )
            prayers[0].time = staticDayPrayers.fajr.adjustTime(date, zoneOffset)
            prayers[1].time = staticDayPrayers.sunrise.adjustTime(date, zoneOffset)
            prayers[2].time = staticDayPrayers.dhuhr.adjustTime(date, zoneOffset)
            prayers[3].time = staticDayPrayers.asr.adjustTime(date, zoneOffset)
            prayers[4].time = staticDayPrayers.maghrib.adjustTime(date, zoneOffset)
            prayers[5].time = staticDayPrayers.ishaa.adjustTime(date, zoneOffset)
        }
    }

    /**
     * Treats the stored time as UTC on the given date and moves it by the target offset. For
     * example, 04:30 at +03:00 gives 07:30. Only the time of day is returned, so 22:00 at +03:00
     * wraps to 01:00.
     */
    private fun LocalTime.adjustTime(
        date: LocalDate,
        currentOffset: ZoneOffset,
    ): LocalTime {
        var dateTime = OffsetDateTime.of(LocalDateTime.of(date, this), ZoneOffset.UTC)
        // With a UTC target offset the time comes back unchanged.
        if (currentOffset != dateTime.offset) {
            val difference = currentOffset.totalSeconds - dateTime.offset.totalSeconds
            dateTime = OffsetDateTime.of(dateTime.toLocalDateTime().plusSeconds(difference.toLong()), currentOffset)
        }
        return dateTime.toLocalTime()
    }

    /**
     * Invalidation runs first, so a stale table is reported and its status reset before the
     * download decision reads that status.
     */
    override suspend fun refreshStaticTimes(location: Location, method: CalculationMethod) {
        val invalidated = tryInvalidatingStaticTimes(location, method)
        if (invalidated)
            _statusChanges.tryEmit(Unit)

        val status = localStore.getString("static_times_status", Status.NOT_DOWNLOADED.name)
            .let { Status.valueOf(it) }

        logger.d("attempting to download static times, current status ${status.name}")

        val lastTryEpochMilli = System.currentTimeMillis()
        val deltaTimeMs = lastTryEpochMilli - localStore.getLong("static_times_last_try")

        // After a failure or an invalidation retry right away, otherwise only when the location moved or a week has passed
        if (status != Status.FAILED && !invalidated) {
            // Reads back the "lat|lon" string written after each attempt; a malformed value
            // becomes null rather than throwing.
            val previousFetchCoordinates = localStore.getString("static_times_coordinates", "")
                .takeIf { it.isNotEmpty() }
                ?.let {
                    try {
                        val com = it.split("|")
                        Coordinates(com[0].toDouble(), com[1].toDouble())
                    } catch (e: Exception) {
                        null
                    }
                }

            // Missing or unreadable coordinates count as zero distance, so only the seven-day rule
            // can trigger a fetch.
            val distance = previousFetchCoordinates?.distanceTo(location.position) ?: 0.0

            // The threshold is scaled by 1000 (the log below calls it kms). For example, a setting
            // of 10 needs more than 10000 of movement, unless 7 days (604,800,000 ms) have passed
            // since the last attempt. NOT_FOUND and NOT_DOWNLOADED also pass through this
            // throttle.
            if (!(distance > remoteConfigProvider.locationUpdateMinDistance * 1000)
                && deltaTimeMs < 7.toDuration(DurationUnit.DAYS).inWholeMilliseconds
            ) {
                return
            }
        }

        analyticsReporter.reportEvent("static_prayer_times_attempt", null)

        mutex.withLock {
            var newStatus = try {
                val staticDayPrayers = staticTimesApi
                    .getPrayerTimes(location, method)
                    .map { it.toModel(location.position, method, clockProvider.today().year) }
                repository.addStaticPrayers(staticDayPrayers)
                analyticsReporter.reportEvent("static_prayer_times_downloaded", null)
                logger.d("static prayer times downloaded")
                Status.DOWNLOADED
            } catch (e: Exception) {
                analyticsReporter.reportEvent(
                    "static_prayer_times_failed",
                    mapOf("status_code" to ((e as? FuelError)?.response?.statusCode ?: 0))
                )
                logger.w(e, "static prayer times download failed")
                // A 404 yields NOT_FOUND, which, unlike FAILED, does not bypass the throttle on
                // the next refresh. Every other exception yields FAILED and is retried at the next
                // call.
                if (e is FuelError &&
                    e.response.statusCode == 404
                ) Status.NOT_FOUND else Status.FAILED
            }

            // The attempt time and coordinates are written after success and failure alike, so the
            // throttle counts from the last attempt.
            localStore.putLong("static_times_last_try", System.currentTimeMillis())
            localStore.putString(
                "static_times_coordinates",
                "${location.position.latitude}|${location.position.longitude}"
            )
            localStore.putString("static_times_status", newStatus.name)
            // Failures change the stored status without a signal.
            if (newStatus == Status.DOWNLOADED)
                _statusChanges.tryEmit(Unit)
        }
    }

    /**
     * Returns true when it resets the status. There are two cases. In the first, no row exists for
     * today while the status is DOWNLOADED, so only the status is reset. In the second, today's
     * row lies beyond the distance threshold or uses another method, so the status is reset and
     * the repository is cleared.
     */
    private suspend fun tryInvalidatingStaticTimes(location: Location, method: CalculationMethod): Boolean {
        val date = clockProvider.today()
        val times = repository.getStaticDayPrayers(date) ?: run {
            val status = localStore.getString(
                "static_times_status",
                Status.NOT_DOWNLOADED.name
            ).let { Status.valueOf(it) }
            if (status == Status.DOWNLOADED) {
                localStore.putString("static_times_status", Status.NOT_DOWNLOADED.name)
                return true
            }
            return false
        }
        val distance = times.position.distanceTo(location.position)
        if (distance > remoteConfigProvider.locationUpdateMinDistance * 1000 || times.method != method) {
            logger.d("Distance bigger than ${remoteConfigProvider.locationUpdateMinDistance} kms, invalidate times")
            localStore.putString("static_times_status", Status.NOT_DOWNLOADED.name)
            repository.invalidateTimes()
            return true
        }
        return false
    }
}
