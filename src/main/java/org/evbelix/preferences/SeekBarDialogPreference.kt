/*
 * Stores one Int preference edited by SeekBarDialogPreferenceFragment: the fragment reads value,
 * min, max, showSeekBarValue and format, and writes the chosen value back through the value
 * setter, which runs the change listener, persists and refreshes the summary.
 */
package org.evbelix.preferences

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference
import androidx.preference.Preference
import org.evbelix.salaat.R

/**
 * A [DialogPreference] holding an Int between [min] and [max], chosen on a seek bar in its dialog
 * ([SeekBarDialogPreferenceFragment]).
 *
 * The value is stored into the SharedPreferences as an Int under the key.
 */
class SeekBarDialogPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DialogPreference(context, attrs, R.attr.dialogPreferenceStyle, R.style.DialogPreferenceStyle) {

    /**
     * Every assignment goes through the change listener. A rejected value leaves both the field
     * and storage unchanged.
     */
    var value: Int = 0
        set(value) {
            if (callChangeListener(value)) {
                field = value
                persistInt(value)
                // notifyChanged is what makes SimpleSummaryProvider show the new number.
                notifyChanged()
            }
        }

    // The bounds of the seek bar. Kotlin callers write either `min = x` or `setMin(x)`.
    var min: Int = 0
        /**
         * The setter is renamed on the JVM because it would otherwise have setMin(int)'s signature
         * and clash with the method below.
         */
        @JvmName("updateMin") set
    var max: Int = 100
        @JvmName("updateMax") set

    fun setMin(min: Int) {
        this.min = min
    }

    fun setMax(max: Int) {
        this.max = max
    }

    /**
     * Whether the dialog shows the chosen value above the seek bar.
     */
    var showSeekBarValue: Boolean = false

    /**
     * Turns a value into the text shown in the dialog and the summary; without it the number
     * itself is shown.
     */
    var formatCallback: ((Int) -> String)? = null

    /**
     * With a callback turning 5 into "5 minutes" that text is returned; without one, "5".
     */
    fun format(value: Int): String = formatCallback?.invoke(value) ?: value.toString()

    override fun onGetDefaultValue(a: TypedArray, index: Int) = a.getInt(index, 0)

    /**
     * A stored value wins over the default; a missing or non-Int default counts as 0.
     */
    override fun onSetInitialValue(defaultValue: Any?) {
        // This assignment runs through the setter, so the change listener also sees the initial
        // value; if it rejects it, value stays 0.
        value = getPersistedInt(defaultValue as? Int ?: 0)
    }

    /**
     * A [Preference.SummaryProvider] for a [SeekBarDialogPreference]: the current value through
     * [formatCallback], for example "5 minutes before Adhan".
     */
    object SimpleSummaryProvider : Preference.SummaryProvider<SeekBarDialogPreference> {
        override fun provideSummary(preference: SeekBarDialogPreference): CharSequence {
            return preference.format(preference.value)
        }
    }
}
