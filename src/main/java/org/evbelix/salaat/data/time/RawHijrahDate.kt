package org.evbelix.salaat.data.time

import kotlinx.serialization.Serializable

/**
 * A Hijri date as plain numbers, independent of the calendar (Umm al-Qura or tabular) that made it.
 */
@Serializable(with = RawHijraDateSerializer::class)
data class RawHijrahDate(
    val dayOfMonth: Int,
    val month: Int,
    val year: Int,
)
