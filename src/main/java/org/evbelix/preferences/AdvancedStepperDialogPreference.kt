/*
 * Holds a stepper preference's selected index and the labels it steps through, for a dialog
 * fragment to show and change. It is not persistent and onSetInitialValue reads nothing, so value
 * stays whatever callers set.
 */
package org.evbelix.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DialogPreference
import org.evbelix.salaat.R

class AdvancedStepperDialogPreference : DialogPreference {
    /**
     * An index into availableValues, not the label itself.
     */
    var value: Int = 0
    var availableValues: List<String> = listOf()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        R.attr.dialogPreferenceStyle,
        R.style.DialogPreferenceStyle
    ) {
        isPersistent = false
    }

    override fun onSetInitialValue(defaultValue: Any?) {
    }

    /**
     * Public, so the dialog fragment can refresh the row after it sets value.
     */
    public override fun notifyChanged() {
        super.notifyChanged()
    }
}
