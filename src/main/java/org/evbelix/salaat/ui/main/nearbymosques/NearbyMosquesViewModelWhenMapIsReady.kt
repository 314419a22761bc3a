/*
 * Emits the value downstream only when the flag is true, otherwise drops it.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any>.emitWhenMapIsReady(value: Any, it: Boolean) {
    if (it) {
        emit(value)
    }
}
