/*
 * Builds a debug preference screen in code whose entries schedule test events through
 * EventsScheduler, post a pre-adhan notification directly, open the log file, show the device ID
 * and FCM token, and call the HOS wear engine. Two list preferences store "default", "off" or "on"
 * under the "raltatia" and "obrazo" keys. While the fragment is started, onSharedPreferenceChanged
 * reacts to changes of those keys by asking the matching manager to start if needed. Scheduling
 * and wear calls run in lifecycleScope coroutines, so they are cancelled if the fragment's
 * lifecycle is destroyed first.
 */
package org.evbelix.salaat.ui.settings.about

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.ListPreference.SimpleSummaryProvider
import androidx.preference.Preference
import androidx.preference.Preference.OnPreferenceClickListener
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.launch
import org.evbelix.salaat.NotificationHandler
import org.evbelix.salaat.data.IDeviceIdProvider
import org.evbelix.salaat.data.events.AdhanEvent
import org.evbelix.salaat.data.events.AlarmPreferences
import org.evbelix.salaat.data.events.EventsScheduler
import org.evbelix.salaat.data.events.FajrAlarmEvent
import org.evbelix.salaat.data.events.SilentModeEvent
import org.evbelix.salaat.data.events.SunriseNotificationEvent
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.thirdpartysdks.ObraZoManager
import org.evbelix.salaat.thirdpartysdks.RaltaTiaManager
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment
import org.evbelix.salaat.wearengine.HOSWearEngineManager
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.threeten.bp.ZonedDateTime
import timber.log.Timber
import java.io.File

/**
 * Debug settings screen that triggers each scheduled event, notification and wear message on
 * demand. It also lets the RaltaTia and ObraZo SDK states be overridden.
 */
class DebugFragment : ToolBarPreferenceFragment(), OnSharedPreferenceChangeListener {
    private val deviceIdProvider: IDeviceIdProvider by inject()
    private val obraZoManager: ObraZoManager by inject()
    private val raltatiaManager: RaltaTiaManager by inject()
    /**
     * Lazy because requireContext() throws before the fragment is attached, so the object can only
     * be built on first use from a click handler.
     */
    private val alarmPreferences by lazy { AlarmPreferences(requireContext()) }
    private val hosWearEngineManger: HOSWearEngineManager by inject()
    private val eventsScheduler: EventsScheduler by inject()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context

        // The screen is built entirely in code and rootKey is ignored, so every preference below
        // is created fresh each time this runs.
        preferenceScreen = preferenceManager.createPreferenceScreen(context)
        preferenceScreen.apply {
            val testAdhanPref = Preference(context).apply {
                title = "Test adhan (will start in 10 seconds)"
                setOnPreferenceClickListener {
                    lifecycleScope.launch {
                        // Stores an empty string under "last_adhan" before scheduling, so the test
                        // does not start with whatever value a previous adhan left there.
                        alarmPreferences.alarmPreferences.edit().putString("last_adhan", "").apply()
                        // The trigger time is taken at click time, so a click at 12:00:00
                        // schedules the adhan for 12:00:10.
                        eventsScheduler.scheduleEvent(
                            AdhanEvent(PrayerId.DHUHR, 0),
                            ZonedDateTime.now().plusSeconds(10)
                        )
                    }

                    true
                }
            }
            addPreference(testAdhanPref)

            val testPreAdhanPref = Preference(context).apply {
                title = "Test pre-adhan notification"
                setOnPreferenceClickListener {
                    alarmPreferences.alarmPreferences.edit().putString("last_notification", "").apply()
                    // NotificationHandler is resolved from Koin only when clicked, not injected as
                    // a field like the other dependencies.
                    val notificationHandler = this@DebugFragment.get<NotificationHandler>()
                    val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // Uses the fixed notification id 1, so repeated clicks replace the previous
                    // test notification instead of stacking new ones.
                    notificationManager.notify(1, notificationHandler.buildPreAdhanNotification(PrayerId.DHUHR))
                    true
                }
            }
            addPreference(testPreAdhanPref)

            val testFajrAlarm = Preference(context).apply {
                title = "Test Fajr Alarm (will start in 10 seconds)"
                setOnPreferenceClickListener {
                    lifecycleScope.launch {
                        eventsScheduler.scheduleEvent(
                            FajrAlarmEvent(0),
                            ZonedDateTime.now().plusSeconds(10)
                        )
                    }
                    true
                }
            }
            addPreference(testFajrAlarm)

            val testSunriseNotif = Preference(context).apply {
                title = "Test Sunrise notification (will alert in 10 seconds)"
                setOnPreferenceClickListener {
                    lifecycleScope.launch {
                        eventsScheduler.scheduleEvent(
                            SunriseNotificationEvent(0),
                            ZonedDateTime.now().plusSeconds(10)
                        )
                    }
                    true
                }
            }
            addPreference(testSunriseNotif)

            val testSilentPref = Preference(context).apply {
                title = "Test Silent activation"
                setOnPreferenceClickListener {
                    lifecycleScope.launch {
                        // Unlike the other scheduled tests, this one fires after 1 second, not 10.
                        eventsScheduler.scheduleEvent(
                            SilentModeEvent(PrayerId.DHUHR, 0),
                            ZonedDateTime.now().plusSeconds(1)
                        )
                    }
                    true
                }
            }
            addPreference(testSilentPref)

            val openLogsPref = Preference(context).apply {
                title = "Open logs file"
                onPreferenceClickListener = OnPreferenceClickListener { pref ->
                    val file = File(
                        pref.context.filesDir,
                        "pelvatix.%g.log".replace("%g", "0")
                    )

                    // The authority "<packageName>.fileprovider" must match a FileProvider
                    // declared for the app, and the file must lie under one of its configured
                    // paths, or getUriForFile throws IllegalArgumentException.
                    val uri = FileProvider.getUriForFile(pref.context, "${pref.context.packageName}.fileprovider", file)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, "text/plain")
                    // The viewer app gets temporary read access to the content URI only through
                    // this flag; the file itself stays private.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(intent)
                    true
                }
            }
            addPreference(openLogsPref)

