// Stand-in for corbind-appcompat's flows (the served corbind 1.12.0 is Java 21 bytecode, which the Java 17
// runtime cannot load). Own code: navigation clicks of a toolbar; a search view's query, current one first.
package ru.ldralighieri.corbind.appcompat

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun Toolbar.navigationClicks(): Flow<Unit> = callbackFlow {
    setNavigationOnClickListener { trySend(Unit) }
    awaitClose { setNavigationOnClickListener(null) }
}

fun SearchView.queryTextChanges(): Flow<CharSequence> = callbackFlow {
    trySend(query)
    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean = false
        override fun onQueryTextChange(newText: String): Boolean = trySend(newText).isSuccess
    })
    awaitClose { setOnQueryTextListener(null) }
}
