/*
 * Pairs a read count with the dhikr it belongs to, as the transform that feeds the progress
 * fraction.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import org.evbelix.salaat.data.text.adhkar.Dhikr

class DhikrProgressPairing : suspend (Int, Dhikr) -> Pair<Int, Dhikr> {
    override suspend fun invoke(p1: Int, p2: Dhikr): Pair<Int, Dhikr> {
        return Pair(p1, p2)
    }
}
