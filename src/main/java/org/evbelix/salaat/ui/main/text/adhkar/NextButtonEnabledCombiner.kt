/*
 * True while the index is below the last position: with three items, index 1 gives true and index
 * 2 false.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import org.evbelix.salaat.data.text.adhkar.Dhikr

class NextButtonEnabledCombiner() : suspend (List<Dhikr>, Int) -> Boolean {
    override suspend fun invoke(p1: List<Dhikr>, p2: Int): Boolean {
        return p2 < p1.size - 1
    }
}
