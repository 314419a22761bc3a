/*
 * On every lifecycle event, emits the owner's current state rather than the event itself; for
 * example, ON_STOP yields CREATED.
 */
package org.evbelix.salaat.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableSharedFlow

internal class LifecycleObserver(val lifecyleChannel: MutableSharedFlow<Lifecycle.State>) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val newState = source.lifecycle.currentState
        lifecyleChannel.tryEmit(newState)
    }
}
