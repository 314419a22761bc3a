/*
 * Provides a lifecycle observer that throws a NullPointerException when its owner is being
 * destroyed.
 */
package org.evbelix.salaat.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

fun invokeOnDestroy(): LifecycleEventObserver = object : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_DESTROY is the only lifecycle event whose target state is DESTROYED.
        if (event.targetState == Lifecycle.State.DESTROYED) {
            throw NullPointerException()
        }
    }
}
