/*
 * Redraws the app's home-screen widgets from the current location and today's prayer times, and
 * schedules the next redraws. updateAllWidgets cancels a still-active earlier run and starts
 * performUpdate in a child coroutine. performUpdate collects the widget ids of four providers and
 * stops the background work when none exist. It reloads the prayer times if they are for another
 * day, then keeps a periodic WorkManager job registered; below API 24 it also starts
 * WidgetUpdateService. It builds one WidgetData for every widget, and from API 24 it arms up to
 * three alarms through setAlarm, each of which fires WidgetUpdateReceiver.
 */
package org.evbelix.salaat.service

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atDate
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.CoroutineDispatchers
import org.evbelix.salaat.PelvaTixApp
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.time.IClockProvider
import org.evbelix.salaat.data.time.IDateCalculator
import org.evbelix.salaat.data.time.IDateTimeFormatter
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.log.logcat
import org.evbelix.salaat.models.location.bestName
import org.evbelix.salaat.ui.homewidgets.ClockWidgetProvider
import org.evbelix.salaat.ui.homewidgets.LargeWidgetProvider
import org.evbelix.salaat.ui.homewidgets.SmallAllPrayersWidgetProvider
import org.evbelix.salaat.ui.homewidgets.SmallWidgetProvider

/**
 * Besides the injected collaborators, the only state is updateJob, which lets a new update request
 * stop one that is still running.
 */
