/*
 * Builds a daily prayer-time summary and pushes it as JSON to a paired watch through Huawei's wear
 * messaging. Changes in prayer times or location, and each time the main activity starts, produce
 * "update-data" messages, while prayer notifications produce "prayer-now" messages. Both go
 * through one conflated channel, and a debounced collector takes them from it and calls
 * sendWearData, so only the newest pending message is sent. init must run before anything queued
 * by sendData is delivered, and testSync bypasses the channel to return the send result directly.
 */
package org.evbelix.salaat.wearengine

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.huawei.hms.api.HuaweiApiAvailability
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.location.bestName
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.CurrentActivityProvider
import org.evbelix.salaat.ui.MainActivity
import org.threeten.bp.format.DateTimeFormatter

@OptIn(FlowPreview::class)
class HOSWearEngineManager(
    private val appScope: CoroutineScope,
    private val json: Json,
    private val context: Context,
    private val applicationState: ApplicationState,
    private val hijriDateProvider: IDateCalculator,
    private val calculationProvider: ICalculationProvider,
    private val activityProvider: CurrentActivityProvider,
    private val analyticsReporter: IAnalyticsReporter,
    private val logger: ILogger,
) {
    private val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val prayerTimesFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")
    /**
     * Conflated: trySend never waits, and a value not yet collected is replaced by the next one,
     * so at most one message waits here.
     */
    private val updates = Channel<HOSWearData>(Channel.CONFLATED)

    fun init() {
        // Data updates are held back for a while so that bursts collapse into one message
        updates.receiveAsFlow()
            .debounce { if (it.type == "update-data") 5000L else 0L }
            .onEach { sendWearData(it) }
            .launchIn(appScope)

        // combine waits until both flows have emitted, then fires on every change of either with
        // the latest pair, and each result is queued as an "update-data" message.
        combine(applicationState.prayerTimesFlow, applicationState.currentLocationFlow) { prayers, location ->
            Pair(prayers, location)
        }
            .onEach { (prayers, location) -> sendData(true, prayers, location) }
            .launchIn(appScope)

        // For each MainActivity that becomes current, repeatOnLifecycle runs sendUpdate on every
        // move into STARTED and suspends this onEach until that activity is destroyed.
        activityProvider.currentActivityFlow
            .filterIsInstance<MainActivity>()
            .onEach { activity ->
                activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    sendUpdate()
                }
            }
            .launchIn(appScope)
    }

    /**
     * Returns five strings in the fixed order Fajr, Dhuhr, Asr, Maghrib, Ishaa, each as HH:mm:ss,
     * for example 13:05:00 for a Dhuhr at 1:05 pm.
     */
    fun formatPrayerTimes(prayers: DayPrayers): List<String> {
        return arrayOf(PrayerId.FAJR, PrayerId.DHUHR, PrayerId.ASR, PrayerId.MAGHRIB, PrayerId.ISHAA)
            .map { prayers.get(it).time.format(prayerTimesFormatter) }
    }

    /**
     * True only when the HMS availability check returns 0 for this context.
     */
    fun isAvailable(): Boolean =
        HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context) == 0

    suspend fun prepareData(
        withLatestRemoteValue: Boolean,
        prayers: DayPrayers,
        location: Location
    ): HOSWearData {
        // The type string sets the debounce delay in init and is carried in the JSON.
        val type = if (withLatestRemoteValue) "update-data" else "prayer-now"

        val gregorianDate = prayers.date.format(dateFormatter)
        // The Hijri date uses the same yyyy-MM-dd pattern as the Gregorian one.
        val hijriDate =
            hijriDateProvider.convertToHijri(prayers.date).format(dateFormatter)
        val city = location.bestName
        val formatPrayerTimes = formatPrayerTimes(prayers)

        // Tomorrow's times are calculated afresh for the day after prayers.date at the same
        // location, not taken from the state flows, and formatted as the same five-item list.
        val tomorrowsPrayerPair: List<String> =
            prayers.date.plusDays(1)
                .run { calculationProvider.getPrayerTimes(this, location) }
                .run(this::formatPrayerTimes)

        val prayerData =
            PrayerData(gregorianDate, hijriDate, city, formatPrayerTimes, tomorrowsPrayerPair)

        return HOSWearData(type, prayerData)
    }

    suspend fun sendData(
        withLatestRemoteValue: Boolean,
        prayers: DayPrayers,
        location: Location
    ) {
        // Only queues the data; delivery happens in the collector started by init, so data sent
        // before init waits in the channel.
        val data = prepareData(withLatestRemoteValue, prayers, location)
        updates.trySend(data)
    }

    /**
     * Queues a "prayer-now" message, which the debounce lets through without delay, and does
     * nothing when HMS is unavailable.
     */
    suspend fun sendPrayerNotification() {
        if (!isAvailable())
            return

        // first() suspends until each flow has a value and takes it.
        val prayers = applicationState.prayerTimesFlow.first()
        val location = applicationState.currentLocationFlow.first()
        sendData(withLatestRemoteValue = false, prayers, location)
    }

    /**
     * Like sendPrayerNotification, but queues an "update-data" message, which the debounce holds
     * back for 5 s.
     */
    suspend fun sendUpdate() {
        if (!isAvailable())
            return

        val prayers = applicationState.prayerTimesFlow.first()
        val location = applicationState.currentLocationFlow.first()
        sendData(withLatestRemoteValue = true, prayers, location)
    }

    class HOSWearException(cause: Exception?, message: String) :
        Exception(message, cause)

    class HMSUnavailableException : Exception()

    /**
     * Encodes the data to JSON and suspends until the listener reports success or failure, turning
     * the callback into a Result, so send errors are returned rather than thrown.
     */
    suspend fun sendWearData(wearData: HOSWearData): Result<Unit> {
        logger.d("Send HOS Wear data $wearData")
        val messageJson = json.encodeToString(wearData)
        return suspendCancellableCoroutine { continuation ->
            val dataMessageListener = object : OnDataMessageListener {
                override fun onSuccess() {
                    analyticsReporter.reportEvent("HOS_wear_message_sent", null)
                    continuation.resume(Result.success(Unit))
                }

                override fun onFailure(code: OnDataMessageListener.FailureCode, e: Exception?) {
                    logger.w("Sending message to watch app failed, reason : ${code.name}")
                    analyticsReporter.reportError(
                        Exception("Unable to send message to watch, ${code.name}", e)
                    )
                    val cause = e?.cause
                    // The reason prefers the message of the exception's own cause; if e or its
                    // cause is null, or the cause has no message, the failure code's name is used.
                    val reason = cause?.message ?: code.name
                    continuation.resume(Result.failure(HOSWearException(e, reason)))
                }
            }
            WearEngine.tries = 0
            WearEngine.sendMessage(messageJson, context, dataMessageListener)
        }
    }

    /**
     * Builds an "update-data" message and sends it at once, bypassing the channel and its debounce
     * so the caller gets the real send result, and fails with HMSUnavailableException when HMS is
     * unavailable.
     */
    suspend fun testSync(): Result<Unit> {
        if (!isAvailable())
            return Result.failure(HMSUnavailableException())

        val prayers = applicationState.prayerTimesFlow.first()
        val location = applicationState.currentLocationFlow.first()

        val data = prepareData(true, prayers, location)
        return sendWearData(data)
    }
}
