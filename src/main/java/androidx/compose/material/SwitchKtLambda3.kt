/*
 * Re-runs a composable call with the arguments captured at construction, taking the composer as
 * the first invoke argument and ignoring the second. The captured changed and default masks are
 * passed back on each run, so every re-run gets the same inputs as the call that created this
 * callback.
 */
package androidx.compose.material

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Stack
import androidx.compose.ui.Modifier

/**
 * Recomposition callback shared by [SwitchKt.Switch] (class id 0) and
 * [RadioButtonKt.RadioButton] (any other class id).
 */
class SwitchKtLambda3(
    @JvmField val checked: Boolean,
    @JvmField val onCheckedChange: Function<*>?,
    @JvmField val modifier: Modifier?,
    @JvmField val enabled: Boolean,
    @JvmField val colors: Any?,
    @JvmField val changed: Int,
    @JvmField val default: Int,
    @JvmField val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(arg: Any?, flags: Any?): Any? {
        when (classId) {
            0 -> {
                // The composer may be null. The cast only rejects an object of another type. Both
                // branches set the lowest bit of the captured changed mask before passing it
                // through Stack.updateChangedFlags.
                val composer = arg as GapComposer?
                val updateChangedFlags = Stack.updateChangedFlags(changed or 1)
                // Here onCheckedChange must be a one-argument function or null, and colors must be
                // a DefaultSwitchColors or null; anything else makes a cast throw
                // ClassCastException.
                SwitchKt.Switch(
                    checked,
                    onCheckedChange as Function1<*, *>?,
                    modifier,
                    enabled,
                    colors as DefaultSwitchColors?,
                    composer,
                    updateChangedFlags,
                    default
                )
            }
            else -> {
                val composer = arg as GapComposer?
                val updateChangedFlags = Stack.updateChangedFlags(changed or 1)
                // Same captured fields, but the callback must be a no-argument function and colors
                // a DefaultRadioButtonColors, each or null.
                RadioButtonKt.RadioButton(
                    checked,
                    onCheckedChange as Function0<*>?,
                    modifier,
                    enabled,
                    colors as DefaultRadioButtonColors?,
                    composer,
                    updateChangedFlags,
                    default
                )
            }
        }
        // The return value is always Unit, whichever branch ran.
        return Unit
    }
}
