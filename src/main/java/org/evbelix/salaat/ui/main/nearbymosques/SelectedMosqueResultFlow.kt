/*
 * Emits mosque-first pairs of the latest mosque and location, re-emitting whenever either flow
 * produces a new value.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.evbelix.salaat.models.location.Coordinates

fun selectedMosqueResultFlow(mosqueFlow: Flow<MosqueViewModel>, locationFlow: Flow<Coordinates>) =
    combine(mosqueFlow, locationFlow) { mosque, location ->
        mosque to location
    }
