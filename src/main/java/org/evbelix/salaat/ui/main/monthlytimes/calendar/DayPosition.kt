/*
 * Pairs a date with an integer month index; equality compares both.
 */
package org.evbelix.salaat.ui.main.monthlytimes.calendar

import org.threeten.bp.LocalDate

data class DayPosition(val monthIndex: Int, val date: LocalDate)
