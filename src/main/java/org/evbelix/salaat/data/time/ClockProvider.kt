/*
 * Serves date and time from one clock, either the injected one, which pins the instant, or the
 * system clock.
 */
package org.evbelix.salaat.data.time

import org.threeten.bp.Clock
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * Reads the time from [clock], by default the system clock in the device's current zone; the
 * zone is read again on each call, so a change of the device's time zone applies at once.
 */
class ClockProvider(private val clock: Clock? = null) : IClockProvider {

    override fun getClock(): Clock = clock ?: Clock.systemDefaultZone()

    /**
     * today() and now() each fetch the clock anew, so two calls that straddle midnight can report
     * different dates.
     */
    override fun today(): LocalDate = LocalDate.now(getClock())

    override fun now(): LocalDateTime = LocalDateTime.now(getClock())
}
