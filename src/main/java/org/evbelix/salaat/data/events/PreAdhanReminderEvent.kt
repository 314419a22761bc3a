/*
 * Serializable Event naming the prayer and day index for a pre-adhan reminder.
 */
package org.evbelix.salaat.data.events

import kotlinx.serialization.Serializable
import org.evbelix.salaat.models.prayertimes.PrayerId

@Serializable
data class PreAdhanReminderEvent(
    val prayerId: PrayerId,
    val dayIndex: Int
) : Event
