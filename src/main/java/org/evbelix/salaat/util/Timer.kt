/*
 * A cold flow: each collector gets its own delays, and cancelling the collection stops the loop at
 * its next emit or delay.
 */
package org.evbelix.salaat.util

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits Unit once [initialDelayMillis] has passed, then again every [periodMillis], for as long
 * as it is collected.
 */
fun timer(initialDelayMillis: Long, periodMillis: Long): Flow<Unit> = flow {
    delay(initialDelayMillis)
    while (true) {
        emit(Unit)
        delay(periodMillis)
    }
}
