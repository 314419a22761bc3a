/*
 * Wraps a Boolean StateFlow so collectors receive only its true values, dropping every false one.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.StateFlow

@Suppress("UNCHECKED_CAST")
class BindViewsFilter1(
    private val flow: StateFlow<Boolean>
) : kotlinx.coroutines.flow.Flow<Boolean> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>) {
        // StateFlow collection never completes normally, so this suspends until the collecting
        // coroutine is cancelled.
        flow.collect(BindViewsFilter1Collector(collector))
    }
}
