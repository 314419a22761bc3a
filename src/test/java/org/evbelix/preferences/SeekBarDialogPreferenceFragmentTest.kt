/*
 * Opens SeekBarDialogPreferenceFragment on a real AppCompat activity and checks how the bar maps
 * to a preference whose range starts below zero. A Host fragment holds the preference, and a
 * Recording subclass collects every value passed to onSeekBarValueChanged. Moving the bar updates
 * the label and the callback at once, while the preference changes only when OK is pressed.
 */
package org.evbelix.preferences

import android.content.DialogInterface
import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

class SeekBarDialogPreferenceFragmentTest : AppRun() {

    class Host : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            preferenceScreen = preferenceManager.createPreferenceScreen(requireContext()).apply {
                addPreference(SeekBarDialogPreference(requireContext()).apply {
                    key = "fajr_alarm_offset"
                    min = -90
                    max = 30
                    showSeekBarValue = true
                    formatCallback = { "$it min" }
                    setDefaultValue(-15)
                })
            }
        }
    }

    /**
     * Keeps each value onSeekBarValueChanged receives, so the test can see a move reported as the
     * preference value rather than the bar progress.
     */
    class Recording : SeekBarDialogPreferenceFragment() {
        val heard = mutableListOf<Int>()

        override fun onSeekBarValueChanged(value: Int) {
            heard += value
        }
    }

    private fun openDialog(): Pair<Host, Recording> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup creates the views, since AlertDialog from AppCompat needs
        // an AppCompat theme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val host = Host()
        // commitNow runs onCreatePreferences at once, so the key's preference exists before the
        // dialog is shown.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val dialog = Recording().apply {
            // The key argument names which preference of host the dialog edits.
            arguments = Bundle(1).apply { putString("key", "fajr_alarm_offset") }
            @Suppress("DEPRECATION")
            setTargetFragment(host, 0)
        }
        dialog.show(host.parentFragmentManager, "dialog")
        // Lets the dialog show so its views can be found.
        ShadowLooper.idleMainLooper()
        return host to dialog
    }

    @Test
    fun theBarStartsAtTheStoredValueBelowZeroAndAMoveIsHeardButSavedOnlyOnOk() {
        val (host, fragment) = openDialog()
        val preference = host.findPreference<SeekBarDialogPreference>("fajr_alarm_offset")!!
        val dialog = fragment.dialog as AlertDialog
        val seekBar = dialog.findViewById<SeekBar>(R.id.seekbar)!!
        // The bar runs from 0 to max - min, so -15 sits at 75 of 120.
        assertEquals(120, seekBar.max)
        // progress is −15 − (−90) = 75.
        assertEquals(75, seekBar.progress)

        // Progress 100 maps to 100 + (−90) = 10, reported as if the user dragged the bar.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 100, true)

        assertEquals(listOf(10), fragment.heard)
        assertEquals("10 min", dialog.findViewById<TextView>(R.id.seekbar_value)!!.text.toString())
        // Still −15, because the move has not been saved.
        assertEquals(-15, preference.value)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(10, preference.value)
    }
}
