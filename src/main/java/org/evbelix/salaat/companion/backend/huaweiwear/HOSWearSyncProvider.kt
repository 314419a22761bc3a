/*
 * Pushes the companion app's prayer data to a Huawei watch as small JSON messages. State given to
 * syncAppState lands in a StateFlow. Each non-null state becomes an "update-data" payload, and
 * prayer notifications become "prayer-now" payloads. Both kinds go into one conflated channel,
 * whose single collector waits for one second with no new payload and then passes the latest one
 * to sendWearData. That method checks HMS availability, payload size and permissions before
 * sending through WearEngineHelper. The channel is closed when the app lifecycle is destroyed.
 */
package org.evbelix.salaat.companion.backend.huaweiwear

import android.content.Context
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.huawei.hms.api.ConnectionResult
import com.huawei.hms.api.HuaweiApiAvailability
import java.time.format.DateTimeFormatter
import kotlin.coroutines.resume
import kotlin.time.Clock
import kotlin.time.Duration.Companion.seconds
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDate
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.evbelix.salaat.AppCoroutineScope
import org.evbelix.salaat.AppLifecycle
import org.evbelix.salaat.companion.backend.ICompanionNotifier
import org.evbelix.salaat.companion.backend.SyncProvider
import org.evbelix.salaat.companion.models.CompanionAppState
import org.evbelix.salaat.companion.models.CompanionPrayerId
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.log.Logger
import org.evbelix.salaat.models.prayertimes.PrayerId

class HOSWearSyncProvider(
    lifecycle: AppLifecycle,
    private val appCoroutineScope: AppCoroutineScope,
    private val json: Json,
    private val context: Context,
    private val wearEngineHelper: WearEngineHelper,
    private val analyticsReporter: IAnalyticsReporter,
) : SyncProvider, ICompanionNotifier {
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val appState = MutableStateFlow<CompanionAppState?>(null)
    /**
     * CONFLATED keeps only the newest unsent payload, so a state update and a notification queued
     * close together collapse into whichever was sent last.
     */
    private val updates = Channel<HOSWearData>(Channel.CONFLATED)

    class HOSWearException(
        val code: HOSWearErrorCode,
        message: String,
    ) : Exception(message)

    /**
     * On destroy the channel is closed, which completes the receiveAsFlow collector in init.
     */
    private val lifecycleObserver = object : Lifecycle.Callbacks {
        override fun onDestroy() {
            updates
                .close()
                .also {
                    Logger.w(this@HOSWearSyncProvider) { "HOS Wear sync provider updates channel closed" }
                }
        }
    }

    init {
        appState
            .onEach { state ->
                state?.toHOSWearData(false)?.let { data ->
                    updates.send(data)
                }
            }.launchIn(appCoroutineScope)

        updates
            .receiveAsFlow()
            .debounce(1.seconds)
            .onEach { data ->
                sendWearData(data)
            }.launchIn(appCoroutineScope)

        lifecycle.lifecycle.subscribe(lifecycleObserver)
    }

    /**
     * Only sets the value; the collector in init turns it into a payload.
     */
    override suspend fun syncAppState(state: CompanionAppState) {
        appState.value = state
    }

    override suspend fun sendPrayerNotification(id: PrayerId) {
        // Waits until a companion state is available
        val data = appState.filterNotNull().first()
            .toHOSWearData(
                true,
            )

        // Goes through the same channel and debounce as state updates.
        data?.let { updates.send(it) }
    }

    /**
     * Every branch yields a Result instead of throwing, so the init collector ignores failures and
     * testSync returns them to its caller.
     */
    suspend fun sendWearData(data: HOSWearData): Result<Unit> =
        if (HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) != ConnectionResult.SUCCESS) {
            Result.failure(
                HOSWearException(
                    HOSWearErrorCode.HMS_CORE_NOT_INSTALLED,
                    "",
                ),
            )
        } else {
            Logger.d(this) { "Send HOS Wear data $data" }
            val jsonString = json.encodeToString(data)
            suspendCancellableCoroutine { continuation ->
                with(wearEngineHelper) {
                    val bytes = jsonString.toByteArray(Charsets.UTF_8)
                    // The limit applies to the UTF-8 byte count, not the character count, so
                    // non-ASCII location names use up the budget faster.
                    if (bytes.size > 1024) {
                        runOnMainThread {
                            val error =
                                HOSWearException(
                                    HOSWearErrorCode.BULK_TRANSFER_PROHIBITED,
                                    "It is prohibited to transmit files greater than 1KB in size via the sendmessage method.",
                                )
                            continuation.resume(Result.failure<Unit>(error))
                        }
                    } else {
                        // The message is sent only from the success callback of checkPermissions;
                        // a permission error resumes the continuation directly with that failure.
                        checkPermissions(
                            {
                                sendMessage(bytes, { continuation.resume(Result.success(Unit)) }, { error ->
                                    continuation.resume(Result.failure(error))
                                })
                            },
                            { error -> continuation.resume(Result.failure(error)) },
                        )
                    }
                }
            }
        }

    /**
     * Sends the current state right away, bypassing the channel and debounce, and reports the
     * outcome to the caller.
     */
    suspend fun testSync(): Result<Unit> {
        val data = appState.value?.toHOSWearData(false)
        if (data != null) {
            data.let {
                return sendWearData(data)
            }
        }
        return Result.failure(HOSWearException(HOSWearErrorCode.GENERIC_ERROR, "No prayer times for today"))
    }

    @OptIn(ExperimentalTime::class)
    fun CompanionAppState.toHOSWearData(isProxyNotification: Boolean): HOSWearData? {
        // "Today" is taken in the device's current time zone, so it can differ from the zone of
        // the dates in the companion state.
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        val todayData = days.find { it.gregorianDate == today }
        // Tomorrow is simply the next list entry, so days must be in ascending date order. With
        // days [D1, D2, D3] and today = D3, the index is 2 + 1 = 3, getOrNull returns null, and
        // the function returns null.
        val tomorrowData = days.getOrNull(days.indexOf(todayData) + 1)
        val todayDate = todayData?.gregorianDate?.toJavaLocalDate()?.format(dateFormatter)

        if (todayData == null || tomorrowData == null || todayDate == null) {
            Logger.w(this) {
                "No prayer times for today or tomorrow in the companion state (${days.map { it.gregorianDate }}), skipping HOS Wear sync"
            }
            return null
        }

        // This order sets the position of each time in both time lists: index 0 is Fajr and index
        // 4 is Ishaa.
        val prayers = listOf(
            CompanionPrayerId.FAJR,
            CompanionPrayerId.DHUHR,
            CompanionPrayerId.ASR,
            CompanionPrayerId.MAGHRIB,
            CompanionPrayerId.ISHAA,
        )

        val hjDate = todayData.hijrahDate.let { "${it.year}-${it.month.format()}-${it.day.format()}" }
        val todayPrayerTimes = prayers.map { todayData.dayPrayers[it].timeFormatted }
        val tomorrowPrayerTimes = prayers.map { tomorrowData.dayPrayers[it].timeFormatted }

        // A true flag maps to "prayer-now", false to "update-data".
        val type = if (isProxyNotification) "prayer-now" else "update-data"
        return HOSWearData(
            type,
            PrayerData(
                gregorianDate = todayDate,
                hijrahDate = hjDate,
                currentLocation = locationName,
                todayPrayerTimes = todayPrayerTimes,
                tomorrowPrayerTimes = tomorrowPrayerTimes,
            ),
        )
    }
}
