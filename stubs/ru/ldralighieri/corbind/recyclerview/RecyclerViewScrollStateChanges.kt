// Stand-in for corbind-recyclerview's scrollStateChanges (the served corbind 1.12.0 is Java 21 bytecode,
// which the Java 17 runtime cannot load). Own code: each new scroll state of the list.
package ru.ldralighieri.corbind.recyclerview

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun RecyclerView.scrollStateChanges(): Flow<Int> = callbackFlow {
    val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            trySend(newState)
        }
    }
    addOnScrollListener(listener)
    awaitClose { removeOnScrollListener(listener) }
}
