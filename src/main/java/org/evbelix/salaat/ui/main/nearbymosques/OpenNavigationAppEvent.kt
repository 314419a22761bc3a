/*
 * Emits coordinates-first pairs of the latest coordinates and mosque, starting only once both
 * flows have produced a value.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.evbelix.salaat.models.location.Coordinates

fun openNavigationAppEvent(mosqueFlow: Flow<MosqueViewModel>, coordinatesFlow: Flow<Coordinates>) =
    combine(mosqueFlow, coordinatesFlow) { mosque, coordinates ->
        coordinates to mosque
    }
