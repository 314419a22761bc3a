/*
 * Checks that ClockProvider takes today's date and the current local time from the zone of the
 * clock it is given, not from UTC.
 */
package org.evbelix.salaat.data.time

import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.Clock
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

class ClockProviderTest {
    @Test
    fun theDateIsTheOneOfTheClocksZone() {
        // 23:30 in UTC is already the next day two hours east.
        val clock = Clock.fixed(Instant.parse("2024-03-10T23:30:00Z"), ZoneOffset.ofHours(2))
        val provider = ClockProvider(clock)

        assertEquals(LocalDate.of(2024, 3, 11), provider.today())
        // 23:30 UTC plus two hours is 01:30 on 11 March.
        assertEquals(LocalDateTime.of(2024, 3, 11, 1, 30), provider.now())
    }
}
