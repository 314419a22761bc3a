package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only texts that are not blank.
 */
internal class ApplyMultilineEllipsizeFilterCollector(
    private val downstream: FlowCollector<CharSequence>,
) : FlowCollector<CharSequence> {
    /**
     * A text of only whitespace, or an empty one, counts as blank and is dropped, so downstream
     * never sees it.
     */
    override suspend fun emit(value: CharSequence) {
        if (!value.isBlank()) {
            downstream.emit(value)
        }
    }
}
