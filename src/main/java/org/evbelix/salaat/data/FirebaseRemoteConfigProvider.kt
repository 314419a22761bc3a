/*
 * Wraps Firebase Remote Config to serve typed flag values, refresh them and push a remote Hijri
 * calendar mapping into settings. The constructor sets a six-hour minimum fetch interval and
 * bundled defaults, so reads before any successful fetch return those defaults. A refresh fetches,
 * activates, reapplies the Hijri mapping, then emits on the changes flow when new values became
 * active. The getters read whatever values are currently active, so their results change only
 * after an activation.
 */
package org.evbelix.salaat.data

import com.google.firebase.FirebaseException
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.io.IOException
import java.net.SocketException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

@Suppress("MagicNumber")
class FirebaseRemoteConfigProvider(
    private val json: Json,
    private val logger: ILogger,
    private val settings: ISettings,
    private val state: ApplicationState,
    private val analyticsReporter: IAnalyticsReporter
) : IRemoteConfigProvider {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    /**
     * Six hours in seconds (21600). It serves both as the client-wide minimum fetch interval and
     * as the interval used by refresh(true).
     */
    private val defaultFetchIntevalInSeconds: Long =
        6.toDuration(DurationUnit.HOURS).inWholeSeconds

    /**
     * Signals each activation of fetched values.
     */
    private val changes = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    init {
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(defaultFetchIntevalInSeconds)
                .build()
        )

        // The bundled XML defaults answer any key that has no fetched value yet.
        remoteConfig.setDefaultsAsync(R.xml.remote_default_values)
    }

    override fun getBoolean(key: String): Boolean {
        return remoteConfig.getBoolean(key)
    }

    override fun getLong(key: String): Long {
        return remoteConfig.getLong(key)
    }

    override fun getString(key: String): String = remoteConfig.getString(key)

    override fun getDouble(key: String): Double = remoteConfig.getDouble(key)

    override fun observeChanges(): Flow<*> = changes

    override val olderUsableVersion: String get() {
        return remoteConfig.getString(OLDEST_USABLE_VERSION_KEY)
    }

    override val locationUpdateMinDistance: Int get() {
        // The fetched long is narrowed with toInt, so values outside the Int range wrap instead of
        // failing.
        return getLong(LOCATION_UPDATE_MIN_DISTANCE_KEY).toInt()
    }

    fun getShowInterstitialWhenStoppingAdhan(): Boolean {
        return getBoolean(SHOW_INTERSTITIALS_WHEN_STOPPING_ADHAN_KEY)
    }

    fun getShowNearbyMosquesButtonInAdhan(): Boolean {
        return getBoolean(SHOW_NEARBY_MOSQUES_BUTTON_IN_ADHAN_KEY)
    }

    override val isDSTForMA: Boolean get() {
        return getBoolean(IS_DST_MA_KEY)
    }

    override val overrideTimeZoneForMA: Boolean get() {
        return getBoolean(OVERRIDE_TIMEZONE_MA_KEY)
    }

    override suspend fun refresh(fetchOnline: Boolean): Boolean {
        // Without an online fetch, only values fetched earlier can still be activated.
        return if (fetchOnline) refresh(defaultFetchIntevalInSeconds) else remoteConfig.activate().await()
    }

    override suspend fun forceRefresh() {
        // A zero interval makes the fetch skip the cached-result throttle and contact the server.
        refresh(0)
    }

    override fun getTodaysPictureUrl(index: Int, prayer: PrayerId): String {
        // The key is mosque_picture_ followed by the lowercased enum name of the prayer.
        val key = MOSQUE_PICTURE_KEY + "_" + prayer.name.lowercase()
        val todaysPictures = remoteConfig.getString(key).split(";")
        // The value is a semicolon-separated list and index wraps with modulo: index 5 over three
        // URLs gives 5 % 3 = 2, the third URL. An empty value splits into one empty element, so an
        // empty string comes back.
        return todaysPictures[index % todaysPictures.size]
    }

    /**
     * Stores the remote Hijri config only when it parses, its country code matches the current
     * location, and its reference Gregorian day is absent or under 29 days old. Parse and date
     * failures go to analytics instead of being thrown.
     */
    fun updateHijriSettings() {
        val hijriSerializer = IDateCalculator.RemoteHijriDateModel.serializer()
        val rawString = remoteConfig.getString(HIJRI_DATE_KEY)

        val hijriModel = if (rawString.isNotEmpty()) {
            try {
                json.decodeFromString(hijriSerializer, remoteConfig.getString(HIJRI_DATE_KEY))
            } catch (e: Exception) {
                analyticsReporter.reportError(e)
                null
            }
        } else {
            null
        }

        if (hijriModel != null) {
            val config = hijriModel.config
            // Check that this is the current country
            if (state.currentLocation.countryCode == hijriModel.countryCode) {
                try {
                    val lastDate = config.mapping?.miladiDay
                    // For example, a miladiDay 20 days ago gives 20 < 29 and the config is stored.
                    // One 30 days ago is reported as "date too old".
                    if (
                        lastDate == null || ChronoUnit.DAYS.between(
                            lastDate,
                            LocalDate.now()
                        ) < 29
                    ) {
                        settings.hijrahConfig.value = config
                    } else {
                        analyticsReporter.reportError(Exception("date too old"))
                    }
                } catch (e: Exception) {
                    analyticsReporter.reportError(e)
                }
            }
        }
    }

    /**
     * A cached fetch younger than fetchInterval seconds is reused instead of going online. Returns
     * whether activation changed the active values, and the Hijri settings are reapplied even when
     * nothing new was activated.
     */
    @Suppress("BooleanPropertyNaming")
    suspend fun refresh(fetchInterval: Long): Boolean {
        return try {
            remoteConfig.fetch(fetchInterval).await()
            val isActivated = remoteConfig.activate().await()
            logger.d("Config params updated: $isActivated")
            updateHijriSettings()
            // tryEmit never suspends. With one extra buffer slot, a signal can be dropped if a
            // slow collector still holds the previous one.
            if (isActivated) changes.tryEmit(true)
            isActivated
        } catch (e: FirebaseException) {
            logger.w(e, "Fetch failed")
            // Network-caused failures are only logged, while other Firebase errors also reach
            // analytics. Every failure returns false.
            if (e.cause !is IOException && e.cause !is SocketException) {
                analyticsReporter.reportError(e)
            }
            false
        }
    }

    private companion object {
        const val OLDEST_USABLE_VERSION_KEY = "older_usable_version"
        const val LOCATION_UPDATE_MIN_DISTANCE_KEY = "location_update_min_distance_km"
        const val SHOW_NEARBY_MOSQUES_BUTTON_IN_ADHAN_KEY = "show_nearby_mosques_button_in_adhan"
        const val SHOW_INTERSTITIALS_WHEN_STOPPING_ADHAN_KEY = "show_interstitials_when_stopping_adhan"
        const val MOSQUE_PICTURE_KEY = "mosque_picture"
        const val IS_DST_MA_KEY = "is_dst_ma"
        const val HIJRI_DATE_KEY = "hijri_date"
        const val OVERRIDE_TIMEZONE_MA_KEY = "override_timezone_ma"
    }
}
