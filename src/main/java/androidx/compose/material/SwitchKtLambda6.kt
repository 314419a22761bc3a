/*
 * Re-runs SwitchKt.SwitchImpl with the state, colours, click action and interaction source
 * captured at construction. The composer comes from the first invoke argument, and the second
 * argument is ignored.
 */
package androidx.compose.material

import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack

/** Recomposition callback for [SwitchKt.SwitchImpl]. */
class SwitchKtLambda6(
    @JvmField val checked: Boolean,
    @JvmField val enabled: Boolean,
    @JvmField val colors: DefaultSwitchColors?,
    @JvmField val onClick: Function0<*>?,
    @JvmField val interactionSource: MutableInteractionSourceImpl?,
    @JvmField val changed: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(arg: Any?, flags: Any?): Any? {
        // The lowest bit of the captured changed mask is set before it goes through
        // Stack.updateChangedFlags.
        val composer = arg as GapComposer?
        val updateChangedFlags = Stack.updateChangedFlags(changed or 1)
        SwitchKt.SwitchImpl(checked, enabled, colors, onClick, interactionSource, composer, updateChangedFlags)
        return Unit
    }
}
