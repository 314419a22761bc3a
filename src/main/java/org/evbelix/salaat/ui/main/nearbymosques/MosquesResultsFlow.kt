/*
 * Emits the mosques' coordinates with the current location appended last, paired with a fixed 10;
 * three mosques give four points.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.evbelix.salaat.models.location.Coordinates

fun mosquesResultsFlow(mosquesFlow: Flow<List<MosqueViewModel>>, locationFlow: Flow<Coordinates>) =
    combine(mosquesFlow, locationFlow) { mosques, location ->
        val markers = mosques.map { it.coordinates } + location
        markers to 10
    }
