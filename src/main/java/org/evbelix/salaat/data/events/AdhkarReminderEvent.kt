/*
 * Reminder event for one remembrance type and day index, not counted as important by Event.
 */
package org.evbelix.salaat.data.events

import kotlinx.serialization.Serializable
import org.evbelix.salaat.data.text.adhkar.RemembranceType

@Serializable
data class AdhkarReminderEvent(
    val remembranceType: RemembranceType,
    val dayIndex: Int,
) : Event
