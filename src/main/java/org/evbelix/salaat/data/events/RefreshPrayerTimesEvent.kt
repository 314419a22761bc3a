/*
 * Serializable Event for refreshing prayer times, carrying just a day index.
 */
package org.evbelix.salaat.data.events

import kotlinx.serialization.Serializable

@Serializable
data class RefreshPrayerTimesEvent(
    val dayIndex: Int
) : Event
