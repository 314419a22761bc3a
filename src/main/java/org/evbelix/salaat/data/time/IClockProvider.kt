/*
 * Declares the clock source whose implementations decide the zone and instant that today and now
 * report.
 */
package org.evbelix.salaat.data.time

import org.threeten.bp.Clock
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * The source of the current date and time, so that code reading them can be run at a chosen
 * instant.
 */
interface IClockProvider {
    /**
     * Returns the clock itself, for APIs that take a Clock rather than a date.
     */
    fun getClock(): Clock

    /** The current date in the clock's zone. */
    fun today(): LocalDate

    /** The current local date-time in the clock's zone. */
    fun now(): LocalDateTime
}
