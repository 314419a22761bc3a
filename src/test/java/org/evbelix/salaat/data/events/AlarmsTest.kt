/*
 * Follows alarms end to end through the running app under AppRun. The scheduler plans alarms with
 * the shadow AlarmManager. Each test fires an alarm by moving the clock to its trigger time and
 * starting AlarmReceiverApi31 with the saved intent, then checks the service, activity,
 * notification or widget that follows. Each alarm's Event is rebuilt by decoding the JSON extra of
 * its PendingIntent with Koin's Json, so lookups are keyed by Event values. The app's work runs on
 * its own threads, so waitFor polls while draining the main looper instead of asserting at once.
 */
package org.evbelix.salaat.data.events

import android.app.AlarmManager
import android.app.Application
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.serialization.json.Json
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.R
import org.evbelix.salaat.data.events.fajralarm.FajrAlarmPlayerService
import org.evbelix.salaat.data.events.fajralarm.FajrAlarmSnoozeReceiver
import org.evbelix.salaat.data.prayertimes.ICalculationProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.AdhanType
import org.evbelix.salaat.data.media.FileType
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.ui.adhan.AdhanActivity
import org.evbelix.salaat.ui.fajralarm.FajrAlarmActivity
import org.evbelix.salaat.widget.SmallAllPrayersWidgetProvider
import org.evbelix.salaat.widget.service.WidgetUpdateService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowSettings
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import java.util.TimeZone
import kotlinx.coroutines.runBlocking

/**
 * The alarms from the program's start: planned by the scheduler once exact alarms are allowed,
 * delivered to the manifest's alarm target as the system would at their time, and what they set off.
 */
@Config(instrumentedPackages = ["org.threeten.bp", "org.evbelix.salaat.data.events"]) // the events' processing reads the device clock
class AlarmsTest : AppRun() {

    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()
    /**
     * Expected times from todayTime are wall times at MECCA, so alarms are converted to this zone
     * before comparing.
     */
    private val riyadh = ZoneId.of("Asia/Riyadh")

