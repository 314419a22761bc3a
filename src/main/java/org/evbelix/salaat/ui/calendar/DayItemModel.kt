/*
 * Serializable calendar cell holding a date written by LocalDateIso8601Serializer, main and
 * secondary day labels, and visibility and today flags.
 */
package org.evbelix.salaat.ui.calendar

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import org.evbelix.salaat.util.LocalDateIso8601Serializer

@Serializable
data class DayItemModel(
    @Serializable(with = LocalDateIso8601Serializer::class)
    val date: LocalDate,
    val isVisible: Boolean,
    val mainDay: String,
    val secondaryDay: String,
    val isToday :Boolean
)
