/*
 * Emits a single false to whatever collector it is given.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector

class FalseEmitter {

    suspend fun emitTo(collector: FlowCollector<Boolean>) {
        collector.emit(false)
    }
}
