/*
 * Serializable Event for a sunrise notification, carrying only a day index.
 */
package org.evbelix.salaat.data.events

import kotlinx.serialization.Serializable

@Serializable
data class SunriseNotificationEvent(
    val dayIndex: Int
) : Event
