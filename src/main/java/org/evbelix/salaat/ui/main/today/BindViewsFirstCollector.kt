/*
 * Sends the first part of each pair downstream and drops the second, so the second can be of any
 * type.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector

internal class BindViewsFirstCollector<T : Any?>(
      private val downstream: FlowCollector<String>,
) : FlowCollector<Pair<String, T>> {
      override suspend fun emit(value: Pair<String, T>) {
        return downstream.emit(value.first)
    }
}
