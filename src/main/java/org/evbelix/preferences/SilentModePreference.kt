/*
 * Keeps two Ints for one prayer's silent mode under keys built from the last part of the
 * preference key, rather than under the key itself. setValues and onSetInitialValue are the only
 * writers; both store through persistValues, and the summary formats the two values with the
 * replaceable format callbacks. The max fields are only held here for the dialog to read.
 */
package org.evbelix.preferences

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference
import org.evbelix.salaat.R

/**
 * A [DialogPreference] holding the silent mode time of one prayer: [startTime], the minutes from
 * the adhan to silence, and [duration], the minutes silence lasts. Both are chosen in its dialog
 * ([SilentModePreferenceDialogFragment]).
 *
 * The key names the prayer at its end ("silent_mode_time_duration_fajr"). The two values are stored
 * as whole-minute Ints where ISettings.silentActivationTime and silentModeDuration read them:
 * "silent_activation_time_fajr" and "silent_mode_duration_fajr". The default value is the String
 * "startTime,duration", for example "0,20".
 */
class SilentModePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DialogPreference(context, attrs, R.attr.dialogPreferenceStyle, R.style.DialogPreferenceStyle) {

    /**
     * Private setters keep both fields in step with storage: they change only in setValues and
     * onSetInitialValue.
     */
    var startTime: Int = 0
        private set
    var duration: Int = 0
        private set

    // The seek bars of the dialog run from 0 to these.
    var startTimeMaxValue: Int = 0
    var durationMaxValue: Int = 0

    var formatStartTimeValue: (Int) -> String = { it.toString() }
    var formatDurationValue: (Int) -> String = { it.toString() }

    /**
     * Text after the last underscore: "silent_mode_time_duration_fajr" gives "fajr"; a key with no
     * underscore is used whole.
     */
    private val prayerName: String
        get() = key.substringAfterLast('_')

    private val startTimeKey: String
        get() = "silent_activation_time_$prayerName"

    private val durationKey: String
        get() = "silent_mode_duration_$prayerName"

    /**
     * The change listener gets the pair (startTime, duration); a rejected pair leaves both the
     * fields and storage unchanged.
     */
    fun setValues(startTime: Int, duration: Int) {
        if (callChangeListener(startTime to duration)) {
            this.startTime = startTime
            this.duration = duration
            persistValues()
            notifyChanged()
        }
    }

    private fun persistValues() {
        // Nothing is written when persistence is off or there are no SharedPreferences; apply
        // saves asynchronously.
        if (shouldPersist()) {
            sharedPreferences?.edit()
                ?.putInt(startTimeKey, startTime)
                ?.putInt(durationKey, duration)
                ?.apply()
        }
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int) = a.getString(index)

    /**
     * Stored values win over the default, each on its own. The values read are stored back, so
     * the events read the values the screen shows even before the user changes them.
     */
    override fun onSetInitialValue(defaultValue: Any?) {
        // Parsing is lenient: "0,20" gives 0 and 20, " 5 , x" gives 5 and 0, and a null default
        // gives 0 and 0.
        val defaults = defaultValue?.toString()?.split(',') ?: listOf()
        val defaultStartTime = defaults.getOrNull(0)?.trim()?.toIntOrNull() ?: 0
        val defaultDuration = defaults.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
        val preferences = sharedPreferences
        // Each key falls back to its own default, so a stored start time can sit beside a default
        // duration.
        startTime = preferences?.getInt(startTimeKey, defaultStartTime) ?: defaultStartTime
        duration = preferences?.getInt(durationKey, defaultDuration) ?: defaultDuration
        // Unlike setValues, this neither asks the change listener nor calls notifyChanged.
        persistValues()
    }

    /**
     * For example "5 minutes after Adhan, for 20 minutes".
     */
    override fun getSummary(): CharSequence {
        return context.getString(
            R.string.silent_mode_time_duration_summary_w2,
            formatStartTimeValue(startTime),
            formatDurationValue(duration)
        )
    }
}
