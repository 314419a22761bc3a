package org.evbelix.salaat.data.prayertimes

import kotlinx.coroutines.flow.SharedFlow
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.threeten.bp.LocalDate

/**
 * Prayer times published by the server for the current location, which replace the calculated
 * ones while they are downloaded and still valid.
 */
interface IStaticPrayerTimesHandler {
    /** Emits when the stored times became usable or were dropped. */
    val statusChanges: SharedFlow<Unit>

    /** The stored times of [date] in local time, or null when none apply. */
    suspend fun getStaticTimes(date: LocalDate): DayPrayers?

    /** Drops times that no longer apply and downloads new ones when due. */
    suspend fun refreshStaticTimes(location: Location, method: CalculationMethod)
}
