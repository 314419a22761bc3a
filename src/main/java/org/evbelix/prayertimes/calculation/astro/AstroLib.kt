/*
 * Produces the per-day solar values the prayer calculator reads: getAstroValuesByDay fills three
 * consecutive days through computeAstroDay and derives the daily right-ascension change, while a
 * caller-owned cache Astro spares recomputation for a repeated day.
 */
package org.evbelix.prayertimes.calculation.astro

import org.evbelix.prayertimes.models.CLocation

/**
 * Fills [astro] with the sun's position for the day before, the day of and the day after [jd]
 * (slots 0, 1 and 2): declination and right ascension in degrees, Greenwich mean sidereal time in
 * degrees, the daily change of right ascension in degrees and the earth-sun distance in AU.
 * [jd] is the Julian day (UT) of the place's local midnight. [astroCache] keeps the last day
 * computed, so asking again for the same day copies it instead of computing it again.
 *
 * The position is the low-precision solar theory (mean anomaly and longitude with the two
 * equation-of-centre terms), good to about a minute of arc between 1950 and 2050. It is
 * geocentric, so it does not depend on [location].
 */
fun getAstroValuesByDay(jd: Double, location: CLocation, astroCache: Astro, astro: Astro) {
    // Served from the cache only when it is a distinct object, holds this exact jd, and jd is not
    // 0.0.
    if (astroCache !== astro && astroCache.jd == jd && jd != 0.0) {
        copyAstro(astroCache, astro)
        return
    }
    val day = AstroDay()
    for (i in 0..2) {
        computeAstroDay(jd + (i - 1), day)
        astro.dec[i] = day.dec
        astro.ra[i] = day.ra
        astro.sid[i] = day.sidtime
        astro.rsum[i] = day.rsum
    }
    for (i in 0..2) {
        val from = maxOf(i - 1, 0)
        val to = minOf(i + 1, 2)
        // Slot 1 takes the two-day difference halved, the end slots the one-day difference;
        // wrapping turns 359° to 1° into +2°, so 1° a day for slot 1.
        astro.dra[i] = signedDegrees(astro.ra[to] - astro.ra[from]) / (to - from)
    }
    astro.jd = jd
    if (astroCache !== astro) copyAstro(astro, astroCache)
}

private fun copyAstro(from: Astro, to: Astro) {
    System.arraycopy(from.dec, 0, to.dec, 0, 3)
    System.arraycopy(from.ra, 0, to.ra, 0, 3)
    System.arraycopy(from.sid, 0, to.sid, 0, 3)
    System.arraycopy(from.dra, 0, to.dra, 0, 3)
    System.arraycopy(from.rsum, 0, to.rsum, 0, 3)
    to.jd = from.jd
}

/** The sun's position at the instant [jd] (UT). */
internal fun computeAstroDay(jd: Double, day: AstroDay) {
    // Days from the J2000.0 epoch; g is the mean anomaly, q the mean longitude, lambda the
    // ecliptic longitude, epsilon the obliquity.
    val d = jd - 2451545.0
    val g = Math.toRadians(normalizeDegrees(357.529 + 0.98560028 * d))
    val q = normalizeDegrees(280.459 + 0.98564736 * d)
    val lambda = Math.toRadians(normalizeDegrees(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g)))
    val epsilon = Math.toRadians(23.439 - 0.00000036 * d)
    day.rsum = 1.00014 - 0.01671 * Math.cos(g) - 0.00014 * Math.cos(2 * g)
    // atan2 keeps the right ascension in the same quadrant as lambda.
    day.ra = normalizeDegrees(Math.toDegrees(Math.atan2(Math.cos(epsilon) * Math.sin(lambda), Math.cos(lambda))))
    day.dec = Math.toDegrees(Math.asin(Math.sin(epsilon) * Math.sin(lambda)))
    day.sidtime = normalizeDegrees(280.46061837 + 360.98564736629 * d)
    // A single instant has no rate; getAstroValuesByDay fills dra from neighbouring days.
    day.dra = 0.0
}

internal fun normalizeDegrees(value: Double): Double {
    // Kotlin's % keeps the dividend's sign, so -30 gives -30 and is shifted to 330.
    val v = value % 360.0
    return if (v < 0) v + 360.0 else v
}

/** An angle difference brought into -180..180 degrees. */
internal fun signedDegrees(value: Double): Double {
    // 190 becomes -170; exactly 180 stays 180.
    val v = normalizeDegrees(value)
    return if (v > 180.0) v - 360.0 else v
}
