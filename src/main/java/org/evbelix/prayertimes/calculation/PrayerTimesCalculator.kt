/*
 * Computes the sun's transit, rise and set and the hour angles of Fajr, Isha and Asr from a day's
 * three-slot astronomical values, and writes a finished time into a Prayer. getThuhr and getShoMag
 * interpolate right ascension and declination to the event's day fraction and refine by iteration;
 * getFajIsh and getAssr return hours measured from the transit. base6hm then adds dst and the
 * offsets.
 */
package org.evbelix.prayertimes.calculation

import org.evbelix.prayertimes.calculation.astro.Astro
import org.evbelix.prayertimes.calculation.astro.normalizeDegrees
import org.evbelix.prayertimes.calculation.astro.signedDegrees
import org.evbelix.prayertimes.models.CLocation
import org.evbelix.salaat.models.prayertimes.Prayer
import org.threeten.bp.LocalTime

/**
 * The sun-based pieces of a day's prayer times. Times are hours after the place's local midnight,
 * hour angles are hours; 99.0 stands for a time that does not exist that day (the sun does not
 * reach the altitude). The astronomical values come from getAstroValuesByDay for the day, whose
 * Julian day is the place's local midnight.
 */
class PrayerTimesCalculator(val parameters: Parameters) {

    /** The last day's astronomical values, kept between calls for the same day. */
    val astroCache = Astro()

    /**
     * Writes [time] (hours after local midnight) into [prayer] as a local time: the method's and
     * the user's minute offsets for [type] are added, the hour is brought into one day, and the
     * time is rounded to the nearest minute (shurooq is cut to the minute, so it is never shown
     * after the true sunrise).
     */
    fun base6hm(time: Double, method: Method, prayer: Prayer, type: PrayerTime) {
        // A 99.0 marker reaching here fails with IllegalStateException instead of producing a
        // wrong clock time.
        check(time != 99.0) { "Can't calculate $type for ${parameters.location} with $method" }
        val index = when (type) {
            PrayerTime.FAJR, PrayerTime.IMSAAK, PrayerTime.NEXTFAJR -> 0
            PrayerTime.SHUROOQ -> 1
            PrayerTime.THUHR -> 2
            PrayerTime.ASSR -> 3
            PrayerTime.MAGHRIB -> 4
            PrayerTime.ISHAA -> 5
        }
        // Example: Dhuhr 12.1 with dst 1 and MOROCCO's +5 gives 13.1833 hours, 47460 seconds,
        // shown as 13:11.
        val hours = time + parameters.dst + (method.offsets[index] + method.userOffsets[index]) / 60.0
        // The 1e-6 keeps a value computed a hair below a whole second from losing that second.
        var seconds = Math.floor(hours * 3600.0 + 1e-6)
        // 5:15:30 becomes 5:16 for every other prayer but 5:15 for shurooq.
        seconds = if (type == PrayerTime.SHUROOQ) {
            Math.floor(seconds / 60.0) * 60.0
        } else {
            Math.floor(seconds / 60.0 + 0.5) * 60.0
        }
        // floorMod wraps a time pushed past midnight by dst or offsets into the day: -1800 seconds
        // becomes 84600, 23:30.
        val secondOfDay = Math.floorMod(seconds.toLong(), 86400L)
        prayer.time = LocalTime.ofSecondOfDay(secondOfDay)
    }

