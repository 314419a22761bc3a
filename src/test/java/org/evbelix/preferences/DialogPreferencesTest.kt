/*
 * Checks SilentModePreference and SeekBarDialogPreference without opening dialogs. Once added to a
 * screen, a preference reads what is stored under its key, falls back to its default for each
 * value on its own, and writes through to the storage LocalSettings reads. Each test uses the
 * plain Application, so only the preference code and shared preferences are involved.
 */
package org.evbelix.preferences

import android.app.Application
import android.content.Context
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import kotlinx.serialization.json.Json
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.prayertimes.getPreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogPreferencesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val preferenceManager = PreferenceManager(context)
    private val screen = preferenceManager.createPreferenceScreen(context)
    /**
     * Reads the same default shared preferences the preferences write, so its values show what the
     * app's service would see.
     */
    private val settings = LocalSettings(context, Json)

    private fun silentModePreference(prayerId: PrayerId) = SilentModePreference(context).apply {
        // The key comes from the prayer, so ASR and DHUHR keep separate stored values.
        key = prayerId.getPreferenceKey(context, R.string.pref_silent_mode_time_duration_key)
        setDefaultValue(context.getString(R.string.default_silent_mode_time_duration))
        formatStartTimeValue = { "$it min after" }
        formatDurationValue = { "$it min" }
    }

    @Test
    fun storedSilentModeValuesWinOverTheDefaultEachOnItsOwnAndTheDefaultIsStoredForTheService() {
        // Only the start time is stored, under the ASR activation key, and before the preference
        // is attached.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("silent_activation_time_asr", 5).apply()
        val asr = silentModePreference(PrayerId.ASR)

        // Attaching to the screen is what makes the preference read its stored and default values.
        screen.addPreference(asr)

        // "0,20": the stored start time stays, the duration takes the default.
        assertEquals(5, asr.startTime)
        assertEquals(20, asr.duration)
        // LocalSettings finds 20 minutes though only the start time was put, so the default
        // duration was written to storage.
        assertEquals(Duration.ofMinutes(20), settings.silentModeDuration(PrayerId.ASR).value)
    }

    @Test
    fun aRejectedSilentModeChangeKeepsBothValues() {
        val dhuhr = silentModePreference(PrayerId.DHUHR)
        screen.addPreference(dhuhr)
        // A listener that returns false rejects every change.
        dhuhr.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, _ -> false }

        // Neither 15 nor 35 is kept.
        dhuhr.setValues(15, 35)

        // 0 and 20 are the values left from before the call.
        assertEquals(0, dhuhr.startTime)
        assertEquals(Duration.ofMinutes(20), settings.silentModeDuration(PrayerId.DHUHR).value)
    }

    @Test
    fun theSeekBarValueIsStoredUnderItsKeyAndAStoredOneWinsOverTheDefault() {
        val key = context.getString(R.string.pref_fajr_alarm_time_key)
        // −15 is stored ahead of time, so it must beat the default of 0.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, -15).apply()
        val fajrAlarmTime = SeekBarDialogPreference(context).apply {
            this.key = key
            min = -90
            max = 30
            setDefaultValue(0)
            formatCallback = { if (it >= 0) "$it after" else "${-it} before" }
            summaryProvider = SeekBarDialogPreference.SimpleSummaryProvider
        }

        screen.addPreference(fajrAlarmTime)
        // SimpleSummaryProvider passes the value through formatCallback; −15 is negative, so it
        // reads 15 before.
        assertEquals("15 before", fajrAlarmTime.summary.toString())

        fajrAlarmTime.value = 10
        // Setting value writes it under the key, where settings.fajrAlarmTime reads it.
        assertEquals(10, settings.fajrAlarmTime.value)
    }
}
