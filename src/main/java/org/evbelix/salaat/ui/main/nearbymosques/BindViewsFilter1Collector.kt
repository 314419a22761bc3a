/*
 * Forwards a Boolean downstream only when it is true; false values are silently skipped, never
 * emitted.
 */
package org.evbelix.salaat.ui.main.nearbymosques

@Suppress("UNCHECKED_CAST")
class BindViewsFilter1Collector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Boolean>
) : kotlinx.coroutines.flow.FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if ((value)) {
            collector.emit(value)
        }
    }
}
