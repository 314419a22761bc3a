package org.evbelix.salaat.data.events

import kotlinx.serialization.Serializable

/**
 * The Fajr alarm of a day, which starts FajrAlarmPlayerService. Serialized as an Event subtype,
 * like its siblings.
 */
@Serializable
data class FajrAlarmEvent(
    val dayIndex: Int
) : Event
