/*
 * Drives the app's prayer alert settings screens inside MainActivity under Robolectric: it
 * navigates the NavHostFragment, clicks preferences and dialog controls, then checks the settings
 * store and the alarms held by the shadow AlarmManager. Rescheduling finishes later than the
 * click, so those checks poll through waitFor, which idles the main looper between tries. The
 * silent mode test also delivers fired alarms to the receiver and service to watch the ringer
 * change. The adhan tests start a stub AdhanServer and point the app at it through a system
 * property, which is cleared and the server stopped in finally blocks.
 */
package org.evbelix.salaat.ui.settings.prayeralerts

import android.app.AlarmManager
import android.content.Context
import android.app.Service
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.R
import org.evbelix.salaat.data.events.AlarmReceiverApi31
import org.evbelix.salaat.data.events.PreAdhanReminderEvent
import org.evbelix.salaat.data.events.SilentModeHandlingService
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.getPreferenceKey
import org.evbelix.salaat.ui.MainActivity
import org.evbelix.salaat.ui.settings.silent.SilentModeSettings
import org.evbelix.stubservers.adhans.AdhanServer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import android.net.Uri
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.data.media.FileType
import org.evbelix.salaat.data.media.IAdhanListRepository
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime

/** The alert settings screens, opened from the prayer alerts hub, and what their changes plan. */
class PrayerAlertsSettingsTest : AppRun() {

    /**
     * Set by openMain before each test.
     */
    private lateinit var main: MainActivity
    /**
     * A getter, not a stored value, so every use sees the fragment as it stands after the latest
     * navigation.
     */
    private val host get() = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * The destination shown now; the cast fails if that destination is not a preference screen.
     */
    private val screen get() = host.childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat
    /**
     * Looked up in Koin on each access, so it is the same settings instance the app writes to.
     */
    private val settings get() = GlobalContext.get().get<ISettings>()

    @Before
    fun openMain() {
        // Set before the main screen opens, so the shadow AlarmManager already reports that exact
        // alarms may be scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        main = openMainScreen()
    }

    /**
     * Robolectric holds tasks posted to the main looper until they are drained here; without this,
     * navigation and posted UI work never run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles after navigating so that the new fragment exists before screen reads the primary
     * navigation fragment.
     */
    private fun open(destination: Int): PreferenceFragmentCompat {
        host.navController.navigate(destination)
        idle()
        return screen
    }

    /**
     * The non-null assertion fails the test at the lookup when no preference has that key.
     */
    private fun <T : Preference> PreferenceFragmentCompat.pref(key: String): T = findPreference<T>(key)!!

    /**
     * Searches depth first through nested groups for the first preference whose title equals the
     * string resource; the final non-null assertion fails when none matches.
     */
    private fun PreferenceFragmentCompat.titled(title: Int): Preference {
        val wanted = getString(title)
        fun find(group: androidx.preference.PreferenceGroup): Preference? = (0 until group.preferenceCount)
            .map { group.getPreference(it) }
            .firstNotNullOfOrNull { if (it.title == wanted) it else (it as? androidx.preference.PreferenceGroup)?.let(::find) }
        return find(preferenceScreen)!!
    }

