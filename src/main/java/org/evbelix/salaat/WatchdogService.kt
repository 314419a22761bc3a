/*
 * Runs a foreground service that keeps an ongoing notification showing the next prayer and the
 * time left until it. onCreate posts an empty-text foreground notification, registers a receiver
 * for minute-tick and screen-on broadcasts, and combines the injected prayer-times flow with a
 * tick flow, so each new prayer set or tick rebuilds the notification and reposts it under the
 * same id. The collection runs in the service's MainScope, which onDestroy cancels before
 * unregistering the receiver.
 */
package org.evbelix.salaat

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.localization.convertToLocalizedNumbers
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.TranslationProvider
import org.evbelix.salaat.util.PendingIntentCompat
import org.evbelix.salaat.util.getName
import org.evbelix.salaat.util.humanize
import org.koin.android.ext.android.inject
import org.threeten.bp.Duration

class WatchdogService : Service(), CoroutineScope by MainScope() {

    /**
     * startForeground and every later notify use this id, so each update replaces the foreground
     * notification instead of adding a new one.
     */
    val notificationId = WatchdogService::class.simpleName.hashCode()
    private val state: ApplicationState by inject()
    private val settings: ISettings by inject()
    private val analyticsReporter: IAnalyticsReporter by inject()
    private val calculationProvider: ICalculationProvider by inject()
    private val translationProvider: TranslationProvider by inject()
    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails or suspends, and a burst of ticks
     * collapses into one pending tick.
     */
    val ticksChannel = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * A null prayers value gives empty content text, which is what onCreate shows before any
     * prayer times arrive.
     */
    private fun buildNotification(prayers: DayPrayers?): Notification {
        val trimmedContent = if (prayers != null) {
            val nextPrayer: PrayerId = calculationProvider.getNextPrayer(prayers, false)
            val duration: Duration = calculationProvider.getRemainingTimeToNextPrayer(prayers, false)
            val prayerName = getName(nextPrayer, translationProvider, false)
           val  after = translationProvider.getString(R.string.after)
            val timeLeft = duration.humanize(translationProvider)
            // Each line keeps its trailing space, and trimMargin drops the blank last line, so
            // removing the newlines gives a single line; with name N, word A and time T the text
            // becomes "N A T".
            val notificationContent = """
                |$prayerName 
                |$after 
                |$timeLeft
                |""".trimMargin()
            notificationContent.replace("\n", "")
        } else ""

        val notificationBuilder = NotificationCompat.Builder(this, "foreground").apply {
            setContentTitle(getString(R.string.app_name))

            setSmallIcon(R.drawable.notification_icon)

            // Tapping the notification opens the app's launch activity.
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            val pendingIntent: PendingIntent =
                PendingIntent.getActivity(
                    this@WatchdogService,
                    0,
                    intent,
                    PendingIntentCompat.FLAG_IMMUTABLE
                )

            setContentIntent(pendingIntent)

            // Digits are localized only after the three parts are joined.
            setContentText(convertToLocalizedNumbers(trimmedContent))

            // The user cannot swipe an ongoing notification away.
            setOngoing(true)
        }
        return notificationBuilder.build()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // The foreground notification is posted right away, before prayer data exists.
        startForeground(notificationId, buildNotification(null))

        // Listen for time ticks and screen-on events
        IntentFilter().apply {
            addAction(Intent.ACTION_TIME_TICK)
            addAction(Intent.ACTION_SCREEN_ON)
            // ACTION_TIME_TICK reaches only receivers registered in code, and screen-on refreshes
            // the text as soon as the user looks.
            registerReceiver(tickReceiver, this)
        }

        analyticsReporter.reportEvent("start_watchdog_service")

        // combine waits until both sources have emitted; the onStart emission gives the tick side
        // a value, so the first prayer-times value is shown at once.
        combine(state.prayerTimesFlow, ticksChannel.onStart { emit(Unit) }) {
                prayerTimes, _ -> prayerTimes
        }.onEach {
            // update notification
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(notificationId, buildNotification(it))
        }.launchIn(scope = this)
    }

    /**
     * This initializer runs at construction, so the receiver exists before onCreate registers it.
     */
    private val tickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            ticksChannel.tryEmit(Unit)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()

        analyticsReporter.reportEvent("stop_watchdog_service", mapOf(
            "watchdog_enabled" to (settings as LocalSettings).watchDogService.value))

        // Cancelling the scope stops the collection, so no notify runs after destruction.
        cancel()

        // unregisterReceiver throws if the receiver is not registered, and that error is reported
        // instead of crashing onDestroy.
        try {
            unregisterReceiver(tickReceiver)
        } catch (ex: Exception) {
            analyticsReporter.reportError(ex)
        }
    }
}
