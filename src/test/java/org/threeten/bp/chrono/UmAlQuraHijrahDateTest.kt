/*
 * Converts two Gregorian days to UmAlQuraHijrahDate and back, then checks how the shared offset
 * shifts both directions. The offset is reset after each test so that it does not carry into the
 * next one.
 */
package org.threeten.bp.chrono

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoField

/**
 * Umm al-Qura dates as Saudi Arabia's official calendar gives them: 1 Ramadan 1445 was Monday
 * 2024-03-11 and 1 Muharram 1446 was Sunday 2024-07-07 (the tabular calendar has 2024-07-08).
 */
class UmAlQuraHijrahDateTest {

    @After
    fun resetOffset() {
        UmAlQuraHijrahDate.offset = 0
    }

    /**
     * Built from the epoch day, so this tests the Gregorian-to-Hijri direction.
     */
    private fun hijri(date: LocalDate) = UmAlQuraHijrahDate(UmAlQuraHijrahChronology.INSTANCE, date.toEpochDay())

    private fun PelvaTixHijrahDate.ymd() =
        Triple(getLong(ChronoField.YEAR).toInt(), getLong(ChronoField.MONTH_OF_YEAR).toInt(), getLong(ChronoField.DAY_OF_MONTH).toInt())

    @Test
    fun convertsKnownDaysBothWays() {
        assertEquals(Triple(1445, 9, 1), hijri(LocalDate.of(2024, 3, 11)).ymd())
        assertEquals(Triple(1446, 1, 1), hijri(LocalDate.of(2024, 7, 7)).ymd())
        assertEquals(LocalDate.of(2024, 7, 7), LocalDate.from(UmAlQuraHijrahDate(UmAlQuraHijrahChronology.INSTANCE, 1446, 1, 1)))
    }

    @Test
    fun theUsersOffsetShiftsEveryDate() {
        // With offset -1, 1 Ramadan 1445 moves one day later, from 2024-03-11 to 2024-03-12, both
        // when reading a date and when building one.
        UmAlQuraHijrahDate.offset = -1
        assertEquals(Triple(1445, 9, 1), hijri(LocalDate.of(2024, 3, 12)).ymd())
        assertEquals(LocalDate.of(2024, 3, 12), LocalDate.from(UmAlQuraHijrahDate(UmAlQuraHijrahChronology.INSTANCE, 1445, 9, 1)))
    }
}
