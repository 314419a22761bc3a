/*
 * Extension helpers that keep a Preference's enabled or visible flag in step with a Boolean flow,
 * collecting it in the given lifecycle scope until that scope ends.
 */
package org.evbelix.salaat.ui.settings

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.preference.Preference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun Preference.bindEnableState(stateFlow: Flow<Boolean>, lifecycleScope: LifecycleCoroutineScope) = stateFlow.onEach {
    isEnabled = it
}.launchIn(lifecycleScope)

fun Preference.bindVisibility(stateFlow: Flow<Boolean>, lifecycleScope: LifecycleCoroutineScope) = stateFlow.onEach {
    isVisible = it
}.launchIn(lifecycleScope)
