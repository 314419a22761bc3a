/*
 * A continuation that resumes a suspended emit on StackTopLevelComponentSpecialMapCollector. On
 * resume it records the outcome and calls emit again with itself.
 */
package org.evbelix.salaat.ui.main.settings.location

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import org.evbelix.salaat.ui.navigation.StackTopLevelComponentSpecialMapCollector

class LocationSettingsInlinedMapContinuation(private val collector:StackTopLevelComponentSpecialMapCollector, completion:Continuation<Any?>) :ContinuationImpl(completion) {
    public var label=0

    public var result:kotlin.Any? =null
    public override fun invokeSuspend(result:Result<kotlin.Any?>):kotlin.Any? {
        // getOrThrow rethrows a failed result here, so emit is only re-entered on success.
        this.result =result.getOrThrow()
        // Sets the sign bit of label and keeps the lower bits.
        this.label =label or Integer.MIN_VALUE
        return collector.emit(null, this )
    }
}
