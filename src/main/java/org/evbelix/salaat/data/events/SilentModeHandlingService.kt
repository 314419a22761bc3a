/*
 * Runs a foreground service that silences the ringer for a prayer and later restores it. An
 * activate intent posts a notification with cancel and keep actions and switches to silent. It
 * then registers a ringer-change listener and launches a coroutine that sets an exact alarm
 * sending the deactivate intent back to this service. Deactivate cancels that alarm, restores
 * sound and stops; keep only stops. The prayer and simulate flag are set by activate and read by
 * its coroutine, and onDestroy cancels the scope, so stopping the service abandons any scheduling
 * still in progress.
 */
package org.evbelix.salaat.data.events

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.IBinder

import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.util.PendingIntentCompat
import org.evbelix.salaat.util.getName
import org.koin.android.ext.android.inject
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoField

/**
 * Coroutines launched here run on the main thread through MainScope and live only until onDestroy
 * cancels the scope.
 */
class SilentModeHandlingService : Service(), CoroutineScope by MainScope() {

    private lateinit var prayer: PrayerId
    /**
     * When true, deactivation is measured from now instead of from the prayer time plus the
     * activation offset.
     */
    private var simulateDeactivationTime: Boolean = false
    private val notificationHandler: NotificationHandler by inject()
    private val logger: ILogger by inject()
    private val settings: ISettings by inject()
    private val dateCalculator: IDateCalculator by inject()
    private val clockProvider: IClockProvider by inject()
    private val silentModeHandler: SilentModeHandler by inject()
    private val applicationState: ApplicationState by inject()


