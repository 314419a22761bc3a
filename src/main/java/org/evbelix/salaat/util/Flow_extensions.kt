/*
 * Combines two flows, pairing each value of the first with the last value seen from the second.
 * Both flows are collected inside one coroutine scope.
 */
package org.evbelix.salaat.util

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

/**
 * Marks "nothing received yet", so a null from other still counts as a value.
 */
private object NoValue

/**
 * Pairs each value of this flow with the latest value of [other]. Values that come before [other]
 * has produced anything are dropped; [other] alone never causes an emission. The result completes
 * when this flow completes.
 */
fun <A, B, R> Flow<A>.withLatestFrom(other: Flow<B>, transform: suspend (A, B) -> R): Flow<R> = flow {
    coroutineScope {
        // Atomic because other is collected in its own coroutine, possibly on another thread.
        val latest = AtomicReference<Any?>(NoValue)
        // Started undispatched so a value [other] already holds (a StateFlow's) is seen before the
        // first value of this flow.
        val otherJob = launch(start = CoroutineStart.UNDISPATCHED) {
            other.collect { latest.set(it) }
        }
        this@withLatestFrom.collect { value ->
            val otherValue = latest.get()
            if (otherValue !== NoValue) {
                @Suppress("UNCHECKED_CAST")
                emit(transform(value, otherValue as B))
            }
        }
        // other may never complete, as a StateFlow doesn't, so it is cancelled here to let
        // coroutineScope return.
        otherJob.cancel()
    }
}
