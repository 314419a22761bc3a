// Stand-in for corbind's View.clicks (the served corbind 1.12.0 is Java 21 bytecode, which the Java 17
// runtime cannot load). Own code: each click on the view is sent into the flow.
package ru.ldralighieri.corbind.view

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun View.clicks(): Flow<Unit> = callbackFlow {
    setOnClickListener { trySend(Unit) }
    awaitClose { setOnClickListener(null) }
}

/** Runs [action] in [scope] for each click. */
fun View.clicks(scope: CoroutineScope, action: suspend () -> Unit) {
    // Clicks that come while [action] runs wait in the flow's buffer here. corbind's version, with
    // its default rendezvous capacity, drops them.
    clicks().onEach { action() }.launchIn(scope)
}
