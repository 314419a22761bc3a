/*
 * Adhan alarm event for one prayer and day index, which Event counts as important.
 */
package org.evbelix.salaat.data.events

import kotlinx.serialization.Serializable
import org.evbelix.salaat.models.prayertimes.PrayerId

@Serializable
data class AdhanEvent(
    val prayerId: PrayerId,
    val dayIndex: Int,
) : Event
