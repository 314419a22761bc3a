/*
 * Holds one dynamic composition local, created once in the static initializer, so every reader in
 * the program shares the same key.
 */
package com.arkivanov.decompose.extensions.compose.stack.animation;

import androidx.compose.runtime.DynamicProvidableCompositionLocal;

import coil3.disk.UtilsKt$$ExternalSyntheticLambda0;

public abstract class StackAnimationProviderKt {
    public static final DynamicProvidableCompositionLocal LocalStackAnimationProvider;

    static {
        // The lambda passed to the local supplies its default value whenever no provider is set
        // higher in the composition.
        UtilsKt$$ExternalSyntheticLambda0 snapAnimationFactory = new UtilsKt$$ExternalSyntheticLambda0(24);
        LocalStackAnimationProvider = new DynamicProvidableCompositionLocal(snapAnimationFactory);
    }
}
