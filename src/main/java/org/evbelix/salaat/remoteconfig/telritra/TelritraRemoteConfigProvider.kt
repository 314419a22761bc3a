/*
 * Serves remote config values from the Telritra client, falling back to DefaultValues and then to
 * a type default, and keeps that client refreshed. execute watches user properties narrowed to
 * ALLOWED_USER_PROPERTIES and starts non-forced refreshes, but only after refresh has run once.
 * refresh runs one call at a time under a mutex and waits up to three seconds for the first trait
 * snapshot. Non-forced refreshes are skipped while a stored failure backoff is pending. A success
 * clears the failure counter and the next-refresh time in settings; a failure writes them.
 */
package org.evbelix.salaat.remoteconfig.telritra

import com.russhwolf.settings.SharedPreferencesSettings
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.pow
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import org.evbelix.salaat.analytics.UserPropertiesProvider
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.IUserPropertiesProvider
import org.evbelix.salaat.data.settings.ILocalStore
import org.evbelix.salaat.data.settings.LocalStore
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.init.AppService
import org.evbelix.salaat.log.LogPriority
import org.evbelix.salaat.log.log
import org.evbelix.salaat.remoteconfig.DefaultValues

class TelritraRemoteConfigProvider(
    private val userPropertiesProvider: IUserPropertiesProvider,
    private val telritra: TelritraClient,
    private val localStore: ILocalStore,
    private val clockProvider: IClockProvider,
) : IRemoteConfigProvider,
    AppService {
    /**
     * Epoch millis of the last trait-driven refresh; the debounce compares against it.
     */
    private var lastTraitRefreshAt: Long = 0
    /**
     * Completed by the first distinct trait snapshot; later complete calls do nothing, so it only
     * gates the earliest refreshes.
     */
    private val traitsSettled = CompletableDeferred<Unit>()
    private val refreshMutex = Mutex()

    /**
     * Written inside refresh and read by the flow filter in execute's coroutine, so it is volatile
     * for cross-thread visibility.
     */
    @Volatile
    private var requestSent = false

    override fun getOverrideTimeZoneForMA(): Boolean = getBoolean("override_timezone_ma")

    override fun isDSTForMA(): Boolean = getBoolean("is_dst_ma")

    override fun getOlderUsableVersion(): String = getString("older_usable_version")

    /**
     * Numeric flags come back as Double and are truncated, so 2.9 becomes 2; a default that is not
     * a Long falls through to 0L.
     */
    override fun getLong(key: String): Long = (telritra.getValueForFeature(key) as? Double)?.toLong() ?: DefaultValues[key] as? Long ?: 0L

    override fun getDouble(key: String): Double = telritra.getValueForFeature(key) as? Double ?: DefaultValues[key] as? Double ?: 0.0

    override fun getBoolean(key: String): Boolean = telritra.getValueForFeature(key) as? Boolean ?: DefaultValues[key] as? Boolean ?: false

    override fun getString(key: String): String = telritra.getValueForFeature(key) as? String ?: DefaultValues[key] as? String ?: ""

    override fun getLocationUpdateMinDistance(): Int = getLong("location_update_min_distance_km").toInt()

    @OptIn(FlowPreview::class)
    override fun execute(scope: CoroutineScope) {
        (userPropertiesProvider as UserPropertiesProvider).userProperties
            .map { properties ->
                properties.filterKeys { trait -> trait in ALLOWED_USER_PROPERTIES }.toList()
            }
            .distinctUntilChanged()
            .onEach {
                traitsSettled.complete(Unit)
            }
            // Trait changes only trigger a refresh once the initial request went out
            .filter { requestSent }
            .debounce {
                // If five minutes have passed since the last trait refresh, the change is let
                // through at once; otherwise it must stay quiet for ten seconds, so a burst of
                // changes yields one refresh with the latest traits.
                if (now() - lastTraitRefreshAt >= TRAIT_REFRESH_INTERVAL.inWholeMilliseconds) Duration.ZERO else TRAIT_DEBOUNCE
            }
            .onEach {
                lastTraitRefreshAt = now()
                refresh(false)
            }
            .launchIn(scope)
    }

    private fun now(): Long = clockProvider.now().toEpochMilliseconds()

    // Exponential backoff with jitter, capped at MAX_FAILURE_BACKOFF
    private fun recordFailure() {
        val prefs = (localStore as LocalStore).settings
        val stored = prefs.getInt("telritra_refresh_failure_count", 0)
            .coerceIn(0, MAX_FAILURE_COUNT)
        // The stored count is the exponent, giving 12–18 minutes after the first failure, 24–36
        // after the second and 48–72 after the third; from then on 96–144 minutes are capped at
        // 120.
        val backoff = INITIAL_FAILURE_BACKOFF * 2.0.pow(stored) * Random.nextDouble(0.8, 1.2)
        val cappedBackoff = minOf(backoff, MAX_FAILURE_BACKOFF)
        // The count saturates at MAX_FAILURE_COUNT, so the delay stops growing.
        prefs.putInt("telritra_refresh_failure_count", minOf(stored + 1, MAX_FAILURE_COUNT))
        prefs.putLong("telritra_next_refresh_at", now() + cappedBackoff.inWholeMilliseconds)
    }

    override suspend fun refresh(force: Boolean) {
        refreshMutex.withLock {
            // The refresh goes ahead without settled traits once the timeout expires.
            withTimeoutOrNull(TRAITS_SETTLE_TIMEOUT) {
                traitsSettled.await()
            }
            // This is set even for forced or skipped calls, which enables trait-driven refreshes
            // from now on.
            requestSent = true
            if (!force) {
                // Skip while a failure backoff is still pending
                val now = now()
                val nextAt = localStore.getLong("telritra_next_refresh_at")
                // A stored time more than MAX_FAILURE_BACKOFF ahead cannot have come from
                // recordFailure, so it is ignored and the refresh proceeds.
                if (nextAt > now && nextAt <= now + MAX_FAILURE_BACKOFF.inWholeMilliseconds) {
                    return
                }
            }
            val result = telritra.refresh(force)
            result.onSuccess {
                val prefs = (localStore as LocalStore).settings
                prefs.remove("telritra_refresh_failure_count")
                prefs.remove("telritra_next_refresh_at")
                // Copies the freshly fetched cache_duration value into settings as an Int.
                val cacheDuration = getLong("cache_duration").toInt()
                (localStore as LocalStore).settings.putInt("cache_duration", cacheDuration)
                log { "Feature flags were refreshed successfully, forced refresh: $force" }
            }.onFailure { throwable ->
                if (throwable is CancellationException) throw throwable
                // Forced refreshes never extend the backoff, though they still bypass it.
                if (!force) {
                    recordFailure()
                }
                log(LogPriority.ERROR) { "Error while fetching feature flags\n${throwable.stackTraceToString()}" }
            }
        }
    }

    override fun observeChanges(): Flow<Map<String, Any>> = telritra.observeChanges()

    private companion object {
        // This bounds both the stored failure count and the backoff exponent.
        const val MAX_FAILURE_COUNT = 3
        val ALLOWED_USER_PROPERTIES =
            setOf(
                "platform",
                "app_version",
                "debug",
                "language",
                "country",
                "calculation_method",
                "asr_mathhab",
                "network_measurements",
            )
        val TRAITS_SETTLE_TIMEOUT = 3.seconds
        val TRAIT_DEBOUNCE = 10.seconds
        val TRAIT_REFRESH_INTERVAL = 5.minutes
        val INITIAL_FAILURE_BACKOFF = 15.minutes
        val MAX_FAILURE_BACKOFF = 2.hours
    }
}
