/*
 * IMSAAK and NEXTFAJR get Fajr's offsets in base6hm, index 0.
 */
package org.evbelix.prayertimes.calculation

/**
 * The times the calculator can produce; the first six follow the order of the day's prayers.
 */
enum class PrayerTime {
    FAJR,
    SHUROOQ,
    THUHR,
    ASSR,
    MAGHRIB,
    ISHAA,
    IMSAAK,
    NEXTFAJR,
}
