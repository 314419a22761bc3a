/*
 * Opens SilentModePreferenceDialogFragment for a SilentModePreference whose value holds both a
 * start time and a duration. Checks that the two bars start from that value and that moving them
 * updates their labels. Checks too that OK stores both where LocalSettings reads them for Maghrib
 * and rebuilds the summary from both formatters.
 */
package org.evbelix.preferences

import android.content.DialogInterface
import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import kotlinx.serialization.json.Json
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.Duration

class SilentModePreferenceDialogFragmentTest : AppRun() {

    class Host : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            preferenceScreen = preferenceManager.createPreferenceScreen(requireContext()).apply {
                addPreference(SilentModePreference(requireContext()).apply {
                    key = "silent_mode_time_duration_maghrib"
                    // The default holds start and duration in minutes, 5 and 20, which the two
                    // bars show below.
                    setDefaultValue("5,20")
                    // These maxima become the bars' max, and progress equals the value, since
                    // these bars have no offset.
                    startTimeMaxValue = 20
                    durationMaxValue = 40
                    formatStartTimeValue = { "$it after" }
                    formatDurationValue = { "$it min" }
                })
            }
        }
    }

    @Test
    fun bothBarsStartAtTheStoredValuesAndOkSavesBothWhereTheServiceReadsThem() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme precedes setup, as AlertDialog needs an AppCompat theme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val host = Host()
        // commitNow runs onCreatePreferences before the dialog looks up its key.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val fragment = SilentModePreferenceDialogFragment().apply {
            arguments = Bundle(1).apply { putString("key", "silent_mode_time_duration_maghrib") }
            @Suppress("DEPRECATION")
            setTargetFragment(host, 0)
        }
        fragment.show(host.parentFragmentManager, "dialog")
        // Idles the main looper so the dialog is created and its views exist.
        ShadowLooper.idleMainLooper()
        val dialog = fragment.dialog as AlertDialog
        val startTime = dialog.findViewById<SeekBar>(R.id.start_time_seekbar)!!
        val duration = dialog.findViewById<SeekBar>(R.id.duration_seekbar)!!
        assertEquals(20, startTime.max)
        assertEquals(5, startTime.progress)
        assertEquals(40, duration.max)
        assertEquals(20, duration.progress)

        // Both bars are moved before OK, and each listener call is marked as coming from the user.
        shadowOf(startTime).onSeekBarChangeListener.onProgressChanged(startTime, 10, true)
        shadowOf(duration).onSeekBarChangeListener.onProgressChanged(duration, 35, true)
        assertEquals("10 after", dialog.findViewById<TextView>(R.id.start_time_value)!!.text.toString())
        // OK writes 10 and 35 back to the preference under its key.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        // A fresh LocalSettings over the activity, so the values come from storage rather than
        // from the preference object.
        val settings = LocalSettings(activity, Json)
        assertEquals(Duration.ofMinutes(10), settings.silentActivationTime(PrayerId.MAGHRIB).value)
        assertEquals(Duration.ofMinutes(35), settings.silentModeDuration(PrayerId.MAGHRIB).value)
        val preference = host.findPreference<SilentModePreference>("silent_mode_time_duration_maghrib")!!
        // The summary joins formatStartTimeValue and formatDurationValue, giving 10 after and 35
        // min.
        assertEquals("10 after, for 35 min", preference.summary.toString())
    }
}
