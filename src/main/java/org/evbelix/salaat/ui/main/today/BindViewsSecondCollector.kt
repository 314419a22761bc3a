/*
 * Sends the second part of each pair downstream and drops the first, which can be of any type.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector

internal class BindViewsSecondCollector<T : Any?>(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Pair<T, String>> {
    override suspend fun emit(value: Pair<T, String>) {
        return downstream.emit(value.second)
    }
}
