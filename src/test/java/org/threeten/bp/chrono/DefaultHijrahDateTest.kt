package org.threeten.bp.chrono

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoField

/**
 * The tabular Hijri calendar against Reingold & Dershowitz, "Calendrical Calculations", whose
 * sample date R.D. 710,347 is Gregorian 1945-11-12 and Islamic 1364-12-06, and against their
 * formula for 1 Ramadan 1445: 1 Muharram 1445 is 2023-07-19, plus 4 x 30 + 4 x 29 days = 2024-03-11.
 */
class DefaultHijrahDateTest {

    @After
    fun resetCorrection() {
        DefaultHijrahDate.offset = 0
        DefaultHijrahDate.ADJUSTED_MONTH_LENGTHS.clear()
    }

    private fun PelvaTixHijrahDate.ymd() =
        Triple(getLong(ChronoField.YEAR).toInt(), getLong(ChronoField.MONTH_OF_YEAR).toInt(), getLong(ChronoField.DAY_OF_MONTH).toInt())

    @Test
    fun convertsTheTextbookSampleBothWays() {
        val hijri = DefaultHijrahDate.from(LocalDate.of(1945, 11, 12))
        assertEquals(Triple(1364, 12, 6), hijri.ymd())
        assertEquals(LocalDate.of(1945, 11, 12), LocalDate.from(DefaultHijrahDate.of(1364, 12, 6)))
        assertEquals(Triple(1445, 9, 1), DefaultHijrahDate.from(LocalDate.of(2024, 3, 11)).ymd())
    }

    @Test
    fun theUsersOffsetShiftsEveryDate() {
        // the user sees Ramadan begin one day earlier, on 2024-03-10
        DefaultHijrahDate.offset = 1
        assertEquals(Triple(1445, 9, 1), DefaultHijrahDate.from(LocalDate.of(2024, 3, 10)).ymd())
        assertEquals(LocalDate.of(2024, 3, 10), LocalDate.from(DefaultHijrahDate.of(1445, 9, 1)))
    }

    @Test
    fun adjustedMonthLengthsMoveTheNextMonthsStart() {
        // 1445 is year 5 of its cycle, a leap year (355 days); Sha'ban made 30 days and Ramadan 29
        // keeps that length, so Ramadan starts a day later and Shawwal where it was.
        DefaultHijrahDate.ADJUSTED_MONTH_LENGTHS[1445] = intArrayOf(30, 29, 30, 29, 30, 29, 30, 30, 29, 29, 30, 30)
        assertEquals(Triple(1445, 8, 30), DefaultHijrahDate.from(LocalDate.of(2024, 3, 11)).ymd())
        assertEquals(Triple(1445, 9, 1), DefaultHijrahDate.from(LocalDate.of(2024, 3, 12)).ymd())
        assertEquals(Triple(1445, 10, 1), DefaultHijrahDate.from(LocalDate.of(2024, 4, 10)).ymd())
    }
}
