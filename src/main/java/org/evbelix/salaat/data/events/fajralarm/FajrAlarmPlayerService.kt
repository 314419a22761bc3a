/*
 * Plays the Fajr alarm through the media-player base class, with optional looping vibration and a
 * full-screen alarm activity. onStartCommand registers playingReceiver for the stop and snooze
 * broadcasts that the notification's buttons send, then starts sound and vibration. snooze()
 * schedules an alarm-clock broadcast to FajrAlarmSnoozeReceiver ten minutes ahead, carrying
 * snoozeCount, and posts a separate notification. A coroutine started with playback snoozes
 * automatically after three minutes without interaction, if fewer than 10 snoozes have happened,
 * and then stops. provideMediaUrls and provideNotification supply the sound and the ongoing
 * notification to the base class.
 */
package org.evbelix.salaat.data.events.fajralarm

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Vibrator
import android.provider.Settings

import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

import kotlin.time.Duration.Companion.minutes

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.evbelix.salaat.BoundMediaPlayerService
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.media.MediaType
import org.evbelix.salaat.data.media.withDefault
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.ui.fajralarm.FajrAlarmActivity
import org.evbelix.salaat.util.PendingIntentCompat
import org.evbelix.salaat.util.hasQ

import org.koin.android.ext.android.inject

class FajrAlarmPlayerService : BoundMediaPlayerService() {

    /**
     * Read from the "snooze_count" extra on every start and passed unchanged into the next snooze
     * intent; the three-minute auto-snooze only fires while it is below 10.
     */
    private var snoozeCount = 0

    private val notificationManager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    private val vibrator: Vibrator by lazy { getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    private val notificationHandler by inject<NotificationHandler>()
    private val settings by inject<ISettings>()
    private val analyticsReporter by inject<IAnalyticsReporter>()

    /**
     * The receiver is registered only when onStartCommand gets a non-null intent, and
     * unregisterReceiver throws for a receiver that was never registered, so the exception is
     * swallowed.
     */
    override fun onDestroy() {
        try {
            unregisterReceiver(playingReceiver)
        } catch (e: Exception) {
            //unused
        }
        super.onDestroy()
    }

    /**
     * With START_STICKY the system may restart the service with a null intent; that case only
     * calls stopSelf, so a killed alarm does not ring again by itself.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            analyticsReporter.reportEvent("fajr_alarm_started")
            snoozeCount = intent.getIntExtra("snooze_count", 0)
            val intentFilter = IntentFilter(STOP_FAJR_ALARM_ACTION).apply {
                addAction(SNOOZE_FAJR_ALARM_ACTION)
            }

            // Not exported, so only this app's broadcasts reach it; the notification's
            // PendingIntents set this package explicitly.
            ContextCompat.registerReceiver(this, playingReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

            // The activity is started directly only before Android Q or with overlay permission;
            // otherwise the notification's full-screen intent has to show it.
            if (!hasQ() || Settings.canDrawOverlays(this)) {
                logger.d("Start Adhan's screen")
                val displayAdhanIntent = Intent(this, FajrAlarmActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                }
                startActivity(displayAdhanIntent)
            }

            logger.d("starting playback of fajr alarm")
            // Removes the snooze notification (id 9) posted by snooze(), because the alarm is
            // ringing again.
            notificationManager.cancel(9)

            shouldRepeat = true
            play()

            // Repeat index 0 loops the pattern from its start until vibrator.cancel() is called in
            // the stop, snooze or timeout paths.
            if (settings.fajrAlarmVibrate.value) {
                vibrator.vibrate(
                    VIBRATE_PATTERN,
                    0,
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
            }
            // Timeout path: e.g. with snoozeCount 9 the alarm snoozes for ten minutes and then
            // stops; with 10 it only stops and no further alarm is scheduled.
            launch {
                delay(3.minutes.inWholeMilliseconds) // stop automatically after 3 minutes
                logger.d("alarm did run for 3 minutes, past snoozes count: $snoozeCount")
                if (snoozeCount < 10) {
                    logger.d("snooze for after non-interaction")
                    snooze()
                }
                stop()
                vibrator.cancel()
            }
        } else {
            stopSelf()
        }
        return START_STICKY
    }

    /**
     * Set at construction so the media type is Alarm before any playback starts.
     */
    init {
        mediaType = MediaType.Alarm
    }

    override fun provideMediaUrls(): List<Uri> {
        val alarm = Uri.parse(settings.fajrAlarmSound.value)
            .withDefault(
                this,
                Settings.System.DEFAULT_ALARM_ALERT_URI,
                analyticsReporter
            )
        // fall back to the bundled sound when no default alarm sound is available
        val finalAlarm = if (alarm == Settings.System.DEFAULT_ALARM_ALERT_URI)
            try {
                RingtoneManager.getActualDefaultRingtoneUri(
                    this,
                    RingtoneManager.TYPE_ALARM
                ) ?: Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/${R.raw.adhan_ahmad_al_mansary}")
            } catch (e: SecurityException) {
                Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$packageName/${R.raw.adhan_ahmad_al_mansary}")
            }
        else alarm
        // Yields a one-element list holding the chosen sound.
        return listOfNotNull(
            finalAlarm
        )
    }

    /**
     * Id 5 is kept apart from the snooze notification's id 9 so cancelling one never removes the
     * other.
     */
    override fun provideNotification(): Pair<Int, Notification> {
        val notificationId = 5
        val translationProvider: TranslationProvider = notificationHandler.translationProvider
        val stoppingPendingIntent = PendingIntent.getBroadcast(
            this, 0,
            Intent(STOP_FAJR_ALARM_ACTION).setPackage(
                packageName
            ),
            PendingIntentCompat.FLAG_IMMUTABLE
        )
        // Same request code 0 as the stop intent, but the differing action makes it a separate
        // PendingIntent.
        val snoozePendingIntent = PendingIntent.getBroadcast(
            this, 0,
            Intent(SNOOZE_FAJR_ALARM_ACTION).setPackage(
                packageName
            ),
            PendingIntentCompat.FLAG_IMMUTABLE
        )


        val displayAdhanPendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, FajrAlarmActivity::class.java),
            PendingIntentCompat.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(this, "adhan")
            .apply {
                setContentTitle(translationProvider.getString(R.string.fajralarm_notification_title))
                // Shows the time at which the notification was built, in the locale's short
                // format.
                setContentText(
                    DateFormat.getTimeInstance(DateFormat.SHORT).format(
                        Date()
                    )
                )
                setSmallIcon(R.drawable.notification_alarmicon_24dp)
                setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                addAction(
                    R.drawable.notification_dismissalarmicon_24dp,
                    translationProvider.getString(R.string.fajralarm_dismiss),
                    stoppingPendingIntent
                )
                addAction(
                    R.drawable.notification_snoozeicon_24dp,
                    translationProvider.getString(R.string.fajralarm_snooze),
                    snoozePendingIntent
                )
                setOngoing(true)
                setCategory(Notification.CATEGORY_ALARM)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                setContentIntent(displayAdhanPendingIntent)
                // The full-screen intent opens FajrAlarmActivity over the lock screen when the
                // direct start above was skipped.
                setFullScreenIntent(displayAdhanPendingIntent, true)
            }.build()
        return notificationId to notification
    }

