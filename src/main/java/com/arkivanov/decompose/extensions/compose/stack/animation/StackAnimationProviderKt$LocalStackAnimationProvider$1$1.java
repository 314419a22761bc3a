/*
 * Empty final class with no fields or methods, so it holds no state.
 */
package com.arkivanov.decompose.extensions.compose.stack.animation;

public final class StackAnimationProviderKt$LocalStackAnimationProvider$1$1 {}
