/*
 * Passes a newly reported checked value on to a change callback as a two-argument suspend
 * callback. invoke makes a copy through create, stores the incoming Boolean in checkedValue and
 * runs invokeSuspend on that copy straight away. Every copy reads and writes the same three
 * MutableState objects given to the constructor, so a write made by one copy is seen by the next.
 */
package androidx.compose.material

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Reacts to a new checked value: when it differs from the current one, notifies the
 * current change callback and toggles the forced animation check.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
class SwitchCheckedEffect(
    @JvmField val currentChecked: MutableState<Any?>,
    @JvmField val currentOnCheckedChange: MutableState<Any?>,
    @JvmField val forceAnimationCheck: MutableState<Any?>,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * Input for this copy only; create sets it, and an instance built directly by the constructor
     * keeps false.
     */
    @JvmField
    var checkedValue: Boolean = false

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val effect = SwitchCheckedEffect(
            currentChecked,
            currentOnCheckedChange,
            forceAnimationCheck,
            completion as Continuation<Any?>
        )
        // A null or non-Boolean value makes this cast throw before the copy is returned.
        effect.checkedValue = value as Boolean
        return effect
    }

    override fun invoke(arg: Any?, continuation: Any?): Any? {
        val checked = arg as Boolean
        val effect = create(checked, continuation as Continuation<*>) as SwitchCheckedEffect
        effect.invokeSuspend(Result.success(Unit))
        return Unit
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown here, before any state is read or written.
        result.getOrThrow()
        val checked = checkedValue
        // Example: the checked state holds true and false arrives, so the callback receives false
        // and the flag flips; equal values call and write nothing.
        if ((currentChecked.value as Boolean) != checked) {
            // A null callback is skipped, but the flag below still flips.
            val value = currentOnCheckedChange.value as Function1<Boolean, Any?>?
            if (value != null) {
                value.invoke(checked)
            }
            val state = forceAnimationCheck
            state.value = !(state.value as Boolean)
        }
        return Unit
    }
}
