/*
 * Dialog for TimePickerPreference. onCreateDialogView builds a 24-hour FixedTimePicker and
 * onBindDialogView loads the preference's time into it. On a positive close, onDialogClosed reads
 * the picker back into a LocalTime and assigns it to the preference. mPicker is only valid after
 * onCreateDialogView, so the other callbacks rely on the dialog lifecycle running in that order.
 * Picker access branches on API 23 (M) between hour/minute and the older
 * currentHour/currentMinute.
 */
package org.evbelix.preferences

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.TimePicker
import androidx.preference.PreferenceDialogFragmentCompat
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter.ISO_LOCAL_TIME
import java.util.Locale

/**
 * The implementation of [PreferenceDialogFragmentCompat] for [TimePickerPreference].
 */
class TimePickerPreferenceFragment : PreferenceDialogFragmentCompat() {
    /**
     * Saves the changes made by the user if they clicked the dialog positive button.
     *
     * @param positiveResult true if the positive button was clicked
     */
    override fun onDialogClosed(positiveResult: Boolean) {
        if (positiveResult) {
            // The listener is asked here and asked again inside the value setter, so one accepted
            // change calls it twice.
            if (timePickerPreference.callChangeListener(getTime(mPicker))) {
                timePickerPreference.value = getTime(mPicker)
            }
        }
    }

    override fun onBindDialogView(v: View) {
        super.onBindDialogView(v)
        setTime(mPicker, timePickerPreference.value)
    }

    private fun getHour(time: String): Int {
        return time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
    }

    private fun getMinute(time: String): Int {
        return time.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
    }

    private fun getTime(picker: TimePicker): LocalTime {
        // Get time
        val timeViewString = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Locale.ENGLISH keeps ASCII digits so the ISO parse below succeeds; for example, hour
            // 7 and minute 5 give "07:05".
            String.format(
                Locale.ENGLISH,
                "%02d:%02d",
                picker.hour,
                picker.minute
            )
        } else {
            String.format(
                Locale.ENGLISH,
                "%02d:%02d",
                picker.currentHour,
                picker.currentMinute
            )
        }

        // Seconds are always zero because only hour and minute are formatted.
        return LocalTime.parse(timeViewString, ISO_LOCAL_TIME)
    }

    /**
     * The preference instance is supplied by the PreferenceDialogFragmentCompat base class; the
     * cast fails if the dialog belongs to another type.
     */
    private val timePickerPreference: TimePickerPreference
        get() = preference as TimePickerPreference

    private fun setTime(picker: TimePicker, value: LocalTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            picker.hour = value.hour
            picker.minute = value.minute
        } else {
            picker.currentHour = value.hour
            picker.currentMinute = value.minute
        }
    }

    /**
     * Assigned in onCreateDialogView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPicker: TimePicker
    override fun onCreateDialogView(context: Context): View {
        mPicker = FixedTimePicker(context)
        timePickerPreference.apply {
            mPicker.setIs24HourView(true)
        }
        return mPicker
    }

    companion object
}
