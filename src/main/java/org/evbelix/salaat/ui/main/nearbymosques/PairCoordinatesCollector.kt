/*
 * Turns a selected mosque and location into a two-point coordinate list, mosque first, paired with
 * the constant 40.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.location.Coordinates

class PairCoordinatesCollector(private val downstream: FlowCollector<Pair<List<Coordinates>, Int>>) :
    FlowCollector<Pair<MosqueViewModel?, Coordinates>> {

    override suspend fun emit(value: Pair<MosqueViewModel?, Coordinates>) {
        // The mosque must be non-null here, or the call throws.
        downstream.emit(
            Pair(
                listOf(
                    value.first!!.coordinates,
                    value.second
                ),
                40
            )
        )
    }
}
