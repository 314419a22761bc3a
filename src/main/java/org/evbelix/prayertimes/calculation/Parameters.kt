package org.evbelix.prayertimes.calculation

import org.evbelix.prayertimes.models.CLocation

/**
 * Inputs of one calculation: the place, its offset from UTC in hours, the daylight-saving hours on
 * top of it, and the method.
 */
class Parameters(
    val location: CLocation,
    val gmtDiff: Double,
    val dst: Double,
    val method: Method,
)