            val deviceIDPref = Preference(context).apply {
                title = "Device ID"
                // Read once when the screen is built; the summary does not update if the ID
                // changes later.
                summary = deviceIdProvider.deviceId
            }
            addPreference(deviceIDPref)

            val raltaTiaState = ListPreference(context).apply {
                title = "RaltaTia"
                key = "raltatia"
                entries = arrayOf("Default", "Disabled", "Enabled")
                // Entries are shown and entryValues are stored at the same index, so choosing
                // "Disabled" saves "off" under the "raltatia" key.
                entryValues = arrayOf("default", "off", "on")
                // Shows the selected entry as the summary, or the library's "not set" text while
                // no value is stored.
                summaryProvider = SimpleSummaryProvider.getInstance()
            }
            addPreference(raltaTiaState)

            val obraZoState = ListPreference(context).apply {
                title = "ObraZo"
                key = "obrazo"
                entries = arrayOf("Default", "Disabled", "Enabled")
                entryValues = arrayOf("default", "off", "on")
                summaryProvider = SimpleSummaryProvider.getInstance()
            }
            addPreference(obraZoState)

            Preference(context).apply {
                title = "Print FCM token"
                onPreferenceClickListener = OnPreferenceClickListener {
                    // The token is fetched asynchronously; the listener runs once the task
                    // completes, possibly well after the click has returned true.
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            // On failure the exception is logged as a warning and no toast is
                            // shown.
                            Timber.w(task.exception, "Fetching FCM registration token failed")
                            return@addOnCompleteListener
                        }

                        val token = task.result

                        // Log and toast
                        val msg = "FCM Token: $token"
                        Timber.d(msg)
                        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                    }
                    true
                }
                addPreference(this)
            }

            PreferenceCategory(context).apply {
                // The category is added to the screen before its children, because a
                // PreferenceGroup needs to be attached to a hierarchy before preferences can be
                // added to it.
                this@DebugFragment.preferenceScreen.addPreference(this)
                title = "HOS Wear Testing"

                SwitchPreferenceCompat(context).apply {
                    title = "Use debug fingerprint"
                    // Persists a boolean under "hos_debug_fingerprint"; onSharedPreferenceChanged
                    // ignores this key, so toggling it triggers nothing here.
                    key = "hos_debug_fingerprint"
                }.let {
                    addPreference(it)
                }

                Preference(context).apply {
                    title = "Test Update Data"
                    onPreferenceClickListener = OnPreferenceClickListener {
                        lifecycleScope.launch {
                            // Runs in a coroutine because sendUpdate is called from a launched
                            // block rather than directly on the click.
                            hosWearEngineManger.sendUpdate()
                        }
                        true
                    }
                    addPreference(this)
                }

                Preference(context).apply {
                    title = "Test Prayer Notification"
                    onPreferenceClickListener = OnPreferenceClickListener {
                        lifecycleScope.launch {
                            hosWearEngineManger.sendPrayerNotification()
                        }
                        true
                    }
                    addPreference(this)
                }
            }
        }
    }

    /**
     * Only the "raltatia" and "obrazo" keys act; any other key, including null, falls through both
     * branches and does nothing.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        lifecycleScope.launch {
            if (key == "raltatia") {
                // Called with false on every change to "raltatia"; which state was picked is not
                // passed, so the manager has to read it itself.
                raltatiaManager.startIfNeeded(false)
            } else if (key == "obrazo") {
                obraZoManager.startIfNeeded(false)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Registered in onStart and removed in onStop, so changes are only handled while the
        // fragment is visible; overrides written while it is stopped produce no callback here.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        super.onStop()

        // Unregisters the same fragment instance registered in onStart, so the preferences object
        // no longer calls back after the fragment stops.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(this)
    }
}
