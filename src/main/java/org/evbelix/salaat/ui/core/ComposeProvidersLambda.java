/*
 * Re-invokes one of two provider composables with the content lambda and changed mask captured at
 * construction, for use when Compose restarts that provider's scope. The third constructor
 * argument sets kind, which picks the provider. Both paths force bit 0 of the mask through
 * updateChangedFlags before making the call.
 */
package org.evbelix.salaat.ui.core;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;

public final class ComposeProvidersLambda implements Function2 {
    public final int kind;
    public final ComposableLambdaImpl $content;
    public final int $changed;

    public ComposeProvidersLambda(ComposableLambdaImpl $content2, int $changed2, int i) {
        this.kind = i;
        this.$content = $content2;
        this.$changed = $changed2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        // kind 0 restarts the localization provider, any other the window size provider
        switch (this.kind) {
            case 0:
                MathKt.ProvideLocalization(this.$content, $composer, AnchoredGroupPath.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
            // Every kind other than 0, not just 1, lands here.
            default:
                MathKt.ProvideWindowSizeInfo(this.$content, $composer, AnchoredGroupPath.updateChangedFlags(this.$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
