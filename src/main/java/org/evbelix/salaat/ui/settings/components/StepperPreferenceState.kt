/*
 * Immutable settings state for a stepper: a title, an optional summary, the current value, the
 * allowed range and the callback that receives a new value.
 */
package org.evbelix.salaat.ui.settings.components

class StepperPreferenceState(override val title: String, override val summary: String?=null, val value: Int, val range: IntRange, val onValueChanged: (Int) -> Unit) : PreferenceState {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StepperPreferenceState) return false
        // onValueChanged counts toward equality, so states with equal numbers but different
        // callback instances are unequal, and a remember keyed on them is rebuilt.
        return title == other.title && summary == other.summary && value == other.value && range == other.range && onValueChanged == other.onValueChanged

    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + value
        result = 31 * result + range.hashCode()
        // A fixed constant is mixed in regardless of any field, and toString always prints
        // enabled=true even though no such field exists.
        result = 31 * result + 1231
        result = 31 * result + onValueChanged.hashCode()
        return result
    }

    override fun toString(): String {
        return "StepperPreferenceState(title=$title, summary=$summary, value=$value, range=$range, enabled=true, onValueChanged=$onValueChanged)"
    }
}
