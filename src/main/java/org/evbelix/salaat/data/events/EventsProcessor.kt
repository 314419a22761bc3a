/*
 * Turns scheduled event intents into user-facing actions: pre-adhan, adhkar and sunrise
 * notifications, adhan playback, silent-mode handling, the Fajr alarm and a prayer-time refresh.
 * processEvent is the only public entry point. It holds a partial wake lock, decodes a JSON Event
 * from the intent extras, drops events more than five minutes off the wall clock, and dispatches
 * by event type to the private handlers. The handlers share one SharedPreferences store, used to
 * skip repeat reminders within a day and to carry a one-shot skipped-adhan marker. They also share
 * the NotificationManager through fixed IDs 1, 3, 6 and 11, so later events can replace or cancel
 * earlier notifications. When posting a notification throws SecurityException, the related tone
 * setting is reset to the system default, the channel is updated on Oreo and later, and the post
 * is retried once.
 */
package org.evbelix.salaat.data.events

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.evbelix.salaat.App
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.androidwear.AndroidWearConnectionClient
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.events.fajralarm.FajrAlarmPlayerService
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.hasMarshmallow
import org.evbelix.salaat.util.hasOreo
import org.evbelix.salaat.wearengine.HOSWearEngineManager

/**
 * postServiceLaunches chooses between starting foreground services directly and posting them to
 * the main looper. appScope runs the wear sends and the prayer-time refresh after processEvent has
 * returned.
 */
