/*
 * Inverts every boolean before passing it downstream, so true arrives as false and false as true.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector

internal class BindViewsNegateCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        return downstream.emit(!value)
    }
}
