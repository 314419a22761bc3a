package org.evbelix.salaat.data.time

import kotlinx.serialization.Serializable
import org.evbelix.salaat.util.LocalDateIso8601Serializer
import org.threeten.bp.LocalDate

/**
 * States that the Gregorian day [miladiDay] is the Hijri day [hijrahDay].
 */
@Serializable
data class DateMapping(
    @Serializable(with = LocalDateIso8601Serializer::class)
    val miladiDay: LocalDate,
    val hijrahDay: RawHijrahDate,
)
