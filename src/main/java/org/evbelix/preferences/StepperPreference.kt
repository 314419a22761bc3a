/*
 * Holds an integer setting edited with plus and minus buttons in the preference's widget area.
 * Each tap changes the value by one, persists it and calls notifyChanged, so the row is bound
 * again and both buttons re-check the bounds. The bounds come from styled attributes read once in
 * init. onSetInitialValue loads the stored value before the first bind.
 */
package org.evbelix.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.Button
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import org.evbelix.salaat.R

/**
 * Suppressed because the widget layout was set through the library's restricted mWidgetLayoutResId
 * field; it is now set through the public widgetLayoutResource.
 */
@SuppressLint("RestrictedApi")
class StepperPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleStyle: Int = R.style.Preference_StepperPreference
) :
    Preference(
        context,
        attrs,
        R.attr.preferenceStyle,
        defStyleStyle
    ) {

    /**
     * Starts at 0, so onSetInitialValue only writes and notifies when the stored value differs
     * from 0.
     */
    var value: Int = 0

    val min: Int
    val max: Int

    init {
        // onBindViewHolder looks up value_text, plus_button and min_button inside this widget
        // layout with !!, so the layout must contain all three ids.
        widgetLayoutResource = R.layout.preference_widget_stepper
        // style
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.StepperPreference, 0, defStyleStyle)
        // Styleable indices: 1 is the minimum, 0 is the maximum
        min = attributes.getInt(1, -10)
        // With neither attribute set in XML or the style, the range is -10..10.
        max = attributes.getInt(0, 10)
        attributes.recycle()
    }

    /**
     * An XML default is read as an int, and falls back to 0 when it is absent or not numeric.
     */
    override fun onGetDefaultValue(a: TypedArray, index: Int) = a.getInt(index, 0)

    override fun onSetInitialValue(defaultValue: Any?) {
        // A default that is not an Int, including null, is treated as 0.
        val defaultInt: Int = defaultValue as? Int ?: 0
        // The stored value wins over the default; the default only applies when nothing has been
        // stored yet.
        val tempValue = getPersistedInt(defaultInt)
        if (value != tempValue) {
            value = tempValue
            persistInt(value)
            notifyChanged()
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.itemView.apply {
            val valueText = findViewById<TextView>(R.id.value_text)!!
            findViewById<Button>(R.id.plus_button)!!.apply {
                setOnClickListener {
                    val newValue = value + 1
                    if (value != newValue) {
                        value = newValue
                        persistInt(newValue)
                        notifyChanged()
                    }
                }
                // The click handler does not compare against max itself; the range is kept by this
                // enabled state. For example, with max 10, reaching 10 rebinds the row and
                // disables the button.
                isEnabled = value < max
            }
            findViewById<Button>(R.id.min_button)!!.apply {
                setOnClickListener {
                    val newValue = value - 1
                    if (value != newValue) {
                        value = newValue
                        persistInt(newValue)
                        notifyChanged()
                    }
                }
                // The same rule at the lower end: with min -10, the minus button is disabled once
                // the value reaches -10.
                isEnabled = value > min
            }
            // Uses the default locale's digits, since no Locale is passed.
            valueText.text = String.format("%d", value)
        }
    }
}
