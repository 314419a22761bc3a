/*
 * Computes one day's provisional prayer hours from solar astronomy. calculateProvisionalTimes
 * turns the context date into a Julian Day and gets sun data for the previous, current and next
 * day from AstroLib. It corrects that data for the observer's position and wraps it in a
 * SolarDayWindow. Dhuhr comes from an interpolated solar transit, and shurooq and maghrib come
 * from calculateHour. Fajr, asr and ishaa are offsets from the companion helpers, subtracted from
 * or added to dhuhr. Each hour is a PrayerMathValue, so a time with no solution travels as Invalid
 * and marks the whole result provisional.
 */
package org.evbelix.salaat.prayertimes.calculation.provisional

import coil3.decode.unitIntervalInputOrNull
import io.ktor.util.toDegrees
import io.ktor.util.toRadians
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin
import org.evbelix.salaat.prayertimes.calculation.PrayerCalculationContext
import org.evbelix.salaat.prayertimes.calculation.astro.SolarDaySample
import org.evbelix.salaat.prayertimes.calculation.astro.SolarDayWindow
import org.evbelix.salaat.prayertimes.calculation.astro.lib.Astro
import org.evbelix.salaat.prayertimes.calculation.astro.lib.AstroDay
import org.evbelix.salaat.prayertimes.calculation.astro.lib.AstroLib
import org.evbelix.salaat.prayertimes.calculation.config.CalculationLocation
import org.evbelix.salaat.prayertimes.calculation.config.Mathhab
import org.evbelix.salaat.prayertimes.calculation.models.PrayerHours
import org.evbelix.salaat.prayertimes.calculation.models.PrayerMathValue
import org.evbelix.salaat.prayertimes.calculation.models.PrayerTime
import org.evbelix.salaat.prayertimes.calculation.models.asPrayerMathValue

/**
 * Calculates provisional prayer times from the sun's positions around
 * the requested date.
 */
