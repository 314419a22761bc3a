/*
 * Decides when to download static prayer times for a location and calculation method, and keeps
 * the outcome in a local key-value store. refreshStaticTimes runs under a mutex. It first checks
 * today's stored times against the current position and resolved method, and clears them if they
 * no longer match. It then downloads again when nothing is downloaded, the position has moved far
 * enough, or seven days have passed since the last try. Status, last-attempt time and last
 * coordinates are persisted, so these decisions survive restarts. statusChanges signals
 * invalidation or a fresh download.
 */
package org.evbelix.salaat.prayertimes.static_

import io.ktor.client.plugins.ResponseException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.prayertimes.IPrimaryStaticPrayerTimesRefresher
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesDownloader
import org.evbelix.salaat.data.prayertimes.IStaticPrayerTimesRepository
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.resolve
import kotlin.math.max
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes

class PrimaryStaticPrayerTimesRefresher(
    private val repository: IStaticPrayerTimesRepository,
    private val staticPrayerTimesDownloader: IStaticPrayerTimesDownloader,
    private val clockProvider: IClockProvider,
    private val localStore: ILocalStore,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val analyticsReporter: IAnalyticsReporter
) : IPrimaryStaticPrayerTimesRefresher {

    companion object {
        const val KEY_LAST_TRY = "static_times_last_try"
        const val KEY_LAST_COORDINATES = "static_times_coordinates"
        const val KEY_STATUS = "static_times_status"
    }

    private val mutex = Mutex()

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails, and a new collector at once receives the
     * latest signal.
     */
    private val _statusChanges = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val statusChanges: Flow<Unit> = _statusChanges.asSharedFlow()
    /**
     * Reads the persisted enum name on each access and falls back to NOT_DOWNLOADED when the key
     * is absent.
     */
    val status: Status get() = Status.valueOf(localStore.getString(KEY_STATUS, Status.NOT_DOWNLOADED.name))

    override suspend fun refreshStaticTimes(location: Location, method: CalculationMethod) {
        // Serialises refreshes so that two callers cannot download at the same time or interleave
        // their writes to the stored keys.
        mutex.withLock {
            val settledCalculationMethod = method.resolve(location)
            val invalidated = tryInvalidatingStaticTimes(location, settledCalculationMethod)
            if (invalidated) {
                _statusChanges.tryEmit(Unit)
            }

            Logger.d("attempting to download static times, current status ${status.name}")
            val timeSinceLastTry = Clock.System.now().toEpochMilliseconds() -
                    localStore.getLong(KEY_LAST_TRY)

            // With no stored coordinates the distance is 0, so movement alone cannot trigger a
            // download.
            val distance = lastCoordinates?.distanceTo(location.position) ?: 0.0

            // The configured distance is scaled by 1000 before it is compared with distanceTo, so
            // a config value of 5 gives a threshold of 5000.
            if (status == Status.NOT_DOWNLOADED ||
                distance >= remoteConfigProvider.getLocationUpdateMinDistance() * 1000 ||
                timeSinceLastTry >= 7.days.inWholeMilliseconds) {

                // Keep at least five minutes between attempts while nothing has been downloaded
                if (status == Status.NOT_DOWNLOADED) {
                    // Example: if the last try was 2 minutes ago, this waits 3 minutes; if it was
                    // 10 minutes ago, max clamps the wait to 0. A NOT_FOUND status skips the wait.
                    delay(max(0L, 5.minutes.inWholeMilliseconds - timeSinceLastTry))
                }

                analyticsReporter.reportEvent("static_prayer_times_attempt")
                // fold maps the download Result to the status that will be persisted.
                val nextStatus = staticPrayerTimesDownloader.downloadStaticPrayerTimes(location, settledCalculationMethod).fold(
                    onSuccess = { staticPrayerTimes ->
                        repository.addStaticPrayers(true, staticPrayerTimes)
                        analyticsReporter.reportEvent("static_prayer_times_downloaded")
                        Logger.d("static prayer times downloaded")
                        Status.DOWNLOADED
                    },
                    onFailure = { t ->
                        val statusCode = (t as? ResponseException)?.response?.status?.value ?: 0
                        analyticsReporter.reportEvent("static_prayer_times_failed", mapOf("status_code" to statusCode))
                        Logger.w("static prayer times download failed}\n${t.stackTraceToString()}")
                        if (t is ResponseException &&
                            t.response.status.value == 404 &&
                            t.response.headers["Content-Type"] != "text/plain"
                        ) {
                            // Only a 404 whose Content-Type is not exactly text/plain becomes
                            // NOT_FOUND, which is retried only after moving or after seven days.
                            // Every other failure stays NOT_DOWNLOADED and is retried on the next
                            // refresh.
                            Status.NOT_FOUND
                        } else {
                            Status.NOT_DOWNLOADED
                        }
                    }
                )

                // The attempt time and coordinates are recorded after success and after failure
                // alike.
                localStore.putLong(KEY_LAST_TRY, Clock.System.now().toEpochMilliseconds())
                lastCoordinates = location.position
                localStore.putString(KEY_STATUS, nextStatus.name)
                // Failures emit nothing; only invalidation and a successful download notify
                // collectors.
                if (nextStatus == Status.DOWNLOADED) {
                    _statusChanges.tryEmit(Unit)
                }
            }
        }
    }

    /**
     * Returns true only when it changed the persisted state, which tells the caller to emit a
     * status change.
     */
    private suspend fun tryInvalidatingStaticTimes(
        location: Location,
        method: CalculationMethod
    ): Boolean {
        val today = clockProvider.today()
        val lastTimes = repository.fetchPrayers(today)

        return when {
            // The status claims a download, but no times exist for today. The status is reset,
            // while the repository and the last-try time are left untouched.
            lastTimes == null && status == Status.DOWNLOADED -> {
                analyticsReporter.reportEvent("static_prayer_times_missing_for_date", mapOf("country" to location.countryCode))
                localStore.putString(KEY_STATUS, Status.NOT_DOWNLOADED.name)
                true
            }
            lastTimes == null -> false
            // This uses a strict greater-than, while the refresh check uses greater-or-equal
            // against the same scaled threshold.
            lastTimes.position.distanceTo(location.position) > remoteConfigProvider.getLocationUpdateMinDistance() * 1000 || lastTimes.method != method -> {
                Logger.d("Distance bigger than ${remoteConfigProvider.getLocationUpdateMinDistance()} kms, invalidate times")
                analyticsReporter.reportEvent("static_prayer_times_invalidated", mapOf("cause" to (if (lastTimes.position.distanceTo(location.position) > remoteConfigProvider.getLocationUpdateMinDistance() * 1000) "location" else "method")))
                invalidate()
                true
            }
            else -> false
        }
    }

    /**
     * Clearing KEY_LAST_TRY together with the status means the next refresh treats the download as
     * never attempted.
     */
    override suspend fun invalidate() {
        updateStatus(Status.NOT_DOWNLOADED)
        repository.launchCleanup()
        localStore.remove(KEY_LAST_TRY)
    }

    enum class Status {
        NOT_DOWNLOADED,
        DOWNLOADED,
        NOT_FOUND
    }


    private var lastCoordinates: Coordinates?
        get() {
            val coordinatesString = localStore.getString(KEY_LAST_COORDINATES, "")
            if (coordinatesString.isNotEmpty()) {
                try {
                    val elems = coordinatesString.split("|")
                    return Coordinates(elems[0].toDouble(), elems[1].toDouble())
                } catch (_: Exception) {
                }
            } else {
                return null
            }
            return null
        }
        set(value) {
            localStore.putString(KEY_LAST_COORDINATES, "${value?.latitude}|${value?.longitude}")
        }

    private fun updateStatus(value: Status) {
        val str = value.name
        localStore.putString(KEY_STATUS, str)
    }
}
