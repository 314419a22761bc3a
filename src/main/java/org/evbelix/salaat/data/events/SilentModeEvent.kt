/*
 * Serializable Event naming the prayer and day index for silent mode.
 */
package org.evbelix.salaat.data.events

import kotlinx.serialization.Serializable
import org.evbelix.salaat.models.prayertimes.PrayerId

@Serializable
data class SilentModeEvent(
    val prayerId: PrayerId,
    val dayIndex: Int
) : Event
