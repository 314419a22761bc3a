package org.evbelix.prayertimes.static_

import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod

interface IStaticTimesApi {
    /**
     * The server's times of every day of the year for the place, by the server's method for
     * [calculationMethod].
     */
    suspend fun getPrayerTimes(position: Location, calculationMethod: CalculationMethod): List<NetworkStaticDayPrayers>
}
