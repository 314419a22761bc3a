package com.arkivanov.decompose.extensions.compose.pages

import androidx.compose.runtime.DisposableEffectResult

// The effect holds nothing that needs releasing when it leaves the composition.
class ChildPagesDisposable : DisposableEffectResult {
    /**
     * Calling dispose any number of times has no effect.
     */
    override fun dispose() {}
}