internal class AsrCalculator {
    /**
     * Returns the six hours, the intermediate components and a provisional flag; each hour is a
     * fraction of a day multiplied by 24.
     */
    fun calculateProvisionalTimes(
        context: PrayerCalculationContext,
    ): ProvisionalPrayerTimes {
        val calculationConfig = context.config
        val location = context.location
        val date = context.date
        val longitude = location.degreeLong
        val latitude = location.degreeLat
        val gmtDiff = context.gmtDiff
        val jdcDate = date

        val year: Double
        val month: Double
        val day = jdcDate.dayOfMonth.toDouble()

        year = jdcDate.year.toDouble()
        month = jdcDate.monthNumber.toDouble()

        var y = year
        var m = month
        var a = 0.0
        var b = 0.0

        // January and February count as months 13 and 14 of the previous year, so the month term
        // of the Julian Day formula grows steadily through the year. Example: 2024-02-10 uses y =
        // 2023 and m = 14.
        if (jdcDate.monthNumber <= 2) {
            y = year - 1.0
            m = month + 12.0
        }

        if (jdcDate.year < 1) {
            y = y + 1.0
        }

        // Dates from 1582-10-04 onward get the century correction b = 2 - a + floor(a / 4);
        // earlier dates keep b = 0. Example: y = 2023 gives a = 20 and b = 2 - 20 + 5 = -13.
        if (jdcDate.year > 1582 || (jdcDate.year == 1582 && (
                    jdcDate.monthNumber > 10 || ((jdcDate.monthNumber == 10) && (
                            jdcDate.dayOfMonth >= 4
                            ))
                    ))
        ) {
            a = floor(y / 100.0)
            b = 2 - a + floor(a / 4.0)
        }

        // Julian Day of the date, shifted back by gmtDiff hours as a fraction of a day. Example:
        // gmtDiff = 3 subtracts 0.125.
        val JD = floor(365.25 * (y + 4716)) + floor(30.6001 * (m + 1)) + day + -gmtDiff / 24.0 +  b - 1524.5

        // The default Astro with empty days stays in place only when JD is exactly 0. A JD of
        // exactly 1 fills only the next slot, and -1 fills only the previous slot; any other JD
        // gets all three neighbouring days for interpolation.
        var astro = Astro(0.0, AstroDay(), AstroDay(), AstroDay())

        if (0.0 == JD - 1.0) {
            val curr = AstroLib.computeAstroDay(JD + 1.0)
            astro = Astro(JD, AstroDay(), AstroDay(), curr)
        } else if (0.0 == JD + 1.0) {
            val prev = AstroLib.computeAstroDay(JD - 1.0)
            astro = Astro(JD, prev, AstroDay(), AstroDay())
        } else if (0.0 != JD) {
            val prev = AstroLib.computeAstroDay(JD - 1.0)
            val curr = AstroLib.computeAstroDay(JD)
            val next = AstroLib.computeAstroDay(JD + 1.0)
            astro = Astro(JD, prev, curr, next)
        }

        val Phi = location.degreeLat
        // Observer terms: a1 is the reduced latitude from the axis ratio 0.99664719, and Rho1 and
        // Rho2 add the elevation seaLevel divided by the equatorial radius 6378140, so seaLevel
        // must be in the same unit as that radius.
        val a1 = Math.atan(0.99664719 * Math.tan(Phi.toRadians()))
        val Rho1 = Math.cos(a1) + location.seaLevel / 6378140.0 * Math.cos(Phi.toRadians())
        val Rho2 = 0.99664719 * Math.sin(a1) + location.seaLevel / 6378140.0 * Math.sin(Phi.toRadians())

        val sunPositions = listOf(
            astro.previous,
            astro.current,
            astro.next,
        ).map { astroDay ->
            var AsrHourAngle = (astroDay.siderealTimeDegrees + longitude - astroDay.rightAscensionDegrees) / 360.0
            // Reduces the hour angle, first held in turns, to degrees from its fractional part.
            // Example: -30 degrees is -0.0833 turns, fraction 0.9167, giving 330 degrees.
            val hourAngleFraction = AsrHourAngle - floor(AsrHourAngle)
            if (hourAngleFraction > 0.0) {
                AsrHourAngle = 360 * hourAngleFraction
            } else if (hourAngleFraction < 0.0) {
                AsrHourAngle = 360.0 - hourAngleFraction * 360.0
            }

            // Horizontal parallax: 8.794 arcseconds divided by the earth-sun distance in AU, then
            // by 3600 for degrees. Example: a distance of 1.0 gives about 0.00244 degrees.
            val SunParallax = 8.794 / (3600 * astroDay.earthSunDistanceAu)
            val SunParallaxRadius = SunParallax
            // Numerator and denominator of the right-ascension parallax term, built from Rho1, the
            // parallax and the hour angle.
            val sunAltitudeTan = -Rho1 * Math.sin(SunParallaxRadius.toRadians()) * Math.sin(AsrHourAngle.toRadians())
            val sunAltitudeCos = Math.cos(astroDay.declinationRadians) - Rho1 * Math.sin(SunParallaxRadius.toRadians()) * Math.cos(AsrHourAngle.toRadians())
            // Parallax correction of the right ascension, in radians
            val sunH = sunAltitudeTan / sunAltitudeCos
            // The sine side subtracts Rho2 times the sine of the parallax from the sine of the
            // declination and is scaled by cos(sunH); atan2 of it against the cosine side gives
            // the first value passed to AstroDay.
            val parallaxSkyDistanceLength = Math.sin(SunParallaxRadius.toRadians()) * Rho2
            val sunParallaxAltitudeSin = Math.sin(astroDay.declinationRadians) - parallaxSkyDistanceLength
            val sunParallaxDelta = Math.cos(sunH) * sunParallaxAltitudeSin
            val sunParallax = Math.cos(astroDay.declinationRadians) - Rho1 * Math.sin(SunParallaxRadius.toRadians()) * Math.cos(AsrHourAngle.toRadians())
            // Sidereal time and earth-sun distance pass through unchanged, while right ascension
            // gains sunH converted to degrees.
            AstroDay(
                Math.atan2(sunParallaxDelta, sunParallax),
                sunH.toDegrees() + astroDay.rightAscensionDegrees,
                astroDay.siderealTimeDegrees,
                sunH,
                astroDay.earthSunDistanceAu,
            )
        }

        val prev = sunPositions[0]
        val curr = sunPositions[1]
        val next = sunPositions[2]
        
        // Each corrected day becomes a SolarDaySample; the window keeps previous, current, next
        // order, which the interpolation in calculateHour and the dhuhr step rely on.
        val sunPositionPrev = SolarDaySample(
            prev.rightAscensionDegrees,
            prev.declinationDegrees,
            prev.siderealTimeDegrees,
            prev.deltaRightAscensionRadians,
            prev.earthSunDistanceAu,
        )
        val sunPositionCurr = SolarDaySample(
            curr.rightAscensionDegrees,
            curr.declinationDegrees,
            curr.siderealTimeDegrees,
            curr.deltaRightAscensionRadians,
            curr.earthSunDistanceAu,
        )
        val sunPositionNext = SolarDaySample(
            next.rightAscensionDegrees,
            next.declinationDegrees,
            next.siderealTimeDegrees,
            next.deltaRightAscensionRadians,
            next.earthSunDistanceAu,
        )

        val dayTime = SolarDayWindow(
            previous = sunPositionPrev,
            current = sunPositionCurr,
            next = sunPositionNext,
        )

        // Fajr, asr and ishaa offsets use only the latitude and the current day's declination, not
        // the interpolated values.
        val fajrOffsetHours = calculateAngleHours(latitude, sunPositionCurr.declinationRadians, calculationConfig.fajrAngle)
        val sunriseHours = calculateHour(location, dayTime, PrayerTime.SHUROOQ)
        // Dhuhr is the solar transit: m1 is the approximate transit as a fraction of a day, kept
        // in [0, 1) as m2. Example: m1 = -0.3 gives m2 = 0.7.
        val m1 = (sunPositionCurr.rightAscensionDegrees - longitude - sunPositionCurr.siderealTimeDegrees) / 360.0
        var m2 = m1 - floor(m1)
        if (m2 < 0.0) m2 += 1.0
        // m3 and m4 are the right-ascension steps to the previous and next day, special-cased when
        // the value passes from above 350 to below 10 between samples. m5 interpolates at m2 with
        // y2 + n(a + b + (b - a)n) / 2.
        var m3 = sunPositionCurr.rightAscensionDegrees - (if (sunPositionPrev.rightAscensionDegrees > 350.0 && sunPositionCurr.rightAscensionDegrees < 10.0) {
            0.0
        } else {
            sunPositionPrev.rightAscensionDegrees
        })
        var m4 = (if (sunPositionCurr.rightAscensionDegrees > 350.0 && sunPositionNext.rightAscensionDegrees < 10.0) {
            sunPositionNext.rightAscensionDegrees + 360.0
        } else {
            sunPositionNext.rightAscensionDegrees
        }) - sunPositionCurr.rightAscensionDegrees
        val m5 = sunPositionCurr.rightAscensionDegrees + m2 * (m3 + m4 + (m4 - m3) * m2) / 2.0
        // Local hour angle at the estimate: sidereal time advanced 360.985647 degrees per day,
        // plus longitude, minus the interpolated right ascension. It is then reduced to (-180,
        // 180].
        val m6 = 360.985647 * m2 + sunPositionCurr.siderealTimeDegrees + longitude - m5
        val m7 = (m6 / 360.0) - floor(m6 / 360.0)
        var m8 = m7 * 360.0
        if (m8 < -180.0) m8 += 360.0 else if (m8 > 180.0) m8 -= 360.0
        // Subtracting the remaining hour angle, in turns, moves the estimate onto the transit.
        // Example: m2 = 0.5 and m8 = 3.6 give (0.5 - 0.01) * 24 = 11.76 hours.
        val dhuhrOffsetHours = (m2 - m8 / 360.0) * 24.0
        val asrOffsetHours = calculateOffsetHours(latitude, sunPositionCurr.declinationRadians, calculationConfig.asrMathhab)
        val maghribHours = calculateHour(location, dayTime, PrayerTime.MAGHRIB)
        val ishaaOffsetHours = calculateAngleHours(latitude, sunPositionCurr.declinationRadians, calculationConfig.ishaaAngle)
        // dhuhrHour is a plain Double, while every other component is a PrayerMathValue.
        val components = ProvisionalPrayerComponents(
            dayWindow = dayTime,
            fajrOffset = fajrOffsetHours,
            shurooqHour = sunriseHours,
            dhuhrHour = dhuhrOffsetHours,
            asrOffset = asrOffsetHours,
            maghribHour = maghribHours,
            ishaaOffset = ishaaOffsetHours,
        )

        // Fajr is its offset before dhuhr and ishaa its offset after it; an Invalid offset stays
        // Invalid instead of producing a time.
        val fajrHours = when (fajrOffsetHours) {
            is PrayerMathValue.Valid -> (dhuhrOffsetHours - fajrOffsetHours.hour).asPrayerMathValue()
            is PrayerMathValue.Invalid -> PrayerMathValue.Invalid
        }
        val ishaaHours = when (ishaaOffsetHours) {
            is PrayerMathValue.Valid -> (dhuhrOffsetHours + ishaaOffsetHours.hour).asPrayerMathValue()
            is PrayerMathValue.Invalid -> PrayerMathValue.Invalid
        }

        val prayerHours = PrayerHours(
            fajrHours = fajrHours,
            shurooqHours = sunriseHours,
            dhuhrHours = dhuhrOffsetHours.asPrayerMathValue(),
            asrHours = when (asrOffsetHours) {
                is PrayerMathValue.Valid -> (dhuhrOffsetHours + asrOffsetHours.hour).asPrayerMathValue()
                is PrayerMathValue.Invalid -> PrayerMathValue.Invalid
            },
            maghribHours = maghribHours,
            ishaaHours = ishaaHours,
        )

        // isProvisional is true when at least one of the six hours is Invalid.
        val hasInvalidTime = listOf(
            prayerHours.fajrHours,
            prayerHours.shurooqHours,
            prayerHours.dhuhrHours,
            prayerHours.asrHours,
            prayerHours.maghribHours,
            prayerHours.ishaaHours,
        ).any { it is PrayerMathValue.Invalid }

        return ProvisionalPrayerTimes(
            prayerHours = prayerHours,
            isProvisional = hasInvalidTime,
            components = components,
        )
    }
    companion object {
        /**
         * Asr offset in hours after dhuhr, where h0 is the declination in radians and n is 1 for
         * SHAFII and 2 for any other mathhab. The code uses n - tan(latitude - h0) when g is below
         * 1 or the latitude is negative, and n + tan otherwise. cos(atan(constant)) then forms the
         * numerator of the hour-angle cosine. Input that unitIntervalInputOrNull maps to null
         * gives Invalid. Example: hh0 = 0.5 gives 60 degrees, divided by 15 is 4 hours.
         */
        fun calculateOffsetHours(
            latitude: Double,
            h0: Double,
            mathhab: Mathhab,
        ): PrayerMathValue {
            val n = if (mathhab == Mathhab.SHAFII) 1.0 else 2.0
            val g = n + Math.tan(latitude.toRadians() - h0)
            val constant = if (g < 1 || latitude < 0) {
                n - Math.tan(latitude.toRadians() - h0)
            } else {
                (n + Math.tan(latitude.toRadians() - h0))
            }
            val t = Math.atan(constant)
            val c = Math.sin(Math.PI / 2 - t)
            val hh0 = (c - Math.sin(latitude.toRadians()) * Math.sin(h0)) /
                (Math.cos(latitude.toRadians()) * Math.cos(h0))

            val acos = hh0.unitIntervalInputOrNull()?.let(::acos)?.toDegrees()
            return if (acos != null) PrayerMathValue.Valid(acos * (1.0 / 15.0)) else PrayerMathValue.Invalid
        }

        /**
         * Offset from dhuhr to when the sun is angle degrees below the horizon: cos H = (-sin
         * angle - sin latitude sin h0) / (cos latitude cos h0). Example: angle 18 with latitude
         * and declination 0 gives hh0 = -0.309, so H = 108 degrees, or 7.2 hours.
         */
        fun calculateAngleHours(
            latitude: Double,
            h0: Double,
            angle: Double,
        ): PrayerMathValue {
            val hh0 =
                (
                    -sin(angle.toRadians()) -
                        sin(h0) * sin(latitude.toRadians())
                ) / (cos(h0) * cos(latitude.toRadians()))

            // Cosines at or below -0.999, which would give offsets close to 12 hours, are reported
            // as Invalid as well.
            val acos = hh0.takeIf { it > -0.999 }
                ?.unitIntervalInputOrNull()
                ?.let(::acos)
                ?.toDegrees()
            return if (acos != null) PrayerMathValue.Valid(acos * (1.0 / 15.0)) else PrayerMathValue.Invalid
        }

        /**
         * Sunrise or maghrib hour: an approximate day fraction from transit and the horizon hour
         * angle, then one correction from the altitude the sun actually reaches then. Any other
         * prayerTime keeps the transit fraction and gets the same correction.
         */
        fun calculateHour(
            location: CalculationLocation,
            dayTime: SolarDayWindow,
            prayerTime: PrayerTime,
        ): PrayerMathValue {
            val longitude = location.degreeLong
            val latitude = location.degreeLat
            // Cosine of the hour angle at a target altitude of -0.83337 degrees, using the current
            // day's declination; prayerTimeDegrees is just the latitude.
            val SD = Math.sin(latitude.toRadians())
            var x2 = dayTime.current.siderealTimeDegrees
            val x3 = dayTime.current.rightAscensionDegrees
            val DM = dayTime.current.declinationDegrees
            val x4 = SD * Math.sin(DM.toRadians())
            val x6 = Math.sin((-0.83337).toRadians()) - x4
            val prayerTimeDegrees = latitude
            val x7 = Math.cos(prayerTimeDegrees.toRadians())
            val x8 = Math.cos(DM.toRadians()) * x7
            val prayerTimeAlt = x6 / x8

            // The negated comparison also catches NaN and infinity, along with values at or
            // outside -1 and 1, where acos would give no hour angle strictly inside (0, 180).
            when {
                !(abs(prayerTimeAlt) <= Double.MAX_VALUE) ||
                    prayerTimeAlt <= -1 || prayerTimeAlt >= 1
                ->
                    return PrayerMathValue.Invalid
            }
            val BB = Math.acos(prayerTimeAlt)
            val LH = BB.toDegrees()
            // With the input strictly inside (-1, 1), LH lies in (0, 180), so this step leaves
            // translatedLh equal to LH.
            var translatedLh = (LH / 180.0) - floor(LH / 180.0)
            when {
                translatedLh > 0.0 -> translatedLh *= 180
                translatedLh < 0.0 -> translatedLh = 180.0 - translatedLh * 180
            }
            // UT starts as the transit day fraction; sunrise subtracts the horizon hour angle in
            // turns and maghrib adds it, then UT is wrapped into [0, 1). Example: LH = 90 moves
            // the transit 0.25 of a day.
            var UT = (x3 - longitude - x2) / 360.0
            when (prayerTime) {
                PrayerTime.SHUROOQ -> {
                    val hour = translatedLh / 360.0
                    UT -= hour
                }

                PrayerTime.MAGHRIB -> {
                    // Maghrib time after sunset
                    val hour = translatedLh / 360.0
                    UT += hour
                }

                else -> {
                    // UT = UT stays the same
                }
            }

            UT -= floor(UT)
            when {
                UT < 0.0 -> UT += 1.0
            }

            // Sidereal time at UT, advancing 360.985647 degrees per day from the current sample.
            x2 = AstroLib.limitAngle(360.985647 * UT + x2)

            // Right ascension at UT, using the same three-point interpolation and wrap cases as
            // the dhuhr step; x9 interpolates declination the same way without wrap handling.
            val x5 =
                (
                    dayTime.current.rightAscensionDegrees - if (dayTime.previous.rightAscensionDegrees > 350.0 &&
                            dayTime.current.rightAscensionDegrees < 10.0
                    ) {
                        0.0
                    } else {
                        dayTime.previous.rightAscensionDegrees
                    }
                ).let { a ->
                    (
                        if (dayTime.current.rightAscensionDegrees > 350.0 &&
                            dayTime.next.rightAscensionDegrees < 10.0
                        ) {
                            dayTime.next.rightAscensionDegrees + 360.0
                        } else {
                            dayTime.next.rightAscensionDegrees
                        } - dayTime.current.rightAscensionDegrees
                        )
                        .let { b ->
                            dayTime.current.rightAscensionDegrees +
                                UT * (a + b + (b - a) * UT) / 2
                        }
                }
            val x9 =
                (
                    dayTime.current.declinationDegrees - (dayTime.previous.declinationDegrees)
                    ).let { a ->
                    (dayTime.next.declinationDegrees - dayTime.current.declinationDegrees).let { b ->
                        dayTime.current.declinationDegrees +
                            UT * (a + b + (b - a) * UT) / 2
                        // Interpolate the sun's position
                    }
                }

            // Local hour angle at UT, reduced to (-180, 180], then shifted by the stored delta
            // converted from radians to degrees.
            val x10 = x2 + longitude - x5

            x2 =
                (x10 / 360.0).let { n0 -> (n0 - floor(n0)).let { n1 -> 360.0 * n1 } }
            when {
                x2 < -180.0 -> x2 += 360.0
                x2 > 180.0 -> x2 -= 360.0
            }
            // correct the hour angle by the right ascension delta
            x2 -= dayTime.current.deltaRightAscensionRadians.toDegrees()

            // Sun altitude at UT from sin h = sin latitude sin declination + cos latitude cos
            // declination cos H; a null from unitIntervalInputOrNull ends in Invalid.
            val SD2 = Math.sin(latitude.toRadians())
            val DM2 = Math.sin(x9.toRadians())
            val altitudeSinInput = SD2 * DM2

            val cosLatitude = Math.cos(latitude.toRadians())
            val cosDeclination = Math.cos(x9.toRadians())
            val altitudeCosFactorInput =
                (cosLatitude * cosDeclination) *
                    Math.cos(x2.toRadians()) + altitudeSinInput

            val altitudeDegrees = altitudeCosFactorInput
                .unitIntervalInputOrNull()
                ?.let(::asin)
                ?.toDegrees()
            val altitude = altitudeDegrees ?: return PrayerMathValue.Invalid

            // Refraction in arcminutes, 1.02 / tan(h + 10.3 / (h + 5.11)) plus a small constant,
            // is scaled by 283 / (273 + 10), which equals 1, and divided by 60 for degrees; h then
            // measures the altitude above the -0.83337 target.
            val refraction = (1.02 /
                Math.tan((altitude + 10.3 / (altitude + 5.11)).toRadians()) +
                0.0019279) * (283 / (273 + 10.0)).let { 1.0 * it } / 60.0
            val h = altitude + refraction - -0.83337

            // altitude difference including the horizon dip for the elevation
            val U3 = h + 0.0347 * location.seaLevel.pow(0.5)

            val correctionSine = U3
            // The altitude difference is divided by 360 cos declination cos latitude sin H and
            // added to UT, and the sum times 24 is the hour. Example: UT 0.25 with no correction
            // gives 6.0. A NaN or infinite sum, as when sin H is 0, returns Invalid.
            val correctionDenominator =
                (
                    360.0 * cos(x9.toRadians()) *
                        cos((latitude.toRadians()))
                    ) *
                    sin(x2.toRadians())

            return (UT + correctionSine / correctionDenominator).let { sun ->
                Math.abs(sun).let {
                    when {
                        it <= Double.MAX_VALUE -> {
                            (sun * 24).asPrayerMathValue()
                        } else -> {
                            PrayerMathValue.Invalid
                        }
                    }
                }
            }
        }
    }
}
