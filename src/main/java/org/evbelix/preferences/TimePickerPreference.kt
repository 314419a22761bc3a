/*
 * Holds a time of day edited in a dialog and stores it as an ISO local time string. Every
 * assignment to value, including the one from onSetInitialValue, goes through the change listener,
 * persistence and notifyChanged. SimpleSummaryProvider shows the value as hours and minutes.
 */
package org.evbelix.preferences

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference
import androidx.preference.Preference
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter.ISO_LOCAL_TIME
import org.threeten.bp.format.DateTimeFormatter.ofPattern

/**
 * A [DialogPreference] holding a [LocalTime].
 *
 * The time is stored into the SharedPreferences as an ISO local time string.
 */
class TimePickerPreference @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = androidx.preference.R.attr.dialogPreferenceStyle,
    defStyleRes: Int = androidx.preference.R.style.Preference_DialogPreference
) : DialogPreference(context, attrs, defStyle, defStyleRes) {

    /**
     * If the change listener rejects the new time, the field, the stored string and the UI all
     * stay unchanged.
     */
    var value: LocalTime = LocalTime.MIDNIGHT
        set(value) {
            if (callChangeListener(value)) {
                field = value
                // For example, 07:05 is stored as "07:05".
                persistString(value.format(ISO_LOCAL_TIME))
                notifyChanged()
            }
        }

    /**
     * The XML default is kept as a raw string, for example "06:30", and is parsed later in
     * onSetInitialValue.
     */
    override fun onGetDefaultValue(a: TypedArray, index: Int) = a.getString(index)

    /**
     * When restoring with no default, the stored string is used or "00:00". When not restoring,
     * the default must be non-null or !! throws.
     */
    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        val time = if (restoreValue) {
            if (defaultValue == null) {
                getPersistedString("00:00")
            } else {
                getPersistedString(defaultValue.toString())
            }
        } else {
            defaultValue!!.toString()
        }
        // ISO_LOCAL_TIME accepts "06:30" as well as "06:30:15". A malformed stored string makes
        // parse throw.
        val newValue = LocalTime.parse(time, ISO_LOCAL_TIME)
        value = newValue
    }

    /**
     * A simple [Preference.SummaryProvider] implementation for a [TimePickerPreference]. The summary
     * displayed is the currently set value formatted as HH:mm.
     */
    object SimpleSummaryProvider : Preference.SummaryProvider<TimePickerPreference> {
        override fun provideSummary(preference: TimePickerPreference): CharSequence {
            // Seconds are dropped; for example, 18:05:30 shows as "18:05".
            return preference.value.format(ofPattern("HH:mm"))
        }
    }
}
