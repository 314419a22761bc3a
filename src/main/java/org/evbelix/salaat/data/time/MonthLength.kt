/*
 * Holds a month's length in days for a year, defaulting to 30.
 */
package org.evbelix.salaat.data.time

import kotlinx.serialization.Serializable

@Serializable
data class MonthLength(
    val year: Int,
    val month: Int,
    val length: Int,
) {
    constructor(year: Int, month: Int) : this(year, month, 30)
}