class EventsProcessor(
    private val postServiceLaunches: Boolean,
    private val appScope: CoroutineScope,
    private val context: Context,
    private val app: App,
    private val json: Json,
    private val analyticsReporter: IAnalyticsReporter,
    private val translationProvider: TranslationProvider,
    private val logger: ILogger,
    private val hosWearEngineManger: HOSWearEngineManager,
    private val androidWearConnectionClient: AndroidWearConnectionClient,
    private val settings: ISettings,
    private val clockProvider: IClockProvider,
    private val notificationHandler: NotificationHandler,
) {
    /**
     * Resolved on first use and reused by every handler.
     */
    private val notificationManager by lazy { context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    /**
     * Backs the "last_notification" and "skipped_adhan" keys plus one day-of-month key per
     * remembrance type name.
     */
    private val alarmPreferences by lazy { AlarmPreferences(context) }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) } // Create handler for the main thread

    // Starts a foreground service, posting the start to the main thread when postServiceLaunches is set
    private val startForegroundService: (Intent) -> Unit = { intent ->
        if (postServiceLaunches) {
            // The start then runs later on the main looper, possibly after processEvent has
            // returned and released its wake lock.
            mainHandler.post {
                ContextCompat.startForegroundService(context, intent)
            }
        } else {
            ContextCompat.startForegroundService(context, intent)
        }
    }

    // Helper function to generate the preference value for a given PreAdhanReminderEvent
    private fun generatePreferenceValue(event: PreAdhanReminderEvent): String =
        "${event.prayerId}_${clockProvider.today().dayOfMonth}"

    /**
     * Does nothing unless the per-prayer reminder setting is on. The reminder is keyed by prayer
     * and day of month, so a reminder on the 14th stores a value ending in "_14".
     */
    private fun displayPreAdhanReminder(event: PreAdhanReminderEvent) {
        val prayerId = event.prayerId

        if (!settings.preAdhanReminder(prayerId).value) {
            return
        }

        // The default is non-null, so the assertion holds when the key has never been written.
        val lastNotification = alarmPreferences.alarmPreferences.getString(
            "last_notification",
            "",
        )!!

        // Use the helper to generate the current event's preference value
        val expectedLastNotification = generatePreferenceValue(event)

        // Skip if this reminder was already shown today
        if (lastNotification == expectedLastNotification) {
            return
        }

        logger.i("Show prayer reminder: $prayerId")
        // Removes any earlier reminder before posting. playAdhan cancels the same ID, so the
        // reminder disappears when the adhan fires.
        notificationManager.cancel(1)
        try {
            val notification = notificationHandler.buildPreAdhanNotification(prayerId)
            notificationManager.notify(1, notification)
        } catch (e: SecurityException) {
            // On Oreo the sound lives in the notification channel, so the channel must be
            // refreshed before rebuilding. A second SecurityException is not caught here and
            // reaches processEvent's handler.
            settings.preAdhanReminderTone.value = Settings.System.DEFAULT_NOTIFICATION_URI.toString()
            if (hasOreo()) {
                notificationHandler.updatePrayerApproachNotificationChannel()
            }
            val notification = notificationHandler.buildPreAdhanNotification(prayerId)
            notificationManager.notify(1, notification)
        }
        // Use the helper when writing the preference
        alarmPreferences.alarmPreferences.edit().putString("last_notification", generatePreferenceValue(event)).apply()
    }

    /**
     * Posts a silent notification (ID 3) when the alert is off for this prayer or the prayer was
     * marked skipped. Otherwise it starts AdhanPlayerService with the prayer ordinal.
     */
    private fun playAdhan(event: AdhanEvent) {
        val prayerId = event.prayerId

        logger.i("Play adhan: $prayerId")

        notificationManager.cancel(1)

        val isAdhanAlertEnabled = settings.adhanAlert(prayerId).value

        // The preference holds a PrayerId ordinal, with -1 meaning none. No ordinal equals -1, so
        // an unset marker gives null and never matches.
        val skippedAdhan = PrayerId.values().firstOrNull {
            it.ordinal == alarmPreferences.alarmPreferences.getInt("skipped_adhan", -1)
        }

        if (!isAdhanAlertEnabled || skippedAdhan == prayerId) {
            notificationManager.notify(
                3,
                notificationHandler.buildSilentPrayerNotification(context, prayerId),
            )
        } else {
            val i = Intent(context, AdhanPlayerService::class.java)
            i.putExtra("prayer", prayerId.ordinal)
            startForegroundService(i)
        }
        // Cleared after every adhan, so the skip marker affects only the next adhan event,
        // including when it names a different prayer.
        alarmPreferences.alarmPreferences.edit().putInt("skipped_adhan", -1).apply()

        // send notification to wear
        appScope.launch {
            // Both sends run in sequence in one coroutine, so an exception from the first prevents
            // the second.
            androidWearConnectionClient.sendPrayerNotification(prayerId)
            hosWearEngineManger.sendPrayerNotification()
        }
    }

    /**
     * Expects extras "event_time" (epoch milliseconds) and "event" (serialized Event). If either
     * is missing, the null assertion throws, and the exception is caught and reported below.
     */
    fun processEvent(intent: Intent) {
        val powerManager =
            context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Use a short, specific wakelock tag.
        val wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "pelvatix:fire_event",
        )
        try {
            try {
                // Acquire wakelock with a timeout so it gets released even if processing halts.
                val wakelockTimeoutMs = 5.seconds.inWholeMilliseconds
                // Five seconds bounds the lock; work posted to the main thread or launched in
                // appScope may outlive it.
                wakeLock.acquire(wakelockTimeoutMs)
                val eventTime = intent.extras!!.getLong("event_time")
                // The absolute value treats early and late firings alike. For example, an
                // event_time of 10:00:00 handled at 10:06:00 gives 360000 ms.
                val diffTime =
                    kotlin.math.abs(System.currentTimeMillis() - eventTime)

                val event =
                    json.decodeFromString(
                        Event.serializer(),
                        intent.extras!!.getString("event")!!,
                    )

                // Past 300000 ms (five minutes), the event is reported as an error and no action
                // is taken, so stale alarms after a clock change or delayed delivery stay quiet.
                if (diffTime > 5.minutes.inWholeMilliseconds) {
                    analyticsReporter.reportError(Exception("wrong event time"))
                } else {
                    // Refreshed before any handler builds notification text, so the text uses the
                    // current locale.
                    translationProvider.refreshLocalizedContext()
                    val eventName = event::class.java.simpleName

                    analyticsReporter.reportEvent(
                        "fire_event",
                        mapOf(
                            "event" to eventName,
                            "time_diffirence" to diffTime,
                        ),
                    )
                    when (event) {
                        is PreAdhanReminderEvent ->
                            displayPreAdhanReminder(event) // Pass the event

                        is AdhanEvent -> playAdhan(event)

                        is SilentModeEvent -> {
                            startSilentModeService(event)
                        }

                        is AdhkarReminderEvent -> {
                            showAdhkarNotification(event)
                        }

                        is FajrAlarmEvent -> {
                            // Use the helper function here
                            startForegroundService(Intent(context, FajrAlarmPlayerService::class.java))
                        }

                        is RefreshPrayerTimesEvent -> {
                            // NonCancellable lets the refresh finish even if appScope is cancelled
                            // while it runs.
                            appScope.launch {
                                withContext(NonCancellable) {
                                    app.refreshPrayerTimes()
                                }
                            }
                        }

                        is SunriseNotificationEvent -> {
                            showSunriseNotification()
                        }
                    }
                }
            } catch (e: Exception) {
                // Any handler or decode failure is reported instead of rethrown, and the finally
                // block still releases the lock.
                analyticsReporter.reportError(e)
            }
        } finally {
            // Ensure wakelock is released always.
            if (wakeLock.isHeld) {
                // The check is needed because the timeout may already have released the lock, or
                // acquire may not have run; releasing an unheld wake lock throws.
                wakeLock.release()
            }
        }
    }

    /**
     * Shows each remembrance type at most once per day of month. The day is stored before posting,
     * so a post that fails even after the retry still counts as shown for that day.
     */
    private fun showAdhkarNotification(event: AdhkarReminderEvent) {
        val remembranceType = event.remembranceType
        logger.i("show adhkar notification: $remembranceType")
        val lastShownDay =
            alarmPreferences.alarmPreferences.getInt(remembranceType.name, -1)
        if (lastShownDay != clockProvider.today().dayOfMonth.toInt()) {
            alarmPreferences.alarmPreferences.edit().putInt(
                remembranceType.name,
                clockProvider.today().dayOfMonth.toInt(),
            ).apply()

            try {
                // ID 6 is shared by all remembrance types, so a new adhkar notification replaces
                // the previous one.
                notificationManager.notify(
                    6,
                    notificationHandler.buildAdhkarNotification(remembranceType),
                )
            } catch (e: SecurityException) {
                settings.adhkarNotificationTone.value = Settings.System.DEFAULT_NOTIFICATION_URI.toString()
                if (hasOreo()) {
                    notificationHandler.updateAdhkarNotificationChannel()
                }
                notificationManager.notify(
                    6,
                    notificationHandler.buildAdhkarNotification(
                        remembranceType,
                    ),
                )
            }
        }
    }

    /**
     * Has no per-day check, so every sunrise event posts again and replaces the one at ID 11.
     */
    private fun showSunriseNotification() {
        logger.i("show sunrise notification")

        try {
            notificationManager.notify(
                11,
                notificationHandler.buildSunriseNotification(),
            )
        } catch (e: SecurityException) {
            // Same fallback as the other notifications: default tone, refreshed channel on Oreo,
            // then one retry.
            settings.sunriseNotificationTone.value = Settings.System.DEFAULT_NOTIFICATION_URI.toString()
            if (hasOreo()) {
                notificationHandler.updateSunriseNotificationChannel()
            }
            notificationManager.notify(
                11,
                notificationHandler.buildSunriseNotification(),
            )
        }
    }

    private fun startSilentModeService(event: SilentModeEvent) {
        val prayerId = event.prayerId
        logger.i("Silent mode activation for ${prayerId.name}")
        // Clears playAdhan's silent-prayer notification before checking the settings, so it is
        // removed even when the feature is off.
        notificationManager.cancel(3)

        if (!settings.silentModeFeature.value) {
            return
        }

        // Both the global feature switch and the per-prayer switch must be on.
        if (settings.silentMode(prayerId).value) {
            val audioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Vibrate counts as silent. The interruption-filter check runs only on Marshmallow and
            // later, since that API starts there.
            val isSilent =
                audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT ||
                audioManager.ringerMode == AudioManager.RINGER_MODE_VIBRATE ||
                (hasMarshmallow() && (notificationManager.currentInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_NONE))

            // check if the device is already in silent mode
            if (isSilent) {
                logger.i("Device is already silent, don't launch service")
                return
            }

            val i = Intent(context, SilentModeHandlingService::class.java).apply {
                action = "org.hicha.salaat.alarm.SilentModeHandlingService.activate"
                putExtra("prayer", prayerId.ordinal)
            }
            // Started directly rather than through the startForegroundService lambda, so
            // postServiceLaunches does not apply to this service.
            ContextCompat.startForegroundService(context, i)
        }
    }
}
