/*
 * Lists the extreme-latitude rules a Method picks; Method's default is GOOD_INVALID, while the
 * presets PARIS and DYANET take LAT_ALWAYS, MUSLIM_LEAGUE ALTERNATE_TIMES and IGMG MIN_ALWAYS.
 */
package org.evbelix.prayertimes.calculation

/**
 * Rules for Fajr and Isha (and, for the *_ALL rules, every prayer) where the sun does not reach
 * the method's angles. *_ALWAYS and *_ALL apply every day, *_INVALID only on days where a time
 * can't be calculated.
 * - LAT_*: use the times of the method's nearest latitude.
 * - GOOD_*: use the times of the nearest day on which Fajr and Isha exist.
 * - SEVEN_NIGHT_*, SEVEN_DAY_*: one seventh of the night (or of the day) before sunrise and after
 *   sunset.
 * - HALF_*: half of the night, less (Fajr) or plus (Isha) the method's interval.
 * - MIN_*: Fajr at sunrise and Isha at sunset (ALWAYS), or the method's interval (INVALID).
 * - ALTERNATE_TIMES: the angle taken as a fraction (angle/60) of the night when that is nearer.
 */
enum class ExtremeLatitude {
    NONE_EX,
    LAT_ALL,
    LAT_ALWAYS,
    LAT_INVALID,
    GOOD_ALL,
    GOOD_INVALID,
    SEVEN_NIGHT_ALWAYS,
    SEVEN_NIGHT_INVALID,
    SEVEN_DAY_ALWAYS,
    SEVEN_DAY_INVALID,
    HALF_ALWAYS,
    HALF_INVALID,
    MIN_ALWAYS,
    MIN_INVALID,
    GOOD_DIF,
    ALTERNATE_TIMES,
}
