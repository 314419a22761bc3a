/*
 * Adapts a no-argument action to a one-argument callback. Every case ignores the argument, and
 * classId decides what becomes of the action's result.
 */
package androidx.compose.material

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import com.arkivanov.decompose.extensions.compose.stack.animation.`EmptyStackAnimator$invoke$lambda$2$lambda$1$$inlined$onDispose$1`
import kotlin.math.roundToInt

/** Single-argument callbacks over a no-argument [action], selected by [classId]. */
class SwitchKtLambda5(
    @JvmField val classId: Int,
    @JvmField val action: Function0<*>,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        return when (classId) {
            0 -> {
                // Horizontal offset only; the y half stays zero.
                val x = (action.invoke() as Number).toFloat().roundToInt()
                // Example: the action returns 12.6, which rounds to 13, so the packed value is 13
                // shifted into the upper 32 bits with y 0. A NaN result makes roundToInt throw.
                val packed = (x.toLong() shl 32) or (0L and 0xffffffffL)
                IntOffset(packed)
            }
            1 -> {
                // Cases 1 and 3 discard the action's result and return Unit.
                action.invoke()
                Unit
            }
            // The result must be an Offset or null, or the cast throws.
            2 -> action.invoke() as Offset?
            3 -> {
                action.invoke()
                Unit
            }
            4 -> {
                action.invoke()
                // The action runs first, then a new object of the imported onDispose class is
                // returned.
                `EmptyStackAnimator$invoke$lambda$2$lambda$1$$inlined$onDispose$1`()
            }
            // Case 5 and all other ids return the action's result unchanged.
            5 -> action.invoke()
            else -> action.invoke()
        }
    }
}
