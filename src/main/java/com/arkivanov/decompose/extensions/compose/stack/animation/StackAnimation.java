/*
 * Single-method contract taking a ChildStack, a Modifier, composable content, the active composer
 * and an int, invoked during composition to render the stack.
 */
package com.arkivanov.decompose.extensions.compose.stack.animation;

import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.arkivanov.decompose.router.stack.ChildStack;

public interface StackAnimation {
    void invoke(ChildStack childStack, Modifier modifier, ComposableLambdaImpl content, GapComposer composer, int i);
}
