/*
 * Gates banner and interstitial ads behind the user's allowAds setting and a pause flag, and hands
 * the actual ad work to the AdsProvider list held in providersFlow. The init block starts two
 * collectors on appScope. One merges every provider's event stream to count clicks and report
 * analytics. The other watches the click counter and, when it reaches 2, sets the pause flag and
 * stores the pause time in default shared preferences. initialize publishes the provider list and
 * uses that stored time to decide whether the pause is still active, while interstitial loads and
 * shows are each spaced by a minimum interval.
 */
package org.evbelix.salaat.ads

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.ui.BaseActivity
import org.evbelix.salaat.ui.BaseFullFragment
import org.evbelix.salaat.ui.CurrentActivityProvider
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class AdsHandler(
    private val appScope: CoroutineScope,
    private val context: Context,
    private val remoteConfigProvider: IRemoteConfigProvider,
    private val analyticsReporter: IAnalyticsReporter,
    private val settings: ISettings,
    private val logger: ILogger,
    currentActivityProvider: CurrentActivityProvider,
) {

    /**
     * Set true by the click collector, or by initialize when the stored pause has not expired;
     * only initialize sets it back to false.
     */
    private val _areAdsPaused = MutableStateFlow(false)
    val areAdsPaused: StateFlow<Boolean> = _areAdsPaused.asStateFlow()

    /**
     * Zero means no interstitial has been requested yet, which lets the first loadInterstitial
     * call skip the spacing delay.
     */
    private var lastInterstitialRequestTime: Long = 0
    private var lastInterstitialShownTime: Long = 0
    /**
     * Counts ad clicks in a cycle of 0, 1, 2 and back to 0; the collector in init reacts when the
     * value is 2.
     */
    private val clicksState = MutableStateFlow(0)
    private val providersFlow = MutableStateFlow<List<AdsProvider>>(emptyList())
    init {
        with(appScope) {
            launch {
                // Collected as a separate child of appScope through launchIn(this), so it runs
                // alongside the provider event collector.
                clicksState
                    .onEach {
                        if (it == 2) {
                            // 2 successive clicks, pause ads
                            logger.d("2 successive clicks detected, pause ads")
                            val duration =
                                ((System.currentTimeMillis() - 0L) / 1.seconds.inWholeMilliseconds).toInt()
                            analyticsReporter.reportEvent(
                                "successive_clicks_detected", mapOf(
                                    "duration_between_clicks" to duration,
                                )
                            )
                            // Subscribers of areAdsPaused see the pause immediately, and the
                            // preference write lets initialize keep the pause across restarts.
                            _areAdsPaused.value = true
                            PreferenceManager.getDefaultSharedPreferences(context).edit {
                                putLong("ads_pause_time", System.currentTimeMillis())
                            }
                        }
                    }.launchIn(this)

                // flatMapLatest drops the previous merged subscription whenever a new provider
                // list is published, so events from a replaced list stop being handled.
                providersFlow
                    .flatMapLatest { providers ->
                        merge(
                            *providers.map { it.events }.toTypedArray()
                        )
                    }
                    .onEach { event ->
                        logger.d("Received ad event $event")
                        when (event) {
                            is AdEvent.AdClicked -> {
                                // Because of the cycle, clicks move the count 0→1→2, and the next
                                // click wraps it to 0 instead of 3.
                                clicksState.getAndUpdate {
                                    if (it == 2) {
                                        0
                                    } else {
                                        it + 1
                                    }
                                }
                                analyticsReporter.reportEvent(
                                    "ad_clicked", mapOf(
                                        "type" to event.type,
                                        "provider" to event.javaClass.simpleName,
                                    )
                                )
                            }

                            is AdEvent.AdShown -> {
                                analyticsReporter.reportEvent(
                                    "ad_shown", mapOf(
                                        "type" to "Banner",
                                        "provider" to null,
                                    )
                                )
                            }

                            else -> {}
                        }
                    }
                    .launchIn(appScope)
            }
        }
    }

    val providers: List<AdsProvider>
        get() = providersFlow.value

    /**
     * This handler while ads may be shown: allowed by the user and not paused; null otherwise.
     */
    fun takeIfShouldShowAds(): AdsHandler? = takeIf { settings.allowAds.value && !_areAdsPaused.value }

    /**
     * Returns null when ads are disallowed or paused. Otherwise it asks each provider in list
     * order and returns the first non-null banner, so earlier providers take priority.
     */
    suspend fun getBanner(placement: AdViewPlacement, fragment: BaseFullFragment<*>): View? {
        if (!settings.allowAds.value || _areAdsPaused.value) {
            return null
        }
        logger.d("Prepare banner ${placement.name}")
        providers.forEach {
            val res = it.getAdBanner(placement, fragment)
            if (res != null) return res
        }
        return null
    }

    /**
     * Returns false without publishing providers when ads are disallowed. It also returns false,
     * after publishing the list, when the stored pause has not yet expired. Only when both checks
     * pass are the providers initialized, concurrently, and true returned.
     */
    suspend fun initialize(activity: BaseActivity): Boolean {
        if (!settings.allowAds.value) return false
        val providers = listOf<AdsProvider>()
        providersFlow.value = providers


        val adsSpamPauseDuration = remoteConfigProvider.getLong("ads_spam_pause_duration_minutes")
        val adsPauseTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("ads_pause_time", 0)
        // With no stored pause time the default is 0, so this becomes the full current epoch time,
        // which exceeds the configured window and allows ads.
        val pauseDuration = System.currentTimeMillis() - adsPauseTime
        if (pauseDuration > adsSpamPauseDuration.minutes.inWholeMilliseconds) {
            logger.d("pause duration passed, allow ads")
            _areAdsPaused.value = false
        } else {
            logger.d("pause duration still ongoing, pause ads")
            _areAdsPaused.value = true
            return false
        }

        // coroutineScope suspends until every async initialization finishes. If one throws, the
        // others are cancelled and the exception reaches the caller.
        coroutineScope {
            providers.map {
                async {
                    it.initialize(activity)
                }
            }.awaitAll()
        }
        return true
    }

    /**
     * Checks pause, allowAds and first-launch state synchronously. The waiting then runs in the
     * activity's lifecycleScope, so it is cancelled when that activity is destroyed.
     */
    fun loadInterstitial(placement: InterstitialPlacement, activity: BaseActivity) {
        if (_areAdsPaused.value) {
            return
        }
        if (!settings.allowAds.value) return
        if (settings.firstLaunch.value) return
        logger.d("Load interstitial ${placement.name}")
        activity.lifecycleScope.launch {
            if (lastInterstitialRequestTime == 0L) {
                lastInterstitialRequestTime = System.currentTimeMillis()
            } else {
                val duration = System.currentTimeMillis() - lastInterstitialRequestTime
                val minDurationBetweenInterstitialsMillis = 10000L
                // Example: a request made 4000 ms after the previous one waits 6000 ms, so
                // consecutive loads start at least 10 s apart.
                val toWait = if (duration <= minDurationBetweenInterstitialsMillis) {
                    minDurationBetweenInterstitialsMillis - duration
                } else {
                    minDurationBetweenInterstitialsMillis
                }
                delay(toWait)
                lastInterstitialRequestTime = System.currentTimeMillis()
            }
            // Every provider is asked to load, not only the first, so any of them may report ready
            // when showInterstitial runs.
            providers.forEach {
                it.loadInterstitial(placement, activity)
            }
        }
    }

    /**
     * Shows nothing when ads are disallowed, when they are paused, or when too little time has
     * passed since the last shown interstitial. Otherwise the first provider that reports a ready
     * interstitial shows it, and the rest are skipped.
     */
    suspend fun showInterstitial(placement: InterstitialPlacement, activity: AppCompatActivity) {
        val minDurationBetweenInterstitials =
            remoteConfigProvider.getLong("min_duration_interstitials_seconds")
        if (!settings.allowAds.value) return
        if (
            (System.currentTimeMillis() - lastInterstitialShownTime) >= minDurationBetweenInterstitials.minutes.inWholeMilliseconds
            && !_areAdsPaused.value
        ) {
            for (provider in providers) {
                if (provider.isInterstitialReady()) {
                    logger.d("show interstitial ${placement.name} from provider: ${provider::class.simpleName}")
                    // The timestamp is recorded before provider.showInterstitial is called, so the
                    // spacing check for later calls counts from this attempt.
                    lastInterstitialShownTime = System.currentTimeMillis()
                    provider.showInterstitial(activity)
                    break
                } else {
                    continue
                }
            }
        }
    }
}