    companion object {
        /** Altitude of the sun's centre at sunrise and sunset at sea level: refraction and radius. */
        private const val SUNRISE_ALTITUDE = -0.8333

        /**
         * Hours between the sun's transit and the moment it is [angle] degrees below the
         * horizon, at [latitude] degrees for a declination of [declination] radians; 99.0 when
         * the sun does not go that low (or that high).
         */
        @JvmStatic
        fun getFajIsh(latitude: Double, declination: Double, angle: Double): Double {
            // An 18° depression is altitude -18°; at latitude 0 with declination 0, cos H is
            // -0.309, H is 108°, giving 7.2 hours.
            return hourAngle(latitude, declination, -angle)
        }

        /**
         * Hours between the transit and Asr, when an object's shadow is its noon shadow plus
         * once (mathhab 3) or twice (mathhab 2, Hanafi) its length; 99.0 when it does not occur.
         */
        @JvmStatic
        fun getAssr(latitude: Double, declination: Double, mathhab: Int): Double {
            // Latitude is converted to radians here, declination already is one. At 30° with
            // declination 0, mathhab 3 gives altitude atan(1/1.577), about 32.4°, mathhab 2 about
            // 21.2°.
            val shadow = if (mathhab == 2) 2.0 else 1.0
            val noonShadow = Math.tan(Math.abs(Math.toRadians(latitude) - declination))
            val altitude = Math.toDegrees(Math.atan(1.0 / (shadow + noonShadow)))
            return hourAngle(latitude, declination, altitude)
        }

        /** Local time of the sun's transit (Dhuhr) at [longitude] degrees east. */
        @JvmStatic
        fun getThuhr(longitude: Double, astro: Astro): Double {
            return transit(longitude, astro) * 24.0
        }

        /**
         * Local time of sunrise ([PrayerTime.SHUROOQ]) or sunset (any other [type]) at
         * [location], with the horizon lowered by the dip of the place's height; 99.0 when the
         * sun does not rise or set that day.
         */
        @JvmStatic
        fun getShoMag(location: CLocation, astro: Astro, type: PrayerTime): Double {
            val latitude = Math.toRadians(location.degreeLat)
            // The dip uses the height clamped at 0, so a negative seaLevel counts as sea level; at
            // 100 m the horizon drops by 0.347°, to about -1.18°.
            val h0 = SUNRISE_ALTITUDE - 0.0347 * Math.sqrt(Math.max(location.seaLevel, 0.0))
            val dec = Math.toRadians(astro.dec[1])
            val cosH0 = (Math.sin(Math.toRadians(h0)) - Math.sin(latitude) * Math.sin(dec)) / (Math.cos(latitude) * Math.cos(dec))
            if (cosH0 < -1.0 || cosH0 > 1.0) {
                return 99.0
            }
            val sign = if (type == PrayerTime.SHUROOQ) -1.0 else 1.0
            // First estimate as a fraction of the day: transit minus (sunrise) or plus (sunset)
            // the hour angle in turns.
            var m = transit(location.degreeLong, astro) + sign * Math.toDegrees(Math.acos(cosH0)) / 360.0
            // Each pass computes the sun's altitude at m from interpolated position and sidereal
            // time, then moves m by the altitude error over its rate.
            for (i in 0 until 3) {
                val theta = astro.sid[1] + 360.985647 * m
                val ra = interpolate(astro.ra, m, true)
                val d = Math.toRadians(interpolate(astro.dec, m, false))
                val h = Math.toRadians(signedDegrees(theta + location.degreeLong - ra))
                val altitude = Math.toDegrees(Math.asin(Math.sin(latitude) * Math.sin(d) + Math.cos(latitude) * Math.cos(d) * Math.cos(h)))
                m += (altitude - h0) / (360.0 * Math.cos(d) * Math.cos(latitude) * Math.sin(h))
            }
            return m * 24.0
        }

        /** Hour angle in hours at which the sun stands at [altitude] degrees, or 99.0. */
        private fun hourAngle(latitude: Double, declination: Double, altitude: Double): Double {
            val lat = Math.toRadians(latitude)
            val cosH = (Math.sin(Math.toRadians(altitude)) - Math.sin(lat) * Math.sin(declination)) /
                (Math.cos(lat) * Math.cos(declination))
            // isNaN catches a NaN input, which would otherwise pass both range tests.
            if (cosH < -1.0 || cosH > 1.0 || cosH.isNaN()) {
                return 99.0
            }
            return Math.toDegrees(Math.acos(cosH)) / 15.0
        }

        /** Fraction of the day (after local midnight) of the transit, corrected twice. */
        private fun transit(longitude: Double, astro: Astro): Double {
            // Each correction subtracts the local hour angle at the estimate, in turns, moving m
            // toward an hour angle of 0.
            var m = normalizeDegrees(astro.ra[1] - longitude - astro.sid[1]) / 360.0
            for (i in 0 until 2) {
                val theta = astro.sid[1] + 360.985647 * m
                val h = signedDegrees(theta + longitude - interpolate(astro.ra, m, true))
                m -= h / 360.0
            }
            return m
        }

        /** Value at day fraction [n] from the three daily values (yesterday, today, tomorrow). */
        private fun interpolate(values: DoubleArray, n: Double, isAngle: Boolean): Double {
            // Example: 10, 11, 13 at n = 0.5 gives 11 + 0.25 × 3.5 = 11.875; for angles the
            // differences are wrapped, so 359 to 0.5 steps by 1.5.
            var a = values[1] - values[0]
            var b = values[2] - values[1]
            if (isAngle) {
                a = signedDegrees(a)
                b = signedDegrees(b)
            }
            return values[1] + n / 2.0 * (a + b + n * (b - a))
        }
    }
}
