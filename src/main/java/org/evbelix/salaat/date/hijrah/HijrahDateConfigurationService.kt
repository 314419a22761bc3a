package org.evbelix.salaat.date.hijrah

import com.huawei.hmf.tasks.Tasks
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.datetime.daysUntil
import kotlinx.serialization.json.Json
import org.evbelix.salaat.AppLifecycle
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.observeValue
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.init.AppService
import org.evbelix.salaat.util.throttleFirst
import org.evbelix.salaat.util.withLatestFrom

/**
 * A service responsible for fetching the remote Hijri date configuration and applying it to settings.
 * This service observes the app's lifecycle to trigger an automatic update when the app is launched or resumed.
 */
class HijrahDateConfigurationService(
    private val applicationState: ApplicationState,
    private val appLifecycle: AppLifecycle,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val clockProvider: IClockProvider,
    private val settings: ISettings,
    private val httpClient: HttpClient,
    private val json: Json,
    private val analyticsReporter: IAnalyticsReporter
) : AppService {

    /**
     * Thrown when the remote config has no mapping date or that date is 29 or more days old. The
     * caller then reports it, so no stale config is applied.
     */
    class OldConfigException(message: String) : Exception(message)

    @Throws(OldConfigException::class)
    private fun applyHijriSettings(remoteSettings: IDateCalculator.RemoteHijriDateModel) {
        val miladiDay = remoteSettings.config.mapping?.miladiDay
        /**
         * daysUntil counts from the mapping date to today. A mapping 10 days old gives 10 and is
         * applied; 29 days old is rejected; a future date gives a negative count and is accepted.
         */
        if (miladiDay != null && miladiDay.daysUntil(clockProvider.now().date) < 29) {
            settings.hijrahConfig.value = remoteSettings.config
        } else {
            throw OldConfigException("Remote hijri config is too old")
        }
    }

    private suspend fun fetchRemoteHijriConfig(): Result<IDateCalculator.RemoteHijriDateModel> {
        // Errors from the location lookup, the request, reading the body or decoding all become a
        // failed Result instead of being thrown here.
        return runCatching {
            // Lowercased, so a code "MA" requests "ma.json".
            val countryCode = applicationState.currentLocation.countryCode.lowercase()
            val url = "https://app-config.example/hijri-config/$countryCode.json"
            val response = httpClient.get(url)
            val jsonString = response.bodyAsText()
            json.decodeFromString<IDateCalculator.RemoteHijriDateModel>(jsonString)
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun execute(scope: CoroutineScope) {
        // STARTED and RESUMED both map to true, so only a move into the foreground triggers a
        // fetch, not STARTED followed by RESUMED.
        Tasks.stateAsFlow(appLifecycle)
            .map { it == AppLifecycle.State.STARTED || it == AppLifecycle.State.RESUMED }
            .distinctUntilChanged()
            .filter { it }
            .throttleFirst(1.hours) // Throttle to avoid excessive API calls on rapid resume/pause cycles.
            .transformLatest { emit(fetchRemoteHijriConfig()) }
            .mapNotNull { result -> result.onFailure { it.reportTo(analyticsReporter, "Remote Hijri Config") }.getOrNull() }
            .withLatestFrom(remoteConfigProvider.observeValue<Boolean>("use_remote_hijri_config")) { remoteConfig, useRemoteConfig ->
                // If the flag is off, the bundled hijri configuration stays in use.
                if (useRemoteConfig) {
                    try {
                        applyHijriSettings(remoteConfig)
                    } catch (e: OldConfigException) {
                        e.reportTo(analyticsReporter, "Remote Hijri Config")
                    }
                }
            }
            .catch { throwable ->
                throwable.reportTo(analyticsReporter, "Remote Hijri Config")
            }
            .launchIn(scope)
    }
}
