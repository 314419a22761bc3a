/*
 * Identifiers for each day's prayer slots and sunrise, plus a separate JUMUA entry.
 */
package org.evbelix.salaat.wearcore

enum class AndroidWearPrayerId {
    FAJR,
    SUNRISE,
    DHUHR,
    ASR,
    MAGHRIB,
    ISHAA,

    JUMUA,

}
