package org.evbelix.salaat.ui.settings.components

// id selects the step: 0 = -1, 1 = -5, 2 = +1, otherwise +5; the steps of 5 are clamped to the range
class StepperPreferenceStepAction(private val state: StepperPreferenceState, private val id: Int) : () -> Unit {
    override fun invoke() {
        when (id) {
    // The single steps are not clamped, so they stay in range only because the buttons are
    // disabled at the range ends.
    0 -> state.onValueChanged.invoke(state.value - 1)

    1 -> state.onValueChanged.invoke(
       (state.value - 5).coerceAtLeast(state.range.first),
    )

    2 -> state.onValueChanged.invoke(state.value + 1)

    else -> state.onValueChanged.invoke(
       (state.value + 5).coerceAtMost(state.range.last),
    )
}
    }
}
