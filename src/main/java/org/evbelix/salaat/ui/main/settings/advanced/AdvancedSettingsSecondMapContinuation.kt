/*
 * Keeps the resume state of a suspended emit call on a CurrentActivityMapCollector. When resumed,
 * it stores the incoming result, marks label, and calls owner.emit again with a null value and
 * itself so emit can carry on.
 */
package org.evbelix.salaat.ui.main.settings.advanced

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import org.evbelix.salaat.tools.CurrentActivityMapCollector

@Suppress("unused")
class AdvancedSettingsSecondMapContinuation(
    private val owner: CurrentActivityMapCollector,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    private var label: Int = 0
    private var result: Any? = null

    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        // The sign bit tells emit() that it is being resumed.
        label = label or Int.MIN_VALUE
        // Whatever emit returns, including a suspension marker, goes straight back to the caller
        // of invokeSuspend.
        return owner.emit(null, this)
    }
}
