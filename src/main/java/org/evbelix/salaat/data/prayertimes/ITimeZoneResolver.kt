package org.evbelix.salaat.data.prayertimes

import org.evbelix.salaat.models.prayertimes.TimeZoneOffset
import org.threeten.bp.LocalDate

/**
 * The offset from UTC (in hours) and daylight saving of a place on a date.
 */
interface ITimeZoneResolver {
    /** For a place given by its zone id (may be empty) and country code. */
    fun getTimeZone(date: LocalDate, zoneId: String, countryCode: String): TimeZoneOffset

    /** For the current location. */
    fun getTimeZone(date: LocalDate): TimeZoneOffset
}
