/*
 * Schedules and cancels events with AlarmManager, using one PendingIntent per event that is
 * matched by action, target component and requestCode. scheduleEvent stops early if exact alarms
 * aren't allowed, on first launch, or when the same time is already stored and the PendingIntent
 * still exists. Otherwise it packs the serialized event into intent extras, sets an alarm-clock,
 * idle-exempt or plain exact alarm, and records the time in AlarmPreferences. cancelEvent finds
 * the PendingIntent through the same getPendingIntent, so both must build matching intents.
 */
package org.evbelix.salaat.data.events

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import androidx.core.app.AlarmManagerCompat
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.salaat.util.PendingIntentCompat
import org.evbelix.salaat.util.hasS
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

class AlarmManagerEventsScheduler(
    private val context: Context,
    private val logger: ILogger,
    private val json: Json,
    private val settings: ISettings,
    private val analyticsReporter: IAnalyticsReporter,
    clockProvider: IClockProvider,
    coroutineScope: CoroutineScope,
) : EventsScheduler(clockProvider, settings, logger, coroutineScope) {

    private val alarmPreferences = AlarmPreferences(context)



    private val alarmManager by lazy { context.getSystemService(Context.ALARM_SERVICE) as AlarmManager }
    override suspend fun scheduleEvent(event: Event, time: ZonedDateTime) {
        if (hasS() && !alarmManager.canScheduleExactAlarms()) {
            logger.w("App doesn't have permission for scheduling exact alarms")
            return
        }
        // Sub-second precision is dropped, so 12:00:00.750 and 12:00:00.000 both give the same
        // millis and compare equal below.
        val timeMillis = time.toEpochSecond() * 1000
        if (settings.firstLaunch.value) {
            // Nothing is scheduled while the app is still on its first launch
            return
        }
        // FLAG_NO_CREATE: only look up an already scheduled PendingIntent
        val pi = getPendingIntent(event, 1 shl 29)
        // A missing key reads as 0L, which no real event time equals, so an event that was never
        // scheduled always goes through.
        val alarmTimeInPreferences = alarmPreferences.alarmPreferences.getLong(event.key, 0L)
        // The pi check is still needed because cancelEvent removes the PendingIntent but leaves
        // the stored time in place.
        if (timeMillis == alarmTimeInPreferences && pi != null) {
            // if the event time hasn't changed and the event is scheduled, don't schedule again
            return
        }

        val data = Bundle().apply {
            putLong("event_time", timeMillis)
            putString("event", json.encodeToString(Event.serializer(), event))
        }

        wakeDeviceIfNeeded {
            // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so a
            // rescheduled event carries its new time and payload.
            val alarmIntent = getPendingIntent(event, PendingIntent.FLAG_UPDATE_CURRENT, data)!!

            try {
                if (settings.useAlarmClockMode.value) {
                    // The show intent opens MainActivity when the user taps the system's alarm
                    // indicator.
                    val alarmClockInfo = AlarmManager.AlarmClockInfo(
                        timeMillis,
                        PendingIntent.getActivity(
                            context,
                            0,
                            Intent(context, MainActivity::class.java),
                            PendingIntentCompat.FLAG_IMMUTABLE
                        ),

                        )
                    alarmManager.setAlarmClock(alarmClockInfo, alarmIntent)
                } else {
                    // Important events use the variant that still fires in Doze, while setExact
                    // may be deferred when the device is idle.
                    if(event.isImportant) {
                        AlarmManagerCompat.setExactAndAllowWhileIdle(
                            alarmManager,
                            AlarmManager.RTC_WAKEUP,
                            timeMillis,
                            alarmIntent
                        )
                    } else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeMillis, alarmIntent)
                    }
                }

                // The time is stored only after the set call returns, so a call that throws leaves
                // the old entry and the next attempt is not skipped.
                alarmPreferences.alarmPreferences.edit().putLong(event.key, timeMillis).apply()
            } catch (ex: Exception) {
                analyticsReporter.reportError(ex)
            }
        }
        logger.i("Event ${event::class.java.simpleName} scheduled for ${time.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)}")
    }

    override fun cancelEvent(event: Event) {
        val intent = Intent(event.action).apply {
            setClass(context, AlarmReceiver::class.java)
        }
        // FLAG_NO_CREATE: only look up an already scheduled PendingIntent
        val pendingIntent = getPendingIntent(event, 1 shl 29)
        // A null result means nothing is scheduled, so cancelling an unscheduled event does
        // nothing.
        if (pendingIntent != null) {
            logger.i("Event ${event.action} is scheduled, cancel it")
            pendingIntent.cancel()
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * @param flags PendingIntent flags, always combined with FLAG_IMMUTABLE
     */
    private fun getPendingIntent(event: Event, flags: Int, data: Bundle? = null): PendingIntent? {
            // Extras play no part in PendingIntent matching, so lookups without data still find
            // the PendingIntent that was created with data.
            val intent = Intent(event.action).apply {
                data?.let { putExtras(data) }
            }
            return if (hasS()) {
                intent.setClass(context, AlarmReceiverApi31::class.java)
                PendingIntent.getForegroundService(context, event.requestCode, intent, flags or PendingIntentCompat.FLAG_IMMUTABLE)
            } else {
                intent.setClass(context, AlarmReceiver::class.java)
                PendingIntent.getBroadcast(context, event.requestCode, intent, flags or PendingIntentCompat.FLAG_IMMUTABLE)
            }
    }

    /**
     * Runs block directly unless the device is a Samsung, alarm-clock mode is off and the screen
     * is off; in that case block runs under a wake lock after a 500 ms pause.
     */
    @SuppressLint("DefaultLocale")
    suspend fun wakeDeviceIfNeeded(block: () -> Unit) {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

        if (Build.MANUFACTURER.lowercase().contains("samsung")
            && !settings.useAlarmClockMode.value
            && !powerManager.isInteractive
        ) {
            // On Samsung devices with the screen off, a wake lock that also turns the screen on
            // (ACQUIRE_CAUSES_WAKEUP) is held while the alarm is scheduled.
            val wl = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK or
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "pelvatix:schedule"
            )
            try {
                // The 30-minute timeout frees the lock if it is never released; exceptions from
                // acquiring or waiting are swallowed, and block still runs in finally.
                wl.acquire(30.minutes.inWholeMilliseconds)
                delay(500)
            }
            catch (_: Exception) {}
            finally {
                block()
                if (wl.isHeld) wl.release()
            }
        } else {
            block()
        }
    }
}
