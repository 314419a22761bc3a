/*
 * Passes the given DayPrayers through unchanged; the Unit argument is ignored.
 */
package org.evbelix.salaat.ui.main.today

import org.evbelix.salaat.models.prayertimes.DayPrayers

class TodayViewModelImage {
    suspend operator fun invoke(unit: Unit, prayer: DayPrayers): DayPrayers = prayer
}
