/*
 * Pairs the latest mosque with the latest coordinates; nothing emits until both flows have
 * produced a value.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.evbelix.salaat.models.location.Coordinates

fun directionFlow(mosqueFlow: Flow<MosqueViewModel>, coordinatesFlow: Flow<Coordinates>) =
    combine(mosqueFlow, coordinatesFlow) { mosque, coordinates -> mosque to coordinates }
