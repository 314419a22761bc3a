package org.evbelix.salaat

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the app runs its work on, passed in so that tests can replace them.
 */
data class CoroutineDispatchers(
    val main: CoroutineDispatcher,
    val io: CoroutineDispatcher,
    val computationDispatcher: CoroutineDispatcher,
)