    /**
     * Stops the service when the ringer returns to normal. The exact alarm is not cancelled here,
     * so the deactivate intent may still arrive later.
     */
    private val ringerModeChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val action = intent.action
            if (AudioManager.RINGER_MODE_CHANGED_ACTION == action) {

                val extras = intent.extras
                // getInt returns 0 for a missing key, so the presence check keeps an absent extra
                // from being read as a ringer mode.
                if (extras?.containsKey(AudioManager.EXTRA_RINGER_MODE) == true) {
                    val ringermode = extras.getInt(AudioManager.EXTRA_RINGER_MODE)
                    //if ringer mode set to normal, cancel silent deactivation
                    if (ringermode == AudioManager.RINGER_MODE_NORMAL) {
                        logger.i("ringer mode changed manually, cancel the silent deactivation event")
                        this@SilentModeHandlingService.stopSelf()
                    }
                }
            }

        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Only a successful activate registers the receiver; deactivate, keep and a failed activate
     * reach here unregistered, and unregisterReceiver then throws, hence the catch.
     */
    override fun onDestroy() {
        try {
            unregisterReceiver(ringerModeChangeReceiver)
        } catch (e: Exception) {
            //ingnore, listener already unregistered
        }
        // Cancels the scheduling coroutine if it is still suspended, for example waiting on the
        // prayer times flow.
        cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        when (intent.action) {
            ACTION_ACTIVATE -> {
                // The extra holds a PrayerId ordinal; a missing extra selects the first value, and
                // an out-of-range number throws.
                prayer = PrayerId.values()[intent.getIntExtra("prayer", 0)]
                simulateDeactivationTime = intent.getBooleanExtra("simulate_silent_deactivation_time", false)

                // On Android 8 and later the "silent-mode" channel must already exist or the
                // notification is not shown.
                val builder = NotificationCompat.Builder(
                    this,
                    "silent-mode"
                )

                builder.setSmallIcon(R.drawable.notification_icon)
                val translationProvider = notificationHandler.translationProvider
                builder.setContentTitle(prayer.getName(translationProvider, false))
                builder.setContentText(translationProvider.getString(R.string.notification_silent_mode_activated))
                builder.priority = NotificationCompat.PRIORITY_DEFAULT
                builder.setStyle(
                    NotificationCompat.BigTextStyle().bigText(
                        translationProvider.getString(
                            R.string.notification_silent_mode_activated_large
                        )
                    )
                )
                builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
                builder.setAutoCancel(true)
                val cancelIntent = Intent(this, SilentModeHandlingService::class.java).apply {
                    action = ACTION_DEACTIVATE
                }
                // Cancel and keep share request code 0 but differ in action, so the system keeps
                // them as separate pending intents instead of overwriting one with the other.
                val cancelPendingIntent: PendingIntent? =
                    PendingIntent.getService(
                        this,
                        REQUEST_CODE,
                        cancelIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntentCompat.FLAG_IMMUTABLE
                    )

                val keepIntent = Intent(this, SilentModeHandlingService::class.java).apply {
                    action = ACTION_KEEP
                }
                val keepPendingIntent: PendingIntent? =
                    PendingIntent.getService(
                        this,
                        REQUEST_CODE,
                        keepIntent,
                        PendingIntentCompat.FLAG_IMMUTABLE
                    )

                builder.addAction(
                    R.drawable.ic_sound,
                    translationProvider.getString(R.string.silent_mode_notification_cancel),
                    cancelPendingIntent
                )

                builder.addAction(
                    R.drawable.ic_silent,
                    translationProvider.getString(R.string.silent_mode_notification_keep),
                    keepPendingIntent
                )

                val notification = builder.build()


                // The service enters the foreground before the ringer change, so even the failure
                // path below runs as a foreground service.
                startForeground(NOTIFICATION_ID, notification)

                try {
                    // A SecurityException here stops the service before the receiver is registered
                    // or anything is scheduled.
                    silentModeHandler.activateSilent()
                } catch (e: SecurityException) {
                    logger.e("Unable to change ringerMode", e)
                    stopSelf()
                    // Returns the base Service result, START_STICKY, rather than the redelivery
                    // mode used below.
                    return super.onStartCommand(intent, flags, startId)
                }



                val filter = IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION)
                // Only a change to normal mode stops the service, so the switch to silent just
                // made does not trigger it.
                registerReceiver(ringerModeChangeReceiver, filter)

                logger.i("Scheduling silent deactivation ")
                launch {

                    val currentHijriDate = dateCalculator.convertToHijri(clockProvider.today())

                    // The Tarawih duration applies only to Ishaa in Hijri month 9 with its setting
                    // enabled; every other case uses the prayer's own duration.
                    val silentModeDuration = if (prayer == PrayerId.ISHAA && currentHijriDate.get(ChronoField.MONTH_OF_YEAR) == 9 && settings.tarawihSilentSettingsEnabled.value) {
                        settings.tarawihSlientModeDuration.value
                    } else settings.silentModeDuration(prayer).value
                    val silentActivationTime = settings.silentActivationTime(prayer).value

                    // Example: prayer at 13:00, activation offset 5 minutes, duration 20 minutes
                    // gives activation 13:05 and deactivation 13:25; in simulate mode it is simply
                    // now plus 20 minutes. addTo returns a general Temporal, hence the casts.
                    val deactivationTime: LocalDateTime = if (simulateDeactivationTime) {
                        silentModeDuration.addTo(clockProvider.now())
                    } else {
                        val prayerTimes = applicationState.prayerTimesFlow.first()
                        val prayerTime = prayerTimes.get(prayer).time

                        val calculatedActivationTime =
                            silentActivationTime.addTo(
                                LocalDateTime.of(
                                    clockProvider.today(),
                                    prayerTime
                                )
                            ) as LocalDateTime
                        silentModeDuration.addTo(calculatedActivationTime)
                    } as LocalDateTime


                    // A deactivation time already past, such as from a late activation, restores
                    // the ringer at once instead of setting an alarm.
                    if (deactivationTime.isBefore(clockProvider.now())) {
                        silentModeHandler.deactivateSilent()
                        this@SilentModeHandlingService.stopSelf()
                        return@launch
                    }
                    logger.i("Silent deactivation scheduled for $deactivationTime")

                    // Converts the local time in the clock's zone to epoch milliseconds; with a
                    // null preferred offset, an overlap takes the earlier offset and a gap shifts
                    // the time later. Example: 13:25 in a zone at UTC+2 becomes the epoch second
                    // for 11:25 UTC, times 1000.
                    val triggerTime =
                        ZonedDateTime.ofLocal(
                            deactivationTime,
                            clockProvider.getClock().zone,
                            null
                        ).toEpochSecond() * 1000
                    val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
                    val intent = Intent(
                        this@SilentModeHandlingService,
                        SilentModeHandlingService::class.java
                    ).apply {
                        action = ACTION_DEACTIVATE
                    }
                    // Request code 1 and the deactivate action must match the FLAG_NO_CREATE
                    // lookup in the deactivate branch so that branch can find and cancel this
                    // alarm.
                    val pendingIntent: PendingIntent =
                        PendingIntent.getService(
                            this@SilentModeHandlingService,
                            REQUEST_CODE + 1,
                            intent,
                            PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )!!
                    // RTC_WAKEUP fires at wall-clock time and wakes the device if it sleeps.
                    AlarmManagerCompat.setExact(
                        alarmManager,
                        AlarmManager.RTC_WAKEUP,
                        triggerTime,
                        pendingIntent
                    )
                }
            }
            ACTION_DEACTIVATE -> {
                // Passing true also removes the foreground notification.
                stopForeground(true)


                val intent = Intent(
                    this,
                    SilentModeHandlingService::class.java
                ).apply {
                    action = ACTION_DEACTIVATE
                }
                // FLAG_NO_CREATE returns the existing alarm intent or null, without creating one,
                // so the cancel below runs only when a matching alarm intent exists.
                val pendingIntent: PendingIntent? =
                    PendingIntent.getService(
                        this,
                        REQUEST_CODE + 1,
                        intent,
                        PendingIntentCompat.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
                    )

                if (pendingIntent != null) {
                    val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
                    alarmManager.cancel(pendingIntent)
                }

                // Runs whether the intent came from the notification's cancel action or from the
                // alarm.
                silentModeHandler.deactivateSilent()

                this.stopSelf()
            }
            ACTION_KEEP -> {
                this.stopSelf() // do nothing, but keep the notification, stopSelf unregister the ringerModeChangeReceiver
            }
        }

        // If the process is killed before stopSelf, the last intent is delivered again, so an
        // activate recomputes its schedule.
        return Service.START_REDELIVER_INTENT
    }


    companion object {
        private const val NOTIFICATION_ID = 2

        /**
         * Whoever starts the service must use these action strings, with the "prayer" ordinal and
         * the simulate flag as extras for activate.
         */
        private const val ACTION_ACTIVATE = "org.hicha.salaat.alarm.SilentModeHandlingService.activate"
        private const val ACTION_DEACTIVATE = "org.hicha.salaat.alarm.SilentModeHandlingService.deactivate"
        private const val ACTION_KEEP = "org.hicha.salaat.alarm.SilentModeHandlingService.keep"

        /**
         * Code 0 is used by the notification actions and code 1 by the deactivation alarm.
         */
        private const val REQUEST_CODE = 0

    }
}
