package org.evbelix.salaat

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The lifecycle of the whole app (ProcessLifecycleOwner's): started while one of its activities
 * is visible, resumed while one has the focus.
 */
class AppLifecycle(val lifecycle: Lifecycle) {
    enum class State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    val state: State get() = State.valueOf(lifecycle.currentState.name)

    fun stateAsFlow(): Flow<State> = lifecycle.currentStateFlow.map { State.valueOf(it.name) }
}
