package org.evbelix.prayertimes.static_

import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.CalculationMethod

interface IStaticTimesApi {
    /**
     * Returns Any, so callers must cast the result themselves; the shown types give no narrower
     * guarantee.
     */
    suspend fun getPrayerTimes(position: Location, calculationMethod: CalculationMethod): Any
}