    /** The events planned with the alarm manager, by the event each one carries. */
    private fun plannedEvents(): Map<Event, ShadowAlarmManager.ScheduledAlarm> {
        // Alarms that have no PendingIntent or no event extra are skipped. A second alarm for an
        // equal Event replaces the first in toMap.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        return alarms.mapNotNull { alarm ->
            val intent = alarm.operation?.let { shadowOf(it).savedIntent } ?: return@mapNotNull null
            val event = intent.getStringExtra("event") ?: return@mapNotNull null
            koin.get<Json>().decodeFromString(Event.serializer(), event) to alarm
        }.toMap()
    }

    /** Waits for the app scope's work (on its own threads) while the main looper runs. */
    private fun <T : Any> waitFor(what: String, value: () -> T?): T {
        // Up to 200 rounds of 50 ms, about ten seconds. Each round drains the main looper first,
        // so posted callbacks run before the value is read again.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no $what")
    }

    private fun alarmOf(event: Event) = waitFor("alarm for $event") { plannedEvents()[event] }

    /** The system fires the alarm at its time: the clock moves there and its service runs. */
    private fun fire(alarm: ShadowAlarmManager.ScheduledAlarm) {
        // The wall clock moves first, so code that reads the current time during delivery sees the
        // moment the alarm was due.
        SystemClock.setCurrentTimeMillis(alarm.triggerAtMs)
        val intent = shadowOf(alarm.operation).savedIntent
        // The alarm's target must be AlarmReceiverApi31. It runs here as a service: created, then
        // given one startCommand.
        assertEquals(AlarmReceiverApi31::class.java.name, intent.component?.className)
        Robolectric.buildService(AlarmReceiverApi31::class.java, intent).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The service of the given class last started, created and started with its intent. */
    private fun <S : Service> startedService(type: Class<S>): S {
        val intent = waitFor("start of ${type.simpleName}") {
            // nextStartedService pops one intent per call. The sequence therefore drains every
            // started service and keeps the last one of this class, and the others are gone for
            // later checks.
            generateSequence { shadowOf(app).nextStartedService }.lastOrNull { it.component?.className == type.name }
        }
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
    }

    /**
     * Converts the epoch-millisecond trigger to a Riyadh wall time, so the comparison does not
     * depend on the device's default zone.
     */
    private fun localTime(alarm: ShadowAlarmManager.ScheduledAlarm) =
        ZonedDateTime.ofInstant(org.threeten.bp.Instant.ofEpochMilli(alarm.triggerAtMs), riyadh).toLocalDateTime()

    private fun todayTime(prayerId: PrayerId, dayOffset: Long = 0): LocalDateTime {
        val day = NOW.toLocalDate().plusDays(dayOffset)
        // Uses the same Koin calculation provider as the scheduler, for MECCA on NOW's date plus
        // dayOffset. times[prayerId] then picks that prayer's time of the day.
        val times = runBlocking { koin.get<ICalculationProvider>().getPrayerTimes(day, MECCA) }
        return LocalDateTime.of(day, times[prayerId].time)
    }

    @Test
    fun grantingExactAlarmsPlansTheDaysAlarms() {
        // Without exact-alarm permission, the start must plan nothing. The half-second sleep and
        // the idle give the background work time to run before the map is checked empty.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        openMainScreen()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyMap<Event, Any>(), plannedEvents())

        // the user grants it in the system settings that the prompt opened: the system tells the app
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // This package-limited broadcast is the notice the system sends when the permission
        // changes. The app's receiver must then plan the day again.
        app.sendBroadcast(Intent(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED).setPackage(app.packageName))

        // Today's noon adhan is planned as Jumua, so NOW's date is a Friday.
        val jumua = alarmOf(AdhanEvent(PrayerId.JUMUA, 0))
        assertEquals(todayTime(PrayerId.JUMUA), localTime(jumua))
        assertEquals(todayTime(PrayerId.ISHAA), localTime(alarmOf(AdhanEvent(PrayerId.ISHAA, 0))))
    }

    /** From the program's start, the phone locked: the Jumua adhan's alarm fires; its player and the screen it opens. */
    private fun jumuaAdhan(): Pair<AdhanPlayerService, AdhanActivity> {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // A locked keyguard together with overlay permission sets the conditions under which the
        // adhan opens its own screen.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        ShadowSettings.setCanDrawOverlays(true)
        openMainScreen()

        fire(alarmOf(AdhanEvent(PrayerId.JUMUA, 0)))
        val player = startedService(AdhanPlayerService::class.java)
        // The adhan screen comes as a started activity intent, and the activity is then built from
        // that exact intent.
        val screen = waitFor("its screen") { shadowOf(app).nextStartedActivity }
        assertEquals(AdhanActivity::class.java.name, screen.component?.className)
        return player to Robolectric.buildActivity(AdhanActivity::class.java, screen).setup().get()
    }

    @Test
    fun theAdhanPlaysAndItsScreenStopsIt() {
        val (player, activity) = jumuaAdhan()
        // The player must have called startForeground. Its notification's remote views are
        // inflated to read the text they show.
        val notification = shadowOf(player).lastForegroundNotification
        assertNotNull("the adhan plays in the foreground", notification)
        val content = notification.contentView.apply(app, null).findViewById<TextView>(R.id.content)!!.text.toString()
        assertEquals("It is time for the Jumua prayer", content)

        activity.findViewById<View>(R.id.stop_adhan_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("Stop ends the adhan", shadowOf(player).isStoppedBySelf)
        assertTrue(shadowOf(player).isForegroundStopped)
    }

    @Test
    fun aLongVolumePressStopsTheAdhanWhileItsSettingIsOn() {
        val (player, screen) = jumuaAdhan()
        // A full long press: key down, a repeat carrying FLAG_LONG_PRESS 500 ms later, then key
        // up, in the order the system delivers a held key.
        fun longPressVolumeDown() {
            val down = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0)
            screen.dispatchKeyEvent(down)
            screen.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 500, 1, KeyEvent.FLAG_LONG_PRESS))
            screen.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // With the setting off, the same press must neither finish the screen nor broadcast the
        // player's stop action.
        koin.get<ISettings>().volumeLongPressStopAdhan.value = false
        longPressVolumeDown()
        assertFalse(screen.isFinishing)
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == AdhanPlayerService.STOP_ACTION })

        koin.get<ISettings>().volumeLongPressStopAdhan.value = true
        longPressVolumeDown()
        assertTrue("the long press ends the adhan", shadowOf(player).isStoppedBySelf)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theFajrAlarmRingsSnoozesAndIsDismissed() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ShadowSettings.setCanDrawOverlays(true)
        // The Fajr alarm is switched on before the start, so the first plan already includes it.
        koin.get<ISettings>().fajrAlarm.value = true
        openMainScreen()

        val alarm = alarmOf(FajrAlarmEvent(1))
        // FajrAlarmEvent(1) stands for the next morning. Its time is tomorrow's Fajr less 15
        // minutes.
        assertEquals(todayTime(PrayerId.FAJR, 1).minusMinutes(15), localTime(alarm))
        fire(alarm)
        val ringing = startedService(FajrAlarmPlayerService::class.java)
        assertNotNull(shadowOf(ringing).lastForegroundNotification)
        val screen = waitFor("its screen") { shadowOf(app).nextStartedActivity }
        assertEquals(FajrAlarmActivity::class.java.name, screen.component?.className)

        // snooze: the alarm stops and rings again in 10 minutes
        Robolectric.buildActivity(FajrAlarmActivity::class.java, screen).setup().get()
            .findViewById<View>(R.id.snooze_alarm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(ringing).isStoppedBySelf)
        // Exactly one alarm must target the snooze receiver, since single fails on none and on
        // several.
        val snooze = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.component?.className == FajrAlarmSnoozeReceiver::class.java.name }
        // java.util.Calendar, which the snooze reads, keeps the host's clock
        assertTrue(Math.abs(java.util.Calendar.getInstance().timeInMillis + 10 * 60_000 - snooze.triggerAtMs) < 5000)

        // The snooze alarm is delivered by calling its receiver directly with the saved intent,
        // which must start the ringing service again.
        FajrAlarmSnoozeReceiver().onReceive(app, shadowOf(snooze.operation).savedIntent)
        val again = startedService(FajrAlarmPlayerService::class.java)
        val secondScreen = shadowOf(app).nextStartedActivity
        Robolectric.buildActivity(FajrAlarmActivity::class.java, secondScreen).setup().get()
            .findViewById<View>(R.id.dismiss_alarm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("dismiss ends the alarm", shadowOf(again).isStoppedBySelf)
    }

    @Test
    fun theMorningAdhkarReminderIsPlannedAtItsTimeAndPostsItsNotification() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val settings = koin.get<ISettings>()
        settings.adhkarSabahEnabled.value = true
        settings.adhkarSabahTime.value = 20
        openMainScreen()

        // today's morning has passed: tomorrow's, 20 minutes before sunrise
        val alarm = alarmOf(AdhkarReminderEvent(RemembranceType.Morning, 1))
        assertEquals(todayTime(PrayerId.SUNRISE, 1).minusMinutes(20), localTime(alarm))
        fire(alarm)
        // The reminder arrives as a notification, not a service. The first one posted is taken, so
        // no other notification may come before it in this test.
        val posted = waitFor("adhkar notification") {
            shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.firstOrNull()
        }
        assertEquals(app.getString(R.string.morning_remembrance_notification),
            shadowOf(posted).contentText.toString())
    }

    @Test
    fun aDeviceInAnotherZoneRingsAtTheLocationsInstants() {
        // The device's default zone is set apart from the location's. A plan built from
        // device-local wall times would then ring at the wrong instant, yet the trigger must still
        // be Jumua's instant in Riyadh.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"))
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        openMainScreen()

        val jumua = alarmOf(AdhanEvent(PrayerId.JUMUA, 0))
        assertEquals(todayTime(PrayerId.JUMUA).atZone(riyadh).toInstant().toEpochMilli(), jumua.triggerAtMs)
    }

    @Test
    fun theStartEnqueuesThePeriodicReschedule() {
        openMainScreen()
        // The reschedule is unique work, so starts that repeat keep a single entry. It may already
        // be running when it is read.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("reschedule").get()
        assertEquals(1, work.size)
        assertTrue(work[0].state in setOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING))
    }

    @Test
    fun theWidgetsDrawFromTheStartAndMarkDhuhrWhenJumuaIsNext() {
        val widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app))
        // The widget exists before the start, so its first drawing must come from the start
        // itself.
        val id = widgets.createWidget(SmallAllPrayersWidgetProvider::class.java, R.layout.home_widget_small_all_prayers_layout)
        openMainScreen()

        val service = startedService(WidgetUpdateService::class.java)
        val view = waitFor("the widget's drawing") {
            // An empty duration text means the widget has not drawn yet, so polling continues
            // until it is filled.
            widgets.getViewFor(id).takeIf { it.findViewById<TextView>(R.id.duration)!!.text.isNotEmpty() }
        }
        assertTrue(view.findViewById<TextView>(R.id.duration)!!.text.startsWith("in", ignoreCase = true))
        val dhuhr = view.findViewById<View>(R.id.dhuhr_time)!!.background
        // createdFromResId names the resource a drawable was inflated from, which tells the
        // next-prayer cell from the others.
        assertEquals(R.drawable.home_widget_next_prayer_background, shadowOf(dhuhr).createdFromResId)

        // ten minutes after Jumua: the widget tells how long ago it was
        SystemClock.setCurrentTimeMillis(todayTime(PrayerId.JUMUA).atZone(riyadh).plusMinutes(10).toInstant().toEpochMilli())
        // The forced update makes the running service redraw at the moved clock.
        WidgetUpdateService.forceUpdate.tryEmit(Unit)
        val after = waitFor("the redrawing") {
            widgets.getViewFor(id).takeIf { !it.findViewById<TextView>(R.id.duration)!!.text.startsWith("in", ignoreCase = true) }
        }
        assertEquals(app.getString(R.string.ago_template, "10 minutes"), after.findViewById<TextView>(R.id.duration)!!.text.toString())
        // The service is destroyed by hand, so its work ends with the test.
        service.onDestroy()
    }

    @Test
    fun theAsrAlarmPlaysTheAdhanChosenForAsr() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The chosen sound must exist on disk as a downloaded file. 64 zero bytes are enough,
        // because only its URI is compared.
        val file = java.io.File(app.getExternalFilesDir(null) ?: app.filesDir, "sounds/Makkah tone.mp3")
        file.parentFile!!.mkdirs(); file.writeBytes(ByteArray(64))
        val chosen = Adhan(FileType.Downloaded(101, "SA"), android.net.Uri.fromFile(file).toString(), "ar", "fr", "Makkah tone", AdhanType.Regular)
        koin.get<ISettings>().adhanSound(PrayerId.ASR).value = chosen
        openMainScreen()

        fire(alarmOf(AdhanEvent(PrayerId.ASR, 0)))
        val player = startedService(AdhanPlayerService::class.java).mediaPlayer
        // The ExoPlayer is read from the wrapper's private player field to get the media item that
        // is actually loaded.
        val exo = player.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(player) as androidx.media3.common.Player
        assertEquals(chosen.location, exo.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun aDisabledAdhanIsStillPlannedButItsTimeBringsOnlyASilentNotification() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Only Asr's adhan alert is off, yet its event is still planned and fired, as alarmOf
        // waits for it.
        koin.get<ISettings>().adhanAlert(PrayerId.ASR).value = false
        openMainScreen()

        fire(alarmOf(AdhanEvent(PrayerId.ASR, 0)))
        val posted = waitFor("the prayer's notification") {
            shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(3)
        }
        assertEquals(org.evbelix.salaat.util.getName(PrayerId.ASR, koin.get<org.evbelix.salaat.ui.TranslationProvider>(), false), shadowOf(posted).contentTitle.toString())
        // Every started service is drained and checked, and none of them may be the adhan player.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.none { it.component?.className == AdhanPlayerService::class.java.name })
    }
}