    /** The actions of the alarms planned now; the reschedule runs on the app's scope. */
    private fun plannedActions(): List<String> {
        // Each alarm's action is cut after its last dot, so an action such as "x.y.FajrAlarmEvent"
        // yields "FajrAlarmEvent"; an alarm whose intent has no action throws.
        val alarms = shadowOf(main.application.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        return alarms.map { shadowOf(it.operation).savedIntent.action!!.substringAfterLast('.') }
    }

    /**
     * Up to 100 tries with a 50 ms sleep between them, about five seconds, then an AssertionError
     * carrying the description; each try idles first so main-thread work posted from background
     * code gets to run.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(100) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError(what)
    }

    /**
     * Builds the per-prayer preference key from the prayer and a key resource.
     */
    private fun key(prayerId: PrayerId, keyRes: Int) = prayerId.getPreferenceKey(main, keyRes)

    @Test
    fun theHubOpensEachAlertScreen() {
        val hub = open(R.id.prayerNotificationsSettings)
        assertEquals(main.getString(R.string.pref_prayer_alerts_settings_title), hub.preferenceScreen.title)
        // For each hub row, clicking it should show the matching screen class and put that row's
        // title in the action bar.
        listOf(
            R.string.pref_adhan_settings_title to AdhanSettings::class.java,
            R.string.pref_pre_adhan_reminders_title to PrayerApproachNotificationSettings::class.java,
            R.string.pref_sunrise_notification_title to SunriseNotificationSettings::class.java,
            R.string.pref_fajr_alarm_title to FajrAlarmSettings::class.java,
        ).forEach { (title, screenClass) ->
            screen.titled(title).performClick()
            idle()
            assertEquals(screenClass, screen.javaClass)
            assertEquals(main.getString(title), main.supportActionBar!!.title)
            // Returning to the hub makes the next iteration's title search run on the hub again.
            host.navController.popBackStack()
            idle()
        }
        saveScreen(main.window.decorView, "prayer-alerts")
    }

    @Test
    fun enablingTheFajrAlarmPlansItAndDisablingItDropsIt() {
        val fajrAlarm = open(R.id.fajrAlarmSettings).pref<TwoStatePreference>(main.getString(R.string.pref_fajr_alarm_activation_key))
        // The alarm starts off and unplanned, so the later checks see the click's effect.
        assertFalse(fajrAlarm.isChecked)
        assertFalse("FajrAlarmEvent" in plannedActions())

        fajrAlarm.performClick()
        // The setting changes at once on click, while the alarm only appears after the reschedule,
        // hence the wait.
        assertTrue(settings.fajrAlarm.value)
        waitFor("the Fajr alarm is planned") { "FajrAlarmEvent" in plannedActions() }

        fajrAlarm.performClick()
        waitFor("the Fajr alarm is dropped") { "FajrAlarmEvent" !in plannedActions() }
    }

    @Test
    fun aChooserAnswerWithoutASoundKeepsTheFajrAlarmsOwnSoundFile() {
        val sound = File(main.filesDir, "sounds/fajr.mp3").apply { parentFile!!.mkdirs(); writeText("tone") }
        settings.fajrAlarmSound.value = Uri.fromFile(sound).toString()

        // Delivers an OK result with no data intent to the Fajr alarm screen, the case where the
        // chooser returns no sound.
        open(R.id.fajrAlarmSettings).onActivityResult(16, android.app.Activity.RESULT_OK, null)
        idle()

        assertEquals(Uri.fromFile(sound).toString(), settings.fajrAlarmSound.value)
        // The existing sound file must also survive, not just the stored URI.
        assertTrue(sound.exists())
    }

    @Test
    fun disablingAPreAdhanReminderDropsItsAlarm() {
        val reminders = open(R.id.preAdhanRemindersSettings)
        val asr = reminders.pref<TwoStatePreference>(key(PrayerId.ASR, R.string.pref_pre_adhan_notification_activation_key))
        // Clicks only when off, so the test starts from an enabled reminder whatever the stored
        // value was.
        if (!asr.isChecked) asr.performClick()
        // today's and tomorrow's Asr reminders, by their alarms' request codes
        val asrReminders = (0..1).map { PreAdhanReminderEvent(PrayerId.ASR, it).requestCode }.toSet()
        val alarms = shadowOf(main.application.getSystemService(AlarmManager::class.java))
        // Counts scheduled alarms whose PendingIntent request code is one of the two Asr reminder
        // codes, so two means both days are planned.
        fun planned() = alarms.scheduledAlarms.count { shadowOf(it.operation).requestCode in asrReminders }
        waitFor("the Asr reminders are planned") { planned() == 2 }
        asr.performClick()
        assertFalse(settings.preAdhanReminder(PrayerId.ASR).value)
        waitFor("the Asr reminders are dropped") { planned() == 0 }
    }

    /** The row's start/duration dialog: its two bars moved to [start] and [duration] minutes, then OK. */
    private fun SilentModeSettings.setTimes(prayerId: PrayerId, start: Int, duration: Int) {
        // Clicking the row opens a preference dialog, which the fragment shows under the tag
        // androidx.preference uses for such dialogs.
        pref<Preference>(key(prayerId, R.string.pref_silent_mode_time_duration_key)).performClick()
        idle()
        val dialog = (parentFragmentManager.findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG") as DialogFragment)
            .dialog as AlertDialog
        // Sends up to 100 DPAD presses, right while below the target and left while above, none
        // once equal; a target more than 100 key steps away would not be reached.
        fun SeekBar.moveTo(value: Int) = repeat(100) {
            val code = if (progress < value) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_LEFT
            if (progress != value) onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))
        }
        dialog.findViewById<SeekBar>(R.id.start_time_seekbar)!!.moveTo(start)
        dialog.findViewById<SeekBar>(R.id.duration_seekbar)!!.moveTo(duration)
        // The positive button commits both bars' values to the settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Today's silent mode of [prayerId]: planned at [from], where its alarm fires, it puts the ringer on vibrate (no
     * Do Not Disturb access), and the service's own alarm at [to] puts it back.
     */
    private fun assertSilent(prayerId: PrayerId, from: Int, to: Int) {
        // Today's time of the prayer as the app state holds it, on NOW's date.
        val prayer = LocalDateTime.of(NOW.toLocalDate(), GlobalContext.get().get<ApplicationState>().prayerTimes[prayerId].time)
        // Epoch milliseconds of the prayer time plus the given minutes in NOW's zone; at(5) is
        // five minutes after the prayer.
        fun at(minutes: Int) = prayer.plusMinutes(minutes.toLong()).atZone(NOW.zone).toInstant().toEpochMilli()
        val alarms = shadowOf(main.application.getSystemService(AlarmManager::class.java))
        // Finds the alarm set for exactly that time whose action ends with the given suffix, or
        // null.
        fun alarm(action: String, time: Long) = alarms.scheduledAlarms.firstOrNull {
            it.triggerAtMs == time && shadowOf(it.operation).savedIntent.action!!.endsWith(action)
        }
        // Moves the system clock to the alarm's trigger time, then creates and starts the given
        // service with the alarm's saved intent, as if the alarm had fired.
        fun run(alarm: ShadowAlarmManager.ScheduledAlarm, type: Class<out Service>) {
            SystemClock.setCurrentTimeMillis(alarm.triggerAtMs)
            Robolectric.buildService(type, shadowOf(alarm.operation).savedIntent).create().startCommand(0, 1)
            idle()
        }
        val audio = main.getSystemService(AudioManager::class.java)!!
        waitFor("$prayerId's silent mode planned at +$from") { alarm("SilentModeEvent", at(from)) != null }
        run(alarm("SilentModeEvent", at(from))!!, AlarmReceiverApi31::class.java)
        // Drains every started-service intent and keeps the last one addressed to
        // SilentModeHandlingService; fails if the receiver started none.
        val started = generateSequence { shadowOf(main.application).nextStartedService }
            .last { it.component?.className == SilentModeHandlingService::class.java.name }
        Robolectric.buildService(SilentModeHandlingService::class.java, started).create().startCommand(0, 1)
        // Vibrate rather than silent, since Do Not Disturb access is not granted.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.ringerMode)
        // The end alarm comes from the service's own scheduling, so it is waited for only after
        // the start has run.
        waitFor("the end of $prayerId's silent mode planned at +$to") { alarm("deactivate", at(to)) != null }
        run(alarm("deactivate", at(to))!!, SilentModeHandlingService::class.java)
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.ringerMode)
    }

    /**
     * Instrumenting these packages lets the clock set by SystemClock.setCurrentTimeMillis in
     * assertSilent reach the code in them.
     */
    @Test
    @Config(instrumentedPackages = ["org.threeten.bp", "org.evbelix.salaat.data.events"]) // the events' processing reads the device clock
    fun silentModeRunsFromThePrayerPlusItsStartForItsDurationAndJumuaFollowsDhuhr() {
        val silent = open(R.id.silentModeSettings) as SilentModeSettings
        // One click turns the global silent mode feature on, which the combined assertion below
        // confirms.
        silent.pref<TwoStatePreference>(main.getString(R.string.pref_global_activating_silent_key)).performClick()
        val asr = silent.pref<TwoStatePreference>(key(PrayerId.ASR, R.string.pref_enable_silent_mode_key))
        if (!asr.isChecked) asr.performClick()
        assertTrue(settings.silentModeFeature.value && settings.silentMode(PrayerId.ASR).value)
        waitFor("the Asr silent mode is planned") { "SilentModeEvent" in plannedActions() }

        // The Asr start/duration dialog: the duration bar moved down to 0, then OK
        silent.setTimes(PrayerId.ASR, 0, 0)
        // Both bars at zero give a zero duration, and the row's summary reports 0 minutes.
        assertEquals(Duration.ZERO, settings.silentModeDuration(PrayerId.ASR).value)
        assertTrue(silent.pref<Preference>(key(PrayerId.ASR, R.string.pref_silent_mode_time_duration_key)).summary.toString().endsWith("0 minutes"))

        // Today is a Friday: Dhuhr's switch silences Jumua, with Dhuhr's values while "own settings on Friday" is off
        silent.pref<TwoStatePreference>(key(PrayerId.DHUHR, R.string.pref_enable_silent_mode_key)).performClick()
        // Dhuhr starts 5 minutes after the prayer and lasts 20.
        silent.setTimes(PrayerId.DHUHR, 5, 20)
        val ownOnFriday = silent.pref<TwoStatePreference>(main.getString(R.string.pref_jumua_activating_silent_custom_settings_key))
        // This click turns the Friday override off, so Jumua takes Dhuhr's values: from +5 to 5 +
        // 20 = +25.
        ownOnFriday.performClick()
        assertFalse(ownOnFriday.isChecked)
        assertSilent(PrayerId.JUMUA, 5, 25)
        // and with Jumua's own while it is on
        ownOnFriday.performClick()
        // With the override on again, Jumua's own values apply: from +30 to 30 + 60 = +90.
        silent.setTimes(PrayerId.JUMUA, 30, 60)
        assertSilent(PrayerId.JUMUA, 30, 90)

        // Asr's values now give 5 to 5 + 30 = 35 minutes after the prayer.
        silent.setTimes(PrayerId.ASR, 5, 30)
        assertSilent(PrayerId.ASR, 5, 35)
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; null when no
     * descendant matches.
     */
    private fun View.findText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }

    @Test
    fun theAsrAdhanChoiceListsTheServersAdhansAndKeepsTheChosenOneForAsr() {
        val server = AdhanServer().start()
        // The app reads the adhan list address from this property, so it must be set before the
        // list screen opens.
        System.setProperty("salaat.adhans.url", server.url)
        try {
            val asrSound = key(PrayerId.ASR, R.string.pref_adhan_sound_key)
            open(R.id.adhanSettings).pref<Preference>(asrSound).performClick()
            idle()
            val list = main.findViewById<RecyclerView>(R.id.adhans_list)!!
            // Waits for two server titles, so the list is filled from the stub server.
            waitFor("the server's adhans are listed") { list.findText("Makkah tone") != null && list.findText("Madinah Fajr tone") != null }
            saveScreen(main.window.decorView, "adhan-selection")

            val row = list.findText("Ahmad Al Mansary")!!
            // the row's item view takes the click
            generateSequence(row) { it.parent as? View }.first { it.parent === list }.performClick()
            idle()
            main.findViewById<View>(R.id.ok_button)!!.performClick()
            // Polls, since the choice is saved after the OK click returns.
            waitFor("Asr's adhan is the chosen one") { settings.adhanSound(PrayerId.ASR).value.enTitle == "Ahmad Al Mansary" }
            // Only Asr's sound changes; Dhuhr keeps a different one.
            assertTrue(settings.adhanSound(PrayerId.DHUHR).value.enTitle != "Ahmad Al Mansary")
            // back on the Adhan screen, Asr's sound row names it
            waitFor("the Adhan screen shows it") {
                (host.childFragmentManager.primaryNavigationFragment as? AdhanSettings)
                    ?.findPreference<Preference>(asrSound)?.summary == "Ahmad Al Mansary"
            }
        } finally {
            // Cleared even on failure so later tests do not see this server's address.
            System.clearProperty("salaat.adhans.url")
            server.stop()
        }
    }

    @Test
    fun aDownloadFromTheServerLandsInTheListAndIsAsrsAdhan() {
        val server = AdhanServer().start()
        System.setProperty("salaat.adhans.url", server.url)
        // a device online: its network has the internet and is validated (the host's has no capabilities)
        val network = main.getSystemService(android.net.ConnectivityManager::class.java)!!
        // Without internet and validated capabilities the device would look offline.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        try {
            open(R.id.adhanSettings).pref<Preference>(key(PrayerId.ASR, R.string.pref_adhan_sound_key)).performClick()
            idle()
            val list = main.findViewById<RecyclerView>(R.id.adhans_list)!!
            waitFor("the server's adhans are listed") { list.findText("Makkah tone") != null }
            // Clicks the Makkah tone row's item view, found as in the previous test.
            generateSequence(list.findText("Makkah tone")!!) { it.parent as? View }.first { it.parent === list }.performClick()
            idle()
            main.findViewById<View>(R.id.ok_button)!!.performClick()
            // the download worker fetches the file, lists it and gives it to Asr
            waitFor("the download lands") { settings.adhanSound(PrayerId.ASR).value.fileType is FileType.Downloaded }
            // Takes the first emission of the available adhans flow; single fails unless exactly
            // one entry is titled Makkah tone.
            val downloaded = GlobalContext.get().get<IAdhanListRepository>().availableAdhans().let { runBlocking { it.first() } }
                .single { it.enTitle == "Makkah tone" }
            assertTrue(downloaded.fileType is FileType.Downloaded)
            // The downloaded file must exist on disk with content, not just be listed.
            assertTrue(File(Uri.parse(downloaded.location).path!!).length() > 0)
        } finally {
            // Cleared even on failure so later tests do not see this server's address.
            System.clearProperty("salaat.adhans.url")
            server.stop()
        }
    }
}
