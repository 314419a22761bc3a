package androidx.compose.foundation

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * CompositionLocal used to pass down the indication.
 */
val LocalIndication = staticCompositionLocalOf<Indication?> { null }

/**
 * Draws the visual effects of [indication] for the interactions of [interactionSource].
 * A null [indication] falls back to [NoIndication].
 */
public fun Modifier.indication(
    interactionSource: InteractionSource,
    indication: Indication?,
) = composed {
    // Substituting NoIndication keeps a non-null instance, so the modifier always exists;
    // rememberUpdatedInstance is keyed by interactionSource and called inside composed so each
    // call site gets its own state.
    val instance = (indication ?: NoIndication).rememberUpdatedInstance(interactionSource)
    // Keyed on instance, so a new IndicationModifier is built only when the indication instance
    // changes, not on every recomposition.
    remember(instance) { IndicationModifier(instance) }
}
