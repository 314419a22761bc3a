/*
 * Serializable model holding two month label texts and a list of day items.
 */
package org.evbelix.salaat.ui.calendar

import kotlinx.serialization.Serializable

@Serializable
data class MonthItemModel(
    val primaryMonthText: String,
    val secondaryMonthText: String,
    val days: List<DayItemModel>
)
