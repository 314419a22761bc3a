/*
 * Holds the resume state for a suspended call to the collector's emit: when resumed it stores the
 * outcome, flags the label and re-enters emit with itself as the continuation and null as the
 * value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.evbelix.salaat.log

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.evbelix.salaat.remoteconfig.RemoteConfigSetupServiceMapCollector

internal class BufferToListFilterContinuation(
    val outer: RemoteConfigSetupServiceMapCollector,
    completion: Continuation<Any?>?,
) : ContinuationImpl(
    completion,
) {
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the high bit so emit resumes with this continuation's saved state.
        this.label = this.label or Int.MIN_VALUE
        return outer.emit(null, this)
    }
}