class WidgetUpdater(
    private val context: Context,
    private val app: PelvaTixApp,
    private val applicationState: ApplicationState,
    private val calculationProvider: ICalculationProvider,
    private val dateCalculator: IDateCalculator,
    private val clockProvider: IClockProvider,
    private val translationProvider: TranslationProvider,
    private val settings: ISettings,
    private val dateTimeFormatter: IDateTimeFormatter,
    private val dispatchers: CoroutineDispatchers,
) {

    /**
     * This is the job most recently launched by updateAllWidgets. It is read only to cancel an
     * active run started by a concurrent caller.
     */
    private var updateJob: Job? = null

    /**
     * Cancels any update in progress and runs `performUpdate` again.
     */
    suspend fun updateAllWidgets() {
        // cancel() does not wait for the old run to stop. Cancellation is cooperative, so the old
        // run ends at its next suspension point.
        updateJob?.let {
            if (it.isActive) {
                logcat { "Update already in progress, cancel it to start new a fresh one" }
                it.cancel()
            }
        }

        // coroutineScope returns only after the launched performUpdate finishes, so callers resume
        // once the widgets are drawn. Cancelling the caller also cancels the child.
        coroutineScope {
            updateJob = launch {
                performUpdate()
            }
        }
    }

    /**
     * Updates all existing widgets.
     * This can be called independently to refresh the widgets.
     */
    suspend fun performUpdate() {
        logcat { "Updating widgets" }

        val currentLocation = applicationState.currentLocation
        val manager = AppWidgetManager.getInstance(context)
        // The order of this array matters. The appWidgetIds list below keeps the same order, index
        // 0 (the clock widget) is checked when choosing the alarm interval, and the fourth entry
        // falls to the else branch of the update loop.
        val componentNames = arrayOf(
            ComponentName(context.packageName, ClockWidgetProvider::class.java.name),
            ComponentName(context.packageName, LargeWidgetProvider::class.java.name),
            ComponentName(context.packageName, SmallWidgetProvider::class.java.name),
            ComponentName(context.packageName, SmallAllPrayersWidgetProvider::class.java.name)

        )
        // There is one IntArray per provider, in componentNames order. An empty array means that
        // provider has no widget placed.
        val appWidgetIds = componentNames.map { manager.getAppWidgetIds(it) }
        // Exit if there are no widgets
        if (appWidgetIds.all { it.isEmpty() }) {
            logcat { "No widgets found in home screen, stop the service" }
            // Cancelling the unique "home_widget" work stops the periodic relaunches. Below API 24
            // the service started further down is stopped as well.
            WorkManager.getInstance(context).cancelUniqueWork("home_widget")
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                context.stopService(Intent(context, WidgetUpdateService::class.java))
            }
            return
        }

        // Verify that we are on the current date's prayer times,
        // otherwise refresh them and start the update again
        val currentPrayerTimes = applicationState.prayerTimes
        val currentDate = currentPrayerTimes.date
        // When the stored times are for another day, they are refreshed and the whole update
        // restarts. The recursion ends only once applicationState carries today's date.
        if (clockProvider.today() != currentDate) {
            app.refreshPrayerTimes()
            performUpdate()
            return
        }

        // Install periodic worker to relaunch the service every 15 minutes
        val homeScreenOpenWorker =
            PeriodicWorkRequestBuilder<RelaunchWorker>(15, TimeUnit.MINUTES).build()
        // With KEEP, an already enqueued "home_widget" request stays as it is. Frequent updates
        // therefore do not restart the 15-minute period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "home_widget",
            ExistingPeriodicWorkPolicy.KEEP,
            homeScreenOpenWorker,
        )

        // Launch the update service on API < 24
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // The running services are scanned by class name so that startService is called only
            // when WidgetUpdateService is not already listed.
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            var serviceAlreadyRunning = false
            for (service in activityManager.getRunningServices(Int.MAX_VALUE)) {
                if (WidgetUpdateService::class.java.name == service.service.className) {
                    serviceAlreadyRunning = true
                    break
                }
            }
            if (!serviceAlreadyRunning) {
                context.startService(Intent(context, WidgetUpdateService::class.java))
            }
        }

        // Extract the necessary data
        val prayerTimes = currentPrayerTimes
        val nextPrayer = calculationProvider.getNextPrayer(prayerTimes, false)
        val previousPrayer = calculationProvider.getPreviousPrayer(prayerTimes, false)
        // The prayer's local time is placed on the prayer-times date and converted to an instant
        // in the system time zone. It is a var because it may move forward one day.
        var nextPrayerTime = prayerTimes[nextPrayer].time.atDate(currentDate).toInstant(TimeZone.currentSystemDefault())
        val previousPrayerTime = prayerTimes[previousPrayer].time.atDate(currentDate).toInstant(TimeZone.currentSystemDefault())
        // The next prayer falls on the following day
        if (nextPrayerTime < previousPrayerTime) {
            // For example, a previous prayer at 20:00 and a next prayer at 05:00 on the same date
            // gives next < previous. Adding a day makes the next prayer 05:00 tomorrow, so
            // totalDifferenceTime is 9 hours.
            nextPrayerTime += 1.days
        }
        val remainingTimeToNextPrayer = calculationProvider.getRemainingTimeToNextPrayer(
            prayerTimes,
            false,
        )
        val passedTimeFromPreviousPrayer = calculationProvider.getPassedTimeSincePreviousPrayer(prayerTimes, false)

        // One snapshot is shared by every widget, so all of them show the same moment.
        // totalDifferenceTime is the full span between the previous and next prayer.
        val widgetData = WidgetData(
            locationName = currentLocation.bestName,
            prayerTimes = currentPrayerTimes,
            now = clockProvider.now().toLocalDateTime(TimeZone.currentSystemDefault()),
            hijriDay = dateCalculator.convertToHijri(clockProvider.today()),
            totalDifferenceTime = nextPrayerTime - previousPrayerTime,
            previousPrayer = previousPrayer,
            timeSincePreviousPrayer = passedTimeFromPreviousPrayer,
            nextPrayer = nextPrayer,
            remainingTime = remainingTimeToNextPrayer,
        )

        // Schedule update at next prayer time if API level >= 24,
        // otherwise the update service takes care of the update
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Index 0 holds the ClockWidgetProvider ids, following the componentNames order.
            val noClockWidget = appWidgetIds[0].isEmpty()

            // Inside this block the name shadows the AppWidgetManager `manager`. The widget loop
            // below still uses the AppWidgetManager.
            val manager = context.getSystemService(AlarmManager::class.java)!!
            // Update at the next prayer time
            val nextPrayerAlarmTime =
                Clock.System.now() + remainingTimeToNextPrayer
            // Request codes 0, 1 and 2 give three distinct PendingIntents, so these alarms do not
            // replace each other. On the next run, the same code replaces the earlier alarm of
            // that kind.
            setAlarm(manager, nextPrayerAlarmTime, 0)

            // Update 30 minutes after the previous prayer
            if (passedTimeFromPreviousPrayer < 30.minutes) {
                // This applies to whichever prayer is the previous one. For example, if 12 minutes
                // have passed, the alarm fires in 18 minutes, exactly 30 minutes after that
                // prayer.
                val endOfIshaAlarmTime = Clock.System.now() + (30.minutes - passedTimeFromPreviousPrayer)
                setAlarm(manager, endOfIshaAlarmTime, 1)
            }

            // Update widget (avoid too many updates if no clock widgets installed)
            val widgetUpdateAlarmTime =
                Clock.System.now() + if (noClockWidget) 3.minutes else 1.minutes
            // Every update re-arms this alarm, forming a chain. It fires every minute while a
            // clock widget exists and every 3 minutes otherwise.
            setAlarm(manager, widgetUpdateAlarmTime, 2)
        }

        // Update all widgets
        componentNames.forEachIndexed { index, componentName ->
            appWidgetIds[index].forEach { widgetId ->
                when (componentName.className) {
                    // Widgets are dispatched by provider class name. Ids belonging to the fourth
                    // component reach the else branch.
                    ClockWidgetProvider::class.java.name -> ClockWidgetProvider.updateWidget(
                        manager,
                        widgetId,
                        context,
                        translationProvider,
                        settings,
                        dateTimeFormatter,
                        widgetData,
                    )
                    LargeWidgetProvider::class.java.name -> LargeWidgetProvider.updateWidget(
                        manager,
                        widgetId,
                        context,
                        translationProvider,
                        settings,
                        dateTimeFormatter,
                        widgetData,
                    )
                    SmallWidgetProvider::class.java.name -> SmallWidgetProvider.updateWidget(
                        manager,
                        widgetId,
                        context,
                        translationProvider,
                        settings,
                        dateTimeFormatter,
                        widgetData,
                    )
                    else -> SmallAllPrayersWidgetProvider.updateWidget(
                        manager,
                        widgetId,
                        context,
                        translationProvider,
                        settings,
                        dateTimeFormatter,
                        widgetData,
                    )
                }
            }
        }

        logcat { "Done updating widgets" }
    }

    /**
     * Builds a broadcast to WidgetUpdateReceiver keyed by requestCode. The PendingIntent is
     * created in a lambda and invoked only in the branch taken. RTC uses wall-clock time and does
     * not wake the device, so delivery can wait until it wakes.
     */
    @SuppressLint("NewApi")
    private fun setAlarm(manager: AlarmManager, time: Instant, requestCode: Int) {
        val pendingIntent = {
            PendingIntent.getBroadcast(
                context,
                requestCode,
                Intent(context, WidgetUpdateReceiver::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        }

        // Fall back to an inexact alarm when exact alarms aren't permitted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
            // From API 31, exact alarms need permission. Without it, set() lets the system deliver
            // the alarm later than requested.
            manager.set(AlarmManager.RTC, time.toEpochMilliseconds(), pendingIntent())
        } else {
            manager.setExact(AlarmManager.RTC, time.toEpochMilliseconds(), pendingIntent())
        }
    }
}
