/*
 * Single-method contract that receives a direction, an initial-display flag, a completion
 * callback, composable content, the composer and an int.
 */
package com.arkivanov.decompose.extensions.compose.stack.animation;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.jvm.functions.Function0;

public interface StackAnimator {
    void invoke(Direction direction, boolean isInitial, Function0 onFinished, ComposableLambdaImpl content, GapComposer composer, int i);
}