    /**
     * Schedules a restart ten minutes from now (e.g. 05:00 becomes 05:10) and posts the "snoozed"
     * notification; callers stop playback afterwards.
     */
    private fun snooze() {

        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val snoozeTime = Calendar.getInstance().apply {
            add(Calendar.MINUTE, 10) // snooze 10min
        }

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
        // repeated snooze carries the current snoozeCount.
        val snoozePendingIntent = PendingIntent.getBroadcast(
            this, 0,
            Intent(this, FajrAlarmSnoozeReceiver::class.java).apply {
                action = RESTART_ACTION
                putExtra("snooze_count", snoozeCount)
            },
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntentCompat.FLAG_IMMUTABLE
        )

        val mainActivityPendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntentCompat.FLAG_IMMUTABLE
        )

        // setAlarmClock fires even in idle states and shows the alarm to the user; the
        // MainActivity intent is what the system opens when that alarm is tapped.
        AlarmManagerCompat.setAlarmClock(
            alarmManager,
            snoozeTime.timeInMillis,
            mainActivityPendingIntent,
            snoozePendingIntent
        )

        // Tapping the snooze notification sends DISMISS_ACTION to FajrAlarmSnoozeReceiver; request
        // code 0 matches the restart intent, but the differing action keeps the two PendingIntents
        // separate.
        val mainReceiverIntent = PendingIntent.getBroadcast(
            this, 0,
            Intent(this, FajrAlarmSnoozeReceiver::class.java).apply {
                action = DISMISS_ACTION
            },
            PendingIntentCompat.FLAG_IMMUTABLE
        )
        val manager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val translationProvider: TranslationProvider = notificationHandler.translationProvider
        val notification = NotificationCompat.Builder(this, "adhan")
            .apply {
                setContentTitle(translationProvider.getString(R.string.fajralarm_notification_title))
                setContentText(translationProvider.getString(R.string.fajralarm_snooze_notification_text))
                setSmallIcon(R.drawable.notification_alarmicon_24dp)
                setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                setCategory(Notification.CATEGORY_ALARM)
                setPriority(NotificationCompat.PRIORITY_HIGH)
                // Ongoing keeps it from being swiped away, and auto-cancel removes it once it is
                // tapped.
                setOngoing(true)
                setAutoCancel(true)
                setContentIntent(mainReceiverIntent)
            }.build()

        // Id 9 is cancelled in onStartCommand when the snoozed alarm starts ringing.
        manager.notify(9, notification)
    }


    /**
     * Stop and snooze are handled by playingReceiver while the alarm plays; restart and dismiss
     * target FajrAlarmSnoozeReceiver.
     */
    companion object {
        const val STOP_FAJR_ALARM_ACTION = "org.evbelix.salaat.FajrAlarmPlayerService.stop"
        const val SNOOZE_FAJR_ALARM_ACTION = "org.evbelix.salaat.FajrAlarmPlayerService.snooze"
        const val RESTART_ACTION = "org.evbelix.salaat.FajrAlarmPlayerService.restart"
        const val DISMISS_ACTION = "org.evbelix.salaat.FajrAlarmPlayerService.dismiss"

        /**
         * Vibrator reads this as 500 ms off, then 500 ms on, repeated.
         */
        private val VIBRATE_PATTERN = longArrayOf(500, 500)
    }

    private val playingReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                STOP_FAJR_ALARM_ACTION -> {
                    stop()
                    vibrator.cancel()
                }
                // The snooze alarm is scheduled before stop(), so dismissing via snooze always
                // leaves a restart pending.
                SNOOZE_FAJR_ALARM_ACTION -> {
                    analyticsReporter.reportEvent("fajr_alarm_snoozed")
                    snooze()
                    stop()
                    vibrator.cancel()
                }
            }

        }
    }
}
