/*
 * Publishes the lifecycle state that lifecycleObserver receives once something registers it, and
 * lets subclasses gate flows on that state.
 */
package org.evbelix.salaat.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

open class BaseViewModel : ViewModel {

    constructor()

    val lifeCycleFlow: SharedFlow<Lifecycle.State>
    val lifecycleObserver: LifecycleEventObserver

    init {
        // replay = 1 lets new collectors see the current state at once.
        val lifecycleChannel = MutableSharedFlow<Lifecycle.State>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        lifeCycleFlow = lifecycleChannel.asSharedFlow()
        lifecycleObserver = LifecycleObserver(lifecycleChannel)
    }

    /**
     * With STARTED, the states CREATED, STARTED, RESUMED map to false, true, true. After
     * distinctUntilChanged this becomes false, true, so upstream is collected once and is
     * cancelled when the state drops back below STARTED.
     */
    fun <T> Flow<T>.whenAtLeast(requiredState: Lifecycle.State): Flow<T> {
        return lifeCycleFlow
            .map { it.isAtLeast(requiredState) }
            .distinctUntilChanged()
            .flatMapLatest { atLeast -> if (atLeast) this else emptyFlow() }
    }
}
