/*
 * Runs the dialog of a SeekBarDialogPreference: onBindDialogView copies the preference's value
 * into currentValue and sets up a seek bar offset by min, each user move updates currentValue, the
 * label and onSeekBarValueChanged, and onDialogClosed writes currentValue back only on a positive
 * result.
 */
package org.evbelix.preferences

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.preference.PreferenceDialogFragmentCompat
import org.evbelix.salaat.R

/**
 * The implementation of [PreferenceDialogFragmentCompat] for [SeekBarDialogPreference]. Subclasses
 * hear each move of the seek bar through [onSeekBarValueChanged].
 */
open class SeekBarDialogPreferenceFragment : PreferenceDialogFragmentCompat() {

    /**
     * Throws ClassCastException if the fragment is opened for any other preference type.
     */
    private val seekBarPreference: SeekBarDialogPreference
        get() = preference as SeekBarDialogPreference

    private var currentValue: Int = 0

    override fun onCreateDialogView(context: Context): View {
        // Inflated with no parent; the dialog places the view itself.
        return LayoutInflater.from(context).inflate(R.layout.preference_dialog_seekbar_w2, null)
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        // Each time the dialog opens, editing starts from the saved value, so a cancelled edit is
        // dropped.
        currentValue = seekBarPreference.value
        val valueText = view.findViewById<TextView>(R.id.seekbar_value)!!
        valueText.visibility = if (seekBarPreference.showSeekBarValue) View.VISIBLE else View.GONE
        valueText.text = seekBarPreference.format(currentValue)

        // SeekBar.min needs API 26, so the bar runs from 0 and min is added back: with min -90 and
        // max 30, progress 75 is the value -15.
        val lowest = seekBarPreference.min
        view.findViewById<SeekBar>(R.id.seekbar)!!.apply {
            max = seekBarPreference.max - lowest
            // A stored value outside min..max gives a progress the SeekBar clamps into 0..max, yet
            // currentValue keeps the stored value until the user moves the bar.
            progress = currentValue - lowest
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only user moves count, so progress changes made from code leave currentValue
                    // alone.
                    if (fromUser) {
                        currentValue = progress + lowest
                        valueText.text = seekBarPreference.format(currentValue)
                        onSeekBarValueChanged(currentValue)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
    }

    /**
     * Called with the new value on each move the user makes, before anything is saved.
     */
    open fun onSeekBarValueChanged(value: Int) {
    }

    /**
     * Saves the chosen value if the positive button was clicked; the value setter asks the change
     * listener first.
     */
    override fun onDialogClosed(positiveResult: Boolean) {
        // An unchanged value is not reassigned, so the change listener is not called for it.
        if (positiveResult && seekBarPreference.value != currentValue) {
            seekBarPreference.value = currentValue
        }
    }

    companion object
}
