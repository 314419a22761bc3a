/*
 * Wraps Firebase Remote Config behind the app's config interface: typed getters read the currently
 * active values, and observeChanges exposes a shared flow that emits Unit whenever new values are
 * activated. execute must be called with a scope before realtime updates or location-driven
 * refetches happen; it registers a listener for pushed updates and watches the country code.
 * refresh fetches, activates and emits only when activation reports a change, logging and
 * reporting Firebase failures instead of throwing them.
 */
package org.evbelix.salaat.remoteconfig

import com.google.firebase.FirebaseException
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import dev.gitlive.firebase.Firebase
import dev.gitlive.firebase.remoteconfig.remoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.analytics.FirebaseAnalyticsReporter
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.init.AppService
import org.evbelix.salaat.log.Logger
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds

class FirebaseRemoteConfigProvider(
    private val analyticsReporter: IAnalyticsReporter,
    private val applicationState: ApplicationState
) : IRemoteConfigProvider, AppService {

    private val remoteConfig = Firebase.remoteConfig
    /**
     * replay = 1 hands a late collector the most recent change signal at once; the extra buffer of
     * 5 lets emit return without suspending while slow collectors catch up.
     */
    private val changesFlow = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 5)

    override fun execute(scope: CoroutineScope) {
        // Listener registration uses the platform SDK instance directly, while reads, fetch and
        // activate go through the multiplatform remoteConfig field.
        val configRealtime = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()

        // activate and publish values pushed through the realtime connection
        configRealtime.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                // Launched in the service scope because activate suspends; unlike refresh, this
                // emits even when activation changed nothing.
                scope.launch { activateAndNotify() }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
            }
        })

        // refetch shortly after the current country changes
        applicationState.currentLocationFlow
            .map { it?.countryCode }
            .distinctUntilChanged()
            .drop(1)
            .onEach {
                // onEach runs sequentially, so a country change arriving during this pause waits
                // until the current delay and refresh finish.
                delay(5.seconds)
                refresh(true)
            }
            .launchIn(scope)
    }

    private suspend fun activateAndNotify() {
        remoteConfig.activate()
        changesFlow.emit(Unit)
    }

    override fun getBoolean(key: String): Boolean = remoteConfig.getValue(key).asBoolean()
    override fun getDouble(key: String): Double = remoteConfig.getValue(key).asDouble()
    override fun getLong(key: String): Long = remoteConfig.getValue(key).asLong()
    override fun getString(key: String): String = remoteConfig.getValue(key).asString()
    override fun observeChanges(): Flow<Unit> = changesFlow

    override val locationUpdateMinDistance: Int
        get() = getLong("location_update_min_distance_km").toInt()

    override val olderUsableVersion: String
        get() = getString("older_usable_version")

    override val overrideTimeZoneForMA: Boolean
        get() = getBoolean("override_timezone_ma")

    override val isDSTForMA: Boolean
        get() = getBoolean("is_dst_ma")

    override suspend fun refresh(force: Boolean) {
        // A zero interval makes the fetch ignore cached values; otherwise the default interval may
        // let the fetch reuse a recent result.
        val minimumFetchInterval = if (force) 0.hours else defaultFetchIntervalInSeconds
        refresh(minimumFetchInterval)
    }

    suspend fun refresh(minimumFetchInterval: Duration) {
        try {
            remoteConfig.fetch(minimumFetchInterval)
            // activate returns true only when newly fetched values replaced the active ones, so
            // collectors are signalled just on a real change.
            val updated = remoteConfig.activate()
            Logger.d("Config params updated: $updated")
            if (updated) changesFlow.emit(Unit)
        } catch (e: FirebaseException) {
            // The exception is not rethrown, so callers such as the location watcher keep running
            // after a failed fetch.
            Logger.w("Fetch failed\n${e.stackTraceToString()}")
            (analyticsReporter as FirebaseAnalyticsReporter).reportError(e)
        }
    }

}
