/*
 * Forwards only the Dhuhr time from each upstream prayer-times map to the downstream collector.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.prayertimes.PrayerId

internal class TodayViewModelDhuhrCollector(private val downstream: FlowCollector<String>) :
    FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val prayerTimes = value as Map<PrayerId, String>
        val id = PrayerId.DHUHR
        // A map lacking a Dhuhr entry throws IllegalStateException instead of emitting.
        val result = checkNotNull(prayerTimes[id]) { "can't get times of $id" }
        downstream.emit(result)
    }
}
